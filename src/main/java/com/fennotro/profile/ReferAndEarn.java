/*
 * Shows the user's referral code and the terms of the referral offer, and builds a short share
 * link for the code. onCreate sets up the action bar and views and then requests REFER_CODE with
 * no parameters. onStatus parses the JSON reply, fills the code and the cashback texts, stores the
 * share message and image, and shows the invite area only while the user still has referrals left.
 * onReferNowClick shows a progress dialog and asks Firebase Dynamic Links for a short link built
 * from the code now on screen.
 */
package com.fennotro.profile;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusValues;
import com.fennotro.AppConfig;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

import app.work.DialogTitle;

public class ReferAndEarn extends AppCompatActivity implements StatusCallback {
    public static final int DEFAULT_VALUE = 0;
    public TextView cashbackView, messageView, minimumAmountView, conditionView, referCodeView, referMessageView;
    public String referMessage = "", referImage = "";
    public LinearLayout inviteLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * finish() does not end this method, so an empty refer_code still lets the rest of the parsing
     * run. Missing required keys throw a JSONException, which is caught at the bottom. In that
     * case any views not yet filled keep their earlier text.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject object = new JSONObject(response);

                String refer_code = object.getString("refer_code");
                if(refer_code.equals("")){
                    AppUtils.showToast(this, getResources().getString(R.string.refer_code_not_generated_for_your_account));
                    finish();
                } else {
                    referCodeView.setText(refer_code);
                }

                JSONObject conditions = object.getJSONObject("conditions");
                String maxRefer = conditions.getString("max_refer");
                String minimumAmount = conditions.getString("minimum_amount");
                String refer_message = conditions.getString("refer_message");
                String refer_image = conditions.getString("refer_image");
                String cashbackAmount = conditions.getString("cashback_amount");

                // is_flat_percent is optional. Without it the value defaults to StatusValues.TWO,
                // which takes the non-percentage branch below.
                String isFlatPercent = StatusValues.TWO.toString();

                if (conditions.has("is_flat_percent"))
                    isFlatPercent = conditions.getString("is_flat_percent");

                // Kept in public fields on the activity. They stay empty strings until this reply
                // has been parsed.
                referMessage = refer_message;
                referImage = refer_image;

                // A value that cannot be parsed becomes 0. toPlainString after stripTrailingZeros
                // prints "50.00" as "50", not "5E+1", and "12.50" as "12.5".
                BigDecimal cashback = BigDecimal.ZERO;
                try {
                    cashback = new BigDecimal(cashbackAmount);
                } catch (Exception ignored) {}
                cashbackAmount = cashback.stripTrailingZeros().toPlainString();

                BigDecimal amount = BigDecimal.ZERO;
                try {
                    amount = new BigDecimal(minimumAmount);
                } catch (Exception ignored) {}
                minimumAmount = amount.stripTrailingZeros().toPlainString();

                String rupee = getResources().getString(R.string.rupee) + " " + cashbackAmount;
                cashbackView.setText(getResources().getString(R.string.refer_msg_1, rupee));
                minimumAmountView.setText(getResources().getString(R.string.refer_msg_3, minimumAmount));

                // Only an exact match with StatusValues.TWO shows the amount through refer_msg_4.
                // Any other value shows it as a percentage, for example "10%", through
                // refer_msg_7.
                if (isFlatPercent.equals(StatusValues.TWO.toString())) {
                    conditionView.setText(getResources().getString(R.string.refer_msg_4, cashbackAmount));
                } else {
                    conditionView.setText(getResources().getString(R.string.refer_msg_7, cashbackAmount + "%"));
                }

                // refer_count is required. Both counts fall back to 0 if they are not integers.
                String referCount = object.getString("refer_count");
                int maxReferCount = 0;
                try {
                    maxReferCount = Integer.parseInt(maxRefer);
                } catch (Exception ignored) {}
                int refer_count = 0;
                try {
                    refer_count = Integer.parseInt(referCount);
                } catch (Exception ignored) {}

                // For example, 3 referrals with a maximum of 5 shows the invite area. A
                // non-numeric max_refer becomes 0, which hides it for any count of zero or more.
                if (refer_count < maxReferCount) {
                    inviteLayout.setVisibility(View.VISIBLE);
                } else {
                    inviteLayout.setVisibility(View.GONE);
                }

                // This uses the raw max_refer string, not the parsed number.
                referMessageView.setText(getResources().getString(R.string.refer_msg_5) + " " + maxRefer + " " + getResources().getString(R.string.refer_msg_6));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);

        // getSupportActionBar assumes the activity's theme provides an action bar. The up arrow
        // leads to onSupportNavigateUp, which goes back.
        getSupportActionBar().setTitle(R.string.refer_and_earn);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cashbackView = findViewById(R.id.tvMessage);
        messageView = findViewById(R.id.tvMessage1);
        minimumAmountView = findViewById(R.id.tvMessage2);
        conditionView = findViewById(R.id.tvMessage3);
        referCodeView = findViewById(R.id.tvReferCode);
        referMessageView = findViewById(R.id.tvReferMessage);
        inviteLayout = findViewById(R.id.invite_layout);

        messageView.setText(getResources().getString(R.string.refer_msg_2, getResources().getString(R.string.app_name)));

        new ApiRequestTask(this, this, ApiUrls.REFER_CODE, new HashMap<>(), this, true).b();
    }

    /**
     * The dialog cannot be cancelled by the user and has a transparent window background, so only
     * its layout shows. Only the completion listener, which is given the dialog, handles it after
     * this point.
     */
    public void onReferNowClick(View v) {
        final Dialog progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        // The referrer is read from the view, so before onStatus fills it the link carries
        // whatever text the layout started with.
        String referrer = referCodeView.getText().toString().trim();
        String link = "https://" + getResources().getString(R.string.website_url) + "/refer?referrer=" + referrer;

        // The link points to the site's /refer path with the code as its referrer parameter. It
        // requires this app's package at minimum version 4. Because the listener is tied to this
        // activity, the Task API removes it if the activity stops before the link is ready.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(link)).setDomainUriPrefix(AppConfig.DYNAMIC_LINK_PREFIX).setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.fennotro.rechargedrive").setMinimumVersion(4).build()).buildShortDynamicLink().addOnCompleteListener(this, new DialogTitle(this, progressDialog, 24));
    }
}
