/*
 * Keeps the Processor given at construction in a final field, so one wrapper always refers to the
 * same processor.
 */
package wrapper;

/**
 * Work launcher over a processor (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
import processor.Processor;

public class ProcessorWrapper {
    public final Processor processor;

    public ProcessorWrapper(Processor processor) {
        this.processor = processor;
    }
}
