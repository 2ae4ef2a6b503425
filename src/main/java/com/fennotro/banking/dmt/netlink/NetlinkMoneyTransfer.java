/*
 * Collects an amount for a bank beneficiary passed in by Intent, fetches the fee for it, asks for
 * confirmation, and submits an IMPS transfer whose outcome opens DMTReceipt. onViewChargesClick
 * and the transfer in onActivityResult both send encrypted parameters through ApiRequestTask, and
 * both replies come back to onStatus. The RequestProcess field is set just before each request and
 * tells onStatus which reply it is parsing. The transfer request is sent only from
 * onActivityResult, after an OK result for request 9874 that carries a true Status flag. The
 * beneficiary and MobileNumber read in onCreate feed both the request and the receipt.
 */
package com.fennotro.banking.dmt.netlink;

import app.submit.FormUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.q0_2;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import dialogs.ConfirmDialog;

import com.google.android.gms.internal.auth.a_2;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.MultiActionListener;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.banking.dmt.netlink.data.NetlinkBeneficiary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;
import app.listeners.TextChangeHandler;
import app.work.DialogMessage;
import app.work.DialogTitle;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONObject;

public class NetlinkMoneyTransfer extends AppCompatActivity implements StatusCallback {

    public TextInputEditText txtBank, txtBeneficiaryName, txtAccountNumber, txtIFSCCode, txtAmount;
    /**
     * Set in onCreate only when the Intent carries both "Beneficiary" and "MobileNumber"; its ids
     * and bank name go into the transfer request and the receipt.
     */
    public NetlinkBeneficiary beneficiary;
    public String MobileNumber;
    public Button btnTransfer, btnViewCharges;

    public TextView tvAmount, tvCharges;

    public RoundRectView chargesLayout;

    /**
     * Tag of the request now in flight, compared in onStatus against TRANSFER and VIEW_CHARGES.
     * The initial 0 matches neither, so a callback that arrives before any request is ignored. It
     * holds a single value, so if a charges call and a transfer overlap, the later assignment
     * decides how both replies are parsed.
     */
    public Integer RequestProcess = 0;
    public final Integer TRANSFER = 1;
    public final Integer VIEW_CHARGES = 2;

