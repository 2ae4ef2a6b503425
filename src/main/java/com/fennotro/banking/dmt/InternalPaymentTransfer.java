/*
 * Moves money between the recharge wallet and the money-transfer (DMT) wallet, as chosen by the
 * from_wallet and to_wallet extras. onCreate shows the card for each wallet involved, tints the
 * source red and the target green, and builds the title. It also starts the balance lookups: the
 * recharge balance text is written by onPairResult, and the DMT balance comes through
 * ApiRequestTask, whose replies all arrive in onStatus. onStatus tells those replies apart by
 * requestCode, so each ApiRequestTask call sets that code first, and a DMT balance reply chains
 * into the charges request. onTransferClick checks the amount against the source balance and opens
 * a confirmation dialog, and onActivityResult sends the actual transfer.
 */
package com.fennotro.banking.dmt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.q0_2;

import com.google.android.gms.internal.auth.a_2;
import com.fennotro.MultiActionListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StringPairCallback;
import com.fennotro.rechargedrive.R;

import app.work.ApiResponseHandler;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import dialogs.ConfirmDialog;

import app.format.FormHelpers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONObject;

import app.work.DialogMessage;
import app.work.DialogTitle;

import app.submit.FormUtils;

import androidx.core.content.ContextCompat;


import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import app.wallet.WalletTypes;

public class InternalPaymentTransfer extends AppCompatActivity implements StringPairCallback, StatusCallback {
    /**
     * Wallet ids from the intent, compared with WalletTypes.RECHARGE and WalletTypes.DMT. They
     * stay 0 when either extra is missing and are sent encrypted with the transfer request.
     */
    public Integer from_wallet = 0, to_wallet = 0;
    public ImageView ivRecharge, ivDMT;
    public TextView tvRechargeRupee, tvRechargeWalletBalance, tvDMTRupee, tvDMTWalletBalance, tvCharges;
    public CardView cvRecharge, cvDMT;
    public EditText txtAmount;
    public Button btnTransfer;

