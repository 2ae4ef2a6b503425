/*
 * Acts as one callback object whose behaviour depends on kind, and whose target is cast to the
 * type each use needs. The uses are dialog clicks, view outlines, a two-argument adapter over a
 * BinaryFunction, an OTP completion hook and a path sender. If kind and target are paired wrongly,
 * the first cast fails with ClassCastException. The Context and int constructors instead hold an
 * LruCache sized from the device's memory class.
 */
package com.fennotro.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Path;

import androidx.appcompat.widget.ApiRequestTask;

import callbacks.ValueCallback;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.ui.ProfileFragment;
import com.squareup.picasso.LruCache;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import functions.BaseIterator;
import functions.BinaryFunction;
import io.github.florent37.shapeofview.shapes.RoundRectView;
import io.grpc.d1_2;
import app.theme.ThemeCallback;
import util.TraceUtils;

import java.util.HashMap;

public final class ActionCallback implements AbstractDialog.OnClickListener, ThemeCallback,
        ValueCallback, BaseIterator {

    public final Object target;
    public int kind = 5;

    public ActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface callback, int which) {
        // Kinds 0 and 3 only close the dialog, and kind 1 also finishes the EditPackage screen.
        // Every other kind, including 2 and 5, takes the logout path and so needs a
        // ProfileFragment target.
        switch (this.kind) {
            case 0:
                callback.dismiss();
                break;
            case 1:
                callback.dismiss();
                ((EditPackage) this.target).finish();
                break;
            case 3:
                callback.dismiss();
                break;
            default:
                callback.dismiss();
                
                HashMap<String, String> parameters = new HashMap<>();
                // The request is built with an empty parameter map and the fragment as its
                // callback. AppUtils.logout below runs as soon as b returns.
                new ApiRequestTask(
                        ((ProfileFragment)target).requireContext(),
                        ((ProfileFragment)target).requireActivity(),
                        ApiUrls.LOGOUT_REQUEST,
                        parameters,
                        (ProfileFragment)target,
                        true
                ).b();

                AppUtils.logout(((ProfileFragment)this.target).requireContext());
        }
    }

    @Override
    public final void onDismiss() {

    }

    public final void lockStream() {
        synchronized ((okhttp3.g_2) target) {

        }
    }

    @Override
    public final Object apply(Object o) {
        Object[] values = (Object[]) o;
        // Exactly two elements are required. A three-element array throws, with a message ending
        // in 3, rather than having its extra value dropped.
        if (values.length == 2) {
            return ((BinaryFunction) target).apply(values[0], values[1]);
        } else {
            throw new IllegalArgumentException("Array of size 2 expected but got " + values.length);
        }
    }

    @Override
    public final Path createOutline(int width, int height) {
        switch (this.kind) {
            case 6:
                Path circlePath = new Path();
                // The circle is centred, with a radius of half the shorter side: a 100 by 60 view
                // gets centre (50, 30) and radius 30. Float division keeps odd sizes exact, so 101
                // gives 50.5.
                circlePath.addCircle(width / 2.0f, height / 2.0f, Math.min(width / 2.0f, height / 2.0f), Path.Direction.CW);
                return circlePath;

            default:
                app.shape.RoundRectShape shape = app.shape.RoundRectShape.of((RoundRectView) this.target);
                shape.t.set(0.0f, 0.0f, (float) width, (float) height);

                // Each of the four values x, y, z and A read from the shape is capped at the
                // shorter side. On an 80 by 40 view, 50 becomes 40 while 12 stays 12.
                return shape.e(shape.t, Math.min(shape.x, (float) Math.min(width, height)),
                        Math.min(shape.y, (float) Math.min(width, height)),
                        Math.min(shape.z, (float) Math.min(width, height)),
                        Math.min(shape.A, (float) Math.min(width, height)));
        }
    }

    @Override
    public final void onOtpCompleted() {
        int initialState = VerifyEmailOTP.INITIAL_STATE;
        ((VerifyEmailOTP) target).submitOtp();
    }

    public final void sendData(d1_2 stream, byte[] payload) {
        TraceUtils.start();
        String path = "/" + ((io.grpc.okhttp.n_2) target).u.b;
        if (payload != null) {
            ((io.grpc.okhttp.n_2) target).B = true;
            // With a payload, the shared B flag on the target is set and the encoded payload is
            // appended after a question mark. Without one, the path stays as built.
            path = new StringBuilder(path).append("?").append(com.google.common.io.d_2.d.c(payload)).toString();
        }
        try {
            // Calls holding the lock on y.w run one at a time. TraceUtils.stop in the finally
            // block pairs with start even when the write throws.
            synchronized (((io.grpc.okhttp.n_2) target).y.w) {
                io.grpc.okhttp.m_2.k(((io.grpc.okhttp.n_2) target).y, stream, path);
            }
        } finally {
            TraceUtils.stop();
        }
    }

    // Cache size is a seventh of the app's memory class, using the large heap class when enabled
    public ActionCallback(Context context) {
        // Memory class is given in megabytes, so multiplying by 1048576 gives bytes before the
        // division. A 192 MB class yields 201326592 / 7, truncated to 28760941.
        this((int) ((long) (((context.getApplicationInfo().flags & 1048576) != 0 ? ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass()
                : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass())) * 1048576L / 7L));
    }

    public ActionCallback(int cacheSize) {
        this.target = new LruCache(cacheSize);
        this.kind = 5;
    }
}
