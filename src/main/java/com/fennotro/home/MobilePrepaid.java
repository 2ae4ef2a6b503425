/*
 * Runs the prepaid mobile recharge form: it collects a mobile number, operator, circle and amount,
 * checks them, and hands them to a confirmation screen. On creation it asks for the operator list
 * and sets up field listeners. Server replies arrive in onStatus and are parsed according to
 * currentState. Selections and outcomes from other screens arrive in onActivityResult, keyed by
 * request code. Chosen operator and circle IDs are kept as text in hidden views, and operatorList
 * is searched by ID to find the operator image for the success dialog and the extras sent onward.
 */
package com.fennotro.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;

import androidx.core.content.ContextCompat;
import app.banking.ui.ActionClickListener;
import app.ecommerce.ui.ClickDispatcher;
import app.submit.FormUtils;
import app.imageloader.ImageTask;
import app.format.FormHelpers;
import androidx.core.app.ActivityCompat;
import app.listadapters.MobileClickListener;
import app.listadapters.MobileTextWatcher;
import app.work.ApiResponseHandler;
import touch.DrawableTouchListener;

import com.fennotro.data.ApiRequestHandler;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.CircleListCallback;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.ItemsListener;
import com.fennotro.data.Operator;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.SevenFlagCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StringPairCallback;
import com.fennotro.rechargedrive.R;

import com.fennotro.add_money.AddMoneyChooser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six callback interfaces, so helper objects that are built with this activity can
 * report lists, statuses, flags and the wallet balance back to it.
 */
