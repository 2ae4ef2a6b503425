/*
 * Sends a transfer of an entered amount, typed by a settlementType read from the launching intent,
 * which also picks the screen title. onTransferClick rejects amounts that are not above zero and
 * otherwise shows a yes/no ConfirmDialog; it sends no request itself. The class sends its only
 * request from onActivityResult. onStatus shows the server's message and closes the screen when
 * the status is 1.
 */
package com.fennotro.banking.aeps;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.q0_2;

import dialogs.ConfirmDialog;

import com.google.android.gms.internal.auth.a_2;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

import app.work.DialogMessage;
import app.work.DialogTitle;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import app.dispatch.CallbackDispatcher;
import app.settlement.SettlementTypes;

public class SettlementTransfer extends AppCompatActivity implements StatusCallback {

    /**
     * Defaults to 0 when the intent has no SettlementType extra. It is sent as its decimal string,
     * so 0 becomes "0" before encryption.
     */
    public Integer settlementType = 0;
    public EditText amountInput;
    public Button transferButton;

    public void onTransferClick(View view) {
        BigDecimal amount;
        try {
            // Empty or non-numeric text becomes zero, so it fails the check below instead of
            // throwing.
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        Boolean cancel = false;
        // compareTo below 1 means zero or less: "0" gives 0 and "-5" gives -1, and both are
        // rejected, while "0.01" gives 1 and passes.
        if (amount.compareTo(BigDecimal.ZERO) < 1) {
            cancel = true;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }

        if (!cancel) {
            // The dialog title reuses the action bar title that onCreate set.
            DialogTitle title = new DialogTitle(27, getSupportActionBar().getTitle().toString(), TextAlignment.CENTER);
            DialogMessage message = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer), TextAlignment.CENTER);
            DialogButton positiveButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new q0_2(this, 15));
            DialogButton negativeButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new CallbackDispatcher(this, 15));
            new ConfirmDialog(this, title, message, false, positiveButton, negativeButton, -111, null).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with request code 9874, RESULT_OK and non-null data, for which a_2.r(data,
        // "Status", false) is true, sends the request.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            if (a_2.r(data, "Status", false)) {
                HashMap<String, String> params = new HashMap<>();
                // The amount is read from the field again here, not taken from the value checked
                // in onTransferClick.
                FormUtils.putFieldText(amountInput, params, "amount");
                params.put("transfer_type", AppUtils.encrypt(settlementType.toString()));

                new ApiRequestTask(this, this,
                        ApiUrls.SETTLEMENT_TRANSFER,
                        params,
                        this,
                        Boolean.TRUE
                ).b();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String message, boolean isConnectionError) {
        // Connection errors are ignored: no message is shown and the screen stays open.
        if (!isConnectionError) {
            try {
                JSONObject object = new JSONObject(message);
                String status = object.getString("status");
                String msg = object.getString("message");
                // Both branches show the server message as a toast; only status "1" closes the
                // activity.
                if (status.equals("1")) {
                    AppUtils.showToast(this, msg);
                    finish();
                } else {
                    AppUtils.showToast(this, msg);
                }
            } catch (Exception e) {
                // A reply without a status or message key is only logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_transfer);

        getSupportActionBar().setTitle(R.string.transfer_to_main_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        amountInput = findViewById(R.id.txtAmount);
        transferButton = findViewById(R.id.btnTransfer);

        Intent intent = getIntent();
        if (intent.hasExtra("SettlementType")) {
            settlementType = intent.getIntExtra("SettlementType", 0);

            // Any value other than SettlementTypes.MAIN_WALLET gets the DMT wallet title. Without
            // the extra, the title set above stays.
            if (settlementType.compareTo(SettlementTypes.MAIN_WALLET) == 0)
                getSupportActionBar().setTitle(R.string.transfer_to_main_wallet);
            else
                getSupportActionBar().setTitle(R.string.transfer_to_dmt_wallet);
        }

        FormUtils.setupViews(transferButton);
    }
}
