/*
 * Registers a new user: it validates the account type, mobile number, birth date and address
 * entered here, then posts only the mobile number to the checkMobile endpoint. Server replies come
 * back through onStatus, which uses requestType to decide whether a reply belongs to the mobile
 * check or to a pincode lookup. When the mobile check returns ERROR_CODE_16, the OTP screen is
 * opened with request code 1234. Its OK result lets onActivityResult pack every field into an
 * Intent and hand it back as this activity's result. onResult labels the account-type radio
 * buttons with charges and reveals the hidden ones.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.x2_2;

import app.submit.FormUtils;
import app.format.FormHelpers;
import com.android.volley.toolbox.ImageLoader;
import imaging.PhotoImageListener;
import app.listeners.TextChangeHandler;
import app.work.ApiCallbackHandler;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.Helper;
import com.fennotro.data.QuadStringCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies arrive through StatusCallback.onStatus, and the four per-account-type charge
 * strings arrive through QuadStringCallback.onResult.
 */
public class UserRegistration extends AppCompatActivity implements StatusCallback, QuadStringCallback {

    public NetworkImageView photoImage;
    public TextView nameText, emailText, countryText;
    public Button verifyMobileButton;
    public TextInputEditText mobileNumberInput, addressInput, pincodeInput,
            stateInput, districtInput, cityInput, talukaInput, businessNameInput, birthDateInput;
    public RadioButton customerRadio, retailerRadio, distributorRadio, masterDistributorRadio;

    public static final int NONE = 0;
    /**
     * Holds which request is in flight. onStatus compares it with requestTypeMobile or
     * requestTypePincode, so it must be set before the matching reply arrives. The default 0
     * matches neither, so onStatus ignores replies while it is still 0.
     */
    public Integer requestType = 0;
    public final Integer requestTypeMobile = 1, requestTypePincode = 2;

    /**
     * Runs the checks as one if/else-if chain, so only the first failing field is reported. The
     * order is: account type, mobile, birth date, address, pincode presence, pincode length, city,
     * taluka, district, state. Business name is never required.
     */
    public void onVerifyMobileClick(View view) {
        Boolean cancel = false;
        View focusView = null;

        // At least one of the four account-type radios must be checked before any field is
        // examined.
        if (customerRadio.isChecked() || retailerRadio.isChecked() || distributorRadio.isChecked() || masterDistributorRadio.isChecked()) {
            if (FormUtils.textEquals(mobileNumberInput, "")) {
                cancel = true;
                mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
                focusView = mobileNumberInput;
            } else {
                // The length test runs first and short-circuits. For example, a 9-digit entry
                // fails before AppUtils.isValidMobile is consulted on the trimmed text.
                if (FormHelpers.getTextLength(mobileNumberInput) != 10 || !AppUtils.isValidMobile(mobileNumberInput.getText().toString().trim())) {
                    cancel = true;
                    mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                    focusView = mobileNumberInput;
                } else {
                    // A missing birth date is reported only by a toast and leaves focusView null,
                    // so no field gets focus.
                    if (FormUtils.textEquals(birthDateInput, "")) {
                        cancel = true;
                        AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
                    } else if (FormUtils.textEquals(addressInput, "")) {
                        cancel = true;
                        addressInput.setError(getResources().getString(R.string.please_enter_address));
                        focusView = addressInput;
                    } else if (FormUtils.textEquals(pincodeInput, "")) {
                        cancel = true;
                        pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                        focusView = pincodeInput;
                    } else if (!FormUtils.textEquals(pincodeInput, "") && FormHelpers.getTextLength(pincodeInput) != 6) {
                        cancel = true;
                        pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                        focusView = pincodeInput;
                    } else if (FormUtils.textEquals(cityInput, "")) {
                        cancel = true;
                        cityInput.setError(getResources().getString(R.string.please_enter_village));
                        focusView = cityInput;
                    } else if (FormUtils.textEquals(talukaInput, "")) {
                        cancel = true;
                        talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
                        focusView = talukaInput;
                    } else if (FormUtils.textEquals(districtInput, "")) {
                        cancel = true;
                        districtInput.setError(getResources().getString(R.string.please_enter_district));
                        focusView = districtInput;
                    } else if (FormUtils.textEquals(stateInput, "")) {
                        cancel = true;
                        stateInput.setError(getResources().getString(R.string.please_enter_state));
                        focusView = stateInput;
                    }
                }
            }
        } else {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
        }

        // focusView is null for the account-type and birth-date failures, hence the null check
        // before requesting focus.
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            // Only the mobile number is posted at this stage. The address and other fields stay on
            // screen and are read later in onActivityResult.
            HashMap postData = new HashMap<>();
            FormHelpers.putEncodedText(mobileNumberInput, postData, "mobile");

            // Must be assigned before the task starts so that onStatus routes the reply to the
            // mobile branch.
            requestType = requestTypeMobile;
            ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.checkMobile, postData, this, Boolean.TRUE);
            task.b();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoImage = findViewById(R.id.ivPhoto);
        nameText = findViewById(R.id.tvName);
        emailText = findViewById(R.id.tvEmail);
        verifyMobileButton = findViewById(R.id.btnVerifyMobile);
        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        customerRadio = findViewById(R.id.rbCustomer);
        retailerRadio = findViewById(R.id.rbRetailer);
        LinearLayout addressLayout = findViewById(R.id.addressLayout);
        stateInput = findViewById(R.id.txtState);
        districtInput = findViewById(R.id.txtDistrict);
        cityInput = findViewById(R.id.txtCity);
        talukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryText = findViewById(R.id.tvCountry);
        pincodeInput = findViewById(R.id.txtPincode);
        businessNameInput = findViewById(R.id.txtBusinessName);
        TextInputLayout txtIpBirthDate = findViewById(R.id.txtIpBirthDate);
        birthDateInput = findViewById(R.id.txtBirthDate);
        distributorRadio = findViewById(R.id.rbDistributor);
        masterDistributorRadio = findViewById(R.id.rbMasterDistributor);

