/*
 * A single shared DEFAULT instance; the class declares no state.
 */
package styling;

/**
 * Styling option (library internals) of the merged app.listadapters.ActionHandler; no app path reaches it.
 */
public class StyleOption {
    public static final StyleOption DEFAULT = new StyleOption();
}
