/*
 * Routes clicks from HomeFragment1 tiles to an action chosen by the construction-time mode. Some
 * modes start report or news activities, and some start ApiRequestTask, ModeRequest or KindRequest
 * calls with an empty map. One mode forwards the click to addMoneyButton. The KYC tile checks the
 * current user's KYC status: a status matching TwoValue.TWO gets a KindRequest, and any other
 * status gets a confirm dialog whose upload button opens EKYCProfile.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.KindRequest;

import com.fennotro.NewsList;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.TwoValue;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;
import com.fennotro.ui.HomeFragment1;

import app.work.DialogMessage;
import app.work.DialogTitle;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dialogs.ConfirmDialog;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.HashMap;

/** One listener class serving many tiles; behavior varies by tile id. */
public final class HomeFragment1ClickListener implements View.OnClickListener {

  /**
   * Values 0 to 8 have actions; any other value falls to the default case and nothing happens.
   */
  public final int mode;
  public final HomeFragment1 fragment;

  public HomeFragment1ClickListener(final HomeFragment1 f, final int mode) {
    this.mode = mode;
    this.fragment = f;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      case 0: {
        final HomeFragment1 f = fragment;
        // requestState is copied from requestStatus before the ApiRequestTask call is made.
        f.requestState = f.requestStatus;
        new ApiRequestTask(f.requireContext(), f.requireActivity(), ApiUrls.statusUrl, new HashMap(), f, Boolean.TRUE).b();
        break;
      }
      case 1: {
        // performClick runs whatever listener addMoneyButton has, so this tile always does exactly
        // what that button does.
        fragment.addMoneyButton.performClick();
        break;
      }
      case 2: {
        final Boolean status = HomeFragment1.utiRegistration;
        // This is the same ModeRequest call, with uploadUrl, an empty map, TRUE and 18, as in the other
        // home-tile listeners.
        new ModeRequest(fragment.requireContext(), fragment.requireActivity(), ApiUrls.uploadUrl, new HashMap(), fragment, Boolean.TRUE, 18).l();
        break;
      }
      case 3: {
        final Intent intent2 = new Intent(fragment.requireContext(), TransactionHistory.class);
        fragment.startActivity(intent2);
        break;
      }
      case 4: {
        final Intent intent3 = new Intent(fragment.requireContext(), TransactionReport.class);
        fragment.startActivity(intent3);
        break;
      }
      case 5: {
        final Intent intent4 = new Intent(fragment.requireContext(), WalletSummary.class);
        fragment.startActivity(intent4);
        break;
      }
      case 6: {
        final Intent intent5 = new Intent(fragment.requireContext(), NewsList.class);
        // newsPanels travels under the key "NewsList", the same key the other fragments use for
        // their news.
        intent5.putExtra("NewsList", fragment.newsPanels);
        fragment.startActivity(intent5);
        break;
      }
      case 7: {
        // currentUser and its KYC status must be non-null here, or equals throws. Only a status
        // matching TwoValue.TWO reaches KindRequest.
        if (AppUtils.currentUser.getKyc_status().equals(TwoValue.TWO.toString())) {
          final HomeFragment1 f = fragment;
          // KindRequest takes the context, the activity, an empty map, the fragment, TRUE and 12,
          // and then f() is called on it.
          new KindRequest(f.requireContext(), f.requireActivity(), new HashMap(), f, Boolean.TRUE, 12).f();
        } else {
          final Boolean status2 = HomeFragment1.utiRegistration;
          final FragmentActivity activity = fragment.requireActivity();
          // Statuses other than TWO get a confirm dialog. Its title and message come from the
          // kyc_not_verified and uti_kyc_not_verified_msg string resources.
          final DialogTitle dialogTitle = new DialogTitle(27, fragment.getResources().getString(R.string.kyc_not_verified), TextAlignment.CENTER);
          final DialogMessage dialogMessage = new DialogMessage(fragment.getResources().getString(R.string.uti_kyc_not_verified_msg), TextAlignment.CENTER);
          final String string = fragment.getResources().getString(R.string.upload_kyc);
          // KycUploadListener in mode 0 dismisses the dialog and then opens EKYCProfile with
          // is_qr_view true.
          final KycUploadListener positiveCallback = new KycUploadListener(fragment, 0);
          final DialogButton positiveButton = new DialogButton(string, R.drawable.ic_baseline_check_30, positiveCallback);
          final String string2 = fragment.getResources().getString(R.string.cancel);
          // KycQrListener in mode 0 only dismisses the dialog, so cancel leaves the screen
          // unchanged.
          final KycQrListener negativeCallback = new KycQrListener(fragment, 0);
          final DialogButton negativeButton = new DialogButton(string2, R.drawable.ic_baseline_close_24, negativeCallback);
          new ConfirmDialog(activity, dialogTitle, dialogMessage, false, positiveButton, negativeButton, -111, null).show();
        }
        break;
      }
      case 8: {
        // Mode 8 opens FundRequestSummary with no extras.
        final Intent intent6 = new Intent(fragment.requireContext(), FundRequestSummary.class);
        fragment.startActivity(intent6);
        break;
      }
      default: {
        // Unknown modes are ignored rather than treated as an error.
        break;
      }
    }
  }
}
