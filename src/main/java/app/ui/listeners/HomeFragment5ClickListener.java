/*
 * Handles clicks on HomeFragment5 views, with the action code choosing the branch. Codes 0 to 7
 * send the home request, or open history, wallet summary, QR, money transfer, news, transaction
 * report or commission screens. Any code of 8 or more opens Rewards. The QR branch reads the
 * shared AppUtils.currentUser, and the money transfer branch reads HomeActivity.serviceStatusList.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ModeRequest;
import androidx.fragment.app.FragmentActivity;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dialogs.ConfirmDialog;
import app.listadapters.ActionHandler;
import app.work.DialogMessage;
import app.work.DialogTitle;

import com.fennotro.HomeActivity;
import com.fennotro.NewsList;
import com.fennotro.add_money.icici_bank.ICICIQR;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.TwoValue;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;
import com.fennotro.settings.ActionCallback;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.Rewards;
import com.fennotro.ui.HomeFragment5;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.HashMap;

public final class HomeFragment5ClickListener implements View.OnClickListener {
   /**
    * Action code map: 0 home request, 1 transaction history, 2 wallet summary, 3 QR, 4 money
    * transfer, 5 news, 6 transaction report, 7 commission, anything else rewards.
    */
   public final int action;
   public final HomeFragment5 fragment;

   public HomeFragment5ClickListener(HomeFragment5 fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      HomeFragment5 fragment = this.fragment;
      switch(action) {
      case 0:
         new ModeRequest(fragment.requireContext(), fragment.requireActivity(), ApiUrls.homeRequestUrl, new HashMap<>(), this.fragment, Boolean.TRUE, 18).l();
         return;
      case 1:
         fragment.startActivity(new Intent(fragment.requireContext(), TransactionHistory.class));
         return;
      case 2:
         fragment.startActivity(new Intent(fragment.requireContext(), WalletSummary.class));
         return;
      case 3:
         // The QR screen is only opened for users whose KYC is verified
         if (AppUtils.currentUser.getKyc_status().equals(TwoValue.TWO.toString())) {
            fragment.startActivity(new Intent(fragment.requireContext(), ICICIQR.class));
         } else {
            // An unverified user gets a ConfirmDialog instead of the QR screen. Its upload-KYC
            // button goes to ActionHandler with code 11, and its cancel button goes to
            // ActionCallback with code 3.
            FragmentActivity activity = fragment.requireActivity();
            String titleText = fragment.getResources().getString(R.string.kyc_not_verified);
            TextAlignment alignment = TextAlignment.CENTER;
            DialogTitle title = new DialogTitle(27, titleText, alignment);
            String messageText = fragment.getResources().getString(R.string.qr_kyc_not_verified_msg);
            DialogMessage message = new DialogMessage(messageText, alignment);
            String uploadText = fragment.getResources().getString(R.string.upload_kyc);
            ActionHandler uploadHandler = new ActionHandler(fragment, 11);
            DialogButton uploadButton = new DialogButton(uploadText, R.drawable.ic_baseline_check_30, uploadHandler);
            String cancelText = fragment.getResources().getString(R.string.cancel);
            ActionCallback cancelCallback = new ActionCallback(fragment, 3);
            DialogButton cancelButton = new DialogButton(cancelText, R.drawable.ic_baseline_close_24, cancelCallback);
            new ConfirmDialog(activity, title, message, false, uploadButton, cancelButton, -111, null).show();
         }
         return;
      case 4: {
         // When both DMT and AePS are false, a KindRequest with code 7 is sent through f(); if
         // either is true, MoneyTransferAEPS opens.
         if (!ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList) && !ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList)) {
            HashMap params = new HashMap();
            new androidx.fragment.app.KindRequest(fragment.requireContext(), fragment.requireActivity(), params, fragment, Boolean.TRUE, 7)
                  .f();
         } else {
            fragment.startActivity(new Intent(fragment.requireContext(), MoneyTransferAEPS.class));
         }
         return;
      }
      case 5: {
         Intent intent = new Intent(fragment.requireContext(), NewsList.class);
         // The fragment's current newsPanels go to NewsList under the "NewsList" key.
         intent.putExtra("NewsList", fragment.newsPanels);
         fragment.startActivity(intent);
         return;
      }
      case 6:
         fragment.startActivity(new Intent(fragment.requireContext(), TransactionReport.class));
         return;
      case 7:
         fragment.startActivity(new Intent(fragment.requireContext(), MyCommission.class));
         return;
      default:
         fragment.startActivity(new Intent(fragment.requireContext(), Rewards.class));
         return;
      }
   }
}
