/*
 * Routes clicks from HomeFragment tiles to an action chosen by the mode given at construction.
 * Most modes start an activity through the fragment's context. Mode 0 shows a coming-soon toast,
 * mode 5 checks service access before opening UTIServices, mode 6 calls openActivateServices, and
 * mode 7 starts a ModeRequest. Every requireContext call throws IllegalStateException if the
 * fragment is not attached when the click arrives.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ModeRequest;

import com.fennotro.HomeActivity;
import com.fennotro.NewsList;
import com.fennotro.add_money.icici_bank.ICICIQR;
import com.fennotro.add_money.upigateway.UpiPayment;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.ecommerce.EcommerceActivity;
import com.fennotro.home.RTToRTTransfer;
import com.fennotro.home.uti_services.UTIServices;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.Rewards;
import com.fennotro.ui.HomeFragment;

import java.util.HashMap;

/** One listener class serving many tiles; behavior varies by tile id. */
public final class HomeClickListener implements View.OnClickListener {

  /**
   * Modes 0 to 14 each have a case; every other value, negatives included, opens FundTransfer.
   */
  public final int mode;
  public final HomeFragment fragment;

  public HomeClickListener(final HomeFragment f, final int mode) {
    this.mode = mode;
    this.fragment = f;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      case 0: {
        final Context ctx = fragment.requireContext();
        // The toast text comes from the coming_soon string resource of the fragment.
        AppUtils.showToast(ctx, fragment.getResources().getString(R.string.coming_soon));
        break;
      }
      case 1: {
        final Intent intent2 = new Intent(fragment.requireContext(), UpiPayment.class);
        fragment.startActivity(intent2);
        break;
      }
      case 2: {
        final Intent intent3 = new Intent(fragment.requireContext(), Rewards.class);
        fragment.startActivity(intent3);
        break;
      }
      case 3: {
        final Intent intent4 = new Intent(fragment.requireContext(), ReferAndEarn.class);
        fragment.startActivity(intent4);
        break;
      }
      case 4: {
        final Intent intent5 = new Intent(fragment.requireContext(), MobileVerification.class);
        fragment.startActivity(intent5);
        break;
      }
      case 5: {
        // Looks up the access code for ACTION_CODE_17 in HomeActivity.serviceStatusList.
        // UTIServices opens only when HomeActivity.accessCodeList contains that code, and it
        // carries the hasAccessH and hasAccessI flags as the uti_registration and uti_coupon
        // extras.
        final String accessCode = ServiceStatus.getAccessCode(RequestCodes.ACTION_CODE_17.toString(), HomeActivity.serviceStatusList);
        if (HomeActivity.accessCodeList.contains(accessCode)) {
          final Intent intent6 = new Intent(fragment.requireContext(), UTIServices.class);
          intent6.putExtra("uti_registration", fragment.hasAccessH);
          intent6.putExtra("uti_coupon", fragment.hasAccessI);
          fragment.startActivity(intent6);
          // Leaving here stops the granted path from also calling openActivateServices below.
          break;
        }
        // Reached when the access code is missing from accessCodeList, which makes this the same
        // action as mode 6.
        fragment.openActivateServices();
        break;
      }
      case 6: {
        fragment.openActivateServices();
        break;
      }
      case 7: {
        final HomeFragment f = fragment;
        // This is the same ModeRequest call, with uploadUrl, an empty map, TRUE and 18, as in the other
        // home-tile listeners.
        new ModeRequest(f.requireContext(), f.requireActivity(), ApiUrls.uploadUrl, new HashMap(), f, Boolean.TRUE, 18).l();
        break;
      }
      case 8: {
        final Intent intent7 = new Intent(fragment.requireContext(), TransactionHistory.class);
        fragment.startActivity(intent7);
        break;
      }
      case 9: {
        final Intent intent8 = new Intent(fragment.requireContext(), TransactionReport.class);
        fragment.startActivity(intent8);
        break;
      }
      case 10: {
        final Intent intent9 = new Intent(fragment.requireContext(), WalletSummary.class);
        fragment.startActivity(intent9);
        break;
      }
      case 11: {
        final Intent intent10 = new Intent(fragment.requireContext(), NewsList.class);
        // newsPanels goes under the key "NewsList", the key NewsList is opened with from the other
        // home fragments as well.
        intent10.putExtra("NewsList", fragment.newsPanels);
        fragment.startActivity(intent10);
        break;
      }
      case 12: {
        final Intent intent11 = new Intent(fragment.requireContext(), ICICIQR.class);
        fragment.startActivity(intent11);
        break;
      }
      case 13: {
        final Intent intent12 = new Intent(fragment.requireContext(), EcommerceActivity.class);
        fragment.startActivity(intent12);
        break;
      }
      case 14: {
        final Intent intent13 = new Intent(fragment.requireContext(), RTToRTTransfer.class);
        fragment.startActivity(intent13);
        break;
      }
      default: {
        // Fallback for any unmatched mode. showFundTransfer becomes is_credit and showBanking
        // becomes is_debit.
        final Intent intent14 = new Intent(fragment.requireContext(), FundTransfer.class);
        intent14.putExtra("is_credit", fragment.showFundTransfer);
        intent14.putExtra("is_debit", fragment.showBanking);
        // This screen always opens FundTransfer with is_dmt_wallet false.
        intent14.putExtra("is_dmt_wallet", false);
        fragment.startActivity(intent14);
        break;
      }
    }
  }
}
