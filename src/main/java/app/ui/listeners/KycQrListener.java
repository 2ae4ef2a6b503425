package app.ui.listeners;

import android.content.Intent;

import com.fennotro.profile.EKYCProfile;
import com.fennotro.ui.HomeFragment1;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

/** Confirm-dialog button callback; in the non-zero mode it also opens the e-KYC profile. */
public final class KycQrListener implements AbstractDialog.OnClickListener {

  public final int mode;
  public final HomeFragment1 fragment;

  public KycQrListener(final HomeFragment1 f, final int mode) {
    this.mode = mode;
    this.fragment = f;
  }

  @Override
  public final void onClick(final DialogInterface action, int which) {
    // In every mode action.dismiss() executes first. Only non-zero modes then open EKYCProfile with
    // is_qr_view set to true.
    switch (mode) {
      case 0: {
        action.dismiss();
        break;
      }
      default: {
        action.dismiss();
        final Intent ekycIntent = new Intent(fragment.requireContext(), EKYCProfile.class);
        ekycIntent.putExtra("is_qr_view", true);
        fragment.startActivity(ekycIntent);
        break;
      }
    }
  }
}
