package q1;

/**
 * Work id (WorkManager internals) used by merged library code; no app path reaches it.
 */
public class j_2 {
}
