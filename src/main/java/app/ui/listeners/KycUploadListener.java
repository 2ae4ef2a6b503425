/*
 * Callback for a confirm-dialog button. Mode 0 dismisses the dialog and opens EKYCProfile with
 * is_qr_view true, which is the upload-KYC button on the HomeFragment1 KYC dialog. Any other mode
 * only dismisses the dialog.
 */
package app.ui.listeners;

import android.content.Intent;

import com.fennotro.profile.EKYCProfile;
import com.fennotro.ui.HomeFragment1;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

/** Confirm-dialog button callback; in mode 0 it also opens the e-KYC profile. */
public final class KycUploadListener implements AbstractDialog.OnClickListener {

  public final int mode;
  public final HomeFragment1 fragment;

  public KycUploadListener(final HomeFragment1 f, final int mode) {
    this.mode = mode;
    this.fragment = f;
  }

  @Override
  public final void onClick(final DialogInterface action, int which) {
    switch (mode) {
      case 0: {
        // Dismissal comes before the activity start in both branches, and the which argument is
        // never read.
        action.dismiss();
        final Intent ekycIntent = new Intent(fragment.requireContext(), EKYCProfile.class);
        ekycIntent.putExtra("is_qr_view", true);
        fragment.startActivity(ekycIntent);
        break;
      }
      default: {
        action.dismiss();
        break;
      }
    }
  }
}
