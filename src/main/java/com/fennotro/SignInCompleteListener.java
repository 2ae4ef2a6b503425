/*
 * Keeps a VerifyOTP screen and a case number. On each completion it builds a new
 * MultiActionListener with that same pair and passes the task on, so all result handling lives
 * there and no state carries over between calls.
 */
package com.fennotro;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Result of the phone sign-in of the forgot-password OTP screen (case 0), handled as
 * MultiActionListener case 0: on success the new password screen opens.
 */
public final class SignInCompleteListener implements OnCompleteListener {

    public final VerifyOTP activity;
    public final int type;

    public SignInCompleteListener(VerifyOTP activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        new MultiActionListener(activity, type).onComplete(task);
    }
}
