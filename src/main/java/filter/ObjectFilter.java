/*
 * Predicate over Object: test answers whether the given object passes.
 */
package filter;

/**
 * Predicate role (library internals) of the merged app.listadapters.ActionHandler; no app path reaches it.
 */
public interface ObjectFilter {
    boolean test(Object object);
}
