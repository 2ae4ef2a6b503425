/*
 * Abstract factory whose subclasses each supply a Random instance through createRandom.
 */
package app.platform;

/**
 * Random factory base (kotlin random internals) of app.random.RandomProvider; no app path reaches it.
 */
import kotlin.random.Random;

public abstract class RandomBase {
    public abstract Random createRandom();
}
