/*
 * Both constructors keep nothing from their arguments; the two-argument one just forwards to the
 * three-argument one with kind -1.
 */
package constraint;

/**
 * Constraint tracker (kind 0 battery charging, 1 battery not low, 2 storage not low) (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
import android.content.Context;

import com.google.common.reflect.x_2;

public class ConstraintTracker extends ConstraintController {
    public ConstraintTracker(Context context, x_2 taskExecutor, int kind) {
    }

    public ConstraintTracker(Context context, x_2 taskExecutor) {
        // -1 is the kind used when none is given.
        this(context, taskExecutor, -1);
    }
}