    /**
     * Request codes for ApiRequestTask calls. Every ApiRequestTask reply lands in onStatus, which handles it according
     * to the current requestCode, so the code must be set before each request starts.
     */
    public final Integer balance = 1, transfer = 2, charges = 3;
    // Tells onStatus which request the response belongs to
    public Integer requestCode = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_payment_transfer);
        getSupportActionBar().setTitle(R.string.internal_payment_transfer);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ivRecharge = findViewById(R.id.ivRecharge);
        tvRechargeRupee = findViewById(R.id.tvRechargeRupee);
        tvRechargeWalletBalance = findViewById(R.id.tvRechargeWalletBalance);
        cvRecharge = findViewById(R.id.cvRecharge);

        ivDMT = findViewById(R.id.ivDMT);
        tvDMTRupee = findViewById(R.id.tvDMTRupee);
        tvDMTWalletBalance = findViewById(R.id.tvDMTWalletBalance);
        cvDMT = findViewById(R.id.cvDMT);

        txtAmount = findViewById(R.id.txtAmount);
        btnTransfer = findViewById(R.id.btnTransfer);
        tvCharges = findViewById(R.id.tvCharges);

        Intent intent = getIntent();
        // Both extras are required; without them the cards stay as laid out, no balance is fetched
        // and the title keeps the string set above.
        if (intent.hasExtra("from_wallet") && intent.hasExtra("to_wallet")) {
            from_wallet = intent.getIntExtra("from_wallet", 0);
            to_wallet = intent.getIntExtra("to_wallet", 0);

            // Both cards are hidden first and only the source and target cards are shown again, so
            // an unrecognised wallet id leaves its card hidden and its part of the title empty.
            cvRecharge.setVisibility(View.GONE);
            cvDMT.setVisibility(View.GONE);
            String title = "";
            if (from_wallet.compareTo(WalletTypes.RECHARGE) == 0) {
                title += getResources().getString(R.string.recharge_wallet);
                cvRecharge.setVisibility(View.VISIBLE);
                ivRecharge.setImageResource(R.drawable.ic_outline_archive_24);
                ivRecharge.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                tvRechargeRupee.setTextColor(ContextCompat.getColor(this, R.color.color_2));
                tvRechargeWalletBalance.setTextColor(ContextCompat.getColor(this, R.color.color_2));
                // The recharge balance is not routed through requestCode; its text reaches
                // tvRechargeWalletBalance through onPairResult.
                ApiResponseHandler a = new ApiResponseHandler(InternalPaymentTransfer.this, this, InternalPaymentTransfer.this, Boolean.TRUE, 5);
                a.sendRequest();
            } else if (from_wallet.compareTo(WalletTypes.DMT) == 0) {
                title += getResources().getString(R.string.dmt_wallet);
                cvDMT.setVisibility(View.VISIBLE);
                ivDMT.setImageResource(R.drawable.ic_outline_archive_24);
                ivDMT.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                tvDMTRupee.setTextColor(ContextCompat.getColor(this, R.color.color_2));
                tvDMTWalletBalance.setTextColor(ContextCompat.getColor(this, R.color.color_2));
                // Set before the task starts so that the reply is handled by the balance branch of
                // onStatus, which then requests the charges.
                requestCode = balance;
                ApiRequestTask a = new ApiRequestTask(InternalPaymentTransfer.this, this, ApiUrls.DMT_BALANCE, new HashMap<>(), InternalPaymentTransfer.this, Boolean.TRUE);
                a.b();
            }

            // The title reads source name, then the to_1 text, then target name. For example, a
            // transfer from recharge to DMT shows the recharge-wallet label, the to_1 label and
            // the DMT-wallet label in that order.
            title = FormUtils.builderWith(title, " ").append(getResources().getString(R.string.to_1)).append(" ").toString();
            if (to_wallet.compareTo(WalletTypes.RECHARGE) == 0) {
                title = FormHelpers.builderOf(title).append(getResources().getString(R.string.recharge_wallet)).toString();
                cvRecharge.setVisibility(View.VISIBLE);
                ivRecharge.setImageResource(R.drawable.ic_outline_unarchive_24);
                ivRecharge.setColorFilter(ContextCompat.getColor(this, R.color.green));
                tvRechargeRupee.setTextColor(ContextCompat.getColor(this, R.color.color_1));
                tvRechargeWalletBalance.setTextColor(ContextCompat.getColor(this, R.color.color_1));
                ApiResponseHandler a = new ApiResponseHandler(InternalPaymentTransfer.this, this, InternalPaymentTransfer.this, Boolean.TRUE, 5);
                a.sendRequest();
            } else if (to_wallet.compareTo(WalletTypes.DMT) == 0) {
                title = FormHelpers.builderOf(title).append(getResources().getString(R.string.dmt_wallet)).toString();
                cvDMT.setVisibility(View.VISIBLE);
                ivDMT.setImageResource(R.drawable.ic_outline_unarchive_24);
                ivDMT.setColorFilter(ContextCompat.getColor(this, R.color.green));
                tvDMTRupee.setTextColor(ContextCompat.getColor(this, R.color.color_1));
                tvDMTWalletBalance.setTextColor(ContextCompat.getColor(this, R.color.color_1));
                requestCode = balance;
                ApiRequestTask a = new ApiRequestTask(InternalPaymentTransfer.this, this, ApiUrls.DMT_BALANCE, new HashMap<>(), InternalPaymentTransfer.this, Boolean.TRUE);
                a.b();
            }
            getSupportActionBar().setTitle(title);
        }

        FormUtils.setupButtons(btnTransfer);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onPairResult(String status, String response) {
        // The first argument is taken as the recharge balance text; onTransferClick later parses
        // this text, so a non-numeric value makes that balance count as zero.
        tvRechargeWalletBalance.setText(status);
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        // Error replies are ignored for every request code, so a failed balance lookup leaves the
        // label unchanged and skips the charges request.
        if (!isError) {
            if (requestCode.compareTo(balance) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This local name hides the balance request-code field inside the block. The
                    // value is shown rounded half-up to two places: "1234.5" becomes "1234.50" and
                    // "10.005" becomes "10.01".
                    String balance = jsonObject.getString("dmt_balance");
                    BigDecimal bdBalance;
                    try {
                        bdBalance = new BigDecimal(balance);
                    } catch (Exception e) {
                        bdBalance = BigDecimal.ZERO;
                    }
                    tvDMTWalletBalance.setText(bdBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    // Charges are requested only after a successful DMT balance reply, so a
                    // transfer with no DMT side never fetches them and tvCharges keeps its layout
                    // text.
                    requestCode = charges;
                    ApiRequestTask a = new ApiRequestTask(InternalPaymentTransfer.this, this, ApiUrls.TRANSFER_CHARGES, new HashMap<>(), InternalPaymentTransfer.this, Boolean.TRUE);
                    a.b();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (requestCode.compareTo(transfer) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String s = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(InternalPaymentTransfer.this, message);
                    // The server's message is shown as a toast in every case, and the screen
                    // closes only when status is "1".
                    if (s.equals("1")) {
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (requestCode.compareTo(charges) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String internalTransfer = jsonObject.getString("internal_transfer");
                    // The internal_transfer value is inserted as text into the charges_str format.
                    tvCharges.setText(String.format(getResources().getString(R.string.charges_str), internalTransfer));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Both values are parsed from text. An unparseable amount counts as zero and is rejected, and
     * an unknown source wallet uses "0" as its balance, so any amount then fails.
     */
    public void onTransferClick(View view) {
        BigDecimal bdAmount;
        try {
            bdAmount = new BigDecimal(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            bdAmount = BigDecimal.ZERO;
        }
        final Boolean[] valid = {false};
        TextView tvBalance;
        String s;
        if (from_wallet.compareTo(WalletTypes.RECHARGE) == 0) {
            tvBalance = tvRechargeWalletBalance;
            s = FormUtils.getTrimmedText(tvBalance);
        } else if (from_wallet.compareTo(WalletTypes.DMT) == 0) {
            tvBalance = tvDMTWalletBalance;
            s = FormUtils.getTrimmedText(tvBalance);
        } else {
            s = "0";
        }
        BigDecimal bdBalance;
        try {
            bdBalance = new BigDecimal(s);
        } catch (Exception e) {
            bdBalance = BigDecimal.ZERO;
        }
        // compareTo(...) < 1 means the amount is zero or negative, and compareTo(...) == 1 means
        // it exceeds the balance. For example, with a balance of "100.00", an amount of "150"
        // fails, while "100" passes because compareTo ignores scale.
        if (bdAmount.compareTo(BigDecimal.ZERO) < 1) {
            valid[0] = false;
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else if (bdAmount.compareTo(bdBalance) == 1) {
            valid[0] = false;
            txtAmount.setError(getResources().getString(R.string.amount_should_be_less_than_or_equal_to_balance));
            txtAmount.requestFocus();
        } else {
            valid[0] = true;
        }

        if (valid[0]) {
            // Nothing is sent from here; the transfer request goes out only from onActivityResult.
            DialogTitle dialogTitle = new DialogTitle(27, getSupportActionBar().getTitle().toString(), TextAlignment.CENTER);
            DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer), TextAlignment.CENTER);
            DialogButton yesButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new MultiActionListener(this, 13));
            DialogButton noButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new q0_2(this, 20));
            ConfirmDialog dialog = new ConfirmDialog(this, dialogTitle, dialogMessage, false, yesButton, noButton, -111, null);
            dialog.show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 9874 with non-null data, for which a_2.r on the
        // Status extra returns true, starts the transfer; any other result does nothing.
        if (requestCode == 9874) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (a_2.r(data, "Status", false)) {
                        HashMap<String, String> params = new HashMap<>();
                        // The amount is read from txtAmount at this moment, not taken from the
                        // value that onTransferClick validated.
                        FormUtils.putTextParam(txtAmount, params, "amount");
                        params.put("from_wallet", AppUtils.encrypt(from_wallet.toString()));
                        params.put("to_wallet", AppUtils.encrypt(to_wallet.toString()));
                        // The this. prefix is needed because the method parameter named
                        // requestCode hides the field; the field is set before the task starts so
                        // that onStatus routes the reply to the transfer branch.
                        this.requestCode = transfer;
                        ApiRequestTask a = new ApiRequestTask(InternalPaymentTransfer.this, this, ApiUrls.INTERNAL_TRANSFER, params, InternalPaymentTransfer.this, Boolean.TRUE);
                        a.b();
                    }
                }
            }
        }
    }
}
