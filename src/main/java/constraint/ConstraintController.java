package constraint;

/**
 * Constraint tracker base (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
public class ConstraintController {
}
