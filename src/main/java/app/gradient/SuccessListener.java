/*
 * Task success callback that ignores its result.
 */
package app.gradient;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A removed location-updates request needs no follow-up.
 */
public final class SuccessListener implements OnSuccessListener {

    public SuccessListener() {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
