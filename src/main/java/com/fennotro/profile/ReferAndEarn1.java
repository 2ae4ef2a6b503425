/*
 * A smaller referral screen. It shows only the user's referral code and keeps the share message
 * and image from the server. onCreate sets up the action bar, binds the views, styles the invite
 * area, and requests REFER_CODE with no parameters. onStatus fills the code and stores the two
 * share values. onReferNowClick shows a progress dialog and asks Firebase Dynamic Links for a
 * short link to the code on screen, handing the result to DynamicLinkShareListener.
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
import com.fennotro.AppConfig;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import app.submit.FormUtils;

import org.json.JSONObject;

import app.work.DynamicLinkShareListener;

public class ReferAndEarn1 extends AppCompatActivity implements StatusCallback {
    public static final int DEFAULT_VALUE = 0;
    public TextView messageView, referCodeView;
    public String referMessage = "", referImage = "";
    public LinearLayout inviteLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Error responses are ignored. finish() does not return early, so an empty code still goes on
     * to read the conditions. A missing key throws a JSONException, which is caught and printed,
     * and the fields keep their earlier values.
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
                String refer_message = conditions.getString("refer_message");
                String refer_image = conditions.getString("refer_image");

                // Stored in public fields on the activity. They stay empty strings until a reply
                // has been parsed.
                referMessage = refer_message;
                referImage = refer_image;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn1);

        getSupportActionBar().setTitle(R.string.refer_and_earn);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inviteLayout = findViewById(R.id.invite_layout);
        messageView = findViewById(R.id.tvMessage1);
        referCodeView = findViewById(R.id.tvReferCode);

        // refer_msg_2 is formatted with the app's name and set once, before any server reply.
        messageView.setText(getResources().getString(R.string.refer_msg_2, getResources().getString(R.string.app_name)));

        FormUtils.applyStyle(inviteLayout);

        new ApiRequestTask(this, this, ApiUrls.REFER_CODE, new HashMap<>(), this, true).b();
    }

    /**
     * The dialog cannot be cancelled by the user. Only the completion listener, which is given the
     * dialog, can act on it afterwards.
     */
    public void onReferNowClick(View v) {
        final Dialog progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        // The code is taken from the view, so clicking before onStatus has run uses the layout's
        // initial text.
        String referrer = referCodeView.getText().toString().trim();
        String link = "https://" + getResources().getString(R.string.website_url) + "/refer?referrer=" + referrer;

        // The link goes to the site's /refer path with the code as its referrer parameter and
        // requires this app's package at minimum version 4. The activity-scoped listener is
        // removed if the activity stops first.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(link)).setDomainUriPrefix(AppConfig.DYNAMIC_LINK_PREFIX).setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.fennotro.rechargedrive").setMinimumVersion(4).build()).buildShortDynamicLink().addOnCompleteListener(this, new DynamicLinkShareListener(this, progressDialog, 25));
    }
}
