/*
 * Sends money to a UPI ID. The user enters a name, a UPI ID (typed, or filled from the
 * UPIQRScanner result) and an amount, fetches the fee and confirms, and the transfer's outcome
 * opens DMTReceipt. The charges call and the transfer both go through ApiRequestTask and reply
 * into onStatus, which picks its parser from the RequestProcess field set just before each
 * request. The transfer is posted only from onActivityResult, after an OK result for request 9874
 * with a true Status flag. The mobile number and sender id read in onCreate are sent with the
 * transfer.
 */
package com.fennotro.banking.dmt.netlink;

import app.submit.FormUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.dispatch.CallbackDispatcher;
import app.format.FormHelpers;
import app.listeners.OtpTouchListener;
import app.listeners.TextChangeHandler;
import app.work.DialogMessage;
import app.work.DialogTitle;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONObject;


public class NetlinkUPITransfer extends AppCompatActivity implements StatusCallback {

    public TextInputEditText txtUPIID, txtAmount, txtName;
    public Button btnTransfer, btnViewCharges;
    public RoundRectView chargesLayout;
    public TextView tvAmount, tvCharges;
    /**
     * Read from the "mobile" and "sender_id" extras only when both are present; both are encrypted
     * into the transfer request.
     */
    public String MobileNumber, SenderId;

    /**
     * Tag of the request in flight, checked by onStatus. The initial 0 matches neither constant,
     * so an early callback is ignored; with overlapping requests, the last assignment decides how
     * every reply is parsed.
     */
    public Integer RequestProcess = 0;
    public final Integer TRANSFER = 1;
    public final Integer VIEW_CHARGES = 2;

