/*
 * Biometric prompt callback of the PIN screen. On success it marks the screen's current request as
 * the fingerprint one and sends the fingerprint login request with an empty parameter map. A
 * finger that is not recognised brings a toast, and errors get only the default handling.
 */
package androidx.biometric;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.EnterPIN;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

/**
 * Fingerprint prompt callback of the PIN screen. A recognised fingerprint asks the server to
 * unlock the session; the reply reaches EnterPIN.onStatus as the fingerprint request.
 */
public final class y_2 extends BiometricPrompt.AuthenticationCallback {

    public final Object owner;
    public final int type;

    public y_2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        EnterPIN activity = (EnterPIN) owner;
        // Must be set before the request starts, so the reply can be matched to the fingerprint
        // request and not to a PIN request.
        activity.currentRequest = activity.FINGERPRINT_REQUEST;
        // EnterPIN is passed as context, host and reply handler all at once; b() starts the
        // request.
        new ApiRequestTask(activity, activity, ApiUrls.FINGERPRINT_LOGIN_URL, new HashMap<String, String>(), activity, Boolean.TRUE).b();
    }

    @Override
    public void onAuthenticationFailed() {
        // The prompt stays open after an unrecognised finger, so this can run, and show the toast,
        // several times in one session.
        super.onAuthenticationFailed();
        EnterPIN activity = (EnterPIN) owner;
        AppUtils.showToast(activity, activity.getResources().getString(R.string.failed_to_validate_fingerprint));
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        // Cancelling the prompt leaves the PIN keypad in use; nothing else is needed.
        super.onAuthenticationError(errorCode, errString);
    }
}
