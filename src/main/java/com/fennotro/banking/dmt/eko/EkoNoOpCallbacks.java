/*
 * Provides one shared stateless instance for three callback roles: a dialog click that only
 * dismisses the dialog, a task-completion callback that ignores the result, and a float parser
 * that hands the reader and scale to JsonValueReader.readFloat.
 */
package com.fennotro.banking.dmt.eko;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.gradient.FloatValueParser;
import app.gradient.JsonValueReader;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class EkoNoOpCallbacks implements AbstractDialog.OnClickListener, OnCompleteListener, FloatValueParser {
    public static final EkoNoOpCallbacks INSTANCE = new EkoNoOpCallbacks();

    @Override
    public void onClick(DialogInterface listener, int which) {
        listener.dismiss();
    }

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public Object parseValue(com.airbnb.lottie.parser.moshi.a_2 reader, float scale) {
        return JsonValueReader.readFloat(reader, scale);
    }
}
