/*
 * Shows a summary of a service payment before it is sent: operator, parameters, optional plan and
 * bill details, amount and promo code. onCreate fills the screen from intent extras.
 * onConfirmClick checks the amount and either asks for a PIN through EnterPIN, whose answer
 * returns in onActivityResult, or submits straight away. submitRecharge builds the encrypted map
 * in buildRequestParams, sends it to SERVICE_PAYMENT and hands a pending result back to the
 * caller. checkToken is set before each submit and read by buildRequestParams, and amount, stored
 * by onPairResult, is the balance onPaymentOptions shows.
 */
package com.fennotro.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import banking.DialogActionListener;
import app.ecommerce.ui.ClickDispatcher;
import app.listadapters.ServiceConfirmClickListener;

import com.google.android.gms.internal.auth.a_2;
import com.google.common.reflect.x_2;
import com.fennotro.EnterPIN;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.FiveStringCallback;
import com.fennotro.data.RequestMarker;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceParameters;
import com.fennotro.data.ServiceParametersDetails;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StringPairCallback;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.submit.FormUtils;

import okio.t_2;

import org.json.JSONObject;

public class ServiceConfirm extends AppCompatActivity implements StringPairCallback, ResponseListener, FiveStringCallback, RequestMarker {

    /**
     * Assigned 0 in the static block at the end of the class.
     */
    public static final int DEFAULT_CODE;

    public ImageView operatorImage;
    public TextView operatorLabel, applyPromoLabel, promoIdText, promoCodeText, promoDescription;
    public EditText amountInput;
    public ImageView removePromoButton;
    public LinearLayout promoLayout, billDetailsLayout, billLayout, parametersLayout;
    public Button confirmButton;
    public ServiceStatus serviceStatus;
    public ServiceParameters serviceParameters;
    /**
     * plan stays null unless the intent has a plan extra; operatorId and operatorName are set only
     * when all required extras are present.
     */
    public String operatorId, operatorName, plan = null;

