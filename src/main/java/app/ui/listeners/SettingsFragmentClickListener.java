/*
 * Routes a click on a settings list item to a screen by comparing the item's displayed message
 * with localized string resources. Both sides of each comparison come from the resources, so the
 * matching holds in any language only if item.message was built from the same strings. An action
 * code of 0 selects the general list of entries; any other code selects the account and business
 * entries. An item whose text matches no entry in its list does nothing.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.AppConfig;
import com.fennotro.WebViewActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CodeMessage;
import com.fennotro.home.RTToRTTransfer;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.AppSettings;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.Help;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.Packages;
import com.fennotro.settings.Rewards;
import com.fennotro.settings.Support;
import com.fennotro.ui.SettingsFragment;

public final class SettingsFragmentClickListener implements View.OnClickListener {
   public final int action;
   public final SettingsFragment fragment;
   /**
    * The clicked entry; only its message text is read to decide where to go.
    */
   public final CodeMessage item;

   public SettingsFragmentClickListener(SettingsFragment fragment, CodeMessage item, int action) {
      this.action = action;
      this.fragment = fragment;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      SettingsFragment fragment = this.fragment;
      CodeMessage item = this.item;
      Intent intent;
      // In this list each match starts its own activity. The chain stops at the first equal
      // string, so entries sharing a text would always resolve to the earlier one.
      if (action != 0) {
         if (item.message.equals(fragment.getResources().getString(R.string.add_debit_fund))) {
            intent = new Intent(fragment.requireContext(), FundTransfer.class);
            // FundTransfer receives the fragment's isFundAllowed as "is_credit" and isFundManager
            // as "is_debit", and "is_dmt_wallet" is always false from here.
            intent.putExtra("is_credit", fragment.isFundAllowed);
            intent.putExtra("is_debit", fragment.isFundManager);
            intent.putExtra("is_dmt_wallet", false);
            fragment.startActivity(intent);
         } else if (item.message.equals(fragment.getResources().getString(R.string.my_commission))) {
            intent = new Intent(fragment.requireContext(), MyCommission.class);
            fragment.startActivity(intent);
         } else if (item.message.equals(fragment.getResources().getString(R.string.bank_details))) {
            intent = new Intent(fragment.requireContext(), BankDetails.class);
            fragment.startActivity(intent);
         } else if (item.message.equals(fragment.getResources().getString(R.string.member_registration))) {
            intent = new Intent(fragment.requireContext(), MobileVerification.class);
            fragment.startActivity(intent);
         } else if (item.message.equals(fragment.getResources().getString(R.string.dispute_settlement))) {
            intent = new Intent(fragment.requireContext(), DisputeSummary.class);
            fragment.startActivity(intent);
         } else if (item.message.equals(fragment.getResources().getString(R.string.customer_care))) {
            intent = new Intent(fragment.requireContext(), DTHCustomerCare.class);
            fragment.startActivity(intent);
         } else if (item.message.equals(fragment.getResources().getString(R.string.add_bank))) {
            intent = new Intent(fragment.requireContext(), CustomerBanks.class);
            fragment.startActivity(intent);
         } else if (item.message.equals(fragment.getResources().getString(R.string.create_package))) {
            intent = new Intent(fragment.requireContext(), Packages.class);
            // Packages receives isPackageAllowed as "is_create_package" and isPackageManager as
            // "is_edit_package", read from the fragment at click time.
            intent.putExtra("is_create_package", fragment.isPackageAllowed);
            intent.putExtra("is_edit_package", fragment.isPackageManager);
            fragment.startActivity(intent);
         } else if (item.message.equals(fragment.getResources().getString(R.string.rewards))) {
            intent = new Intent(fragment.requireContext(), Rewards.class);
            fragment.startActivity(intent);
         } else if (item.message.equals(fragment.getResources().getString(R.string.internal_payment_transfer))) {
            intent = new Intent(fragment.requireContext(), RTToRTTransfer.class);
            fragment.startActivity(intent);
         }
      } else {
         // This list sets intent in each branch and starts it once at the end. Branches that must
         // not reach that shared call return early instead.
         if (item.message.equals(fragment.getResources().getString(R.string.help))) {
            intent = new Intent(fragment.requireContext(), Help.class);
         } else if (item.message.equals(fragment.getResources().getString(R.string.support))) {
            intent = new Intent(fragment.requireContext(), Support.class);
         } else if (item.message.equals(fragment.getResources().getString(R.string.faq))) {
            intent = new Intent(fragment.requireContext(), FAQ.class);
         } else if (item.message.equals(fragment.getResources().getString(R.string.privacy_policy))) {
            // Web pages open in WebViewActivity with a "Title" extra from the resources and a
            // "Url" extra from AppConfig.
            intent = new Intent(fragment.requireContext(), WebViewActivity.class);
            intent.putExtra("Title", fragment.getResources().getString(R.string.privacy_policy));
            String url = AppConfig.privacyPolicyUrl;
            intent.putExtra("Url", url);
         } else if (item.message.equals(fragment.getResources().getString(R.string.rate_app))) {
            // The rate-app entry launches the store page itself, printing any failure, and returns
            // so it skips the shared startActivity below.
            Context context = fragment.requireContext();
            fragment.requireActivity();
            String sessionUserId = AppUtils.sessionUserId;

            try {
               context.startActivity(new Intent("android.intent.action.VIEW",
                     Uri.parse("market://details?id=com.fennotro.rechargedrive")));
            } catch (Exception e) {
               e.printStackTrace();
            }

            return;
         } else if (item.message.equals(fragment.getResources().getString(R.string.app_settings))) {
            intent = new Intent(fragment.requireContext(), AppSettings.class);
         } else {
            // Terms and conditions is the last text checked. Returning on any other text keeps
            // intent definitely assigned by the time it reaches startActivity.
            if (!item.message.equals(fragment.getResources().getString(R.string.terms_and_conditions))) {
               return;
            }

            intent = new Intent(fragment.requireContext(), WebViewActivity.class);
            intent.putExtra("Title", fragment.getResources().getString(R.string.terms_and_conditions));
            String url = AppConfig.termsAndConditionsUrl;
            intent.putExtra("Url", url);
         }

         fragment.startActivity(intent);
      }
   }
}
