/*
 * Holds one list that starts empty, pre-sized to 20 entries, for callers to fill.
 */
package headers;

/**
 * Header names and values builder (okhttp internals) of the merged com.fennotro.data.MultiCallbackHandler; no app path reaches it.
 */
import java.util.ArrayList;
import java.util.List;

public class HeadersBuilder {
    public final List namesAndValues = new ArrayList(20);
}