    /**
     * The Up arrow acts as Back.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netlink_upitransfer);

        getSupportActionBar().setTitle(R.string.upi_transfer);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtUPIID = findViewById(R.id.txtUPIID);
        txtAmount = findViewById(R.id.txtAmount);
        btnTransfer = findViewById(R.id.btnTransfer);
        btnViewCharges = findViewById(R.id.btnViewCharges);
        chargesLayout = findViewById(R.id.chargesLayout);
        tvAmount = findViewById(R.id.tvAmount);
        tvCharges = findViewById(R.id.tvCharges);
        txtName = findViewById(R.id.txtName);

        // Both extras must be present; if either is missing, both fields stay null.
        Intent intent = getIntent();
        if (intent.hasExtra("mobile") && intent.hasExtra("sender_id")) {
            MobileNumber = intent.getStringExtra("mobile");
            SenderId = intent.getStringExtra("sender_id");
        }

        FormUtils.applyTheme(btnTransfer, btnViewCharges);

        txtAmount.addTextChangedListener(new TextChangeHandler(this, 16));
        txtUPIID.setOnTouchListener(new OtpTouchListener(this, 15));
    }

    /**
     * Handles two request codes. For 9874 it sends the transfer when the a_2.r check on "Status"
     * passes; for 1234 it copies the scanned "VPA" extra into the UPI ID field. Other results are
     * ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9874 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (a_2.r(data, "Status", false)) {
                    HashMap<String, String> Params = new HashMap<>();
                    // Name, UPI ID (as "vpa") and amount are encrypted from the form; the mobile
                    // number and sender id come from the launch Intent.
                    FormHelpers.putEncodedText(txtName, Params, "name");
                    FormHelpers.putEncodedText(txtUPIID, Params, "vpa");
                    FormHelpers.putEncodedText(txtAmount, Params, "amount");
                    Params.put("mobile_number", AppUtils.encrypt(MobileNumber));
                    Params.put("sender_id", AppUtils.encrypt(SenderId));

                    // Set before starting the task so that onStatus parses the reply as a
                    // transfer.
                    RequestProcess = TRANSFER;
                    ApiRequestTask getData = new ApiRequestTask(this, NetlinkUPITransfer.this, ApiUrls.UPI_TRANSFER_URL, Params, this, true);
                    getData.b();
                }
            }
        } else if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String VPA = data.getStringExtra("VPA");
                txtUPIID.setText(VPA);
            }
        }
    }

    /**
     * Only callbacks with flag false are handled, and RequestProcess picks the parser. Parse
     * errors and missing keys are caught and printed, which leaves the screen unchanged.
     */
    @Override
    public final void onStatus(String result, boolean flag) {
        if (!flag) {
            if (RequestProcess.compareTo(VIEW_CHARGES) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // On the success code the quote is a nested "message" object; on ERROR_CODE_63
                    // "message" is plain text added to the toast. Other statuses do nothing.
                    if (status.equals(ErrorCodes.ERROR_CODE_62.toString())) {
                        JSONObject object = jsonObject.getJSONObject("message");

                        String Amount = object.getString("amount");
                        // Unparsable values fall back to zero. Display is half-up to two places:
                        // "7.005" shows as "7.01", and "abc" shows as "0.00".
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

                        // Hides the charges button and reveals the quote and the transfer button,
                        // so the fee is shown before a transfer.
                        btnViewCharges.setVisibility(View.GONE);
                        chargesLayout.setVisibility(View.VISIBLE);
                        btnTransfer.setVisibility(View.VISIBLE);
                    } else if (status.equals(ErrorCodes.ERROR_CODE_63.toString())) {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(NetlinkUPITransfer.this, getResources().getString(R.string.failed_to_calculate_charges) + " " + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (RequestProcess.compareTo(TRANSFER) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // message is read for every status, so a reply without it is caught and shows
                    // nothing.
                    String message = jsonObject.getString("message");
                    // status "3" is shown on the receipt as pending
                    if (status.equals(ErrorCodes.ERROR_CODE_22.toString()) || status.equals("3")) {
                        AppUtils.showToast(NetlinkUPITransfer.this, message);
                        JSONObject object = jsonObject.getJSONObject("res");
                        String ReferenceNumber = object.getString("ref_no");
                        String RequestId = object.getString("txn_id");
                        Intent intent = new Intent(NetlinkUPITransfer.this, DMTReceipt.class);
                        // A UPI transfer has no beneficiary code, bank or IFSC, so these go empty
                        // and the UPI ID takes the account number slot; the receipt gets the same
                        // keys as a bank transfer.
                        intent.putExtra("BeneficiaryCode", "");
                        intent.putExtra("BeneficiaryName", txtName.getText().toString().trim());
                        intent.putExtra("AccountNumber", txtUPIID.getText().toString().trim());
                        intent.putExtra("Bank", "");
                        intent.putExtra("IFSCode", "");
                        intent.putExtra("Mode", "UPI");
                        intent.putExtra("Amount", txtAmount.getText().toString().trim());
                        intent.putExtra("ReferenceNumber", ReferenceNumber);
                        intent.putExtra("RequestID", RequestId);
                        intent.putExtra("Message", message);
                        // The whole typed amount is reported as succeeded with "0" failed, and CCF
                        // is the fee text tvCharges last showed.
                        intent.putExtra("SuccessAmount", txtAmount.getText().toString().trim());
                        intent.putExtra("FailedAmount", "0");
                        intent.putExtra("CCF", tvCharges.getText().toString().trim());
                        // ERROR_CODE_22 gets the success label; "3", the only other status
                        // reaching here, gets pending.
                        if (status.equals(ErrorCodes.ERROR_CODE_22.toString()))
                            intent.putExtra("Status", getResources().getString(R.string.success));
                        else
                            intent.putExtra("Status", getResources().getString(R.string.pending));
                        startActivity(intent);
                        finish();
                    } else {
                        AppUtils.showToast(NetlinkUPITransfer.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks name, UPI ID and amount in that order and stops at the first failure, putting an
     * error and focus on that field; only a valid form opens the confirmation.
     */
    public void onTransferClick(View view) {
        BigDecimal DecimalAmount;
        try {
            DecimalAmount = new BigDecimal(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            DecimalAmount = BigDecimal.ZERO;
        }

        Boolean flag;
        if (FormUtils.isEmpty(txtName, "")) {
            flag = false;
            txtName.setError(getResources().getString(R.string.please_enter_name));
            txtName.requestFocus();
        } else if (FormUtils.isEmpty(txtUPIID, "")) {
            flag = false;
            txtUPIID.setError(getResources().getString(R.string.please_enter_upi_id));
            txtUPIID.requestFocus();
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
            DialogButton btnPositive = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new q0_2(this, 26));
            DialogButton btnNegative = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new CallbackDispatcher(this, 22));
            ConfirmDialog dialog = new ConfirmDialog(NetlinkUPITransfer.this, title, message, false, btnPositive, btnNegative, -111, null);
            dialog.show();
        }
    }

    /**
     * Only the amount is validated before the fee is requested; name and UPI ID can still be
     * empty.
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
            RequestProcess = VIEW_CHARGES;
            HashMap<String, String> Params = new HashMap<>();
            // Passes "2" as the first argument where the bank transfer screen passes "1".
            FormUtils.putParams("2", Params, "mode", "1", "dmt2");
            Params.put("amount", AppUtils.encrypt(txtAmount.getText().toString().trim()));
            ApiRequestTask getData = new ApiRequestTask(this, NetlinkUPITransfer.this, ApiUrls.CALCULATE_CHARGES_URL, Params, this, true);
            getData.b();
        }
    }

    /**
     * When request 6874 is granted, opens UPIQRScanner for request 1234, whose result fills the
     * UPI ID in onActivityResult. A denial or an empty result array shows a toast.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6874) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, UPIQRScanner.class);
                startActivityForResult(intent, 1234);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }
}