    /**
     * The Up arrow acts as Back before the superclass result is returned.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netlink_money_transfer);

        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        txtBank = findViewById(R.id.txtBank);
        txtBeneficiaryName = findViewById(R.id.txtBeneficiaryName);
        txtAccountNumber = findViewById(R.id.txtAccountNumber);
        txtIFSCCode = findViewById(R.id.txtIFSCCode);
        btnTransfer = findViewById(R.id.btnTransfer);
        txtAmount = findViewById(R.id.txtAmount);
        btnViewCharges = findViewById(R.id.btnViewCharges);
        chargesLayout = findViewById(R.id.chargesLayout);
        tvAmount = findViewById(R.id.tvAmount);
        tvCharges = findViewById(R.id.tvCharges);

        // The fields are filled only when both extras are present; otherwise the form stays empty
        // and beneficiary and MobileNumber stay null.
        Intent intent = getIntent();
        if (intent.hasExtra("Beneficiary") && intent.hasExtra("MobileNumber")) {
            beneficiary = (NetlinkBeneficiary) intent.getSerializableExtra("Beneficiary");
            txtBank.setText(beneficiary.getBank_name());
            txtBeneficiaryName.setText(beneficiary.getName());
            txtAccountNumber.setText(beneficiary.getAccount_no());
            txtIFSCCode.setText(beneficiary.getIfsc());
            MobileNumber = intent.getStringExtra("MobileNumber");
        }

        txtAmount.addTextChangedListener(new TextChangeHandler(this, 15));
    }

    /**
     * Parses the JSON reply for whichever request RequestProcess names; a callback with flag true
     * is not handled at all. Parse errors and missing keys are caught and only printed, which
     * leaves the screen unchanged.
     */
    @Override
    public final void onStatus(String result, boolean flag) {
        if (!flag) {
            if (RequestProcess.compareTo(VIEW_CHARGES) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // On the success code the quote is in a nested "message" object; on
                    // ERROR_CODE_63 "message" is a plain string appended to the failure toast. Any
                    // other status does nothing.
                    if (status.equals(ErrorCodes.ERROR_CODE_62.toString())) {
                        JSONObject object = jsonObject.getJSONObject("message");

                        String Amount = object.getString("amount");
                        // A non-numeric amount falls back to zero instead of failing. Values are
                        // shown rounded half-up to two places: "12.345" shows as "12.35", and
                        // "1E+3" shows as "1000.00" because toPlainString avoids exponent form.
                        BigDecimal DecimalAmount;
                        try {
                            DecimalAmount = new BigDecimal(Amount);
                        } catch (Exception e) {
                            DecimalAmount = BigDecimal.ZERO;
                        }
                        tvAmount.setText(DecimalAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        String Charges = object.getString("charges");
                        BigDecimal DecimalCharges;
                        try {
                            DecimalCharges = new BigDecimal(Charges);
                        } catch (Exception e) {
                            DecimalCharges = BigDecimal.ZERO;
                        }
                        tvCharges.setText(DecimalCharges.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        // Swaps the charges button for the quote panel and the transfer button, so
                        // the fee is on screen before a transfer.
                        btnViewCharges.setVisibility(View.GONE);
                        chargesLayout.setVisibility(View.VISIBLE);
                        btnTransfer.setVisibility(View.VISIBLE);
                    } else if (status.equals(ErrorCodes.ERROR_CODE_63.toString())) {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(NetlinkMoneyTransfer.this, getResources().getString(R.string.failed_to_calculate_charges) + " " + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (RequestProcess.compareTo(TRANSFER) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // message is read for every status, so a reply without it goes straight to the
                    // catch and shows no toast.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // status "3" is shown on the receipt as pending
                    if (status.equals(ErrorCodes.ERROR_CODE_22.toString()) || status.equals("3")) {
                        AppUtils.showToast(NetlinkMoneyTransfer.this, message);
                        // Both accepted statuses must carry a "res" object with ref_no and txn_id;
                        // any other status only toasts the message.
                        JSONObject object = jsonObject.getJSONObject("res");
                        String ReferenceNumber = object.getString("ref_no");
                        String RequestId = object.getString("txn_id");
                        Intent intent = new Intent(NetlinkMoneyTransfer.this, DMTReceipt.class);
                        intent.putExtra("BeneficiaryCode", beneficiary.getBeneficiary_id());
                        intent.putExtra("BeneficiaryName", txtBeneficiaryName.getText().toString().trim());
                        intent.putExtra("AccountNumber", txtAccountNumber.getText().toString().trim());
                        intent.putExtra("Bank", beneficiary.getBank_name());
                        intent.putExtra("IFSCode", txtIFSCCode.getText().toString().trim());
                        intent.putExtra("Mode", "IMPS");
                        // Amount and SuccessAmount both take the typed amount and FailedAmount is
                        // fixed at "0", so the receipt shows the whole sum as one part. CCF is
                        // whatever tvCharges last showed.
                        intent.putExtra("Amount", txtAmount.getText().toString().trim());
                        intent.putExtra("ReferenceNumber", ReferenceNumber);
                        intent.putExtra("RequestID", RequestId);
                        intent.putExtra("Message", message);
                        intent.putExtra("SuccessAmount", txtAmount.getText().toString().trim());
                        intent.putExtra("FailedAmount", "0");
                        intent.putExtra("CCF", tvCharges.getText().toString().trim());
                        // ERROR_CODE_22 maps to the success label; the only other status that
                        // reaches here, "3", maps to pending.
                        if (status.equals(ErrorCodes.ERROR_CODE_22.toString()))
                            intent.putExtra("Status", getResources().getString(R.string.success));
                        else
                            intent.putExtra("Status", getResources().getString(R.string.pending));
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so Back from the
                        // receipt skips it.
                        finish();
                    } else {
                        AppUtils.showToast(NetlinkMoneyTransfer.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the transfer only for an OK result on request 9874 whose data passes the a_2.r check
     * on "Status" (default false); every other result is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9874 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (a_2.r(data, "Status", false)) {
                    // Every value is sent encrypted: the mobile number and the beneficiary and
                    // sender ids go through AppUtils.encrypt, and the text fields go through
                    // FormHelpers.putEncodedText under their API keys.
                    HashMap<String, String> Params = new HashMap<>();
                    Params.put("mobile_number", AppUtils.encrypt(MobileNumber));
                    FormHelpers.putEncodedText(txtBank, Params, "bank_name");
                    FormHelpers.putEncodedText(txtAccountNumber, Params, "account_number");
                    FormHelpers.putEncodedText(txtIFSCCode, Params, "ifsc");
                    Params.put("beneficiary_id", AppUtils.encrypt(beneficiary.getBeneficiary_id()));
                    Params.put("sender_id", AppUtils.encrypt(beneficiary.getSender_id()));
                    FormHelpers.putEncodedText(txtAmount, Params, "amount");
                    FormHelpers.putEncodedText(txtBeneficiaryName, Params, "name");

                    // Set before the task starts so that onStatus parses the reply as a transfer.
                    RequestProcess = TRANSFER;
                    ApiRequestTask getData = new ApiRequestTask(this, NetlinkMoneyTransfer.this, ApiUrls.MONEY_TRANSFER_URL, Params, this, true);
                    getData.b();
                }
            }
        }
    }

    /**
     * Validates name, account number and amount in that order and stops at the first failure; only
     * a fully valid form opens the yes/no confirmation dialog.
     */
    public void onTransferClick(View view) {
        BigDecimal DecimalAmount;
        try {
            // Empty or non-numeric text becomes zero, so it then fails the amount check.
            DecimalAmount = new BigDecimal(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            DecimalAmount = BigDecimal.ZERO;
        }

        Boolean flag;
        if (FormUtils.isEmpty(txtBeneficiaryName, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_beneficiary_name));
        } else if (FormUtils.isEmpty(txtAccountNumber, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_account_number));
        } else if (DecimalAmount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else {
            flag = true;
        }

        if (flag) {
            DialogTitle title = new DialogTitle(27, getResources().getString(R.string.dmt), TextAlignment.CENTER);
            DialogMessage message = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer), TextAlignment.CENTER);
            DialogButton btnPositive = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new MultiActionListener(this, 18));
            DialogButton btnNegative = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new q0_2(this, 25));
            ConfirmDialog dialog = new ConfirmDialog(NetlinkMoneyTransfer.this, title, message, false, btnPositive, btnNegative, -111, null);
            dialog.show();
        }
    }

    /**
     * Requests the fee for the typed amount. Only the amount is checked here, so charges can be
     * fetched before the beneficiary fields are validated.
     */
    public void onViewChargesClick(View view) {
        BigDecimal DecimalAmount;
        try {
            DecimalAmount = new BigDecimal(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            DecimalAmount = BigDecimal.ZERO;
        }

        Boolean flag;
        if (DecimalAmount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else {
            flag = true;
        }

        if (flag) {
            // Set before the task starts so that the reply is parsed as a charge quote.
            RequestProcess = VIEW_CHARGES;
            HashMap<String, String> Params = new HashMap<>();
            // Passes "1" as the first argument where the UPI screen passes "2"; the amount is
            // encrypted like the transfer fields.
            FormUtils.putParams("1", Params, "mode", "1", "dmt2");
            Params.put("amount", AppUtils.encrypt(txtAmount.getText().toString().trim()));
            ApiRequestTask getData = new ApiRequestTask(this, NetlinkMoneyTransfer.this, ApiUrls.CALCULATE_CHARGES_URL, Params, this, true);
            getData.b();
        }
    }
}
