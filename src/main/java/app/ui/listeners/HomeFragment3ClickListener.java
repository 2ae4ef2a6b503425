/*
 * Handles clicks on several HomeFragment3 views, with the action code given at construction
 * choosing what a click does. Depending on that code, a click opens a money transfer screen, sends
 * a request to the home URL, opens reports, opens the news list with the fragment's news panels,
 * or opens the QR screen. The money transfer branch reads the shared
 * HomeActivity.serviceStatusList, and the QR branch reads the shared AppUtils.currentUser. Any
 * action code other than 0 to 4 takes the QR branch.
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
import com.fennotro.add_money.AllQR;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.TwoValue;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.WalletSummary;
import com.fennotro.ui.HomeFragment3;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeFragment3ClickListener implements View.OnClickListener {
   /**
    * Action code map: 0 money transfer, 1 home request, 2 transaction history, 3 wallet summary, 4
    * news list, anything else the QR screen.
    */
   public final int action;
   public final HomeFragment3 fragment;

   public HomeFragment3ClickListener(HomeFragment3 fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      HomeFragment3 fragment = this.fragment;
      switch (action) {
      case 0: {
         int initialValue = HomeFragment3.REQUEST_CODE;
         // The instructions screen opens only when both the DMT and AePS statuses are false; if
         // either is true, MoneyTransferAEPS opens. For example, DMT off and AePS on goes to
         // MoneyTransferAEPS.
         fragment.startActivity(!ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList)
               && !ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList)
               ? new Intent(fragment.requireActivity(), MoneyTransferInstructions.class)
               : new Intent(fragment.requireContext(), MoneyTransferAEPS.class));
         return;
      }
      case 1:
         // Builds a ModeRequest for ApiUrls.homeRequestUrl with an empty parameter map, passing
         // this fragment, Boolean.TRUE and 18, and then calls l() on it.
         new ModeRequest(fragment.requireContext(), fragment.requireActivity(), ApiUrls.homeRequestUrl, new HashMap<>(), this.fragment, Boolean.TRUE, 18).l();
         return;
      case 2:
         fragment.startActivity(new Intent(fragment.requireContext(), TransactionHistory.class));
         return;
      case 3:
         fragment.startActivity(new Intent(fragment.requireContext(), WalletSummary.class));
         return;
      case 4: {
         Intent intent = new Intent(fragment.requireContext(), NewsList.class);
         // The fragment's newsPanels travel under the "NewsList" extra key, so the extra holds
         // whatever the fragment holds at click time.
         intent.putExtra("NewsList", fragment.newsPanels);
         fragment.startActivity(intent);
         return;
      }
      default:
         // The QR screen is only opened for users whose KYC is verified
         if (AppUtils.currentUser.getKyc_status().equals(TwoValue.TWO.toString())) {
            // The list collects QR type codes, adding 1 when dmtEnabled and 3 when aepsEnabled.
            // With only AePS enabled it is [3], and with neither it is empty, though the QR screen
            // still opens.
            ArrayList<Integer> qrList = new ArrayList<>();
            if (fragment.dmtEnabled) {
               qrList.add(1);
            }

            if (fragment.aepsEnabled) {
               qrList.add(3);
            }

            Intent intent = new Intent(fragment.requireContext(), AllQR.class);
            intent.putExtra("QRList", qrList);
            // The fragment's lastNewsText is sent as the "vpa" extra.
            intent.putExtra("vpa", fragment.lastNewsText);
            fragment.startActivity(intent);
         } else {
            // For an unverified user, the QR screen is not opened. Instead a ConfirmDialog appears
            // with a centred title and message, an upload-KYC button handled by
            // MultiCallbackHandler with code 18, and a cancel button handled by ActionHandler with
            // code 10.
            int initialValue = HomeFragment3.REQUEST_CODE;
            FragmentActivity activity = fragment.requireActivity();
            String titleText = fragment.getResources().getString(R.string.kyc_not_verified);
            TextAlignment alignment = TextAlignment.CENTER;
            DialogTitle title = new DialogTitle(27, titleText, alignment);
            String messageText = fragment.getResources().getString(R.string.qr_kyc_not_verified_msg);
            DialogMessage message = new DialogMessage(messageText, alignment);
            String uploadText = fragment.getResources().getString(R.string.upload_kyc);
            MultiCallbackHandler uploadHandler = new MultiCallbackHandler(fragment, 18);
            DialogButton uploadButton = new DialogButton(uploadText, R.drawable.ic_baseline_check_30, uploadHandler);
            String cancelText = fragment.getResources().getString(R.string.cancel);
            ActionHandler cancelHandler = new ActionHandler(fragment, 10);
            DialogButton cancelButton = new DialogButton(cancelText, R.drawable.ic_baseline_close_24, cancelHandler);
            new ConfirmDialog(activity, title, message, false, uploadButton, cancelButton, -111, null).show();
         }
         return;
      }
   }
}
