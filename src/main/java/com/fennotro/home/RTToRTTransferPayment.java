/*
 * Collects an amount and a remark for a transfer to one retailer, whose details arrive as intent
 * extras, and posts them to the transfer URL. On start it also sends a separate request whose pair
 * result writes the wallet balance into tvWalletBalance; onTransferClick reads that text back to
 * check the amount. The transfer reply arrives in onStatus, which shows the message. When status
 * is "1", onStatus also returns RESULT_OK to RTToRTTransfer and closes the screen.
 */
package com.fennotro.home;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.AppConfig;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StringPairCallback;
import com.fennotro.rechargedrive.R;

import app.image.ImageDownloadTask;

import java.math.BigDecimal;
import java.util.HashMap;

import app.format.FormHelpers;

import app.work.ApiResponseHandler;

import org.json.JSONObject;

public class RTToRTTransferPayment extends AppCompatActivity implements StringPairCallback, StatusCallback {

    public ImageView ivPhoto;
    public TextView tvBusinessName, tvRetailerName, tvDisplayID, tvMobileNumber, tvWalletBalance;
    public TextInputEditText txtAmount, txtRemark;

    public String retailerId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer_payment);

        getSupportActionBar().setTitle(R.string.internal_payment_transfer);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ivPhoto = findViewById(R.id.ivPhoto);
        tvBusinessName = findViewById(R.id.tvBusinessName);
        tvRetailerName = findViewById(R.id.tvRetailerName);
        tvDisplayID = findViewById(R.id.tvDisplayID);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);

        txtAmount = findViewById(R.id.txtAmount);
        txtRemark = findViewById(R.id.txtRemark);

        tvWalletBalance = findViewById(R.id.tvWalletBalance);

        Intent intent = getIntent();
        // All six extras must be present; otherwise retailerId stays null and the header stays
        // blank.
        if (intent.hasExtra("RetailerID") && intent.hasExtra("RetailerName") && intent.hasExtra("DisplayID") && intent.hasExtra("BusinessName") && intent.hasExtra("ProfileImage") && intent.hasExtra("MobileNumber")) {
            retailerId = intent.getStringExtra("RetailerID");
            tvBusinessName.setText(intent.getStringExtra("BusinessName"));
            tvDisplayID.setText(intent.getStringExtra("DisplayID"));
            tvBusinessName.setText(intent.getStringExtra("BusinessName"));
            tvMobileNumber.setText(intent.getStringExtra("MobileNumber"));
            tvRetailerName.setText(intent.getStringExtra("RetailerName"));

            // ProfileImage holds a path, which is joined onto IMAGE_BASE_URL to form the address
            // the photo is fetched from.
            String ImagesUrl = FormUtils.concat(new StringBuilder(), AppConfig.IMAGE_BASE_URL, intent.getStringExtra("ProfileImage"));

            new ImageDownloadTask(this).execute(ImagesUrl);
        }

        // This activity is passed as the callbacks, so the result reaches onPairResult, which
        // fills in the wallet balance.
        new ApiResponseHandler(this, this, this, Boolean.FALSE, 5).sendRequest();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onTransferClick(View view) {
        Boolean flag = Boolean.TRUE;
        BigDecimal amount;
        try {
            // Any text BigDecimal cannot parse, including an empty field, becomes zero and is then
            // rejected as no amount.
            amount = new BigDecimal(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        BigDecimal walletBalance;
        try {
            // A balance that cannot be parsed, such as one not yet filled in by onPairResult,
            // counts as zero, so any positive amount is refused as low balance.
            walletBalance = new BigDecimal(tvWalletBalance.getText().toString().trim());
        } catch (Exception e) {
            walletBalance = BigDecimal.ZERO;
        }

        if (amount.compareTo(BigDecimal.ZERO) <= 0) {
            flag = Boolean.FALSE;
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else if (amount.compareTo(walletBalance) == 1) {
            flag = Boolean.FALSE;
            AppUtils.showToast(this, getResources().getString(R.string.low_wallet_balance));
        } else if (FormUtils.isEmpty(txtRemark, "")) {
            flag = Boolean.FALSE;
            txtRemark.setError(getResources().getString(R.string.please_enter_remark));
            txtRemark.requestFocus();
        }

        if (flag) {
            submitTransfer();
        }
    }

    public final void submitTransfer() {
        HashMap<String, String> params = new HashMap<>();
        // The retailer ID read in onCreate and the remark are encrypted here, while the amount is
        // added through FormHelpers.putFieldValue.
        params.put("retailer_id", AppUtils.encrypt(retailerId));
        FormHelpers.putFieldValue(txtAmount, params, "amount");
        params.put("remark", AppUtils.encrypt(txtRemark.getText().toString().trim()));

        ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.RETAILER_TRANSFER_URL, params, this, Boolean.TRUE);
        apiRequestTask.b();
    }

    @Override
    public final void onPairResult(String alert, String result) {
        // Only the first argument is used; it becomes the balance text that onTransferClick
        // parses.
        tvWalletBalance.setText(alert);
    }

    @Override
    public final void onStatus(String status, boolean success) {
        if (!success) {
            try {
                JSONObject jsonObject = new JSONObject(status);
                // The reply must be JSON with both status and message keys; otherwise the
                // exception is logged and nothing is shown.
                String alert = jsonObject.getString("status");
                String result = jsonObject.getString("message");

                AppUtils.showToast(this, result);

                // Any other status leaves the screen open, so the user can change the input and
                // submit again.
                if (alert.equals("1")) {
                    Intent intent = new Intent(this, RTToRTTransfer.class);
                    this.setResult(-1, intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Re-sends the transfer with the current field values when request code 9874 returns
        // RESULT_OK with a non-null intent that passes the a_2.r check on its Status extra.
        if (requestCode == 9874 && resultCode == -1 && intent != null && com.google.android.gms.internal.auth.a_2.r(intent, "Status", false)) {
            submitTransfer();
        }
    }
}
