package d8;

/**
 * Stream status (grpc internals) used by merged library code; no app path reaches it.
 */
public class a_2 {
}
