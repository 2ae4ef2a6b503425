/*
 * Handles dialog buttons for the EnterPIN screen and, as a ThemeCallback, submits the entered PIN
 * when apply2 is called. Type 1 only dismisses the dialog. Any other type dismisses it and opens a
 * settings screen for enrolling authentication, with the result reported to EnterPIN under request
 * code 1234.
 */
package com.fennotro;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.provider.Settings;

import app.theme.ThemeCallback;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

public final class BiometricSettingsListener implements AbstractDialog.OnClickListener, ThemeCallback {

    public final EnterPIN pin;
    public final int type;

    public BiometricSettingsListener(EnterPIN pin, int type) {
        this.type = type;
        this.pin = pin;
    }

    @Override
    public void apply2() {
        pin.submitPin();
    }

    @Override
    public void onClick(DialogInterface actionCallback, int which) {
        switch (type) {
            case 1:
                actionCallback.dismiss();
                break;
            default:
                actionCallback.dismiss();
                // Opens the closest enrollment screen the platform version offers
                try {
                    Intent intent;
                    // Android R and later get the biometric enrolment screen, allowing strong
                    // biometrics or a device credential. P up to R get fingerprint enrolment, and
                    // older versions fall back to the general security settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                        intent.putExtra(
                                Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                                BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL
                        );
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
                    } else {
                        intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    }
                    pin.startActivityForResult(intent, 1234);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(pin, pin.getResources().getString(R.string.unable_to_open_settings));
                }
                break;
        }
    }
}
