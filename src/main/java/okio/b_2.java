package okio;

/**
 * Byte source (grpc internals) used by merged library code; no app path reaches it.
 */
public class b_2 {
}
