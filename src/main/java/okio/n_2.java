/*
 * Both factories ignore the socket: c returns a fresh empty b_2, and a returns a fresh plain
 * Object.
 */
package okio;

/**
 * Socket source and sink factory (grpc internals) used by merged library code; no app path reaches it.
 */
import java.net.Socket;

public class n_2 {
    public static b_2 c(Socket socket) {
        return new b_2();
    }

    public static Object a(Socket socket) {
        return new Object();
    }
}
