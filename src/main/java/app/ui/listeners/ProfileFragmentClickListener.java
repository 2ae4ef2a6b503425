/*
 * Handles clicks on ProfileFragment items, with the action code choosing the branch. Codes 0 to 3
 * open the eKYC profile, password change, PIN change and referral screens. Code 4 asks for logout
 * confirmation, and code 5 opens the app's store page. Codes of 6 or more open the EKYC onboarding
 * screen.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dialogs.ConfirmDialog;
import app.work.DialogMessage;
import app.work.DialogTitle;

import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ChangePassword;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.ActionCallback;
import com.fennotro.ui.ProfileFragment;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

public final class ProfileFragmentClickListener implements View.OnClickListener {
   public final int action;
   public final ProfileFragment fragment;

   public ProfileFragmentClickListener(ProfileFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ProfileFragment fragment = this.fragment;
      switch(action) {
      case 0:
         fragment.startActivity(new Intent(fragment.requireContext(), EKYCProfile.class));
         return;
      case 1:
         fragment.startActivity(new Intent(fragment.requireContext(), ChangePassword.class));
         return;
      case 2:
         fragment.startActivity(new Intent(fragment.requireContext(), ChangePIN.class));
         return;
      case 3:
         fragment.startActivity(new Intent(fragment.requireContext(), ReferAndEarn.class));
         return;
      case 4: {
         int initialValue = ProfileFragment.initialValue;
         // Only shows a confirmation dialog; the logout itself happens in ActionCallback with code
         // 4 behind the logout button. The "no" button is handled by MultiCallbackHandler with
         // code 19.
         FragmentActivity activity = fragment.requireActivity();
         String titleText = fragment.getResources().getString(R.string.logout);
         TextAlignment alignment = TextAlignment.CENTER;
         DialogTitle title = new DialogTitle(27, titleText, alignment);
         String messageText = fragment.getResources().getString(R.string.are_you_sure_you_want_to_logout);
         DialogMessage message = new DialogMessage(messageText, alignment);
         String logoutText = fragment.getResources().getString(R.string.logout);
         ActionCallback logoutCallback = new ActionCallback(fragment, 4);
         DialogButton logoutButton = new DialogButton(logoutText, R.drawable.ic_baseline_power_settings_new_24, logoutCallback);
         String noText = fragment.getResources().getString(R.string.no);
         MultiCallbackHandler noHandler = new MultiCallbackHandler(fragment, 19);
         DialogButton noButton = new DialogButton(noText, R.drawable.ic_baseline_close_24, noHandler);
         new ConfirmDialog(activity, title, message, false, logoutButton, noButton, -111, null).show();
         return;
      }
      case 5: {
         // Opens the app's store listing through a market URI with ACTION_VIEW. If no installed
         // app handles that URI, the exception is printed and the click has no visible effect.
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
      }
      default:
         // Reached by every action code from 6 upward.
         fragment.startActivity(new Intent(fragment.requireContext(), EKYC.class));
         return;
      }
   }
}
