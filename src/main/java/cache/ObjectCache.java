package cache;

/**
 * Work processor cache (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
public class ObjectCache extends processor.Processor {
}
