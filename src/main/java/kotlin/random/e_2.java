package kotlin.random;

/**
 * Random source: the served kotlin.random.Random under its minified name (kotlin random internals) of app.random.RandomProvider; no app path reaches it.
 */
public abstract class e_2 extends Random {
}
