/*
 * Forwards a Play services task failure to a fresh CallbackDispatcher built from the stored owner
 * and type, which decides by type what happens.
 */
package app.tasks;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.dispatch.CallbackDispatcher;

/**
 * Failure of the dynamic-link lookup of the registration screen (case 3); handled as
 * CallbackDispatcher case 3, which only logs it.
 */
public final class FailureListener implements OnFailureListener {

    public final Object owner;
    public final int type;

    public FailureListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Builds a new dispatcher for each failure; nothing is kept between calls.
        new CallbackDispatcher(owner, type).onFailure(e);
    }
}