        // These two options start hidden, and onResult makes each visible only when its charge
        // arrives non-null.
        distributorRadio.setVisibility(View.GONE);
        masterDistributorRadio.setVisibility(View.GONE);
        new ApiCallbackHandler(this, this, this, true, 5).startRequest();

        pincodeInput.addTextChangedListener(new TextChangeHandler(this, 3));

        photoImage.setDefaultImageResId(R.drawable.gray_background);
        photoImage.setErrorImageResId(R.drawable.gray_background);

        Intent intent = getIntent();
        // All four extras must be present. If any one is missing, name, email and photo stay blank
        // and the mobile field is not prefilled.
        if (intent.hasExtra("DisplayName") && intent.hasExtra("Email") && intent.hasExtra("PhoneNumber") && intent.hasExtra("PhotoUrl")) {
            String displayName = intent.getStringExtra("DisplayName");
            String email = intent.getStringExtra("Email");
            String phoneNumber = intent.getStringExtra("PhoneNumber");
            String photoUrl = intent.getStringExtra("PhotoUrl");

            // The display name is shown upper-cased, while the email is shown as received.
            nameText.setText(displayName.toUpperCase());
            emailText.setText(email);

            // The mobile field is prefilled only with a non-null number, and it still goes through
            // the same validation when verifying.
            if(phoneNumber != null)
                mobileNumberInput.setText(phoneNumber);

            // The image loader is built on the shared request queue obtained from Helper. The
            // photo is requested both through setImageUrl and through a direct get with
            // PhotoImageListener.
            RequestQueue rq = Helper.getInstance(getApplicationContext()).getOrCreateCache();
            ImageLoader loader = new ImageLoader(rq, new x2_2(64000, 1));
            photoImage.setImageUrl(photoUrl, loader);
            loader.get(photoUrl, new PhotoImageListener(photoImage), 0, 0, ImageView.ScaleType.CENTER_INSIDE);
        }

        // These six inputs are upper-cased as the user types, so the values packed in
        // onActivityResult are already upper case. Mobile, pincode and birth date get no filter.
        addressInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        cityInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        businessNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        birthDateInput.setOnClickListener(new androidx.appcompat.app.c_2(this, 5));

