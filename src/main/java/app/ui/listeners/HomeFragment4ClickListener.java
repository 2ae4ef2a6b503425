/*
 * Handles clicks on HomeFragment4 views, with the action code choosing the branch. Codes 0 to 3
 * send the home request, open transaction history, open the news list or open ICICIQR. Any other
 * code goes to the money transfer path, which checks the DMT and AePS entries in the shared
 * HomeActivity.serviceStatusList.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ModeRequest;

import com.fennotro.HomeActivity;
import com.fennotro.NewsList;
import com.fennotro.add_money.icici_bank.ICICIQR;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ServiceStatus;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.ui.HomeFragment4;

import java.util.HashMap;

public final class HomeFragment4ClickListener implements View.OnClickListener {
   public final int action;
   public final HomeFragment4 fragment;

   public HomeFragment4ClickListener(HomeFragment4 fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      HomeFragment4 fragment = this.fragment;
      switch (action) {
      case 0:
         // Builds the same ModeRequest against ApiUrls.homeRequestUrl with an empty map, this
         // fragment, Boolean.TRUE and 18, then calls l().
         new ModeRequest(fragment.requireContext(), fragment.requireActivity(), ApiUrls.homeRequestUrl, new HashMap<>(), this.fragment, Boolean.TRUE, 18).l();
         return;
      case 1:
         fragment.startActivity(new Intent(fragment.requireContext(), TransactionHistory.class));
         return;
      case 2: {
         Intent intent = new Intent(fragment.requireContext(), NewsList.class);
         intent.putExtra("NewsList", fragment.newsPanels);
         fragment.startActivity(intent);
         return;
      }
      case 3:
         // Opens the ICICI QR screen directly, with no check of the user's KYC status on this
         // path.
         fragment.startActivity(new Intent(fragment.requireContext(), ICICIQR.class));
         return;
      default: {
         int initialValue = HomeFragment4.initialValue;
         // When both DMT and AePS are false, a KindRequest with an empty map, the fragment,
         // Boolean.TRUE and 7 is built and f() is called; if either is true, MoneyTransferAEPS
         // opens.
         if (!ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList) && !ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList)) {
            HashMap params = new HashMap();
            new androidx.fragment.app.KindRequest(fragment.requireContext(), fragment.requireActivity(), params, fragment, Boolean.TRUE, 7)
                  .f();
         } else {
            fragment.startActivity(new Intent(fragment.requireContext(), MoneyTransferAEPS.class));
         }
         return;
      }
      }
   }
}
