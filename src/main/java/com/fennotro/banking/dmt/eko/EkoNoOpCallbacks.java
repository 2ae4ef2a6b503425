package com.fennotro.banking.dmt.eko;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.gradient.FloatValueParser;
import app.gradient.JsonValueReader;
import callbacks.ActionCallback;
import callbacks.ResultCallback;

/**
 * Shared stateless instance used wherever a pass-through callback is needed.
 */
public final class EkoNoOpCallbacks implements ResultCallback, OnCompleteListener, FloatValueParser {
    public static final EkoNoOpCallbacks INSTANCE = new EkoNoOpCallbacks();

    @Override
    public void onEvent(ActionCallback listener) {
        // Runs the listener at once, on the caller's thread.
        listener.run();
    }

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public Object parseValue(com.airbnb.lottie.parser.moshi.a_2 reader, float scale) {
        return JsonValueReader.readFloat(reader, scale);
    }
}
