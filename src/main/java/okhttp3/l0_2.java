package okhttp3;

/**
 * Connection (okhttp internals) of the merged app.listadapters.ActionHandler; no app path reaches it.
 */
public class l0_2 {
}
