/*
 * Adapts one object to many unrelated callback interfaces, choosing behaviour by the fixed kind
 * code and the untyped target object that the constructor stores. Each constructor sets kind and,
 * where needed, target: kind 22 builds a Helper for Reed-Solomon correction, 4 wraps a
 * BiometricPrompt, 12 holds a WorkDatabase, and the general constructor takes any pairing. The
 * card-drawing methods share no state of their own; each fetches the card's background drawable
 * through getDelegate and most end by calling g to push the new size and padding back to the
 * container. onComplete finishes a dispatched camera job, and getInstance hands out one lazily
 * created shared instance.
 */
package app.web;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.s0_2;
import androidx.appcompat.widget.j_2;
import androidx.appcompat.widget.l4_2;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.core.view.p1_2;
import androidx.lifecycle.g0_2;
import androidx.work.impl.WorkDatabase;

import com.anychart.AnyChartView;
import com.bumptech.glide.load.data.k_2;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.n_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.fennotro.ActivateServices;
import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.data.Helper;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import app.camera.state.DispatchJob;
import app.camera.state.DispatcherCallback;
import app.camera.state.TaskDispatcher;
import app.theme.ThemeCallback;
import camera.CameraController2;
import common.HostCallback;
import font.TaskRunnable;
import fontdata.FontEntry;
import galois.GaloisField;
import com.anychart.JsListener;
import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.ByteConverter;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.UriFetcherFactory;
import loader.UriStreamLoader;
import typeface.FontStyleReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Every method casts target without checking, so callers must pair each kind with the target type
 * that the methods they use expect.
 */
public class ChartHostAdapter implements l4_2, p1_2, g0_2, androidx.cardview.widget.d_2, FontStyleReader, HostCallback, LoaderFactory, AssetFetcherFactory, ByteConverter, UriFetcherFactory, n_2, DispatcherCallback, OnCompleteListener, AbstractDialog.OnClickListener, ThemeCallback {

    /**
     * Volatile so that the double-checked read in getInstance sees a fully built adapter.
     */
    public static volatile ChartHostAdapter instance;
    /**
     * Set once at construction and read by build, toString and r to pick a branch.
     */
    public final int kind;
    /**
     * Its runtime type depends on kind: for example an AssetManager for 16, a ContentResolver for
     * URI fetching, or an AnyChartView for runJavascript.
     */
    public Object target;

    /**
     * Any kind other than 22 gets an empty RectF; only 22 gets a Helper, which correctErrors
     * needs.
     */
    public ChartHostAdapter(final int i) {
        kind = i;
        if (kind != 22) {
            target = new RectF();
        } else {
            target = new Helper(GaloisField.CODE_FIELD, 29);
        }
    }

    /**
     * The caller must pass a target that matches the kind.
     */
    public ChartHostAdapter(Object i, final int ii) {
        kind = ii;
        target = i;
    }

    /**
     * The argument is ignored; this leaves kind 0 and target null, and getInstance uses it.
     */
    public ChartHostAdapter(final com.google.android.gms.internal.auth.a_2 token) {
        kind = 0;
    }

    /**
     * Both null checks run before the prompt is built. The executor and callback go to the
     * BiometricPrompt kept in target, which authenticate shows.
     */
    public ChartHostAdapter(final androidx.fragment.app.FragmentActivity activity, final Executor executor, final BiometricPrompt.AuthenticationCallback callback) {
        kind = 4;
        if (activity == null) {
            throw new IllegalArgumentException("FragmentActivity must not be null.");
        }
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        target = new BiometricPrompt(activity, executor, callback);
    }

    /**
     * Stores the database under kind 12.
     */
    public ChartHostAdapter(final WorkDatabase workDatabase) {
        kind = 12;
        target = workDatabase;
    }

    /**
     * Help-text observer of the biometric library's fingerprint dialog. The served BiometricPrompt
     * (kind 4) runs its own dialog, so no instance is made for this role and it does nothing.
     */
    @Override
    public final void C(final Object i) {
    }

    /**
     * Reads the drawable's h field directly; nothing is recomputed.
     */
    @Override
    public final float b(final androidx.cardview.widget.c_2 context) {
        return getDelegate(context).h;
    }

    @Override
    public final ColorStateList c(final androidx.cardview.widget.c_2 context) {
        return getDelegate(context).k;
    }

