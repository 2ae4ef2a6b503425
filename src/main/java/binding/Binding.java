/*
 * An immutable pairing of a Provider request with a response object in two public final fields.
 */
package binding;

/**
 * Request and response pair (library internals) of the merged app.listadapters.ActionHandler; no app path reaches it.
 */
import provider.Provider;

public class Binding {
    public final Provider request;
    public final com.google.common.reflect.x_2 response;

    public Binding(Provider request, com.google.common.reflect.x_2 response) {
        this.request = request;
        this.response = response;
    }
}
