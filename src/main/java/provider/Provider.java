package provider;

/**
 * Request provider (library internals) of the merged app.listadapters.ActionHandler; no app path reaches it.
 */
public class Provider {
}
