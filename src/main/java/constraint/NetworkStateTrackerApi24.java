/*
 * Adds only a constructor passing context and executor through, so it ends up with kind -1 and no
 * state of its own.
 */
package constraint;

/**
 * Network state tracker from API 24 (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
import android.content.Context;

import com.google.common.reflect.x_2;

public class NetworkStateTrackerApi24 extends ConstraintTracker {
    public NetworkStateTrackerApi24(Context context, x_2 taskExecutor) {
        super(context, taskExecutor);
    }
}
