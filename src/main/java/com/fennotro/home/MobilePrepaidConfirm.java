/*
 * Confirmation screen for a prepaid mobile recharge. onCreate fills the screen from the launching
 * intent's extras, optionally listing bill fields, and onConfirmClick checks the amount.
 * Confirming then either opens EnterPIN under request 9874, with onActivityResult submitting when
 * the returned data passes its check, or submits directly when PIN checking is switched off;
 * checkToken records which of the two paths was taken. submitRecharge builds the encrypted
 * parameter map from fields and views, then finishes with a REQUEST_SUBMITTED result. Promo
 * choices arriving under request 1234 fill hidden views that buildRequestParams reads back, and
 * onPairResult and onPaymentModes keep the wallet balance and build the payment-mode dialog.
 */
package com.fennotro.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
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

import app.banking.ui.ActionClickListener;
import app.ecommerce.ui.ClickDispatcher;
import app.listadapters.PromoClickListener;

import com.google.android.gms.internal.auth.a_2;
import com.google.common.reflect.x_2;
import com.fennotro.EnterPIN;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.FiveStringCallback;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.ServiceType;
import com.fennotro.data.StringPairCallback;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.HashMap;
import java.util.Iterator;

import app.submit.FormUtils;

import org.json.JSONObject;

public class MobilePrepaidConfirm extends AppCompatActivity implements FiveStringCallback, StringPairCallback, ResponseListener {

