/*
 * Collects a transfer mode and amount for a beneficiary handed over by the launching screen, and
 * submits a settlement request after the user confirms. onCreate fills the beneficiary fields from
 * the "Beneficiary" intent extra and offers IMPS and NEFT in the mode dropdown. onTransferClick
 * checks the beneficiary, the mode and the amount, then shows a yes/no dialog. The request itself
 * is built only in onActivityResult, and only for a result with request code 9874, RESULT_OK and
 * non-null data whose authStatus comes back true. onStatus reads the JSON reply, shows the server
 * message and may close the screen.
 */
package com.fennotro.banking.aeps.eko;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import dialogs.ConfirmDialog;

import com.google.android.gms.internal.auth.a_2;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.MultiActionListener;
import com.fennotro.banking.aeps.eko.data.EkoAEPSBeneficiary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.action.ConfirmActionListener;
import app.format.FormHelpers;
import app.work.DialogMessage;
import app.work.DialogTitle;
import app.submit.FormUtils;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EkoAEPSSettlement extends AppCompatActivity implements StatusCallback {
    public TextInputEditText beneficiaryNameInput, ifscCodeInput, accountNumberInput, amountInput;
    public AutoCompleteTextView modeInput;
    public Button transferButton;
    /**
     * Null until onCreate sets it from the intent extra. onTransferClick stops while it is null,
     * but onActivityResult uses it directly, so it relies on the flow starting only after that
     * check.
     */
    public EkoAEPSBeneficiary beneficiary;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code and RESULT_OK must both match, so any other result, including a
        // cancelled one, is ignored and nothing is sent.
        if (requestCode == 9874 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean authStatus = a_2.r(data, "Status", false);
                if (authStatus) {
                    HashMap<String, String> params = new HashMap<>();
                    FormHelpers.putEncodedText(amountInput, params, "amount");
                    String url = ApiUrls.EKO_AEPS_SETTLEMENT;

                    // The dropdown shows localized labels, so the chosen text is compared with the
                    // same string resources to get the code the request carries: IMPS becomes "5",
                    // NEFT "4" and RTGS "13". Any other text, such as an empty field, becomes an
                    // empty code.
                    String mode = modeInput.getText().toString().trim();
                    if (mode.equals(getResources().getString(R.string.imps))) {
                        mode = "5";
                    } else if (mode.equals(getResources().getString(R.string.neft))) {
                        mode = "4";
                    } else if (mode.equals(getResources().getString(R.string.rtgs))) {
                        mode = "13";
                    } else {
                        mode = "";
                    }

                    // Mode and beneficiary object each go through AppUtils.encrypt before they are
                    // put in the parameter map.
                    params.put("mode", AppUtils.encrypt(mode));
                    params.put("bene", AppUtils.encrypt(beneficiary.getBeneObject()));
                    new ApiRequestTask(this, this, url, params, this, true).b();
                }
            }
        }
    }

    public void onTransferClick(View view) {
        // Starts at zero because empty or non-numeric text makes the BigDecimal constructor throw.
        // That input then falls through to the amount check and is rejected. For example, "abc"
        // stays 0 and fails, while "250.50" parses and passes.
        BigDecimal amount = BigDecimal.ZERO;
        try {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception ignored) {
        }

        boolean cancel = false;

        // Checks run in order and stop at the first failure: beneficiary, then mode, then amount.
        // Only the amount failure marks a field and moves focus; the other two show a toast.
        if (beneficiary == null) {
            cancel = true;
            AppUtils.showToast(this, getResources()
                    .getString(R.string.please_select_beneficiary));
        } else if (a_2.s(modeInput, "")) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_mode));
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            cancel = true;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }

        // Nothing is sent from here. The request is assembled later in onActivityResult.
        if (!cancel) {
            DialogTitle title = new DialogTitle(27,
                    getResources().getString(R.string.transfer), TextAlignment.CENTER);
            DialogMessage message = new DialogMessage(
                    getResources().getString(R.string.are_you_sure_you_want_to_transfer), TextAlignment.CENTER);
            DialogButton positiveButton = new DialogButton(
                    getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30,
                    new ConfirmActionListener(this, 16));
            DialogButton negativeButton = new DialogButton(getResources().getString(R.string.no),
                    R.drawable.ic_baseline_close_24, new MultiActionListener(this, 8));
            new ConfirmDialog(this, title, message, false, positiveButton,
                    negativeButton, -111, null).show();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Treats the toolbar's up arrow like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String msg, boolean error) {
        // Replies flagged as errors are dropped without any message. For other replies the server
        // message is shown, and the screen closes only for status "1" or "3", so any other status
        // leaves the form open for another try. A reply missing status or message throws before
        // the toast and is only logged.
        if (!error) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                AppUtils.showToast(this, message);

                if (status.equals("1") || status.equals("3")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_aepssettlement);

        // Action Bar
        getSupportActionBar().setTitle(R.string.transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        ifscCodeInput = findViewById(R.id.txtIFSCCode);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        transferButton = findViewById(R.id.btnTransfer);

        modeInput = findViewById(R.id.txtMode);
        amountInput = findViewById(R.id.txtAmount);

        // Tapping the mode field hides the keyboard and opens the list, so the mode is picked from
        // the list rather than typed.
        modeInput.setOnClickListener(view -> {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            modeInput.showDropDown();
        });

        // Only IMPS and NEFT are offered here.
        List<String> transferModes = new ArrayList<>();
        transferModes.add(getResources().getString(R.string.imps));
        transferModes.add(getResources().getString(R.string.neft));
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, transferModes);
        modeInput.setAdapter(modeAdapter);

        Intent intent = getIntent();
        // Without this extra, beneficiary stays null and the name, IFSC and account fields stay
        // empty, and onTransferClick then blocks the transfer.
        if (intent.hasExtra("Beneficiary")) {
            beneficiary = (EkoAEPSBeneficiary) intent.getSerializableExtra("Beneficiary");

            beneficiaryNameInput.setText(beneficiary.getBeneficiary_name());
            ifscCodeInput.setText(beneficiary.getIfsc_code());
            accountNumberInput.setText(beneficiary.getAccount_number());
        }

        FormUtils.addClickEffect(transferButton);
    }
}