        FormUtils.setup(verifyMobileButton, birthDateInput);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String message, boolean status) {
        if (!status) {
            if (requestType.compareTo(requestTypeMobile) == 0) {
                // ERROR_CODE_16 opens the OTP screen with name, email and trimmed mobile. Its
                // request code 1234 is what onActivityResult waits for. ERROR_CODE_17 only shows a
                // toast, and any other code is ignored.
                if (message.equals(ErrorCodes.ERROR_CODE_16.toString())) {
                    Intent intent = new Intent(UserRegistration.this, UserRegVerifyOTP.class);
                    FormUtils.putTextExtra(nameText, intent, "Name");
                    FormUtils.putTextExtra(emailText, intent, "Email");
                    intent.putExtra("Mobile", mobileNumberInput.getText().toString().trim());
                    startActivityForResult(intent, 1234);
                } else if (message.equals(ErrorCodes.ERROR_CODE_17.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.mobile_number_already_exists));
                }
            } else if (requestType.compareTo(requestTypePincode) == 0) {
                // ERROR_CODE_21 shows a toast, and any other message is treated as a JSON object
                // with the place names.
                if (message.equals(ErrorCodes.ERROR_CODE_21.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_pincode));
                } else {
                    try {
                        // For example, {"taluka":"A","district":"B","state":"C"} fills those three
                        // fields and sets the country to India. If the "state" key is missing,
                        // getString throws after taluka and district were already set, so those
                        // keep the new values while state and country stay unchanged. City is
                        // never filled from the lookup.
                        JSONObject data = new JSONObject(message);
                        talukaInput.setText(data.getString("taluka"));
                        districtInput.setText(data.getString("district"));
                        stateInput.setText(data.getString("state"));
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // This Intent names LoginActivity but is not started here. It is passed back to the
            // caller as result data by setResult.
            Intent intent = new Intent(UserRegistration.this, LoginActivity.class);
            FormUtils.putTextExtra(nameText, intent, "Name");
            FormUtils.putTextExtra(emailText, intent, "Email");
            intent.putExtra("Mobile", mobileNumberInput.getText().toString().trim());

            // Master distributor maps to "3", distributor to "4" and retailer to "5". Customer, or
            // any other state, falls through to "6". The checks go from master distributor down,
            // so the first checked radio in that order wins.
            String customerType = "";
            if (masterDistributorRadio.isChecked()) {
                customerType = "3";
            } else if (distributorRadio.isChecked()) {
                customerType = "4";
            } else if (retailerRadio.isChecked()) {
                customerType = "5";
            } else {
                customerType = "6";
            }

            intent.putExtra("CustomerType", customerType);
            // Each value is trimmed before sending, and the city field travels under the key
            // "village".
            intent.putExtra("address", addressInput.getText().toString().trim());
            intent.putExtra("village", cityInput.getText().toString().trim());
            intent.putExtra("pincode", pincodeInput.getText().toString().trim());
            intent.putExtra("taluka", talukaInput.getText().toString().trim());
            intent.putExtra("district", districtInput.getText().toString().trim());
            intent.putExtra("state", stateInput.getText().toString().trim());

            intent.putExtra("business_name", businessNameInput.getText().toString().trim());

            String dateOfBirth = null;
            try {
                // Converts, for example, "05/03/1990" into "1990-03-05". Empty or unparseable text
                // throws ParseException, which is caught, leaving dateOfBirth null so an empty
                // string is sent.
                String inputDate = birthDateInput.getText().toString().trim(); // Format: dd/MM/yyyy
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = inputFormat.parse(inputDate);

                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                dateOfBirth = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            intent.putExtra("date_of_birth", dateOfBirth != null ? dateOfBirth : "");

            // -1 is the value of RESULT_OK. finish() then returns the packed Intent to whoever
            // started this activity.
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public final void onResult(String customerCharges, String retailerCharges, String distributorCharges, String masterDistributorCharges) {
        if (customerCharges != null) {
            customerRadio.setVisibility(View.VISIBLE);
            customerRadio.setText(getResources().getString(R.string.customer) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + customerCharges + ")");
        }

        if (retailerCharges != null) {
            retailerRadio.setVisibility(View.VISIBLE);
            retailerRadio.setText(getResources().getString(R.string.retailer) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + retailerCharges + ")");
        }

        if (distributorCharges != null) {
            distributorRadio.setVisibility(View.VISIBLE);
            distributorRadio.setText(getResources().getString(R.string.distributor) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + distributorCharges + ")");
        }

        if (masterDistributorCharges != null) {
            masterDistributorRadio.setVisibility(View.VISIBLE);
            masterDistributorRadio.setText(getResources().getString(R.string.master_distributor) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + masterDistributorCharges + ")");
        }
    }
}
