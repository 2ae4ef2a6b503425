/*
 * One stateless object serves three callback roles: as a dialog button listener it just dismisses
 * the dialog, and as task completion or failure listener it does nothing. Because it holds no
 * state or owner, a single instance can be shared. The static z exposes the coroutine exception
 * handler key for lookups in a CoroutineContext.
 */
package com.google.common.reflect;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Listener that needs no owner: a "no" dialog button that only closes the dialog, and the
 * completion and failure listeners of a location-updates removal, which need no follow-up. z is
 * the coroutine context key of the exception handler, read by CommonUtils.
 */
public final class t_2 implements OnCompleteListener, OnFailureListener, AbstractDialog.OnClickListener {

    public static final CoroutineContext.Key<CoroutineExceptionHandler> z = CoroutineExceptionHandler.Key;

    public t_2() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only dismisses; the dialog's other button carries any real action.
        dialogInterface.dismiss();
    }

    /**
     * Deliberately empty: the task's outcome needs no handling.
     */
    @Override
    public void onComplete(@NonNull Task task) {
    }

    /**
     * Failures are dropped without logging.
     */
    @Override
    public void onFailure(@NonNull Exception e) {
    }
}
