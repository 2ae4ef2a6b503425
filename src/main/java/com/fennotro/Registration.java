/*
 * Collects a new account's personal, address and credential details across the three tabs of a
 * TabHost and posts them to the registration endpoint. onCreate wires the views, fills the
 * account-type list, prefills mobile, email and refer code from the launching intent, and hides
 * the credentials tab. onRegisterClick validates fields in a fixed order, stops at the first
 * failure and switches to the tab holding that field. It then builds a form map of encrypted or
 * encoded values and sends it with currentRequest set to REQUEST_REGISTER. Replies arrive in
 * onStatus, which branches on currentRequest, while onResult rebuilds the account-type list from
 * four charge values.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequestTask;

import app.format.FormHelpers;
import app.listeners.TextChangeHandler;
import app.submit.FormUtils;
import app.work.ApiCallbackHandler;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.QuadStringCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the status callback for API replies and the four-string result callback, and
 * passes itself to its request helpers as context and callback target.
 */
public class Registration extends androidx.appcompat.app.AppCompatActivity implements StatusCallback, QuadStringCallback {

    public static final int DEFAULT_MODE = MODE_PRIVATE;

    public AutoCompleteTextView accountTypeInput;
    public EditText firstNameInput, lastNameInput, mobileInput, emailInput, pincodeInput;
    public Button registerButton;
    public TabHost tabHost;
    public CheckBox termsCheckBox;
    public EditText businessNameInput, gstNumberInput, birthDateInput, villageEditText, talukaEditText, districtEditText, stateEditText, addressEditText;
    public TextView countryText;
    public TextInputLayout gstLayout, emailLayout;
    public TextInputLayout accountLayout;
    public TextInputEditText passwordInput, confirmPasswordInput, pinInput, confirmPinInput, referCodeInput;
    /**
     * Tag of the request in flight, which onStatus reads to decide how to interpret a reply; the
     * starting value 0 matches neither constant, so onStatus ignores replies that arrive before it
     * is set.
     */
    public Integer currentRequest = 0;
    /**
     * Request tags that onStatus compares by value with compareTo; REQUEST_REGISTER is assigned
     * just before the register call.
     */
    public final Integer REQUEST_REGISTER = 1, REQUEST_PINCODE = 3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);

        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // setup() must run before addTab when the TabHost is found by id. The three tabs added
        // next keep index 0 for personal, 1 for address and 2 for credentials, and onRegisterClick
        // relies on these indexes in setCurrentTab.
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

        TabHost.TabSpec tab3 = tabHost.newTabSpec(getResources().getString(R.string.credentials));
        tab3.setContent(R.id.tab3);
        tab3.setIndicator(getResources().getString(R.string.credentials));
        tabHost.addTab(tab3);

        accountTypeInput = findViewById(R.id.txtAccount);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        mobileInput = findViewById(R.id.txtMobileNumber);
        emailInput = findViewById(R.id.txtEmailID);
        pincodeInput = findViewById(R.id.txtPincode);
        registerButton =  findViewById(R.id.btnRegister);
        termsCheckBox = findViewById(R.id.cbTerms);
        businessNameInput = findViewById(R.id.txtBusinessName);
        gstNumberInput = findViewById(R.id.txtGSTNumber);
        birthDateInput = findViewById(R.id.txtBirthDate);
        gstLayout = findViewById(R.id.txtIpGSTNumber);
        TextInputLayout txtIpBirthDate = findViewById(R.id.txtIpBirthDate);
        emailLayout = findViewById(R.id.txtIpEmail);
        referCodeInput = findViewById(R.id.txtReferCode);
        TextInputLayout txtILReferCode = findViewById(R.id.txtILReferCode);
        accountLayout = findViewById(R.id.txtILAccount);
        passwordInput = findViewById(R.id.txtPassword);
        confirmPasswordInput = findViewById(R.id.txtConfirmPassword);
        pinInput = findViewById(R.id.txtPIN);
        confirmPinInput = findViewById(R.id.txtConfirmPIN);
        
        // Hides the credentials tab's indicator. onRegisterClick reads this same visibility to
        // decide whether password and PIN are checked and sent, so while it stays GONE
        // registration skips them.
        tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
        emailLayout.setVisibility(View.VISIBLE);
        gstLayout.setVisibility(View.VISIBLE);

        // Makes that phrase in the checkbox label a clickable link, handled by
        // RegistrationClickListener with argument 0.
        AppUtils.linkifyText(termsCheckBox, new Pair[] {new Pair<>("Terms and Conditions", new RegistrationClickListener(this, 0))});

        Intent intent = getIntent();
        // Prefill happens only when both the MobileNumber and ReferCode extras are present. The
        // mobile field is then locked, the email is locked only if EmailID is also supplied, and
        // the refer code stays editable.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileInput.setText(intent.getStringExtra("MobileNumber"));
            mobileInput.setEnabled(false);
            if(intent.hasExtra("EmailID")) {
                emailInput.setText(intent.getStringExtra("EmailID"));
                emailInput.setEnabled(false);
            }
            String Refer_Code = intent.getStringExtra("ReferCode");
            referCodeInput.setText(Refer_Code);
        }

        // Initial two-entry list, shown until onResult replaces the adapter with labels that carry
        // charges.
        List<String> accType = new ArrayList<>();
        accType.add(getResources().getString(R.string.customer));
        accType.add(getResources().getString(R.string.retailer));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, accType);
        accountTypeInput.setAdapter(arrayAdapter);

        // Opens the suggestions on tap, so the field can be picked from a list without typing.
        accountTypeInput.setOnClickListener(view -> accountTypeInput.showDropDown());
        // Starts a request with this activity as context and callback targets; when onResult is
        // invoked, it swaps in a new account-type list.
        new ApiCallbackHandler(this, this, this, true, 5).startRequest();

        villageEditText = findViewById(R.id.txtCity);
        districtEditText = findViewById(R.id.txtDistrict);
        stateEditText = findViewById(R.id.txtState);
        talukaEditText = findViewById(R.id.txtTaluka);
        addressEditText = findViewById(R.id.txtAddress);
        countryText = findViewById(R.id.tvCountry);

        // Pincode edits go to TextChangeHandler; a pincode reply is handled in onStatus under
        // REQUEST_PINCODE, which fills taluka, district, state and country.
        pincodeInput.addTextChangedListener(new TextChangeHandler(this, 2));

        // Clicks on the birth date field go to RegistrationClickListener with argument 2;
        // onRegisterClick parses this field's text as dd/MM/yyyy.
        birthDateInput.setOnClickListener(new RegistrationClickListener(this, 2));

        FormUtils.applyClickEffect(registerButton, birthDateInput);

        // setFilters replaces a view's whole filter array, so AllCaps becomes the only filter on
        // each of these fields and letters are stored in upper case.
        businessNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        firstNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        lastNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        addressEditText.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        villageEditText.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        talukaEditText.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        districtEditText.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        stateEditText.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        accountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Validates in two passes. The first chain covers the personal and address tabs and the
     * password pattern, and it reports only the first failure. The second runs only if the first
     * passed, and it checks the password confirmation, the PIN and the terms box. Each failure
     * sets a field error or shows a toast, and most also move the TabHost to the tab holding the
     * field. When both passes succeed, the fields are collected into postData and the register
     * request starts.
     */
    public void onRegisterClick(View view) {
        boolean valid = true;
        
        String registered_gst = FormHelpers.getTrimmedText(gstNumberInput);
        // Read once, so both validation passes use the same credentials-tab state.
        int passwordPinLayoutVisibility = tabHost.getTabWidget().getChildAt(2).getVisibility();

        // GST is optional: empty text skips this check. Otherwise it must be exactly 15 characters
        // and pass AppUtils.isValidGstin; for example, a 14-character value fails on length before
        // the helper is called.
        if (!registered_gst.equals("") && (registered_gst.length() != 15 || !AppUtils.isValidGstin(registered_gst))) {
            valid = false;
            gstNumberInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
            gstNumberInput.requestFocus();

            tabHost.setCurrentTab(0);
        } else if (com.google.android.gms.internal.auth.a_2.s(accountTypeInput, "")) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
            tabHost.setCurrentTab(0);
        } else if (FormUtils.textEquals(firstNameInput, "")) {
            valid = false;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
            firstNameInput.requestFocus();
        } else if (FormUtils.textEquals(lastNameInput, "")) {
            valid = false;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            tabHost.setCurrentTab(0);
            lastNameInput.requestFocus();
        } else if (FormUtils.textEquals(mobileInput, "")) {
            valid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            tabHost.setCurrentTab(0);
            mobileInput.requestFocus();
        } else if (!FormUtils.textEquals(mobileInput, "") && mobileInput.getText().toString().trim().length() != 10) {
            valid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            tabHost.setCurrentTab(0);
            mobileInput.requestFocus();
        } else if (FormUtils.textEquals(emailInput, "")) {
            valid = false;
            emailInput.setError(getResources().getString(R.string.please_enter_email_id));
            tabHost.setCurrentTab(0);
            emailInput.requestFocus();
        } else if (!FormUtils.textEquals(emailInput, "") && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            valid = false;
            emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
            tabHost.setCurrentTab(0);
            emailInput.requestFocus();
        } else if (FormUtils.textEquals(birthDateInput, "")) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
            tabHost.setCurrentTab(0);
        } else if (FormUtils.textEquals(addressEditText, "")) {
            valid = false;
            addressEditText.setError(getResources().getString(R.string.please_enter_address));
            tabHost.setCurrentTab(1);
            addressEditText.requestFocus();
        } else if (FormUtils.textEquals(pincodeInput, "")) {
            valid = false;
            pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
            tabHost.setCurrentTab(1);
            pincodeInput.requestFocus();
        } else if (!FormUtils.textEquals(pincodeInput, "") && pincodeInput.getText().toString().trim().length() != 6) {
            valid = false;
            pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            tabHost.setCurrentTab(1);
            pincodeInput.requestFocus();
        } else if (FormUtils.textEquals(villageEditText, "")) {
            valid = false;
            villageEditText.setError(getResources().getString(R.string.please_enter_village));
            tabHost.setCurrentTab(1);
            villageEditText.requestFocus();
        } else if (FormUtils.textEquals(talukaEditText, "")) {
            valid = false;
            talukaEditText.setError(getResources().getString(R.string.please_enter_taluka));
            tabHost.setCurrentTab(1);
            talukaEditText.requestFocus();
        } else if (FormUtils.textEquals(districtEditText, "")) {
            valid = false;
            districtEditText.setError(getResources().getString(R.string.please_enter_district));
            tabHost.setCurrentTab(1);
            districtEditText.requestFocus();
        } else if (FormUtils.textEquals(stateEditText, "")) {
            valid = false;
            stateEditText.setError(getResources().getString(R.string.please_enter_state));
            tabHost.setCurrentTab(1);
            stateEditText.requestFocus();
        } else if (passwordPinLayoutVisibility == View.VISIBLE) {
            String password = passwordInput.getText().toString().trim();
            // At least 8 characters with an upper-case letter, a lower-case letter, a digit and a special character
            Pattern passwordPattern = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$");
            Matcher passwordMatcher = passwordPattern.matcher(password);
            
            // The pattern is anchored with ^ and $, so find() needs the whole trimmed password to
            // match. For example, Abcdef1! passes, abcdef1! fails for lack of an upper-case
            // letter, and Ab1! fails for being under 8 characters.
            if(!passwordMatcher.find()) {
                valid = false;
                
                tabHost.setCurrentTab(2);
                passwordInput.setError(getResources().getString(R.string.please_enter_valid_password));
                passwordInput.requestFocus();
            }
        }

        // Runs only if the first pass found nothing, so at most one problem is reported per click.
        if (valid) {
            if (passwordPinLayoutVisibility == View.VISIBLE && !passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
                valid = false;
                
                tabHost.setCurrentTab(2);
                AppUtils.showToast(this, getResources().getString(R.string.password_and_confirm_password_do_not_match));
            } else if (passwordPinLayoutVisibility == View.VISIBLE && FormHelpers.getTextLength(pinInput) != 4) {
                valid = false;

                tabHost.setCurrentTab(2);
                pinInput.setError(getResources().getString(R.string.please_enter_valid_pin));
                pinInput.requestFocus();
            } else if (passwordPinLayoutVisibility == View.VISIBLE && !pinInput.getText().toString().trim().equals(confirmPinInput.getText().toString().trim())) {
                valid = false;

                tabHost.setCurrentTab(2);
                AppUtils.showToast(this, getResources().getString(R.string.pin_and_confirm_pin_do_not_match));
            } else if (!termsCheckBox.isChecked()) {
                valid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
            }
        }
        
        if (valid) {
            // Stays empty if the birth date does not parse, and that empty value is still
            // encrypted and sent.
            String dateOfBirth = "";

            HashMap<String, String> postData = new HashMap<>();

            // Account type code for the selected entry
            String user_type = "";
            // Uses startsWith because onResult's labels append the charges after the type name. A
            // selection starting with the customer string maps to 6, retailer to 5, distributor to
            // 4 and master distributor to 3, and the first matching prefix in this order wins.
            // Text matching none of them leaves user_type empty.
            if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.customer))) {
                user_type = String.valueOf(6);
            } else if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.retailer))) {
                user_type = String.valueOf(5);
            } else if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.distributor))) {
                user_type = String.valueOf(4);
            } else if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.master_distributor))) {
                user_type = String.valueOf(3);
            }

            // customer_type goes through AppUtils.encrypt, as date_of_birth does; the other fields
            // go through FormUtils.putText, and refer code, password and PIN through
            // FormHelpers.putEncodedText.
            postData.put("customer_type", AppUtils.encrypt(user_type));
            FormUtils.putText(businessNameInput, postData, "business_name");
            FormUtils.putText(firstNameInput, postData, "first_name");
            FormUtils.putText(lastNameInput, postData, "last_name");
            FormUtils.putText(gstNumberInput, postData, "gst_number");

            try {
                // Reformats the date, so 05/03/1990 becomes 1990-03-05; a ParseException is only
                // printed, which leaves dateOfBirth empty.
                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(birthDateInput.getText().toString().trim());
                dateOfBirth = new SimpleDateFormat("yyyy-MM-dd").format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            postData.put("date_of_birth", AppUtils.encrypt(dateOfBirth));
            FormUtils.putText(emailInput, postData, "email");
            FormUtils.putText(addressEditText, postData, "address");
            FormUtils.putText(villageEditText, postData, "village");
            FormUtils.putText(pincodeInput, postData, "pincode");
            FormUtils.putText(talukaEditText, postData, "taluka");
            FormUtils.putText(districtEditText, postData, "district");
            FormUtils.putText(stateEditText, postData, "state");
            FormUtils.putText(mobileInput, postData, "mobile");
            FormHelpers.putEncodedText(referCodeInput, postData, "refer_code");
            
            // Visibility is read again here, and password and PIN are added only while the
            // credentials tab is visible, in line with the checks above.
            if(tabHost.getTabWidget().getChildAt(2).getVisibility() == View.VISIBLE) {
                FormHelpers.putEncodedText(passwordInput, postData, "custom_password");
                FormHelpers.putEncodedText(pinInput, postData, "pin");
            }

            // Set before the request starts, so that onStatus treats the reply as a registration
            // result.
            currentRequest = REQUEST_REGISTER;
            new ApiRequestTask(Registration.this, Registration.this, ApiUrls.REGISTER, postData, Registration.this, true).b();
        }
    }

    /**
     * Builds one label per non-null charge, in the order customer, retailer, distributor, master
     * distributor, then replaces the adapter. A null charge drops that type from the list, and
     * four nulls leave it empty. Each label begins with the type name, which onRegisterClick
     * relies on when it maps the selection with startsWith.
     */
    @Override
    public final void onResult(String customer_charges, String retailer_charges, String distributor_charges, String master_distributor_charges) {
        List<String> accType = new ArrayList<>();
        
        if (customer_charges != null) {
            accType.add(getResources().getString(R.string.customer) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + customer_charges + ")");
        }
        
        if (retailer_charges != null) {
            accType.add(getResources().getString(R.string.retailer) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + retailer_charges + ")");
        }
        
        if (distributor_charges != null) {
            accType.add(getResources().getString(R.string.distributor) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + distributor_charges + ")");
        }
        
        if (master_distributor_charges != null) {
            accType.add(getResources().getString(R.string.master_distributor) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + master_distributor_charges + ")");
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(Registration.this, R.layout.list_item, R.id.txt, accType);
        accountTypeInput.setAdapter(arrayAdapter);
    }

    /**
     * Calls onBackPressed before the superclass handles the up button, so the toolbar's up arrow
     * acts like back.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Error replies are ignored. For a registration reply, the code 18 message shows success and
     * closes the activity, 19 shows a failure toast, 20 an email-exists toast, and any other
     * message is ignored. For a pincode reply, code 21 shows an invalid-pincode toast and any
     * other message is parsed as JSON.
     */
    @Override
    public final void onStatus(String message, boolean isError) {
        if (!isError) {
            if (currentRequest.compareTo(REQUEST_REGISTER) == 0) {
                if (message.equals(ErrorCodes.ERROR_CODE_18.toString())) {
                    AppUtils.showToast(Registration.this, getResources().getString(R.string.registration_successful));
                    finish();
                } else if (message.equals(ErrorCodes.ERROR_CODE_19.toString())) {
                    AppUtils.showToast(Registration.this, getResources().getString(R.string.registration_failed));
                } else if (message.equals(ErrorCodes.ERROR_CODE_20.toString())) {
                    AppUtils.showToast(Registration.this, getResources().getString(R.string.email_id_already_exists));
                }
            } else if (currentRequest.compareTo(REQUEST_PINCODE) == 0) {
                if (message.equals(ErrorCodes.ERROR_CODE_21.toString())) {
                    AppUtils.showToast(Registration.this, getResources().getString(R.string.invalid_pincode));
                } else {
                    try {
                        // Expects taluka, district and state keys. A missing key throws
                        // JSONException after the earlier fields were set, so those stay filled
                        // and the country text is not set.
                        JSONObject jsonObject = new JSONObject(message);
                        talukaEditText.setText(jsonObject.getString("taluka"));
                        districtEditText.setText(jsonObject.getString("district"));
                        stateEditText.setText(jsonObject.getString("state"));
                        // Country is set to a fixed value rather than read from the reply.
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
