/*
 * Runs a two-tab member registration screen, with personal details on tab 0 and address on tab 1,
 * and submits the new member to a server. onCreate builds the tabs, binds every view field and
 * attaches listeners, so it must run before any other method touches a view. onRegisterClick
 * checks the fields in a fixed order and stops at the first failure, switching to that field's
 * tab. If all checks pass, it builds a map of encrypted values and starts an ApiRequestTask.
 * onStatus reads the shared pendingRequest field to decide whether a response is a registration
 * result, a pincode lookup or a package list. updateCommissionFields switches the form between
 * package selection (plan "1") and commission entry.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;

import app.format.FormHelpers;
import app.listeners.TextChangeHandler;
import app.submit.FormUtils;

import com.google.android.gms.internal.auth.a_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.ItemClickListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.MarkerInterface;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StatusValues;
import com.fennotro.rechargedrive.R;


import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own StatusCallback, so every server response for this screen arrives in onStatus and
 * is routed by pendingRequest.
 */
public class MemberRegistration extends AppCompatActivity implements StatusCallback, MarkerInterface {
    // Views
    public TextInputEditText firstNameInput, lastNameInput, mobileInput, emailInput, pincodeInput, packageInput,
                     businessNameInput, gstNumberInput, birthDate, commissionInput, addressInput,
                     stateInput, districtInput, talukaInput, villageInput;
    /**
     * Holds two tabs added in onCreate; validation uses index 0 for personal fields and index 1
     * for address fields.
     */
    public TabHost tabHost;
    public Button registerButton;
    public LinearLayout commissionTypeLayout, commissionLayout;
    public TextView packageIdView, commissionView, countryView;
    public TextInputLayout emailLayout, gstLayout, mobileLayout, packageLayout, commissionInputLayout;
    public AutoCompleteTextView accountTypeInput;

    // Variables
    public Integer pendingRequest = 0;
    /**
     * pendingRequest is compared against these distinct codes in onStatus, so each outgoing
     * request must set it first; otherwise its response is misread.
     */
    public final Integer REQUEST_REGISTER = 1, REQUEST_PINCODE = 3, REQUEST_PACKAGES = 2;
    /**
     * Raw list holding PackageItem objects; onStatus replaces it with a new list on each package
     * response.
     */
    public ArrayList packageList = new ArrayList<>();
    /**
     * A planType of "1" means a package plan, and any other value means a commission plan.
     * commissionValue is the highest commission this member may grant. commissionUnit equal to
     * StatusValues.ONE means a percentage; any other value means rupees.
     */
    public String
            planType = "1",
            commissionValue = "0",
            commissionUnit =  StatusValues.ONE.toString();