    /**
     * Parsed from the bill extra in onCreate; when set, buildRequestParams sends it as
     * bill_details.
     */
    public JSONObject billDetails = null;
    /**
     * checkToken is "1" after a PIN check and "0" when the PIN step is skipped; amount reads
     * "0.00" until onPairResult stores a value.
     */
    public String checkToken = "1", amount = "0.00";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        // 9874 is the code onConfirmClick uses to start EnterPIN; only a RESULT_OK reply whose
        // Status extra passes a_2.r leads to submitRecharge, with checkToken set to "1".
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                if (Data != null) {
                    boolean status = a_2.r(Data, "Status", false);
                    if (status) {
                        checkToken = "1";
                        submitRecharge();
                    }
                }
            }
        } else if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                if (Data != null) {
                    String PromoCodeID = Data.getStringExtra("promocode_id");
                    String PromoCode = Data.getStringExtra("promocode");
                    String PromoDescription = Data.getStringExtra("description");

                    promoIdText.setText(PromoCodeID);
                    promoCodeText.setText(PromoCode);
                    promoDescription.setText(PromoDescription);
                    promoLayout.setVisibility(View.VISIBLE);

                    // The apply link hides once a code is chosen, and promoLayout takes its place.
                    applyPromoLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onConfirmClick(View v) {
        Double enteredAmount;
        // Text that is not a number, such as an empty box or "abc", becomes 0.0 and fails the
        // check below, as does "-5"; "12.50" passes.
        try {
            enteredAmount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception e) {
            enteredAmount = 0.0;
        }

        if (enteredAmount.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else {

            boolean validatePin = Boolean.TRUE;
            // With no validate_pin entry stored, validatePin stays TRUE and the PIN screen is
            // shown; only a stored false skips it.
            SharedPreferences sharedPreferences = getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
            if (sharedPreferences.contains("validate_pin")) {
                validatePin = sharedPreferences.getBoolean("validate_pin", false);
            }

            if (validatePin) {
                Intent intent = new Intent(this, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                startActivityForResult(intent, 9874);
            } else {
                // Set before submitRecharge because buildRequestParams reads it into the
                // checkToken parameter.
                checkToken = "0";
                submitRecharge();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.confirmation);

        operatorImage = findViewById(R.id.ivOperator);
        operatorLabel = findViewById(R.id.tvOperator);
        parametersLayout = findViewById(R.id.parametersLayout);
        amountInput = findViewById(R.id.txtAmount);
        applyPromoLabel = findViewById(R.id.tvApplyPromocode);
        promoLayout = findViewById(R.id.promocode_layout);
        promoIdText = findViewById(R.id.tvPromocodeID);
        promoCodeText = findViewById(R.id.tvPromocode);
        removePromoButton = findViewById(R.id.ivRemove);
        promoDescription = findViewById(R.id.tvPromocodeDescription);
        confirmButton = findViewById(R.id.btnConfirm);
        billDetailsLayout = findViewById(R.id.billDetailsLayout);
        billLayout = findViewById(R.id.billLayout);

        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the apply-promo label is drawn underlined.
        applyPromoLabel.setPaintFlags(8);

        promoLayout.setVisibility(View.GONE);
        billDetailsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // All five extras must be present; if any is missing, nothing is filled in and
        // serviceStatus and serviceParameters stay null, yet the click listeners below are still
        // attached.
        if (intent.hasExtra("service_status") && intent.hasExtra("operator_id") && intent.hasExtra("operator_name") && intent.hasExtra("operator_image") && intent.hasExtra("service_parameters")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("service_status");
            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            serviceParameters = (ServiceParameters) intent.getSerializableExtra("service_parameters");
            byte[] imageBlob = intent.getByteArrayExtra("operator_image");

            if (intent.hasExtra("plan")) {
                plan = intent.getStringExtra("plan");
            }

            getSupportActionBar().setTitle(serviceStatus.getService_name());
            // A null operator_image leaves the image view empty instead of decoding.
            operatorImage.setImageBitmap(imageBlob != null ? BitmapFactory.decodeByteArray(imageBlob, 0, imageBlob.length) : null);
            operatorLabel.setText(operatorName);

            // Any failure, such as bad JSON in a select value, stops the loop and skips the plan
            // row, while the promo and editability checks after the catch still run.
            try {
                ArrayList<ServiceParametersDetails> serviceParametersDetailsList = serviceParameters.getParamsList();

                parametersLayout.removeAllViews();

                for (int i = 0; i < serviceParametersDetailsList.size(); i++) {
                    ServiceParametersDetails serviceParametersDetails = serviceParametersDetailsList.get(i);

                    // The amount parameter fills the amount box instead of getting a read-only
                    // row.
                    if (serviceParametersDetails.getBackendName().equals("amount")) {
                        amountInput.setText(serviceParametersDetails.getValue());
                    } else {
                        View view = LayoutInflater.from(ServiceConfirm.this).inflate(R.layout.service_confirm_view, null);

                        TextView parameterTextView = view.findViewById(R.id.tvParameterLabel);
                        TextView valueTextView = view.findViewById(R.id.tvParameter);

                        parameterTextView.setText(serviceParametersDetails.getParamName());
                        String value;
                        // Select fields hold a JSON object; its "value" is shown here, while
                        // buildRequestParams sends its "key".
                        if (serviceParametersDetails.getField().equals("select")) {
                            JSONObject jsonObject = new JSONObject(serviceParametersDetails.getValue());
                            value = jsonObject.getString("value");
                        } else {
                            value = serviceParametersDetails.getValue();
                        }
                        valueTextView.setText(value);
                        parametersLayout.addView(view);
                    }
                }

                // The plan row comes after all parameter rows and only when the intent supplied a
                // plan.
                if (plan != null) {
                    View view = LayoutInflater.from(ServiceConfirm.this).inflate(R.layout.service_confirm_view, null);
                    TextView parameterTextView = view.findViewById(R.id.tvParameterLabel);
                    TextView valueTextView = view.findViewById(R.id.tvParameter);
                    parameterTextView.setText(R.string.plan);
                    valueTextView.setText(plan);
                    parametersLayout.addView(view);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both flags are compared with "1"; any other string hides the promo link or locks the
            // amount box.
            if (serviceParameters.getHas_promo().equals("1")) {
                applyPromoLabel.setVisibility(View.VISIBLE);
            } else {
                applyPromoLabel.setVisibility(View.GONE);
            }

            if (serviceParameters.getAmount_editable().equals("1")) {
                amountInput.setEnabled(true);
            } else {
                amountInput.setEnabled(false);
            }

            // The bill is read after the parameters, so a bill amount overwrites the amount set
            // from the service parameters.
            if (intent.hasExtra("bill")) {
                try {
                    billLayout.removeAllViews();
                    this.billDetails = new JSONObject(intent.getStringExtra("bill"));
                    Iterator<?> iterator = this.billDetails.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = this.billDetails.getString(key);

                        // Turn keys like "due_date" into "Due Date"
                        String[] words;
                        if (key.contains("_")) {
                            words = key.split("_");
                        } else {
                            words = new String[]{key};
                        }
                        StringBuilder finalText = new StringBuilder();
                        for (String word : words) {
                            if (finalText.length() > 0) {
                                finalText.append(" ");
                            }
                            // A key with a leading or doubled underscore, like "_x" or "a__b",
                            // splits into an empty word whose substring throws; the catch below
                            // then stops adding bill rows.
                            finalText.append(word.substring(0, 1).toUpperCase());
                            finalText.append(word.substring(1));
                        }
                        key = finalText.toString();

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View view;
                        // Values longer than 50 characters, such as a 60-character address, use
                        // bill_details_view; shorter ones use bill_details_view_1.
                        if (value.length() > 50) {
                            view = inflater.inflate(R.layout.bill_details_view, null);
                        } else {
                            view = inflater.inflate(R.layout.bill_details_view_1, null);
                        }

                        TextView keyTextView = view.findViewById(R.id.tvKey);
                        TextView valueTextView = view.findViewById(R.id.tvValue);

                        keyTextView.setText(key);
                        valueTextView.setText(value);

                        billLayout.addView(view);

                        // Get amount from bill
                        if (key.equalsIgnoreCase("amount")) {
                            // By now key is the formatted label, so only a bill key of exactly
                            // "amount" (shown as "Amount") matches; "bill_amount" becomes "Bill
                            // Amount" and does not.
                            amountInput.setText(value);
                        }
                    }

                    // The bill section is revealed only when at least one row was added, so an
                    // empty bill object leaves it hidden.
                    if (billLayout.getChildCount() > 0) {
                        billDetailsLayout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        applyPromoLabel.setOnClickListener(new ServiceConfirmClickListener(this, 0));
        removePromoButton.setOnClickListener(new ServiceConfirmClickListener(this, 1));

        FormUtils.applyClickEffect(confirmButton, applyPromoLabel, removePromoButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onSubmit(String Status, String TxnID, String OpRef, String Message, String Amount) {
        // These keys are lower-case (status, amount), unlike the Response and Amount keys that
        // submitRecharge returns, so the caller gets different extras depending on which path
        // closed the screen.
        Intent returnIntent = new Intent(ServiceConfirm.this, Service.class);
        returnIntent.putExtra("status", Status);
        returnIntent.putExtra("txn_id", TxnID);
        returnIntent.putExtra("op_ref", OpRef);
        returnIntent.putExtra("message", Message);
        returnIntent.putExtra("amount", Amount);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public final void onPaymentOptions(Boolean wallet, String walletBalance, Boolean easyShopping, String easyShoppingBalance, Boolean isRedeem, Boolean billPayment, Boolean hasPurchaseCoins, Boolean hasSilverCoins, Boolean hasGoldCoins, Boolean supportPayUPayment, Boolean supportCashFreePayment, Boolean onlineSubscription, Boolean cashfreeSubscription, Boolean showSavings, Boolean showSavingsPanel, Boolean canRenew, Boolean canUpgrade, Boolean canTransferOut, Boolean canTransferIn, Boolean sendOTP, Boolean supportBilldeskPayment, Boolean supportAirPayPayment, Boolean supportRazorpayPayment, Boolean supportInstamojoPayment, Boolean issuePG, Boolean partnerPG, Boolean razorpayPG, Boolean supportUPI, Boolean instamojoPG, Boolean cashfreePG, String payUKey, String payUSalt, Boolean isPaytmWallet, Boolean isPhonePeWallet, Boolean isGooglePayWallet, Boolean hasEcomFoodCoins, Boolean hasEcomGroceryCoins, Boolean hasEcomHealthCoins, Boolean hasSalaryAdvanceCoins, Boolean hasRewardCoins, Boolean hasBonusCoins) {
        // Shows the amount stored by onPairResult, or "0.00" if it has not run yet.
        String walletAmount = amount;

        AlertDialog.Builder builder = new AlertDialog.Builder(ServiceConfirm.this);
        View dialogView = (LayoutInflater.from(ServiceConfirm.this)).inflate(R.layout.payment_menu, null);
        RoundRectView walletLayout = dialogView.findViewById(R.id.wallet_layout);
        RoundRectView upiLayout = dialogView.findViewById(R.id.upi_layout);
        TextView walletLabel = dialogView.findViewById(R.id.tvWallet);
        TextView walletBalance1 = dialogView.findViewById(R.id.tvWalletBalance);

        // Of all the flags passed in, only supportUPI changes this dialog, by showing or hiding
        // the UPI option.
        if (supportUPI) {
            upiLayout.setVisibility(View.VISIBLE);
        } else {
            upiLayout.setVisibility(View.GONE);
        }

        walletLabel.setText(String.format(getResources().getString(R.string.app_name_wallet), getResources().getString(R.string.app_name)));
        walletBalance1.setText(walletAmount);

        builder.setView(dialogView);
        AlertDialog paymentMenuDialog = builder.create();
        // The window's default background is swapped for a transparent one, so only the inflated
        // payment_menu view is seen.
        paymentMenuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paymentMenuDialog.show();

        walletLayout.setOnClickListener(new DialogActionListener(this, 15, paymentMenuDialog, walletBalance1));
        upiLayout.setOnClickListener(new ClickDispatcher(16, this, paymentMenuDialog));
    }

    /**
     * Builds the payment request from the fixed keys service_type, operator_id, promocode_id and
     * checkToken, plus one entry per service parameter under its backend name. Every value is
     * passed through AppUtils.encrypt.
     */
    public final HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        // An exception part-way returns the map with only the entries added before it, and
        // submitRecharge still sends that map.
        try {
            params.put("service_type", AppUtils.encrypt(serviceStatus.getService_id()));
            params.put("operator_id", AppUtils.encrypt(operatorId));
            params.put("promocode_id", AppUtils.encrypt(promoIdText.getText().toString().trim()));
            params.put("checkToken", AppUtils.encrypt(checkToken));

            String value;
            ArrayList<ServiceParametersDetails> serviceParametersDetailsList = serviceParameters.getParamsList();
            // Parameters sharing a backend name overwrite each other in the map, the later one
            // winning.
            for (int j = 0; j < serviceParametersDetailsList.size(); j++) {
                ServiceParametersDetails serviceParametersDetails = serviceParametersDetailsList.get(j);
                // The amount comes from the input box, so whatever is there at submit time, typed
                // here or taken from the bill, is what gets sent.
                if (serviceParametersDetails.getBackendName().equals("amount")) {
                    value = AppUtils.encrypt(amountInput.getText().toString().trim());
                    params.put(serviceParametersDetails.getBackendName(), value);
                } else if (serviceParametersDetails.getField().equals("select")) {
                    JSONObject jsonObject = new JSONObject(serviceParametersDetails.getValue());
                    value = AppUtils.encrypt(jsonObject.getString("key"));
                    params.put(serviceParametersDetails.getBackendName(), value);
                } else if (serviceParametersDetails.getField().equals("date")) {
                    // Date fields are first run through t_2.j together with the parameter's
                    // bill_pay value, and that result is what gets encrypted.
                    value = t_2.j(serviceParametersDetails.getBill_pay(), serviceParametersDetails.getValue());
                    value = AppUtils.encrypt(value);
                    params.put(serviceParametersDetails.getBackendName(), value);
                } else {
                    value = AppUtils.encrypt(serviceParametersDetails.getValue());
                    params.put(serviceParametersDetails.getBackendName(), value);
                }
            }

            if (billDetails != null) {
                params.put("bill_details", AppUtils.encrypt(billDetails.toString()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Sends the payment and closes at once. The caller gets RESULT_OK with Response set to
     * ErrorCodes.PENDING and the trimmed amount, without this screen waiting for the server's
     * reply.
     */
    public final void submitRecharge() {
        try {
            HashMap<String, String> params = buildRequestParams();
            new x_2(this, 17, ApiUrls.SERVICE_PAYMENT, params).A();

            Intent intent = new Intent(ServiceConfirm.this, Service.class);
            intent.putExtra("Response", ErrorCodes.PENDING.toString());
            intent.putExtra("Amount", amountInput.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // A failure here leaves the activity open with no result set.
            e.printStackTrace();
        }
    }

    @Override
    public final void onPairResult(String Pair1, String Pair2) {
        // Pair1 becomes the balance shown by onPaymentOptions. A ModeRequest to PAYMENT_OPTIONS is
        // then started with this activity as its listener.
        this.amount = Pair1;
        new androidx.appcompat.widget.ModeRequest(ServiceConfirm.this, ServiceConfirm.this, ApiUrls.PAYMENT_OPTIONS, new HashMap<String, String>(), ServiceConfirm.this, Boolean.TRUE, 18).l();
    }

    static {
        DEFAULT_CODE = 0;
    }
}
