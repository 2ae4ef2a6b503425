/*
 * Supplies three stateless callbacks in one class: a dialog click that only dismisses the dialog,
 * a task failure that only prints the stack trace, and a number parser that multiplies by the
 * scale and rounds.
 */
package com.fennotro;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.google.android.gms.tasks.OnFailureListener;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import app.gradient.FloatValueParser;
import app.gradient.JsonValueReader;

public final class DefaultCallbacks implements AbstractDialog.OnClickListener, OnFailureListener, FloatValueParser {

    /**
     * Shared instance; with no fields, one object can serve every caller.
     */
    public static final DefaultCallbacks INSTANCE = new DefaultCallbacks();

    @Override
    public void onClick(DialogInterface action, int which) {
        action.dismiss();
    }

    // Reads a number and scales it, rounded to a whole number
    @Override
    public Object parseValue(JsonReader reader, float scale) {
        return Math.round(JsonValueReader.readNumber(reader) * scale);
    }

    @Override
    public void onFailure(Exception exception) {
        exception.printStackTrace();
    }
}