@SuppressWarnings("ALL")
public class MobilePrepaid extends AppCompatActivity implements CircleListCallback, StatusCallback, StringPairCallback,
        ItemsListener, ResponseListener, SevenFlagCallback {

    public AppCompatButton proceedButton;
    public EditText circleEdit, operatorEdit, mobileNumberEdit, amountEdit;
    public TextView operatorIdView, circleIdView, planView, walletBalanceView, planSheetButton, viewPlanButton,
            rOfferButton, operatorRemarkView, amountRemarkView, numberRemarkView, mobileNumberLabel, operatorLabel,
            circleLabel, amountLabel, addMoneyButton, customerCareView;
    public LinearLayout recentTransactionsLayout, recentRechargeLayout, customerCareLayout;
    /**
     * Selects how onStatus reads a reply. It starts at 0, which matches no branch, until onCreate
     * sets it.
     */
    public Integer currentState = 0;
    /**
     * These are boxed Integers, so onStatus compares them with compareTo rather than ==, which
     * would compare object identity.
     */
    public final Integer STATE_OPERATORS = 1, STATE_DETAILS = 2, STATE_PARAMETERS = 3;
    public ServiceStatus serviceStatus;
    public View divider1, divider2, divider3;
    /**
     * Raw lists. operatorList holds Operator objects built in onStatus. circleList is replaced
     * wholesale by onCirclesLoaded.
     */
    public ArrayList operatorList = new ArrayList(), circleList = new ArrayList();
    /**
     * planSheetUrl and hasPromo start empty and are filled from the parameters reply. hasPromo is
     * passed to the confirmation screen unchanged. operatorCheck stays "1" until a parameters
     * reply sets it.
     */
    public String planSheetUrl = "", hasPromo = "", operatorCheck = "1";
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid);

        // getSupportActionBar is used here without a null check, so the activity's theme must
        // supply an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mobileNumberLabel = findViewById(R.id.tvMobileNumber);
        mobileNumberEdit = findViewById(R.id.txtMobileNumber);
        operatorIdView = findViewById(R.id.tvOperatorID);
        operatorLabel = findViewById(R.id.tvOperator);
        operatorEdit = findViewById(R.id.txtOperator);
        circleIdView = findViewById(R.id.tvCircleID);
        circleLabel = findViewById(R.id.tvCircle);
        circleEdit = findViewById(R.id.txtCircle);
        amountLabel = findViewById(R.id.tvAmount);
        amountEdit = findViewById(R.id.txtAmount);
        viewPlanButton = findViewById(R.id.btnViewPlan);
        rOfferButton = findViewById(R.id.btnROffer);
        planView = findViewById(R.id.tvPlan);
        walletBalanceView = findViewById(R.id.tvWalletBalance);
        proceedButton = findViewById(R.id.btnProceed);
        recentTransactionsLayout = findViewById(R.id.recentTransactionsLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        planSheetButton = findViewById(R.id.btnPlanSheet);
        operatorRemarkView = findViewById(R.id.tvOperatorRemark);
        amountRemarkView = findViewById(R.id.tvAmountRemark);
        numberRemarkView = findViewById(R.id.tvNumberRemark);
        addMoneyButton = findViewById(R.id.btnAddMoney);
        customerCareLayout = findViewById(R.id.customerCareLayout);
        customerCareView = findViewById(R.id.tvCustomerCare);
        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.view2);
        divider3 = findViewById(R.id.view3);

        // Marks the four input labels as required. The real enforcement happens in
        // onProceedRechargeClick.
        AppUtils.markFieldRequired(operatorLabel);
        AppUtils.markFieldRequired(mobileNumberLabel);
        AppUtils.markFieldRequired(circleLabel);
        AppUtils.markFieldRequired(amountLabel);

        // Plan text, recent transactions, plan sheet, plan and offer buttons, and customer care
        // all start hidden. Later replies make them visible when there is content for them.
        planView.setVisibility(View.GONE);
        recentTransactionsLayout.setVisibility(View.GONE);
        planSheetButton.setVisibility(View.GONE);
        viewPlanButton.setVisibility(View.GONE);
        rOfferButton.setVisibility(View.GONE);
        customerCareLayout.setVisibility(View.GONE);

        // The customer care number is underlined so it reads as a tappable link. Tapping it leads
        // to onCustomerCareClick.
        customerCareView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        Intent intent = getIntent();
        // serviceStatus is only assigned when this extra is present, yet the requests below read
        // it unconditionally.
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.getService_name());
        }

        // The state must be set before the request goes out, so that its reply is parsed as the
        // operator array in onStatus.
        currentState = STATE_OPERATORS;
        final HashMap<String, String> details = new HashMap<>();
        // The service id is sent encrypted through AppUtils.encrypt under the key service_id. The
        // request at 157 sends the same value under service_type instead.
        details.put("service_id", AppUtils.encrypt(serviceStatus.getService_id()));
        new ApiRequestTask(this, this, ApiUrls.GET_OPERATORS, details, this, Boolean.TRUE).b();

        new ApiRequestHandler(this, this, this, 0).requestAccessCodes();

        // The integer passed to each MobileTextWatcher and MobileClickListener tells the shared
        // listener class which field or button it serves.
        mobileNumberEdit.addTextChangedListener(new MobileTextWatcher(this, 0));
        operatorEdit.setOnClickListener(new MobileClickListener(this, 0));
        circleEdit.setOnClickListener(new MobileClickListener(this, 1));
        viewPlanButton.setOnClickListener(new MobileClickListener(this, 2));
        rOfferButton.setOnClickListener(new MobileClickListener(this, 3));
        planSheetButton.setOnClickListener(new MobileClickListener(this, 4));

        FormUtils.applyTouchFeedback(proceedButton, operatorEdit, viewPlanButton, rOfferButton, planSheetButton, customerCareView);

        final HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("service_type", AppUtils.encrypt(serviceStatus.getService_id()));
        new ApiResponseHandler(this, this, this, requestParams, 6).sendRequest();

        // Watches the hidden operator ID view, so it also fires when onStatus or onActivityResult
        // set the ID programmatically, not only when the user edits it.
        operatorIdView.addTextChangedListener(new MobileTextWatcher(this, 1));

        // Puts a contacts icon at the end of the number field. The touch listener with code 19
        // watches taps on that field.
        mobileNumberEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_contacts_24, 0);
        mobileNumberEdit.setOnTouchListener(new DrawableTouchListener(this, 19));
    }

    @Override
    public final void onStatus(final String status, final boolean inProgress) {
        if (!inProgress) {
            // The response is interpreted according to the request that was last sent
            if (currentState.compareTo(STATE_OPERATORS) == 0) {
                // The string "1" signals a failure here rather than data. Any other text is parsed
                // as a JSON array of operators.
                if (status.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    // The list is rebuilt from scratch. If a malformed entry throws, the entries
                    // parsed before it are kept and the rest are dropped.
                    operatorList = new ArrayList();
                    try {
                        JSONArray jsonArray = new JSONArray(status);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            final String operatorID = jsonObject.getString("operator_id");
                            final String operatorName = jsonObject.getString("operator_name");
                            final String operatorIcon = jsonObject.getString("icon");
                            final Operator operator = new Operator(operatorID, operatorName, operatorIcon, null);
                            operatorList.add(operator);
                            final ImageTask task = new ImageTask(this);
                            // Each operator gets its own ImageTask. These run alongside the loop,
                            // so operator images may not be ready when the list finishes building.
                            task.execute(new Operator[]{operator});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs whether the list loaded or failed. It pre-selects an operator passed in by
                // the launching screen, which also fires the watcher on operatorIdView.
                Intent intent = getIntent();
                if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    operatorIdView.setText(intent.getStringExtra("OperatorID"));
                    operatorEdit.setText(intent.getStringExtra("OperatorName"));
                }
            } else if (currentState.compareTo(STATE_DETAILS) == 0) {
                // Both a not-found code and "1" reset the operator and circle IDs to "0".
                // onProceedRechargeClick treats "0" as no selection.
                if (status.equals(ErrorCodes.ERROR_CODE_29.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.record_not_found));
                    operatorIdView.setText("0");
                    operatorEdit.setText("");
                    circleIdView.setText("0");
                    circleEdit.setText("");
                } else if (status.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.unable_to_fetch_operator));
                    operatorIdView.setText("0");
                    operatorEdit.setText("");
                    circleIdView.setText("0");
                    circleEdit.setText("");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(status);
                        String operatorID = jsonObject.getString("operator_id");
                        String operatorName = jsonObject.getString("operator_name");
                        String circleID = jsonObject.getString("circle_id");
                        String circleName = jsonObject.getString("circle_name");

                        // org.json's getString returns the text "null" for JSON null values, so
                        // each field is checked against both "" and "null". If any one of them
                        // fails, the current selections are left untouched rather than partly
                        // overwritten.
                        if (!operatorID.equals("") && !operatorID.equals("null") &&
                                !circleID.equals("") && !circleID.equals("null") && !operatorName.equals("") &&
                                !operatorName.equals("null") && !circleName.equals("") && !circleName.equals("null")) {
                            operatorIdView.setText(operatorID);
                            operatorEdit.setText(operatorName);
                            circleIdView.setText(circleID);
                            circleEdit.setText(circleName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        operatorIdView.setText("0");
                        operatorEdit.setText("");
                        circleIdView.setText("0");
                        circleEdit.setText("");
                    }
                }
            } else if (currentState.compareTo(STATE_PARAMETERS) == 0) {
                try {
                    final JSONObject jsonObject = new JSONObject(status);
                    String operatorRemark, amountRemark, numberRemark, customerCare;

                    // Optional keys fall back to "" via has(). has_plan, has_roffer, has_promo and
                    // parameters are read with getString, so a missing one jumps to the catch.
                    // Fields assigned before that point, such as planSheetUrl, keep their new
                    // values, and no visibility is changed.
                    planSheetUrl = jsonObject.has("plan_sheet") ? jsonObject.getString("plan_sheet") : "";
                    operatorRemark = jsonObject.has("operator_remark") ? jsonObject.getString("operator_remark") : "";
                    amountRemark = jsonObject.has("amount_remark") ? jsonObject.getString("amount_remark") : "";
                    final String hasPlan = jsonObject.getString("has_plan");
                    final String hasROffer = jsonObject.getString("has_roffer");
                    hasPromo = jsonObject.getString("has_promo");
                    numberRemark = jsonObject.has("number_remark") ? jsonObject.getString("number_remark") : "";
                    customerCare = jsonObject.has("customer_care") ? jsonObject.getString("customer_care") : "";
                    final String parameters = jsonObject.getString("parameters");

                    JSONArray jsonArray = new JSONArray(parameters);

                    // Only the first parameter entry is checked for operator_check, and it
                    // defaults to "0" when absent. An empty array leaves operatorCheck at its
                    // previous value.
                    if (jsonArray.length() > 0) {
                        JSONObject paramObj = jsonArray.getJSONObject(0);
                        operatorCheck = paramObj.has("operator_check") ? paramObj.getString("operator_check") : "0";
                    }

                    // Each optional element follows the same rule. It is hidden for "" or "null";
                    // otherwise it is filled and shown. The plan and offer buttons appear only for
                    // the exact flag "1".
                    if (planSheetUrl.equals("") || planSheetUrl.equals("null")) {
                        planSheetButton.setVisibility(View.GONE);
                    } else {
                        planSheetButton.setVisibility(View.VISIBLE);
                    }

                    if (operatorRemark.equals("") || operatorRemark.equals("null")) {
                        operatorRemarkView.setVisibility(View.GONE);
                    } else {
                        operatorRemarkView.setText(operatorRemark);
                        operatorRemarkView.setVisibility(View.VISIBLE);
                    }

                    if (amountRemark.equals("") || amountRemark.equals("null")) {
                        amountRemarkView.setVisibility(View.GONE);
                    } else {
                        amountRemarkView.setText(amountRemark);
                        amountRemarkView.setVisibility(View.VISIBLE);
                    }

                    if (numberRemark.equals("") || numberRemark.equals("null")) {
                        numberRemarkView.setVisibility(View.GONE);
                    } else {
                        numberRemarkView.setText(numberRemark);
                        numberRemarkView.setVisibility(View.VISIBLE);
                    }

                    if (hasROffer.equals("1")) {
                        rOfferButton.setVisibility(View.VISIBLE);
                    } else {
                        rOfferButton.setVisibility(View.GONE);
                    }

                    if (hasPlan.equals("1")) {
                        viewPlanButton.setVisibility(View.VISIBLE);
                    } else {
                        viewPlanButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This and the next two branches copy a picked operator, a picked circle, or a chosen plan
        // amount and description into the form. Setting the hidden ID views fires their watchers.
        if (requestCode == 9876 && resultCode == RESULT_OK && data != null) {
            String operatorID = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");
            operatorIdView.setText(operatorID);
            operatorEdit.setText(operatorName);
        } else if (requestCode == 1654 && resultCode == RESULT_OK && data != null) {
            String circleID = data.getStringExtra("CircleID");
            String circleName = data.getStringExtra("CircleName");
            circleIdView.setText(circleID);
            circleEdit.setText(circleName);
        } else if (requestCode == 5477 && resultCode == RESULT_OK && data != null) {
            String amount = data.getStringExtra("Amount");
            String planDescription = data.getStringExtra("Description");
            amountEdit.setText(amount);
            planView.setText(planDescription);
            planView.setVisibility(View.VISIBLE);
        } else if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            String errorCode = data.getStringExtra("Response");
            String amount = data.getStringExtra("Amount");

            if (errorCode.equals(ErrorCodes.ERROR_CODE_30.toString())) {
                int serviceTypeMsgId;

                // The dialog title depends on the service type. "1" gives recharge, "2" gives bill
                // payment, and any other value gives the generic payment message.
                if(serviceStatus.getType().equals("1")) {
                    serviceTypeMsgId = R.string.recharge_request_submitted;
                } else if(serviceStatus.getType().equals("2")) {
                    serviceTypeMsgId = R.string.bill_payment_request_submitted;
                } else {
                    serviceTypeMsgId = R.string.payment_request_submitted;
                }

                String title = getResources().getString(serviceTypeMsgId);

                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(MobilePrepaid.this);
                    alert.setCancelable(false);

                    LayoutInflater inflater = LayoutInflater.from(this);
                    View layout = inflater.inflate(R.layout.dialog_view, null);

                    TextView tvTitle = layout.findViewById(R.id.tvTitle);
                    ImageView ivOperator = layout.findViewById(R.id.ivOperator);
                    TextView tvNumber = layout.findViewById(R.id.tvNumber);
                    TextView tvOperatorCircle = layout.findViewById(R.id.tvOperatorCircle);
                    TextView tvAmount = layout.findViewById(R.id.tvAmount);
                    Button btnOk = layout.findViewById(R.id.btnOk);

                    tvTitle.setText(title);
                    // The operator image is found by the current operator ID in operatorList. The
                    // number and operator shown come from the form fields, not from the reply.
                    ivOperator.setImageBitmap(AppUtils.getOperatorImage(operatorIdView.getText().toString(), operatorList));
                    tvNumber.setText(mobileNumberEdit.getText().toString().trim());
                    tvOperatorCircle.setText(operatorEdit.getText().toString());
                    tvAmount.setText(getResources().getString(R.string.rupee) + amount);

                    alert.setView(layout);
                    final Dialog dialog = alert.create();
                    // A transparent window background lets the inflated layout's own shape show.
                    // The dialog cannot be cancelled, so btnOk is the only way out.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    btnOk.setOnClickListener(new ClickDispatcher(6, this, dialog));

                    FormUtils.applyTouchFeedback(btnOk);
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            final Uri uri = data.getData();
            final Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phone = cursor.getString(index);

                // Drop the country code so only the 10-digit number remains
                phone = PhoneNumberUtils.stripSeparators(phone);
                // Prefixes are stripped only when the cleaned number is not already 10 characters.
                // "+91 98765 43210" becomes "+919876543210" (13 characters), and substring(3)
                // leaves "9876543210". A 10-digit number starting with 91 is kept whole.
                if (phone.length() != 10) {
                    if (phone.startsWith("+91")) {
                        phone = phone.substring(3);
                    } else if (phone.startsWith("91")) {
                        phone = phone.substring(2);
                    }
                }

                mobileNumberEdit.setText(phone);
            }
        } else if (requestCode == 2002 && resultCode == RESULT_OK && data != null) {
            final String status = data.getStringExtra("status");
            final String txnId = data.getStringExtra("txn_id");
            final String operatorReference = data.getStringExtra("op_ref");
            final String message = data.getStringExtra("message");
            final String amount = data.getStringExtra("amount");

            final Intent intent = new Intent(this, RechargeResponse.class);
            intent.putExtra("status", status);
            intent.putExtra("txn_id", txnId);
            intent.putExtra("op_ref", operatorReference);
            intent.putExtra("message", message);
            intent.putExtra("operator_image", AppUtils.getOperatorImageName(operatorIdView.getText().toString().trim(), operatorList));
            intent.putExtra("operator", operatorEdit.getText().toString().trim());
            intent.putExtra("number", mobileNumberEdit.getText().toString().trim());
            intent.putExtra("amount", amount);
            intent.putExtra("service_image", serviceStatus.getImage());
            intent.putExtra("service", serviceStatus.getService_name());

            startActivity(intent);
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Going up in the action bar behaves like the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Runs from the proceed button. The checks run in order and stop at the first failure, so only
     * one error is shown per tap.
     */
    public void onProceedRechargeClick(View view) {
        final String mobileNumber = FormHelpers.getTrimmedText(mobileNumberEdit);
        final String amountText = FormHelpers.getTrimmedText(amountEdit);

        double amount;
        try {
            // Text that does not parse, including an empty field, becomes 0.0, so it is rejected
            // by the amount <= 0 check below.
            amount = Double.parseDouble(amountText);
        } catch (Exception e) {
            amount = 0.0;
        }

        Boolean isValid;

        if (mobileNumber.equals("")) {
            isValid = false;
            mobileNumberEdit.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberEdit.requestFocus();
        } else if (mobileNumber.length() != 10 || !AppUtils.isValidMobile(mobileNumber)) {
            isValid = false;
            mobileNumberEdit.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberEdit.requestFocus();
        } else if (FormUtils.textEquals(operatorIdView, "") || FormUtils.textEquals(operatorIdView, "0")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        } else if (FormUtils.textEquals(circleIdView, "") || FormUtils.textEquals(circleIdView, "0")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_circle));
        } else if (amount <= 0) {
            isValid = false;
            amountEdit.setError(getResources().getString(R.string.please_enter_amount));
            amountEdit.requestFocus();
        } else {
            isValid = true;
        }

        if (isValid) {
            try {
                final Intent it = new Intent(this, MobilePrepaidConfirm.class);
                it.putExtra("service_status", serviceStatus);
                it.putExtra("operator_id", operatorIdView.getText().toString().trim());
                it.putExtra("operator_name", operatorEdit.getText().toString().trim());
                // The operator image is looked up in operatorList by ID and sent as PNG bytes, so
                // the next screen does not need the list.
                byte[] operatorImage = AppUtils.bitmapToPngBytes(AppUtils.getOperatorImage(operatorIdView.getText().toString(), operatorList));
                it.putExtra("operator_image", operatorImage);
                it.putExtra("mobile_number", mobileNumberEdit.getText().toString().trim());
                it.putExtra("circle_id", circleIdView.getText().toString().trim());
                it.putExtra("circle", circleEdit.getText().toString().trim());
                it.putExtra("amount", amountEdit.getText().toString().trim());
                it.putExtra("has_promo", hasPromo);
                final String plan = planView.getText().toString().trim();
                // The plan extra is added only when a plan was chosen, so the receiving screen
                // sees it as absent rather than empty.
                if (!plan.equals("")) {
                    it.putExtra("plan", plan);
                }
                // The result comes back to onActivityResult under code 2001.
                startActivityForResult(it, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onCustomerCareClick(View view) {
        // Without CALL_PHONE, permission is requested with code 6479. onRequestPermissionsResult
        // then calls dialCustomerCare if it is granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE);
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 6479);
        } else {
            dialCustomerCare();
        }
    }

    public final void dialCustomerCare() {
        try {
            // ACTION_CALL dials at once instead of opening the dialler, which is why CALL_PHONE is
            // required. A SecurityException or a missing handler is caught and only logged.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + customerCareView.getText().toString().trim()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pickContact() {
        // Restricting the type to phone content lets the user pick a single number. The result
        // arrives under code 1001.
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }

    @Override
    public final void onCirclesLoaded(ArrayList circles) {
        circleList = circles;
    }

    @Override
    public final void onFlagsLoaded(Boolean flag, String text, Boolean flag1, String text1, Boolean flag2, Boolean flag3,
                                    Boolean flag4, Boolean flag5, Boolean flag6, Boolean flag7, Boolean flag8, Boolean flag9,
                                    Boolean flag10, Boolean flag11, Boolean flag12, Boolean flag13, Boolean flag14,
                                    Boolean flag15, Boolean flag16, Boolean flag17, Boolean flag18, Boolean flag19,
                                    Boolean flag20, Boolean flag21, Boolean flag22, Boolean flag23, Boolean flag24,
                                    Boolean flag25, Boolean flag26, Boolean flag27, String text2, String text3,
                                    Boolean flag28, Boolean flag29, Boolean flag30, Boolean flag31, Boolean flag32,
                                    Boolean flag33, Boolean flag34, Boolean flag35, Boolean flag36) {
        // Relays the loaded values to AddMoneyChooser.j, with this activity as the first argument.
        AddMoneyChooser.j(this, flag, text, flag1, text1, flag2, flag3, flag4, flag5, flag6, flag7, flag9, flag10, flag11,
                flag12, flag13, flag14, flag15, flag16, flag17, flag18, flag19, flag20, flag21, flag22, flag23,
                flag25, flag26, text2, text3, flag28, flag29, flag30, flag31, flag32, flag33, flag34, flag35, flag36);
    }

    @Override
    public final void onFlagsChanged(Boolean flag, Boolean flag1, Boolean flag2, Boolean flag3, Boolean flag4, Boolean flag5, Boolean isAddMoney) {

        // Only the last argument is used here; it shows or hides the add-money button.
        if (isAddMoney) {
            addMoneyButton.setVisibility(View.VISIBLE);
        } else {
            addMoneyButton.setVisibility(View.GONE);
        }
    }

    public void onAddMoneyClick(View view) {
        // Sends an empty parameter map to the add-money URL with mode 18.
        final ModeRequest task = new ModeRequest(this, this, ApiUrls.ADD_MONEY, new HashMap(), this, Boolean.TRUE, 18);
        task.l();
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6571:
                // Both codes only continue when the first result is granted. An empty result
                // array, which happens when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 6479:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialCustomerCare();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh request with code 5 goes out on every resume, so it repeats after returning from
        // the picker or confirmation screens.
        new ApiResponseHandler(this, this, this, Boolean.FALSE, 5).sendRequest();
    }

    @Override
    public final void onPairResult(final String balance, final String text) {
        // Only the first value is shown, as the wallet balance; the second is not used.
        walletBalanceView.setText(balance);
    }

    @Override
    public final void onItemsReceived(ArrayList lst) {
        // The list is rebuilt from scratch on each delivery, so repeated deliveries do not
        // duplicate rows.
        recentRechargeLayout.removeAllViews();

        for (int i = 0; i < lst.size(); i++) {
            // A divider goes before every row except the first. Three recharges add five children:
            // row, divider, row, divider, row.
            if (i > 0) {
                final LayoutInflater inflater1 = LayoutInflater.from(this);
                final View view1 = inflater1.inflate(R.layout.divider, null);
                recentRechargeLayout.addView(view1);
            }

            final LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.recent_recharge_view, null);

            final ImageView operatorImageView = view.findViewById(R.id.ivOperator);
            final TextView numberView = view.findViewById(R.id.tvNumber);
            final TextView amountView = view.findViewById(R.id.tvRechargeAmount);
            final TextView dateView = view.findViewById(R.id.tvRechargeDate);
            final TextView statusView = view.findViewById(R.id.tvStatus);

            // Each item is expected to be a string map. The recharge and operator ids come from
            // it, and the operator image name is appended to ApiUrls.IMAGE_URL.
            final HashMap<String, String> recharge = (HashMap<String, String>) lst.get(i);

            final String rechargeID = recharge.get("recharge_id");
            final String operatorID = recharge.get("operator_id");
            final String operatorImage = recharge.get("operator_image");

            String operatorImageUrl = ApiUrls.IMAGE_URL + operatorImage;
            AppUtils.loadImage(this, operatorImageView, operatorImageUrl);

            numberView.setText(recharge.get("number"));
            amountView.setText(recharge.get("amount"));
            dateView.setText(recharge.get("date"));

            final String status = recharge.get("status");
            // Status is matched against the five FiveCodes values to pick a colour and label. Any
            // other value leaves the view as inflated.
            if (status.equals(FiveCodes.SUCCESS.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusView.setText(R.string.success);
            } else if (status.equals(FiveCodes.FAILED.toString())) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusView.setText(R.string.failed);
            } else if (status.equals(FiveCodes.PENDING.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.yellow));
                statusView.setText(R.string.pending);
            } else if (status.equals(FiveCodes.REFUND.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.blue));
                statusView.setText(R.string.refund);
            } else if (status.equals(FiveCodes.REQUEST.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.gray));
                statusView.setText(R.string.request);
            }

            // Each row carries its own status and recharge id to the click listener.
            view.setOnClickListener(new ActionClickListener(this, 9, status, rechargeID));
            FormUtils.applyTouchFeedback(view);

            recentRechargeLayout.addView(view);
        }

        // The section is only ever made visible here. An empty list leaves it at whatever
        // visibility it already had, which starts out hidden.
        if (recentRechargeLayout.getChildCount() > 0) {
            recentTransactionsLayout.setVisibility(View.VISIBLE);
        }
    }
}