    /**
     * Negative radii throw before anything changes. The drawable is invalidated only when the
     * rounded value differs, but g always runs, so padding is pushed again even when nothing
     * changed.
     */
    @Override
    public final void d(final androidx.cardview.widget.c_2 context, final float i) {
        final androidx.cardview.widget.f_2 global = getDelegate(context);
        if (i < 0.0F) {
            throw new IllegalArgumentException("Invalid radius " + i + ". Must be >= 0");
        } else {
            // Rounds half up through an int cast: 3.4 becomes 3 and 3.6 becomes 4.
            final float n = (int) (i + 0.5F);
            if (global.f != n) {
                global.f = n;
                global.l = true;
                global.invalidateSelf();
            }
        }
        g(context);
    }

    @Override
    public final float f(final androidx.cardview.widget.c_2 context) {
        return getDelegate(context).j;
    }

    /**
     * Reads the drawable's padding first, then passes ceil(n) and ceil(m) to the container,
     * followed by the four padding edges; for example, n = 10.2 is passed as 11.
     */
    @Override
    public final void g(final androidx.cardview.widget.c_2 context) {
        final Rect rect = new Rect();
        getDelegate(context).getPadding(rect);
        final int c = (int) Math.ceil(n(context));
        final int i = (int) Math.ceil(m(context));
        final androidx.cardview.widget.a_2 containerDelegate = (androidx.cardview.widget.a_2) context;
        containerDelegate.a(c, i);
        containerDelegate.b(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public final int getWeight(final Object i) {
        return ((FontEntry) i).weight;
    }

    @Override
    public final boolean isItalic(final Object i) {
        return ((FontEntry) i).italic;
    }

    @Override
    public final float k(final androidx.cardview.widget.c_2 context) {
        return getDelegate(context).f;
    }

    /**
     * Same formula as n, but the shadow is scaled by 1.5. With shadow 4, radius 8 and inset 1:
     * max(4, 3 + 9) = 12, and 12·2 + (6 + 1)·2 = 38. For non-negative inputs this is never below
     * n.
     */
    @Override
    public final float m(final androidx.cardview.widget.c_2 context) {
        final androidx.cardview.widget.f_2 global = getDelegate(context);
        final float shadow = global.h;
        final float radius = global.f;
        final float inset = global.a;
        final float max = Math.max(shadow, shadow * 1.5F / 2.0F + (radius + inset));
        final float h = global.h;
        return max * 2.0F + (h * 1.5F + inset) * 2.0F;
    }

    /**
     * With shadow 4, radius 8 and inset 1: max(4, 2 + 9) = 11, and 11·2 + (4 + 1)·2 = 32.
     */
    @Override
    public final float n(final androidx.cardview.widget.c_2 context) {
        final androidx.cardview.widget.f_2 global = getDelegate(context);
        final float shadow = global.h;
        final float radius = global.f;
        final float inset = global.a;
        final float max = Math.max(shadow, shadow / 2.0F + (radius + inset));
        final float h = global.h;
        return max * 2.0F + (h + inset) * 2.0F;
    }

    /**
     * The new drawable must be stored in the delegate's field a before g runs, because g reads it
     * back through getDelegate.
     */
    @Override
    public final void o(final androidx.cardview.widget.a_2 context, final Context context1, final ColorStateList colorStateList, final float i, final float i2, final float i3) {
        final androidx.cardview.widget.f_2 global = new androidx.cardview.widget.f_2(context1.getResources(), colorStateList, i, i2, i3);
        final CardView materialDelegate = context.b;
        global.o = materialDelegate.getPreventCornerOverlap();
        global.invalidateSelf();
        context.a = global;
        materialDelegate.setBackgroundDrawable(global);
        g(context);
    }

    /**
     * target must be a TaskRunnable whose arg1 is a DispatchJob and whose owner is a
     * TaskDispatcher. An exception is checked before cancellation, so a failed task never counts
     * as aborted. A failure logs at level 2, is forwarded to the camera controller when the job
     * reports errors, and fails the job's source. A cancellation fails the source with a
     * CancellationException, and success passes the task result through.
     */
    @Override
    public final void onComplete(final Task task) {
        if (task.getException() != null) {
            TaskDispatcher.LOG.log(2, ((DispatchJob) ((TaskRunnable) target).arg1).name.toUpperCase(), "- Finished with ERROR.", task.getException());
            if (((DispatchJob) ((TaskRunnable) target).arg1).reportErrors) {
                final DispatcherCallback callback = ((TaskDispatcher) ((TaskRunnable) target).owner).callback;
                final String name = ((DispatchJob) ((TaskRunnable) target).arg1).name;
                CameraController2.dispatchError(((CameraController2) ((ChartHostAdapter) callback).target), task.getException(), false);
            }
            ((DispatchJob) ((TaskRunnable) this.target).arg1).source.trySetException(task.getException());
        } else if (!task.isCanceled()) {
            TaskDispatcher.LOG.log(1, ((DispatchJob) ((TaskRunnable) target).arg1).name.toUpperCase(), "- Finished.");
            ((DispatchJob) ((TaskRunnable) this.target).arg1).source.trySetResult(task.getResult());
        } else {
            TaskDispatcher.LOG.log(1, ((DispatchJob) ((TaskRunnable) target).arg1).name.toUpperCase(), "- Finished because ABORTED.");
            ((DispatchJob) ((TaskRunnable) this.target).arg1).source.trySetException(new CancellationException());
        }
        // Whatever the outcome, the job is removed under the dispatcher's lock, but only after its
        // source has been completed.
        synchronized (((TaskDispatcher) ((TaskRunnable) target).owner).lock) {
            TaskDispatcher.removeJob((TaskDispatcher) ((TaskRunnable) target).owner, (DispatchJob) ((TaskRunnable) target).arg1);
        }
    }

    /**
     * Changes the first value passed to the drawable's b and keeps h. Unlike w, this does not
     * re-run g.
     */
    @Override
    public final void q(final androidx.cardview.widget.c_2 context, final float i) {
        final androidx.cardview.widget.f_2 global = getDelegate(context);
        global.b(i, global.h);
    }

    /**
     * Does nothing.
     */
    @Override
    public final void p(final androidx.cardview.widget.c_2 context) {
    }

    /**
     * Re-reads the card's corner-overlap setting, then resizes, because padding depends on it.
     */
    @Override
    public final void s(final androidx.cardview.widget.c_2 context) {
        final androidx.cardview.widget.f_2 global = getDelegate(context);
        final androidx.cardview.widget.a_2 cardDelegate = (androidx.cardview.widget.a_2) context;
        global.o = cardDelegate.b.getPreventCornerOverlap();
        global.invalidateSelf();
        g(cardDelegate);
    }

    /**
     * Kind 16 reads assets from the AssetManager in target. Every other kind builds a URI stream
     * loader that calls back into this adapter for its fetcher, data class and byte conversion.
     */
    @Override
    public final Loader build(final LoaderRegistry i) {
        switch (kind) {
            case 16:
                return new AssetLoader((android.content.res.AssetManager) target, this);
            default:
                return new UriStreamLoader(this);
        }
    }

    /**
     * Kind 19 appends the target, kind 20 shows the reflected Field, and all other kinds use the
     * default text.
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 19:
                return super.toString() + "{fragment=" + ((l_2) target) + "}";
            case 20:
                return ((Field) target).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Only the colour changes, so no size or padding update follows.
     */
    @Override
    public final void u(final androidx.cardview.widget.c_2 context, final ColorStateList list) {
        final androidx.cardview.widget.f_2 global = getDelegate(context);
        global.a(list);
        global.invalidateSelf();
    }

    /**
     * Keeps j and replaces h. g then runs because both m and n depend on h.
     */
    @Override
    public final void w(final androidx.cardview.widget.c_2 context, final float i) {
        final androidx.cardview.widget.f_2 global = getDelegate(context);
        global.b(global.j, i);
        g(context);
    }

    /**
     * Returns the background drawable held by the given card delegate.
     */
    public static androidx.cardview.widget.f_2 getDelegate(final androidx.cardview.widget.c_2 context) {
        return (androidx.cardview.widget.f_2) ((androidx.cardview.widget.a_2) context).a;
    }

    /**
     * Double-checked locking: the unlocked fast path returns the published instance, and the
     * second check inside the lock stops two threads from each creating one.
     */
    public static ChartHostAdapter getInstance() {
        ChartHostAdapter adapter = instance;
        if (adapter == null) {
            synchronized (ChartHostAdapter.class) {
                adapter = instance;
                if (adapter == null) {
                    adapter = new ChartHostAdapter((com.google.android.gms.internal.auth.a_2) null);
                    instance = adapter;
                }
            }
        }
        return adapter;
    }

    /**
     * Runs error correction over the data and EC codewords starting at startPos; state 0 takes
     * every codeword, 1 and 2 take every other one.
     */
    public final void correctErrors(final byte[] arg, final int startPos, final int dataSize, final int xmodem, final int state) throws ChecksumException {
        // n counts data and error-correction codewords together.
        final int n = dataSize + xmodem;
        int n3;
        if (state == 0) {
            n3 = 1;
        } else {
            n3 = 2;
        }
        // Example: dataSize 10, xmodem 6 and state 1 give n = 16 and n3 = 2. That makes 8 slots
        // filled from the even offsets 0, 2, …, 14; state 2 takes the odd offsets instead. The
        // error-correction count passed on is then 6 / 2 = 3.
        final int[] codewords = new int[n / n3];
        int n4 = 0;
        for (int i = 0; i < n; ++i) {
            if (state == 0 || i % 2 == state - 1) {
                codewords[i / n3] = (0xFF & (int) arg[i + startPos]);
            }
        }
        try {
            ((Helper) target).correctErrors(codewords, xmodem / n3);
            // Only the data portion is written back, using the same interleave, so
            // error-correction bytes in arg are left as they were.
            while (n4 < dataSize) {
                if (state == 0 || n4 % 2 == state - 1) {
                    arg[n4 + startPos] = (byte) codewords[n4 / n3];
                }
                ++n4;
            }
        } catch (ReedSolomonException obj) {
            // A decoding failure is reported to callers as a checksum failure.
            throw ChecksumException.getChecksumInstance();
        }
    }

    /**
     * Matches convert, which wraps bytes in a ByteArrayInputStream.
     */
    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 buildUriFetcher(final Uri uri) {
        // target must be a ContentResolver here.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.target, uri, 1);
    }

    @Override
    public final k_2 buildAssetFetcher(final AssetManager manager, final String path) {
        // Uses only its arguments; target is not read.
        return new k_2(manager, path, 0);
    }

    @Override
    public final Object convert(final byte[] buf) {
        return new ByteArrayInputStream(buf);
    }

    @Override
    public final void v() {
        ((View) ((s0_2) target).d_3.getParent()).invalidate();
    }


    /**
     * Posts to the WebView's message queue rather than running the script directly, which lets
     * callers on any thread use it. target must be an AnyChartView.
     */
    public final void runJavascript(final String jsCode) {
        final JsListener jsListener = ((AnyChartView) target).getJsListener();
        jsListener.view.webView.post(new j_2(15, jsListener, jsCode));
    }

    /**
     * Shows the prompt through the BiometricPrompt in target. It logs and returns without a
     * prompt when the activity's fragment manager state is already saved.
     */
    public final void authenticate(final BiometricPrompt.PromptInfo obj) {
        ((BiometricPrompt) target).authenticate(obj);
    }

    /**
     * Kinds 27 and 28 verify through the email and registration OTP screens; every other kind
     * treats target as the login OTP screen.
     */
    @Override
    public final void r() {
        switch (kind) {
            case 27: {
                final CustomerVerifyEmailOTP customerVerifyEmailOTP = (CustomerVerifyEmailOTP) target;
                final int i3 = CustomerVerifyEmailOTP.INITIAL_VALUE;
                customerVerifyEmailOTP.verifyOtp();
                return;
            }
            case 28: {
                final UserRegVerifyOTP userRegVerifyOTP = (UserRegVerifyOTP) target;
                final int i2 = UserRegVerifyOTP.DEFAULT_MODE;
                userRegVerifyOTP.verifyOtp();
                return;
            }
            default: {
                final VerifyLoginOTP verifyLoginOTP = (VerifyLoginOTP) target;
                final int i = VerifyLoginOTP.NONE;
                verifyLoginOTP.verifyOtp();
                return;
            }
        }
    }

    /**
     * Dismisses the dialog and finishes target, then starts the profile screen in its KYC view.
     * target serves as both the activity and the Context, so it must be an ActivateServices.
     */
    @Override
    public final void onClick(final DialogInterface callback, int which) {
        callback.dismiss();
        ((ActivateServices) target).finish();
        final Intent intent = new Intent((Context) target, (Class) EKYCProfile.class);
        intent.putExtra("is_kyc_view", true);
        ((ActivateServices) target).startActivity(intent);
    }
}
