/*
 * Optional hook: apply2 does nothing by default, so an implementer overrides it only when needed.
 */
package app.theme;

public interface ThemeCallback {
    default void apply2() {}
}
