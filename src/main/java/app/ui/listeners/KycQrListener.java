package app.ui.listeners;

import android.content.Intent;

import com.fennotro.profile.EKYCProfile;
import com.fennotro.ui.HomeFragment1;

import confirm.ActionCallback;
import confirm.ResultCallback;

/** Confirm-dialog button callback; in the non-zero mode it also opens the e-KYC profile. */
public final class KycQrListener implements ResultCallback {

  public final int mode;
  public final HomeFragment1 fragment;

  public KycQrListener(final HomeFragment1 f, final int mode) {
    this.mode = mode;
    this.fragment = f;
  }

  @Override
  public final void onResult(final ActionCallback action) {
    // In every mode action.run() executes first. Only non-zero modes then open EKYCProfile with
    // is_qr_view set to true.
    switch (mode) {
      case 0: {
        action.run();
        break;
      }
      default: {
        action.run();
        final Intent ekycIntent = new Intent(fragment.requireContext(), EKYCProfile.class);
        ekycIntent.putExtra("is_qr_view", true);
        fragment.startActivity(ekycIntent);
        break;
      }
    }
  }
}
