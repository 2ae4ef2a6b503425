package okhttp3;

/**
 * Stream lock (okhttp internals) of the merged com.fennotro.settings.ActionCallback; no app path reaches it.
 */
public class g_2 {
}
