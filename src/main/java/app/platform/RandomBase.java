package app.platform;

/**
 * Random factory base (kotlin random internals) of app.random.RandomProvider; no app path reaches it.
 */
import kotlin.random.e_2;

public abstract class RandomBase {
    public abstract e_2 createRandom();
}