    /**
     * Stores all three values first, because onRegisterClick later reads them to pick the payload
     * shape and the commission limit, and only then updates the layouts.
     */
    public final void updateCommissionFields(String planType, String value, String unit) {
        this.planType = planType;
        this.commissionValue = value;
        this.commissionUnit = unit;

        if (planType.equals("1")) {
            commissionTypeLayout.setVisibility(View.GONE);
            commissionLayout.setVisibility(View.GONE);
            packageLayout.setVisibility(View.VISIBLE);
        } else {
            commissionTypeLayout.setVisibility(View.VISIBLE);
            commissionLayout.setVisibility(View.VISIBLE);
            packageLayout.setVisibility(View.GONE);

            // For a percentage, the value is parsed to show a compact number. For example, "12.50"
            // displays as "12.5%", and an unparseable value displays as "0%". The rupee branch
            // shows the raw string unparsed.
            if (unit.equals(StatusValues.ONE.toString())) {
                BigDecimal amount;
                try {
                    amount = new BigDecimal(value);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                commissionView.setText(amount.stripTrailingZeros().toPlainString() + "%");
                commissionInputLayout.setHint(getResources().getString(R.string.given_commission) + " (%)");
            } else {
                commissionView.setText(getResources().getString(R.string.rupee) + " " + value);
                commissionInputLayout.setHint(getResources().getString(R.string.given_commission) + " (" +
                        getResources().getString(R.string.rupee) + ")");
            }
        }
    }

    /**
     * isValid is assigned in every branch of the chain below, and only the final else sets it
     * true, so a request is sent only after all checks pass.
     */
    public void onRegisterClick(View view) {
        final String GSTNumber = gstNumberInput.getText().toString().trim();

        BigDecimal commissionValue, commissionInput;
        // Both amounts are parsed before validation, and unparseable text becomes zero. An empty
        // commission field therefore counts as 0 and passes the limit check against any
        // non-negative limit.
        try { commissionValue = new BigDecimal(this.commissionValue); } catch (Exception e) { commissionValue = BigDecimal.ZERO; }
        try { commissionInput = new BigDecimal(this.commissionInput.getText().toString().trim()); } catch (Exception e) { commissionInput = BigDecimal.ZERO; }
        Boolean isValid;

        // Account type is checked first; a failure shows a toast rather than a field error because
        // the dropdown has no inline error here.
        if (a_2.s(accountTypeInput, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
            tabHost.setCurrentTab(0);
        } else if (FormUtils.isEmpty(firstNameInput, "")) {
            isValid = false;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
            firstNameInput.requestFocus();
        } else if (FormUtils.isEmpty(lastNameInput, "")) {
            isValid = false;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            tabHost.setCurrentTab(0);
            lastNameInput.requestFocus();
        } else if (FormUtils.isEmpty(mobileInput, "")) {
            isValid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            tabHost.setCurrentTab(0);
            mobileInput.requestFocus();
        } else if (FormUtils.isEmpty(mobileInput, "") || FormHelpers.getTextLength(mobileInput) == 10) {
            if (FormUtils.isEmpty(emailInput, "")) {
                isValid = false;
                emailInput.setError(getResources().getString(R.string.please_enter_email_id));
                tabHost.setCurrentTab(0);
                emailInput.requestFocus();
            } else if (FormUtils.isEmpty(emailInput, "") || Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
                // A package plan needs a real selection; a package id still reading "0" means
                // nothing was picked.
                if (planType.equals("1") && FormUtils.isTextEqualTo(packageIdView, "0")) {
                    isValid = false;
                    AppUtils.showToast(this, getResources().getString(R.string.please_select_package));
                    tabHost.setCurrentTab(0);
                } else if (!GSTNumber.equals("") && !(GSTNumber.length() == 15 && AppUtils.isValidGstin(GSTNumber))) {
                    isValid = false;
                    gstNumberInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                    gstNumberInput.requestFocus();
                    tabHost.setCurrentTab(0);
                } else if (FormUtils.isEmpty(birthDate, "")) {
                    isValid = false;
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
                    tabHost.setCurrentTab(0);
                } else if (FormUtils.isEmpty(addressInput, "")) {
                    isValid = false;
                    addressInput.setError(getResources().getString(R.string.please_enter_address));
                    tabHost.setCurrentTab(1);
                    addressInput.requestFocus();
                } else if (FormUtils.isEmpty(pincodeInput, "")){
                    isValid = false;
                    pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                    tabHost.setCurrentTab(1);
                    pincodeInput.requestFocus();
                } else if (FormUtils.isEmpty(pincodeInput, "") || FormHelpers.getTextLength(pincodeInput) == 6){
                    if (FormUtils.isEmpty(villageInput, "")) {
                        isValid = false;
                        villageInput.setError(getResources().getString(R.string.please_enter_village));
                        tabHost.setCurrentTab(1);
                        villageInput.requestFocus();
                    } else if (FormUtils.isEmpty(talukaInput, "")) {
                        isValid = false;
                        talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
                        tabHost.setCurrentTab(1);
                        talukaInput.requestFocus();
                    } else if (FormUtils.isEmpty(districtInput, "")) {
                        isValid = false;
                        districtInput.setError(getResources().getString(R.string.please_enter_district));
                        tabHost.setCurrentTab(1);
                        districtInput.requestFocus();
                    } else if (FormUtils.isEmpty(stateInput, "")) {
                        isValid = false;
                        stateInput.setError(getResources().getString(R.string.please_enter_state));
                        tabHost.setCurrentTab(1);
                        stateInput.requestFocus();
                    } else if (!planType.equals("1") && commissionInput.compareTo(commissionValue) == 1) {
                        isValid = false;
                        tabHost.setCurrentTab(0);
                        this.commissionInput.setError(getResources().getString(R.string.commission_message));
                        this.commissionInput.requestFocus();
                    } else {
                        isValid = true;
                    }
                } else {
                    isValid = false;
                    pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                    tabHost.setCurrentTab(1);
                    pincodeInput.requestFocus();
                }
            } else {
                isValid = false;
                emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
                tabHost.setCurrentTab(0);
                emailInput.requestFocus();
            }
        } else {
            isValid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            tabHost.setCurrentTab(0);
            mobileInput.requestFocus();
        }

        // Every value in the payload goes through AppUtils.encrypt directly or is added with
        // FormHelpers.putEncodedText under the key the server expects.
        if (isValid) {
            HashMap<String, String> user = new HashMap<>();
            // Turns the localized dropdown label into a numeric type code: customer is 6, retailer
            // is 5 and distributor is 4. Text matching none of these is sent as an empty code.
            String customerType = accountTypeInput.getText().toString().trim();
            if (customerType.equals(getResources().getString(R.string.customer))) {
                customerType = String.valueOf(6);
            } else if (customerType.equals(getResources().getString(R.string.retailer))) {
                customerType = String.valueOf(5);
            } else if (customerType.equals(getResources().getString(R.string.distributor))) {
                customerType = String.valueOf(4);
            } else {
                customerType = "";
            }

            user.put("customer_type", AppUtils.encrypt(customerType));

            FormHelpers.putEncodedText(businessNameInput, user, "business_name");
            FormHelpers.putEncodedText(gstNumberInput, user, "gst_number");
            FormHelpers.putEncodedText(firstNameInput, user, "first_name");
            FormHelpers.putEncodedText(lastNameInput, user, "last_name");

            // Reformats the picked date from dd/MM/yyyy to yyyy-MM-dd, so "07/03/1990" becomes
            // "1990-03-07". If parsing fails, an empty string is sent instead.
            String birthDateString = "";
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(birthDate.getText().toString().trim());
                birthDateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            user.put("date_of_birth", AppUtils.encrypt(birthDateString));

            FormHelpers.putEncodedText(addressInput, user, "address");
            FormHelpers.putEncodedText(villageInput, user, "village");
            FormHelpers.putEncodedText(pincodeInput, user, "pincode");
            FormHelpers.putEncodedText(talukaInput, user, "taluka");
            FormHelpers.putEncodedText(districtInput, user, "district");
            FormHelpers.putEncodedText(stateInput, user, "state");
            FormHelpers.putEncodedText(emailInput, user, "email");
            FormHelpers.putEncodedText(mobileInput, user, "mobile");

            // The logged-in session user is recorded as the new member's upline.
            user.put("upline_id", AppUtils.encrypt(AppUtils.sessionUserId));
            // A commission plan sends commission_type, commission and is_percent; a package plan
            // sends only package_id. The server therefore gets exactly one of these two shapes.
            if (!planType.equals("1")) {
                user.put("commission_type", AppUtils.encrypt(planType));

                BigDecimal commission;
                try {
                    commission = new BigDecimal(this.commissionInput.getText().toString().trim());
                } catch (Exception e) {
                    commission = BigDecimal.ZERO;
                }

                // Trailing zeros are stripped and plain notation is used, so "10.00" is sent as
                // "10" and "1E+1" is sent as "10".
                user.put("commission", AppUtils.encrypt(commission.stripTrailingZeros().toPlainString()));
                user.put("is_percent", AppUtils.encrypt(commissionUnit));
            } else {
                user.put("package_id", AppUtils.encrypt(packageIdView.getText().toString().trim()));
            }

            // Set before the task starts so that onStatus routes the reply to the registration
            // branch.
            pendingRequest = REQUEST_REGISTER;
            new ApiRequestTask(this, this, ApiUrls.MEMBER_REGISTRATION, user, this, true).b();
        }
    }

    /**
     * Responses flagged as errors are ignored entirely, and a result that matches no branch leaves
     * the screen unchanged.
     */
    @Override
    public final void onStatus(String result, boolean isError) {
        if (!isError) {
            if (pendingRequest.compareTo(REQUEST_REGISTER) == 0) {
                // Only the success code closes the screen; the failure, duplicate-email and
                // duplicate-mobile codes show a toast and keep the form open so it can be
                // corrected.
                if (result.equals(ErrorCodes.ERROR_CODE_18.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.registration_successful));
                    finish();
                } else if (result.equals(ErrorCodes.ERROR_CODE_19.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.registration_failed));
                } else if (result.equals(ErrorCodes.ERROR_CODE_20.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.email_id_already_exists));
                } else if (result.equals("4")) {
                    AppUtils.showToast(this, getResources().getString(R.string.mobile_number_already_exists));
                }
            } else if (pendingRequest.compareTo(REQUEST_PINCODE) == 0) {
                if (result.equals(ErrorCodes.ERROR_CODE_21.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_pincode));
                } else {
                    try {
                        // Expects an object with taluka, district and state keys, and always sets
                        // the country label to India. A missing key throws JSONException, but
                        // fields already set before the failure keep their new text.
                        JSONObject jsonObject = new JSONObject(result);
                        talukaInput.setText(jsonObject.getString("taluka"));
                        districtInput.setText(jsonObject.getString("district"));
                        stateInput.setText(jsonObject.getString("state"));
                        countryView.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (pendingRequest.compareTo(REQUEST_PACKAGES) == 0) {
                // The list is replaced before parsing starts. A malformed entry stops the loop,
                // leaving only the packages parsed before it, or an empty list if the result is
                // not a JSON array.
                packageList = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("package_id");
                        String name = jsonObject.getString("package_name");
                        PackageItem packageItem = new PackageItem(id, name);
                        packageList.add(packageItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes the toolbar up arrow through the normal back handling before the superclass handles
     * navigation.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Tabs are added in a fixed order, personal then address, which gives the indices 0 and 1 used
     * by the validation in onRegisterClick.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registration);
        getSupportActionBar().setTitle(R.string.member_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tabHost = findViewById(R.id.tabHost);
        tabHost.setup();

        TabHost.TabSpec tab1 = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tab1.setContent(R.id.tab1);
        tab1.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tab1);

        TabHost.TabSpec tab2 = tabHost.newTabSpec(getResources().getString(R.string.address));
        tab2.setContent(R.id.tab2);
        tab2.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tab2);

        // Initialization
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        mobileInput = findViewById(R.id.txtMobileNumber);
        emailInput = findViewById(R.id.txtEmailID);
        pincodeInput = findViewById(R.id.txtPincode);
        registerButton = findViewById(R.id.btnRegister);
        packageInput = findViewById(R.id.txtSelectPackage);
        accountTypeInput = findViewById(R.id.txtAccountType);
        packageIdView = findViewById(R.id.tvPackageID);
        businessNameInput = findViewById(R.id.txtBusinessName);
        gstNumberInput = findViewById(R.id.txtGSTNumber);
        birthDate = findViewById(R.id.txtBirthDate);
        commissionTypeLayout = findViewById(R.id.commissionTypeLayout);
        commissionLayout = findViewById(R.id.commissionLayout);
        packageLayout = findViewById(R.id.txtIpSelectPackage);
        commissionView = findViewById(R.id.tvCommission);
        commissionInputLayout = findViewById(R.id.txtIpCommission);
        commissionInput = findViewById(R.id.txtCommission);

        mobileLayout = findViewById(R.id.txtIpMobileNumber);
        emailLayout = findViewById(R.id.txtIpEmail);

        gstLayout = findViewById(R.id.txtIpGSTNumber);

        // Customer and retailer are always offered. The distributor option appears only when the
        // current user's id starts with "MD".
        ArrayList<String> customerType = new ArrayList<>();
        customerType.add(getResources().getString(R.string.customer));
        customerType.add(getResources().getString(R.string.retailer));

        if (AppUtils.currentUser.getId().startsWith("MD")) {
            customerType.add(getResources().getString(R.string.distributor));
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, customerType);
        accountTypeInput.setAdapter(arrayAdapter);

        // The account type field, the package field and the birth date field each get a click
        // listener with a different index (0, 1 and 2).
        accountTypeInput.setOnClickListener(new MemberRegistrationClickListener(this, 0));
        accountTypeInput.setOnItemClickListener(new ItemClickListener(this, 18));

        // A mobile number passed in the intent pre-fills and locks that field. An email extra is
        // read only when a mobile number is present; any field left editable gets a white box and
        // no drawables.
        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileInput.setText(intent.getStringExtra("MobileNumber"));
            mobileInput.setEnabled(false);
            if (intent.hasExtra("EmailID")) {
                emailInput.setText(intent.getStringExtra("EmailID"));
                emailInput.setEnabled(false);
            } else {
                emailLayout.setBoxBackgroundColor(Color.WHITE);
                emailInput.setCompoundDrawables(null, null, null, null);
            }
        } else {
            mobileLayout.setBoxBackgroundColor(Color.WHITE);
            mobileInput.setCompoundDrawables(null, null, null, null);
            emailLayout.setBoxBackgroundColor(Color.WHITE);
            emailInput.setCompoundDrawables(null, null, null, null);
        }

        villageInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        talukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryView = findViewById(R.id.tvCountry);

        // Pincode edits are watched by TextChangeHandler, whose responses are expected to arrive
        // at the REQUEST_PINCODE branch of onStatus.
        pincodeInput.addTextChangedListener(new TextChangeHandler(this, 25));
        packageInput.setOnClickListener(new MemberRegistrationClickListener(this, 1));
        birthDate.setOnClickListener(new MemberRegistrationClickListener(this, 2));

        FormUtils.bindRegisterButton(registerButton, packageInput, birthDate);

        // setFilters replaces any filters already set on these fields with a single all-caps
        // filter, so typed letters in names and address parts become uppercase.
        businessNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        addressInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        villageInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Commission inputs stay hidden until updateCommissionFields selects a non-package plan.
        commissionTypeLayout.setVisibility(View.GONE);
        commissionLayout.setVisibility(View.GONE);
        // Loads registration form data from the server with an empty parameter map.
        new ModeRequest(this, this, ApiUrls.REGISTRATION_FORM_DATA, new HashMap<>(), this, true, 13).l();

        emailLayout.setVisibility(View.VISIBLE);
        gstLayout.setVisibility(View.VISIBLE);
    }
}