    public TextView applyPromoView, promocodeIdView, promocodeView, promocodeDescriptionView;
    public LinearLayout promocodeLayout, billDetailsLayout, billLayout, parametersLayout;
    public Button confirmButton;
    public ServiceStatus serviceStatus;
    /**
     * plan stays null unless the intent carries a "plan" extra, and a null plan leaves out the
     * plan row. amount is only the launch value; the amount submitted is read from amountInput
     * instead.
     */
    public String operatorId, operatorName, mobileNumber, circleId, circle, amount, plan = null;
    public EditText amountInput;
    public ImageView operatorImageView, removePromoButton;
    public TextView operatorNameView;
    /**
     * hasPromo "1" shows the apply-promo link. checkToken is sent to the server as "1" after the
     * PIN screen or "0" when it was skipped. walletBalance is shown in the payment dialog and
     * replaced by onPairResult.
     */
    public String hasPromo = "", checkToken = "1", walletBalance = "0.00";
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9874: PIN validation, 1234: promocode selection
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            // A PIN result that fails this check leaves the screen open and nothing is submitted.
            if (a_2.r(data, "Status", false)) {
                // Marks the request as PIN-verified before submitRecharge builds the parameter map
                // from this field.
                checkToken = "1";
                submitRecharge();
            }
        } else if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            String promocodeID = data.getStringExtra("promocode_id");
            String promoCode = data.getStringExtra("promocode");
            String promoDescription = data.getStringExtra("description");

            // The ID is kept in a view rather than a field, so buildRequestParams reads it back as
            // promocode_id. Showing promocodeLayout and hiding the apply link switches the screen
            // to the applied state.
            promocodeIdView.setText(promocodeID);
            promocodeView.setText(promoCode);
            promocodeDescriptionView.setText(promoDescription);
            promocodeLayout.setVisibility(View.VISIBLE);
            applyPromoView.setVisibility(View.GONE);
        }
    }

    public void onConfirmClick(View v) {
        Double amt;
        try {
            // Any text that does not parse falls back to 0.0, so "abc", "" and "-5" are all
            // rejected by the check below, while "12.50" passes.
            amt = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amt = 0.0;
        }

        if (amt.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else {
            // PIN entry is required by default. Only a stored "validate_pin" value can turn it
            // off, so a missing key means the PIN screen opens.
            Boolean validatePinCode = true;
            SharedPreferences pinPref = getSharedPreferences("pin_pref", MODE_PRIVATE);
            if (pinPref.contains("validate_pin")) {
                validatePinCode = pinPref.getBoolean("validate_pin", false);
            }

            if (validatePinCode) {
                Intent intent = new Intent(this, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                intent.putExtra("service_id", serviceStatus.getService_id());
                startActivityForResult(intent, 9874);
            } else {
                // Without the PIN step the request is marked "0" and sent at once.
                checkToken = "0";
                submitRecharge();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.confirmation);

        operatorImageView = findViewById(R.id.ivOperator);
        operatorNameView = findViewById(R.id.tvOperator);
        parametersLayout = findViewById(R.id.parametersLayout);
        amountInput = findViewById(R.id.txtAmount);
        applyPromoView = findViewById(R.id.tvApplyPromocode);
        promocodeLayout = findViewById(R.id.promocode_layout);
        promocodeIdView = findViewById(R.id.tvPromocodeID);
        promocodeView = findViewById(R.id.tvPromocode);
        removePromoButton = findViewById(R.id.ivRemove);
        promocodeDescriptionView = findViewById(R.id.tvPromocodeDescription);
        confirmButton = findViewById(R.id.btnConfirm);
        billDetailsLayout = findViewById(R.id.billDetailsLayout);
        billLayout = findViewById(R.id.billLayout);

        applyPromoView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        promocodeLayout.setVisibility(View.GONE);
        billDetailsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // All nine extras must be present. If any is missing the screen keeps its layout defaults,
        // serviceStatus stays null, and only the click listeners below are attached.
        if (intent.hasExtra("service_status") && intent.hasExtra("operator_id") && intent.hasExtra("operator_name") && intent.hasExtra("operator_image") && intent.hasExtra("mobile_number") && intent.hasExtra("circle_id") && intent.hasExtra("circle") && intent.hasExtra("amount") && intent.hasExtra("has_promo")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("service_status");
            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            mobileNumber = intent.getStringExtra("mobile_number");
            circleId = intent.getStringExtra("circle_id");
            circle = intent.getStringExtra("circle");
            amount = intent.getStringExtra("amount");
            byte[] imageBytes = intent.getByteArrayExtra("operator_image");
            hasPromo = intent.getStringExtra("has_promo");

            if (intent.hasExtra("plan")) {
                plan = intent.getStringExtra("plan");
            }

            getSupportActionBar().setTitle(serviceStatus.getService_name());
            // With no image bytes the bitmap is null, which clears the operator icon.
            Bitmap operatorImage = imageBytes != null ? BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length) : null;
            operatorImageView.setImageBitmap(operatorImage);
            operatorNameView.setText(operatorName);

            try {
                parametersLayout.removeAllViews();
                View view;
                TextView tvKey, tvValue;

                // The launch amount is set before the bill is parsed, so an "amount" bill field
                // found later overrides it.
                amountInput.setText(amount);

                LayoutInflater inflater = LayoutInflater.from(this);
                // Rows are appended in a fixed order: mobile number, circle, then plan only when
                // one was passed.
                view = inflater.inflate(R.layout.service_confirm_view, null);
                tvKey = view.findViewById(R.id.tvParameterLabel);
                tvValue = view.findViewById(R.id.tvParameter);
                tvKey.setText(R.string.mobile_number);
                tvValue.setText(mobileNumber);
                parametersLayout.addView(view);

                view = inflater.inflate(R.layout.service_confirm_view, null);
                tvKey = view.findViewById(R.id.tvParameterLabel);
                tvValue = view.findViewById(R.id.tvParameter);
                tvKey.setText(R.string.circle);
                tvValue.setText(circle);
                parametersLayout.addView(view);

                if (plan != null) {
                    view = inflater.inflate(R.layout.service_confirm_view, null);
                    tvKey = view.findViewById(R.id.tvParameterLabel);
                    tvValue = view.findViewById(R.id.tvParameter);
                    tvKey.setText(R.string.plan);
                    tvValue.setText(plan);
                    parametersLayout.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The amount can be edited only when the service id equals the EDITABLE_AMOUNT value;
            // otherwise the passed or billed amount is fixed.
            if (serviceStatus.getService_id().equals(ServiceType.EDITABLE_AMOUNT.toString())) {
                amountInput.setEnabled(true);
            } else {
                amountInput.setEnabled(false);
            }

            if (hasPromo.equals("1")) {
                applyPromoView.setVisibility(View.VISIBLE);
            } else {
                applyPromoView.setVisibility(View.GONE);
            }

            if (intent.hasExtra("bill")) {
                try {
                    billLayout.removeAllViews();
                    // Each key of the bill JSON object becomes one label/value row, in the order
                    // the iterator returns the keys.
                    JSONObject currentObj = new JSONObject(intent.getStringExtra("bill"));
                    Iterator<String> iterator = currentObj.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = currentObj.getString(key);

                        // snake_case key -> "Title Case" label
                        String[] keySplit;
                        // Example: "due_date" splits into "due" and "date" and becomes "Due Date",
                        // while "amount" becomes "Amount".
                        if (key.contains("_")) {
                            keySplit = key.split("_");
                        } else {
                            keySplit = new String[]{key};
                        }
                        StringBuilder formattedKey = new StringBuilder();
                        for (String text : keySplit) {
                            if (formattedKey.length() > 0) {
                                formattedKey.append(" ");
                            }
                            // An empty segment, as from "due__date" or a trailing underscore,
                            // makes substring throw. The catch below then ends the loop, keeping
                            // the rows already added and leaving billDetailsLayout hidden.
                            formattedKey.append(text.substring(0, 1).toUpperCase()).append(text.substring(1));
                        }
                        key = formattedKey.toString();

                        View view = LayoutInflater.from(this).inflate(R.layout.bill_details_view, null);
                        TextView tvKey = view.findViewById(R.id.tvKey);
                        TextView tvValue = view.findViewById(R.id.tvValue);

                        tvKey.setText(key);
                        tvValue.setText(value);
                        billLayout.addView(view);

                        // Matching runs on the formatted label, so "amount" or "AMOUNT" fills the
                        // amount box, but "bill_amount" becomes "Bill Amount" and does not.
                        if (key.equalsIgnoreCase("amount")) {
                            amountInput.setText(value);
                        }
                    }

                    // The bill section is shown only if at least one row was added.
                    if (billLayout.getChildCount() > 0) {
                        billDetailsLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The same listener class serves both controls, told apart by mode 0 for the apply link
        // and 1 for the remove icon.
        applyPromoView.setOnClickListener(new PromoClickListener(this, 0));
        removePromoButton.setOnClickListener(new PromoClickListener(this, 1));

        FormUtils.applyClickEffect(confirmButton, applyPromoView, removePromoButton);
    }

    @Override
    public final void onSubmit(String status, String txn_id, String op_ref, String message, String amount) {
        // The five callback values go back to the calling activity as extras with RESULT_OK, and
        // this screen closes.
        Intent intent = new Intent(this, MobilePrepaid.class);
        intent.putExtra("status", status);
        intent.putExtra("txn_id", txn_id);
        intent.putExtra("op_ref", op_ref);
        intent.putExtra("message", message);
        intent.putExtra("amount", amount);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Handles the toolbar up arrow like the back button, closing this screen before the
        // default handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Every value passes through AppUtils.encrypt. The amount comes from amountInput, so edits or
     * a billed amount are what gets sent, and promocode_id comes from the view that a promo
     * selection fills. If a step throws, the map is returned with only the entries added before
     * it.
     */
    public final HashMap buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("service_type", AppUtils.encrypt(serviceStatus.getService_id()));
            params.put("operator_id", AppUtils.encrypt(operatorId));
            params.put("promocode_id", AppUtils.encrypt(promocodeIdView.getText().toString().trim()));
            params.put("checkToken", AppUtils.encrypt(checkToken));
            params.put("number", AppUtils.encrypt(mobileNumber));
            params.put("circle", AppUtils.encrypt(circleId));
            params.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public final void submitRecharge() {
        try {
            HashMap params = buildRequestParams();

            // The recharge request is built with code 17 and this activity as context.
            x_2 request = new x_2(this, 17, ApiUrls.RECHARGE, params);
            request.A();

            // The caller receives REQUEST_SUBMITTED plus the entered amount, and the screen
            // finishes. If anything above throws, the catch leaves the screen open with no result
            // set.
            Intent intent = new Intent(this, Service.class);
            intent.putExtra("Response", ErrorCodes.REQUEST_SUBMITTED.toString());
            intent.putExtra("Amount", amountInput.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPaymentModes(Boolean wallet, String wallet_balance, Boolean cashfree, String cashfree_response, Boolean abcl, Boolean abclinstant, Boolean paypoint, Boolean paypointQrPayout, Boolean engine, Boolean pingpayQrPayout, Boolean pingpayUpiPayout, Boolean payBolJuniper, Boolean upiButton, Boolean juniperPrimary, Boolean juniperKycWise, Boolean juniperAccountWise, Boolean payBolSdkUpi, Boolean picicIciciUpi, Boolean icicicollectUpi, Boolean kwikIcici, Boolean kwikIciciVpa, Boolean kwikIciciQr, Boolean precaAndroid, Boolean precaAndroidMis, Boolean tzuLoadAndPayAgent, Boolean tzuLoadAndPayMerchant, Boolean allowCashPayments, Boolean upi, Boolean juniperFundLoading, Boolean upiStatusEnabled, String ppiId, String ppiName, Boolean upiStatusPD, Boolean upiStatusJuniper, Boolean cashfreePrime, Boolean worldPayZkPrepaid, Boolean worldPayZkDmt, Boolean worldPayZk, Boolean zkTerminal, Boolean startYourAepsPhone, Boolean micropayAeps) {
        // Of all the flags, only upi is read, and it shows or hides the UPI option. The wallet row
        // shows the balance that onPairResult stored.
        String pWalletBalance = walletBalance;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.payment_menu, null);

        RoundRectView walletLayout = view.findViewById(R.id.wallet_layout);
        RoundRectView upiLayout = view.findViewById(R.id.upi_layout);
        TextView tvWallet = view.findViewById(R.id.tvWallet);
        TextView tvWalletBalance = view.findViewById(R.id.tvWalletBalance);

        if (upi) {
            upiLayout.setVisibility(View.VISIBLE);
        } else {
            upiLayout.setVisibility(View.GONE);
        }

        // The app name is formatted into the app_name_wallet string to label the wallet option.
        tvWallet.setText(String.format(getResources().getString(R.string.app_name_wallet), getResources().getString(R.string.app_name)));
        tvWalletBalance.setText(pWalletBalance);

        builder.setView(view);
        Dialog dialog = builder.create();
        // Colour 0 is fully transparent, so only the inflated layout's own shapes are visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        // Listeners are attached after show and receive the dialog, and the wallet one also gets
        // the balance view; 10 and 7 are the modes passed to these classes.
        walletLayout.setOnClickListener(new ActionClickListener(this, 10, dialog, tvWalletBalance));

        upiLayout.setOnClickListener(new ClickDispatcher(7, this, dialog));
    }

    @Override
    public final void onPairResult(String status, String cashbackBalance) {
        // The first argument is stored as the wallet balance that onPaymentModes displays.
        walletBalance = status;
        // A payment-options request with an empty parameter map, this activity as listener and
        // code 18.
        androidx.appcompat.widget.ModeRequest task = new androidx.appcompat.widget.ModeRequest(this, this, ApiUrls.PAYMENT_OPTIONS, new HashMap(), this, Boolean.TRUE, 18);
        task.l();
    }
}
