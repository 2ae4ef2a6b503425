/*
 * Runs a profile and KYC screen for the user held in AppUtils.currentUser, showing personal,
 * address and KYC fields across three tabs plus a five-step wizard driven by Next and Previous.
 * onCreate binds views, sets input filters and starts an ApiResponseHandler request;
 * onBoolean(true) fills every field from currentUser and locks fields according to the KYC and
 * eKYC status strings. Server replies for pincode lookup, OTP sending and KYC verification come
 * back through onStatus, and requestType decides which reply is being handled. Document images
 * come from the camera (result 101) or the gallery (result 100), pass through the cropper (result
 * 203) and are placed in one of four image views chosen by the uploadTarget string. Location
 * permission and settings are checked at start, and validateForm refuses to submit while latitude
 * and longitude both still equal 0.0.
 */
package com.fennotro.profile;

import app.submit.FormUtils;
import app.submit.RequestData;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.a0_2;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.OtpView;
import com.fennotro.AppConfig;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.TwoValue;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.Helper;
import com.fennotro.rechargedrive.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.profile.DatePickerClickListener;
import app.profile.EkycPhotoClickListener;
import app.profile.OtpVerifyClickListener;
import app.profile.ImageLoadTask;
import app.profile.DecryptedResponseListener;
import app.profile.LocationSettingsListener;

import app.format.FormHelpers;

import org.json.JSONException;
import org.json.JSONObject;

import app.work.DialogTitle;
import app.work.ApiResponseHandler;
import app.work.DynamicLinkShareListener;

import app.listeners.TextChangeHandler;

import com.fennotro.ecommerce.data.ActionClickListener;


import com.google.android.gms.internal.auth.a_2;

/**
 * Implements BooleanCallback for onBoolean and StatusCallback for onStatus. Nearly every field is
 * public, and the activity is handed as `this` to listener classes such as EkycPhotoClickListener,
 * OtpVerifyClickListener and LocationCallbackHandler, so those classes can reach the same views
 * and state.
 */
public class EKYCProfile extends AppCompatActivity implements BooleanCallback, StatusCallback {
    public TabHost tabHost;
    public TextInputEditText userType, firstName, lastName, address, birthDate, pinCode, city, district, state, country, email, mobileNumber,
            aadhaarNumber, panNumber, taluka, businessName, gstNumber, fullName;
    public Button updateButton;
    public ImageView aadhaarImage, panImage, photoImage, aadhaarBackImage;
    public TextInputLayout emailLayout;
    /**
     * Holds one of four string resources (upload_aadhar, upload_aadhaar_back, upload_pan,
     * upload_photo), or "" when no upload is pending. It is matched by string equality in
     * openCameraActivity and onActivityResult, and it is set back to "" after every crop result,
     * whatever the result code.
     */
    public String uploadTarget = "";
    /**
     * onBoolean only ever sets the four *Locked flags to true, when kyc_status matches
     * TwoValue.TWO. profileEditable is false exactly when eKYC status matches, and kycViewMode
     * mirrors the is_kyc_view intent extra.
     */
    public Boolean aadhaarLocked = false, panLocked = false, photoLocked = false, aadhaarBackLocked = false,
            profileEditable = false, kycViewMode = false;
    /**
     * Compared against the three constants below with compareTo in onStatus. The starting value 0
     * matches none of them, so until it changes onStatus ignores every reply.
     */
    public Integer requestType = 0;
    public final Integer pincodeRequest = 1, otpRequest = 2, kycRequest = 3;
    public TextView eKycVerified;
    /**
     * Kept in a field so that a successful KYC reply in onStatus can dismiss it. It stays null
     * until the first successful OTP reply builds the dialog.
     */
    public AlertDialog otpDialog;
    public TextInputLayout aadhaarInputLayout, panInputLayout;
    public TextInputLayout firstNameLayout, lastNameLayout, birthDateLayout, addressLayout,
            pincodeLayout, cityLayout, talukaLayout, districtLayout, stateLayout, fullNameLayout;
    /**
     * The text of this view is the only record of the wizard position (1 to 5). setCurrentStep
     * writes it, and onNextClick and onPreviousClick parse it back.
     */
    public TextView pageNumber;
    public ImageView stepIcon1, stepIcon2, stepIcon3, stepIcon4, stepIcon5;
    public View divider1, divider2, divider3, divider4;
    public TextView stepLabel1, stepLabel2, stepLabel3, stepLabel4, stepLabel5;
    public LinearLayout stepLayout1, stepLayout2, stepLayout3, stepLayout4, stepLayout5;
    public Button previousButton, nextButton;
    public LinearLayout aadhaarLayout, panLayout, photoLayout, aadhaarBackLayout;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallbackHandler locationCallback;
    /**
     * Both start at exactly 0.0, and validateForm takes that pair as "no location yet". A real fix
     * at exactly 0.0, 0.0 would read the same way.
     */
    public Double latitude = 0.0, longitude = 0.0;

    /**
     * Back-navigation runs first, then the superclass result is returned, so the up arrow behaves
     * like the back key.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Views must be bound before onBoolean can run, because it writes into nearly every field
     * here. The closing calls (profile request, first wizard step, location check) depend on those
     * bindings.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_ekyc);

        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabHost = findViewById(R.id.tabHost);
        // setup() must come before addTab when the TabHost is not hosted by a TabActivity. Tabs
        // are added as index 0 personal, 1 address and 2 KYC, and validateForm and onBoolean
        // switch tabs by these indices.
        tabHost.setup();

        TabHost.TabSpec tabspec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabspec.setContent(R.id.tab1);
        tabspec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabspec);

        tabspec = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabspec.setContent(R.id.tab2);
        tabspec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabspec);

        tabspec = tabHost.newTabSpec(getResources().getString(R.string.kyc));
        tabspec.setContent(R.id.tab3);
        tabspec.setIndicator(getResources().getString(R.string.kyc));
        tabHost.addTab(tabspec);

        userType = findViewById(R.id.txtUserType);
        firstName = findViewById(R.id.txtFirstName);
        lastName = findViewById(R.id.txtLastName);
        address = findViewById(R.id.txtAddress);
        birthDate = findViewById(R.id.txtBirthDate);
        pinCode = findViewById(R.id.txtPinCode);
        city = findViewById(R.id.txtCity);
        district = findViewById(R.id.txtDistrict);
        state = findViewById(R.id.txtState);
        country = findViewById(R.id.txtCountry);
        email = findViewById(R.id.txtEmailID);
        mobileNumber = findViewById(R.id.txtMobileNumber);
        updateButton = findViewById(R.id.btnUpdate);
        aadhaarNumber = findViewById(R.id.txtAadharNumber);
        panNumber = findViewById(R.id.txtPANNumber);
        aadhaarImage = findViewById(R.id.ivUploadAadhar);
        panImage = findViewById(R.id.ivUploadPAN);
        photoImage = findViewById(R.id.ivUploadPhoto);
        aadhaarBackImage = findViewById(R.id.ivUploadAadharBack);
        emailLayout = findViewById(R.id.txtIpEmail);
        taluka = findViewById(R.id.txtTaluka);
        businessName = findViewById(R.id.txtBusinessName);
        gstNumber = findViewById(R.id.txtGSTNumber);
        eKycVerified = findViewById(R.id.tveKYCVerified);
        fullName = findViewById(R.id.txtFullName);

        aadhaarInputLayout = findViewById(R.id.txtIpAadhaarNumber);
        panInputLayout = findViewById(R.id.txtIpPANNumber);
        firstNameLayout = findViewById(R.id.txtIpFirstName);
        lastNameLayout = findViewById(R.id.txtIpLastName);
        birthDateLayout = findViewById(R.id.txtIpBirthDate);
        addressLayout = findViewById(R.id.txtIpAddress);
        pincodeLayout = findViewById(R.id.txtIpPincode);
        cityLayout = findViewById(R.id.txtIpCity);
        talukaLayout = findViewById(R.id.txtIpTaluka);
        districtLayout = findViewById(R.id.txtIpDistrict);
        stateLayout = findViewById(R.id.txtIpState);
        fullNameLayout = findViewById(R.id.txtIpFullName);

        pageNumber = findViewById(R.id.tvPageNumber);
        stepIcon1 = findViewById(R.id.imageView1);
        stepIcon2 = findViewById(R.id.imageView2);
        stepIcon3 = findViewById(R.id.imageView3);
        stepIcon4 = findViewById(R.id.imageView4);
        stepIcon5 = findViewById(R.id.imageView5);
        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.view2);
        divider3 = findViewById(R.id.view3);
        divider4 = findViewById(R.id.view4);
        stepLabel1 = findViewById(R.id.textView1);
        stepLabel2 = findViewById(R.id.textView2);
        stepLabel3 = findViewById(R.id.textView3);
        stepLabel4 = findViewById(R.id.textView4);
        stepLabel5 = findViewById(R.id.textView5);
        stepLayout1 = findViewById(R.id.layout1);
        stepLayout2 = findViewById(R.id.layout2);
        stepLayout3 = findViewById(R.id.layout3);
        stepLayout4 = findViewById(R.id.layout4);
        stepLayout5 = findViewById(R.id.layout5);
        previousButton = findViewById(R.id.btnPrevious);
        nextButton = findViewById(R.id.btnNext);
        aadhaarLayout = findViewById(R.id.aadhaar_layout);
        panLayout = findViewById(R.id.pan_layout);
        photoLayout = findViewById(R.id.photo_layout);
        aadhaarBackLayout = findViewById(R.id.aadhaar_layout_back);

        // Hidden until onBoolean finds the eKYC status matching TwoValue.TWO. onNextClick reads
        // this visibility to decide whether step 2 needs the eKYC dialog.
        eKycVerified.setVisibility(View.GONE);

        // setFilters replaces the whole filter list, including any maxLength set in the layout.
        // PAN input is forced to upper case and cut at 10 characters; typing an eleventh character
        // is dropped, and the format check is left to AppUtils.isValidPan.
        panNumber.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10),
        });

        // The 15-character cap matches the exact length that validateForm demands for a non-blank
        // GST number.
        gstNumber.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(15),
        });

        // The name and address fields below get upper-casing only, with no length cap.
        businessName.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
        });

        firstName.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
        });

        lastName.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
        });

        address.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
        });

        city.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
        });

        taluka.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
        });

        district.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
        });

        state.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
        });

        fullName.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
        });

        // Called again after a successful KYC reply in onStatus. Its success is expected to reach
        // onBoolean, which refills and relocks the form.
        new ApiResponseHandler(EKYCProfile.this, EKYCProfile.this, this, true, 7).sendRequest();

        // The same listener class is built with 1 for the OTP dialog's cancel button in onStatus;
        // here it is built with 0 for the birth date field.
        birthDate.setOnClickListener(new DatePickerClickListener(this, 0));
        pinCode.addTextChangedListener(new TextChangeHandler(this, 21));

        FormUtils.setupClickable(birthDate, updateButton, aadhaarImage, panImage, photoImage, aadhaarBackImage);

        // The wizard always opens on step 1, which also writes "1" into pageNumber for the
        // Next/Previous parsers.
        setCurrentStep(1);

        // Runs last so that any immediate call to startLocationUpdates happens with all views
        // already bound; when permission is missing, the answer arrives later in
        // onRequestPermissionsResult with code 12.
        checkLocationPermission();
    }

    /**
     * Does nothing on false, so a failed load leaves the form as it was. On true it copies
     * currentUser into the fields, then applies locks, loads stored document images, decides
     * whether email is editable and picks the starting tab from intent extras.
     */
    @Override
    public final void onBoolean(Boolean success) {
        if (success) {
            int permission;
            // getType is a numeric string; anything that doesn't parse falls back to 0 and so to
            // the empty label in the default branch.
            try {
                permission = Integer.parseInt(AppUtils.currentUser.getType());
            } catch (Exception e) {
                e.printStackTrace();
                permission = 0;
            }

            String user_type;

            // Maps codes 1 to 7 to role labels; for example a type of "5" shows the retailer
            // string, and "9" shows an empty field.
            switch (permission) {
                case 1:
                    user_type = getResources().getString(R.string.master_admin);
                    break;
                case 2:
                    user_type = getResources().getString(R.string.white_label);
                    break;
                case 3:
                    user_type = getResources().getString(R.string.master_distributor);
                    break;
                case 4:
                    user_type = getResources().getString(R.string.distributor);
                    break;
                case 5:
                    user_type = getResources().getString(R.string.retailer);
                    break;
                case 6:
                    user_type = getResources().getString(R.string.customer);
                    break;
                case 7:
                    user_type = getResources().getString(R.string.api_user);
                    break;
                default:
                    user_type = "";
            }

            userType.setText(user_type);
            firstName.setText(AppUtils.currentUser.getFname());
            lastName.setText(AppUtils.currentUser.getLname());
            address.setText(AppUtils.currentUser.getAddress());
            birthDate.setText(AppUtils.currentUser.getDob());
            city.setText(AppUtils.currentUser.getCity());
            district.setText(AppUtils.currentUser.getDist());
            state.setText(AppUtils.currentUser.getState());
            // The country is always shown as the fixed text "India", whatever currentUser holds.
            country.setText("India");
            email.setText(AppUtils.currentUser.getEmail());
            mobileNumber.setText(AppUtils.currentUser.getMobile());
            aadhaarNumber.setText(AppUtils.currentUser.getAdhar_no());
            panNumber.setText(AppUtils.currentUser.getPan_no());
            taluka.setText(AppUtils.currentUser.getTaluka());
            businessName.setText(AppUtils.currentUser.getBusiness_name());
            gstNumber.setText(AppUtils.currentUser.getGst_number());
            fullName.setText(AppUtils.currentUser.getAadhaar_name());
            pinCode.setText(AppUtils.currentUser.getPincode());

            if (AppUtils.currentUser.getEkyc_status().equals(TwoValue.TWO.toString())) {
                eKycVerified.setVisibility(View.VISIBLE);
            } else {
                eKycVerified.setVisibility(View.GONE);
            }

            // Approved KYC hides all four upload prompts, disables the four image views so taps no
            // longer open the remove/change menus, and greys out the Aadhaar and PAN number
            // inputs.
            if (AppUtils.currentUser.getKyc_status().equals(TwoValue.TWO.toString())) {
                aadhaarLocked = true;
                aadhaarNumber.setEnabled(false);
                aadhaarLayout.setVisibility(View.GONE);
                aadhaarImage.setEnabled(false);

                aadhaarBackLocked = true;
                aadhaarBackLayout.setVisibility(View.GONE);
                aadhaarBackImage.setEnabled(false);

                lockField(aadhaarInputLayout, aadhaarNumber);
                panLocked = true;
                panLayout.setVisibility(View.GONE);
                panImage.setEnabled(false);

                lockField(panInputLayout, panNumber);
                photoLocked = true;
                photoLayout.setVisibility(View.GONE);
                photoImage.setEnabled(false);
            }

            // A verified eKYC greys out the personal, address and ID-number inputs. The Aadhaar
            // and PAN lockField calls may repeat the ones above, which only resets the same
            // disabled state.
            if (AppUtils.currentUser.getEkyc_status().equals(TwoValue.TWO.toString())) {
                lockField(firstNameLayout, firstName);
                lockField(lastNameLayout, lastName);
                lockField(fullNameLayout, fullName);
                lockField(birthDateLayout, birthDate);
                lockField(addressLayout, address);
                lockField(pincodeLayout, pinCode);
                lockField(cityLayout, city);
                lockField(talukaLayout, taluka);
                lockField(districtLayout, district);
                lockField(stateLayout, state);
                lockField(aadhaarInputLayout, aadhaarNumber);
                lockField(panInputLayout, panNumber);

                profileEditable = false;
            } else {
                profileEditable = true;
            }

            // Each non-blank stored file name hides its upload prompt and starts an ImageLoadTask
            // on AppConfig.FILE_URL plus that name. The second constructor argument differs per
            // document (0 to 3). A name of only spaces counts as no file.
            if (!AppUtils.currentUser.getAdhar_file().trim().equals("")) {
                aadhaarLayout.setVisibility(View.GONE);
                new ImageLoadTask(EKYCProfile.this, 0, 0).execute(new String[]{AppConfig.FILE_URL + AppUtils.currentUser.getAdhar_file()});
            }

            if (!AppUtils.currentUser.getAdhar_file_back().trim().equals("")) {
                aadhaarBackLayout.setVisibility(View.GONE);
                new ImageLoadTask(EKYCProfile.this, 1, 0).execute(new String[]{AppConfig.FILE_URL + AppUtils.currentUser.getAdhar_file_back()});
            }

            if (!AppUtils.currentUser.getPan_file().trim().equals("")) {
                panLayout.setVisibility(View.GONE);
                new ImageLoadTask(EKYCProfile.this, 2, 0).execute(new String[]{AppConfig.FILE_URL + AppUtils.currentUser.getPan_file()});
            }

            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                photoLayout.setVisibility(View.GONE);
                new ImageLoadTask(EKYCProfile.this, 3, 0).execute(new String[]{AppConfig.FILE_URL + AppUtils.currentUser.getPhoto_file()});
            }

            // Email stays editable only while it is empty; once currentUser supplies one, it is
            // disabled and greyed like a locked field.
            if (FormUtils.textEquals(email, "")) {
                email.setEnabled(true);
                emailLayout.setBoxBackgroundColor(Color.WHITE);
            } else {
                email.setEnabled(false);
                emailLayout.setBoxBackgroundColor(ContextCompat.getColor(EKYCProfile.this, R.color.light_gray));
            }

            // When is_kyc_view is present, is_qr_view is never looked at, even if is_kyc_view is
            // false. Either extra, when true, opens tab 2 (KYC).
            Intent intent = getIntent();
            if (intent.hasExtra("is_kyc_view")) {
                kycViewMode = intent.getBooleanExtra("is_kyc_view", false);
                if (kycViewMode) {
                    tabHost.setCurrentTab(2);
                }
            } else if (intent.hasExtra("is_qr_view")) {
                if (a_2.r(intent, "is_qr_view", false)) {
                    tabHost.setCurrentTab(2);
                }
            }
        }
    }

    /**
     * Disables the input and paints its box light gray. No method here re-enables a locked field,
     * so a lock lasts for the life of the activity.
     */
    public final void lockField(TextInputLayout layout, TextInputEditText field) {
        field.setEnabled(false);
        layout.setBoxBackgroundColor(ContextCompat.getColor(EKYCProfile.this, R.color.light_gray));
    }

    /**
     * Resets all five icons, four dividers, labels, step layouts and both buttons to their idle
     * look, then highlights the requested step. Earlier steps get check icons and their dividers
     * are coloured; for step 3, icons 1 and 2 show checks, icon 3 is the filled radio, and
     * dividers 1 and 2 are coloured. A value outside 1 to 5 leaves everything idle with both
     * buttons disabled, yet pageNumber still shows it.
     */
    public final void setCurrentStep(int currentStep) {
        stepIcon1.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon2.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon3.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon4.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon5.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        divider3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        divider4.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        stepLabel1.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.gray));
        stepLabel2.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.gray));
        stepLabel3.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.gray));
        stepLabel4.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.gray));
        stepLabel5.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.gray));
        stepLayout1.setVisibility(View.GONE);
        stepLayout2.setVisibility(View.GONE);
        stepLayout3.setVisibility(View.GONE);
        stepLayout4.setVisibility(View.GONE);
        stepLayout5.setVisibility(View.GONE);
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);

        // Written before the branch so that the page number always matches the argument, even when
        // no branch matches.
        pageNumber.setText(String.valueOf(currentStep));

        if (currentStep == 1) {
            stepIcon1.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel1.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.color_1));
            stepLayout1.setVisibility(View.VISIBLE);
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
        } else if (currentStep == 2) {
            stepIcon2.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel2.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.color_1));
            stepLayout2.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));

            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (currentStep == 3) {
            stepIcon3.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel3.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.color_1));
            stepLayout3.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));

            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (currentStep == 4) {
            stepIcon4.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel4.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.color_1));
            stepLayout4.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));

            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (currentStep == 5) {
            stepIcon5.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel5.setTextColor(ContextCompat.getColor(EKYCProfile.this, R.color.color_1));
            stepLayout5.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            // Only the last step relabels Next as update; onNextClick on step 5 triggers the
            // update button instead of advancing.
            nextButton.setText(R.string.update);

            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider4.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));

            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon4.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        }
    }

    /**
     * Acts only when isOnline is false; with true the reply is ignored. requestType picks which of
     * the three reply formats the message holds.
     */
    @Override
    public final void onStatus(String message, boolean isOnline) {
        if (!isOnline) {
            if (requestType.compareTo(pincodeRequest) == 0) {
                // A message equal to ERROR_CODE_21's string means an unknown pincode. Any other
                // message is parsed as JSON with taluka, district and state. A missing key throws
                // at that key, so for JSON without "state", taluka and district are filled but
                // state keeps its old text.
                if (message.equals(ErrorCodes.ERROR_CODE_21.toString())) {
                    AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.invalid_pincode));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        taluka.setText(jsonObject.getString("taluka"));
                        district.setText(jsonObject.getString("district"));
                        state.setText(jsonObject.getString("state"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestType.compareTo(otpRequest) == 0) {
                // Expects status, message, order_id, request_id and a data object holding
                // otpReferenceID and hash. The success toast is shown before the ids are read, so
                // a reply missing order_id still shows the toast but opens no OTP dialog.
                try {
                    JSONObject object = new JSONObject(message);
                    String status = object.getString("status");
                    String msg = object.getString("message");

                    if (status.equals("1")) {
                        AppUtils.showToast(EKYCProfile.this, msg);

                        String order_id = object.getString("order_id");
                        String request_id = object.getString("request_id");

                        JSONObject data = object.getJSONObject("data");

                        String otpReferenceID = data.getString("otpReferenceID");
                        String hash = data.getString("hash");

                        AlertDialog.Builder builder = new AlertDialog.Builder(EKYCProfile.this);
                        // The OTP dialog can't be dismissed by back or outside taps; only its
                        // cancel button or a later successful KYC reply closes it.
                        builder.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(EKYCProfile.this);
                        View view = inflater.inflate(R.layout.ekyc_otp_dialog, null);

                        OtpView otpView = view.findViewById(R.id.otp_view);
                        Button cancelButton = view.findViewById(R.id.btnCancel);
                        Button verifyButton = view.findViewById(R.id.btnVerify);

                        builder.setView(view);
                        otpDialog = builder.create();
                        otpDialog.show();

                        cancelButton.setOnClickListener(new DatePickerClickListener(this, 1));
                        // The verify listener gets the OTP view and all four ids from this reply,
                        // so each OTP dialog is tied to the reference it was issued for.
                        verifyButton.setOnClickListener(new OtpVerifyClickListener(this, otpView, otpReferenceID, hash, order_id, request_id));

                        FormUtils.setupClickable(cancelButton, verifyButton);
                    } else {
                        AppUtils.showToast(EKYCProfile.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(kycRequest) == 0) {
                try {
                    JSONObject object = new JSONObject(message);
                    String status = object.getString("status");
                    String msg = object.getString("message");

                    if (status.equals("1")) {
                        AppUtils.showToast(EKYCProfile.this, msg);

                        if (otpDialog != null) {
                            otpDialog.dismiss();
                        }
                        new ApiResponseHandler(EKYCProfile.this, EKYCProfile.this, this, true, 7).sendRequest();
                    } else {
                        eKycVerified.setVisibility(View.GONE);
                        AppUtils.showToast(EKYCProfile.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Submits only when validateForm passes, including the location check. The Volley request is
     * built through a DynamicLinkShareListener that wraps this activity, with
     * DecryptedResponseListener for replies and MultiCallbackHandler (12) for errors.
     */
    public void onUpdateClick(View view) {
        if (validateForm()) {
            DynamicLinkShareListener updateRequest = new DynamicLinkShareListener(this);
            Request request = new RequestData(updateRequest, ApiUrls.UPDATE_USER_PROFILE_DETAILS,
                    new DecryptedResponseListener(updateRequest), new MultiCallbackHandler(updateRequest, 12), 1);
            // The activity is taken back from the wrapper's activity field by a cast, and the
            // queue comes from the Helper singleton built on the application context.
            RequestQueue queue = Helper.getInstance(((EKYCProfile) updateRequest.activity).getApplicationContext()).getRequestQueue();
            // 60 second timeout without retries
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            queue.add(request);
        }
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure, moving to the tab that
     * holds the field and focusing it where a text field is involved. The order is location, first
     * name, last name, full name, birth date, GST, pincode present, address, pincode length, city,
     * taluka, district, state, Aadhaar, then PAN.
     */
    public final Boolean validateForm() {
        String gst_number = gstNumber.getText().toString().trim();

        // Both coordinates must still equal exactly 0.0 for this to fire; a fix with only one zero
        // passes. The dialog's cancel button closes the whole screen.
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            showLocationDisabledDialog();
            return false;
        }

        if (FormUtils.textEquals(firstName, "")) {
            firstName.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
            firstName.requestFocus();
            return false;
        }

        if (FormUtils.textEquals(lastName, "")) {
            lastName.setError(getResources().getString(R.string.please_enter_last_name));
            tabHost.setCurrentTab(0);
            lastName.requestFocus();
            return false;
        }

        if (FormUtils.textEquals(fullName, "")) {
            fullName.setError(getResources().getString(R.string.please_enter_full_name_as_per_aadhaar));
            tabHost.setCurrentTab(0);
            fullName.requestFocus();
            return false;
        }

        // The birth date field is filled by a date picker on click, so a toast is shown here
        // instead of an inline error.
        if (FormUtils.textEquals(birthDate, "")) {
            AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_enter_birth_date));
            tabHost.setCurrentTab(0);
            birthDate.requestFocus();
            return false;
        }

        // GST is optional: a blank value passes, otherwise it must be exactly 15 characters and
        // pass AppUtils.isValidGstin, e.g. a 14-character entry fails on length before the format
        // check runs.
        if (!gst_number.equals("")) {
            if (gst_number.length() != 15 || !AppUtils.isValidGstin(gst_number)) {
                gstNumber.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                gstNumber.requestFocus();
                tabHost.setCurrentTab(0);
                return false;
            }
        }

        // An empty pincode is reported before an empty address, but a wrong-length pincode only
        // after address is filled; for example "41100" with an empty address reports the address
        // first.
        if (FormUtils.textEquals(pinCode, "")) {
            pinCode.setError(getResources().getString(R.string.please_enter_pincode));
            tabHost.setCurrentTab(1);
            pinCode.requestFocus();
            return false;
        }

        if (FormUtils.textEquals(address, "")) {
            address.setError(getResources().getString(R.string.please_enter_address));
            tabHost.setCurrentTab(1);
            address.requestFocus();
            return false;
        }

        if (!FormUtils.textEquals(pinCode, "")) {
            if (FormHelpers.textLength(pinCode) != 6) {
                pinCode.setError(getResources().getString(R.string.please_enter_valid_pincode));
                tabHost.setCurrentTab(1);
                pinCode.requestFocus();
                return false;
            }
        }

        // The city field's error uses the village message string.
        if (FormUtils.textEquals(city, "")) {
            city.setError(getResources().getString(R.string.please_enter_village));
            tabHost.setCurrentTab(1);
            city.requestFocus();
            return false;
        }

        if (FormUtils.textEquals(taluka, "")) {
            taluka.setError(getResources().getString(R.string.please_enter_taluka));
            tabHost.setCurrentTab(1);
            taluka.requestFocus();
            return false;
        }

        if (FormUtils.textEquals(district, "")) {
            district.setError(getResources().getString(R.string.please_enter_district));
            tabHost.setCurrentTab(1);
            district.requestFocus();
            return false;
        }

        if (FormUtils.textEquals(state, "")) {
            state.setError(getResources().getString(R.string.please_enter_state));
            tabHost.setCurrentTab(1);
            state.requestFocus();
            return false;
        }

        // Aadhaar must be exactly 12 characters as counted by FormHelpers.textLength; Aadhaar and
        // PAN problems are shown as toasts on tab 2, not as inline errors.
        if (FormUtils.textEquals(aadhaarNumber, "")) {
            AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_enter_aadhar_number));
            tabHost.setCurrentTab(2);
            return false;
        } else {
            if (FormHelpers.textLength(aadhaarNumber) != 12) {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_enter_valid_aadhar_number));
                tabHost.setCurrentTab(2);
                return false;
            }
        }

        if (FormUtils.textEquals(panNumber, "")) {
            AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_enter_pan_number));
            tabHost.setCurrentTab(2);
            return false;
        } else {
            if (!AppUtils.isValidPan(panNumber.getText().toString().trim())) {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_enter_valid_pan_number));
                tabHost.setCurrentTab(2);
                return false;
            }
        }

        return true;
    }

    /**
     * Each of these click handlers records which document is being uploaded before opening a
     * chooser; the recorded string later decides the crop shape and which image view gets the
     * result.
     */
    public void onAadhaarUploadClick(View view) {
        uploadTarget = getResources().getString(R.string.upload_aadhar);
        showImagePickerDialog();
    }

    public void onAadhaarBackUploadClick(View view) {
        uploadTarget = getResources().getString(R.string.upload_aadhaar_back);
        showImagePickerDialog();
    }

    public void onPANUploadClick(View view) {
        uploadTarget = getResources().getString(R.string.upload_pan);
        showImagePickerDialog();
    }

    public void onPhotoUploadClick(View view) {
        uploadTarget = getResources().getString(R.string.upload_photo);
        // Both rationale branches ask for the camera permission with code 6874, and
        // onRequestPermissionsResult opens the camera when that code comes back granted.
        if (ContextCompat.checkSelfPermission(EKYCProfile.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            }
        } else {
            openCameraActivity();
        }
    }

    /**
     * Routes permission answers by request code: 6874 opens the camera, 7844 opens the gallery
     * picker with result code 100, and 12 starts location updates. An empty grantResults array, as
     * on a cancelled request, is treated as a denial.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 6874) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCameraActivity();
            } else {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.permission_denied));
            }
        } else if (requestCode == 7844) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
            } else {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.permission_denied));
            }
        } else if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                // A denied location permission leads to a dialog whose cancel button finishes the
                // activity, so the screen can't be used without location.
                showLocationDisabledDialog();
            }
        }
    }

    /**
     * Shows a remove/change menu for the Aadhaar front image. Each document's menu passes its own
     * pair of codes to EkycPhotoClickListener: Aadhaar front 7/8, Aadhaar back 9/10, PAN 0/1 and
     * photo 2/3.
     */
    public void onAadhaarImageClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EKYCProfile.this);

        LayoutInflater inflater = LayoutInflater.from(EKYCProfile.this);
        View view2 = inflater.inflate(R.layout.remove_photo_menu, null);
        TextView removeImage = view2.findViewById(R.id.tvRemoveImage);
        TextView changeImage = view2.findViewById(R.id.tvChangeImage);

        builder.setView(view2);
        AlertDialog alertDialog = builder.create();
        // The transparent window background lets the inflated menu layout draw its own shape
        // without the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        removeImage.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 7));
        changeImage.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 8));

        FormUtils.setupClickable(removeImage, changeImage);
    }

    public void onAadhaarBackImageClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EKYCProfile.this);

        LayoutInflater inflater = LayoutInflater.from(EKYCProfile.this);
        View view2 = inflater.inflate(R.layout.remove_photo_menu, null);
        TextView removeImage = view2.findViewById(R.id.tvRemoveImage);
        TextView changeImage = view2.findViewById(R.id.tvChangeImage);

        builder.setView(view2);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        removeImage.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 9));
        changeImage.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 10));

        FormUtils.setupClickable(removeImage, changeImage);
    }

    public void onPANImageClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EKYCProfile.this);

        LayoutInflater inflater = LayoutInflater.from(EKYCProfile.this);
        View view2 = inflater.inflate(R.layout.remove_photo_menu, null);
        TextView removeImage = view2.findViewById(R.id.tvRemoveImage);
        TextView changeImage = view2.findViewById(R.id.tvChangeImage);

        builder.setView(view2);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        removeImage.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 0));
        changeImage.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 1));

        FormUtils.setupClickable(removeImage, changeImage);
    }

    public void onPhotoImageClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EKYCProfile.this);

        LayoutInflater inflater = LayoutInflater.from(EKYCProfile.this);
        View view2 = inflater.inflate(R.layout.remove_photo_menu, null);
        TextView removeImage = view2.findViewById(R.id.tvRemoveImage);
        TextView changeImage = view2.findViewById(R.id.tvChangeImage);

        builder.setView(view2);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        removeImage.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 2));
        changeImage.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 3));

        FormUtils.setupClickable(removeImage, changeImage);
    }

    /**
     * Offers take-photo (code 5) or pick-image (code 6) through EkycPhotoClickListener. It relies
     * on uploadTarget having been set by the caller, since the later steps read it.
     */
    public final void showImagePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EKYCProfile.this);

        LayoutInflater inflater = LayoutInflater.from(EKYCProfile.this);
        View view2 = inflater.inflate(R.layout.photo_menu, null);
        TextView tvTakePhoto = view2.findViewById(R.id.tvTakePhoto);
        TextView tvSelectImage = view2.findViewById(R.id.tvSelectImage);

        builder.setView(view2);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        tvTakePhoto.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 5));
        tvSelectImage.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 6));

        FormUtils.setupClickable(tvTakePhoto, tvSelectImage);
    }

    /**
     * Handles four flows: 100 is a gallery pick and 101 a camera capture, both forwarded to the
     * cropper; 203 is the cropper's result; 1 is the answer to the location-settings prompt.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if(resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();

                    // These numbers are an aspect ratio, not pixel sizes: the profile photo crops
                    // at 700:1000 (portrait), every other document at 1000:500 (2:1 landscape).
                    int width = 700, height = 500;
                    if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
                        height = 1000;
                    } else {
                        width = 1000;
                    }
                    com.theartofdev.edmodo.cropper.CropImage.ActivityBuilder cropImageBuilder = com.theartofdev.edmodo.cropper.CropImage.activity(uri);
                    // One more crop option was switched off here in the release build; its name
                    // is not recoverable from it.
                    cropImageBuilder.setAspectRatio(width, height);
                    cropImageBuilder.start(EKYCProfile.this);
                }
            }
        } else if (requestCode == 101) {
            if(resultCode == RESULT_OK) {
                if (data != null) {
                    // The camera screen returns the saved image's path in the "file_path" extra,
                    // which is turned into a file Uri for the cropper.
                    String filePath = data.getStringExtra("file_path");

                    Uri uri = Uri.fromFile(new File(filePath));

                    int width = 700, height = 500;
                    if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
                        height = 1000;
                    } else {
                        width = 1000;
                    }
                    com.theartofdev.edmodo.cropper.CropImage.ActivityBuilder cropImageBuilder = com.theartofdev.edmodo.cropper.CropImage.activity(uri);
                    // One more crop option was switched off here in the release build; its name
                    // is not recoverable from it.
                    cropImageBuilder.setAspectRatio(width, height);
                    cropImageBuilder.start(EKYCProfile.this);
                }
            }
        } else if (requestCode == 203) {

            // The crop result is read from the "CROP_IMAGE_EXTRA_RESULT" parcelable extra; result
            // stays null when no data Intent came back.
            com.theartofdev.edmodo.cropper.CropImageView.CropResult result = null;
            if (data != null) {
                result = (com.theartofdev.edmodo.cropper.CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }

            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The cropped image is decoded from its Uri and placed in the view matching
                    // uploadTarget, and that document's upload prompt is hidden. An empty
                    // uploadTarget matches no branch, so the bitmap is dropped.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    if (bitmap != null) {
                        if (uploadTarget.equals(getResources().getString(R.string.upload_aadhar))) {
                            aadhaarImage.setImageBitmap(bitmap);
                            aadhaarLayout.setVisibility(View.GONE);
                        } else if (uploadTarget.equals(getResources().getString(R.string.upload_aadhaar_back))) {
                            aadhaarBackImage.setImageBitmap(bitmap);
                            aadhaarBackLayout.setVisibility(View.GONE);
                        } else if (uploadTarget.equals(getResources().getString(R.string.upload_pan))) {
                            panImage.setImageBitmap(bitmap);
                            panLayout.setVisibility(View.GONE);
                        } else if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
                            photoImage.setImageBitmap(bitmap);
                            photoLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Throwable error = result.getError();
                error.printStackTrace();
            }

            // Cleared for every crop result, successful or not, so the next upload must set the
            // target again.
            uploadTarget = "";
        } else if (requestCode == 1) {
            // A settings prompt accepted by the user restarts the settings check and updates;
            // declining shows the dialog that can close the screen.
            if (resultCode == Activity.RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showLocationDisabledDialog();
            }
        }
    }

    /**
     * Reads the current step back from pageNumber; non-numeric text gives 0, which hits the final
     * else and does nothing. Each step checks its own requirement and returns early on failure;
     * passing steps 1 to 4 falls through to advance by one, e.g. step 3 with both Aadhaar images
     * present moves to step 4.
     */
    public void onNextClick(View view) {
        int currentStep = 0;
        try {
            currentStep = Integer.parseInt(pageNumber.getText().toString().trim());
        } catch (Exception e) {
            // keep 0 when the page number is not numeric
        }

        if (currentStep == 1) {
            if (FormUtils.textEquals(aadhaarNumber, "")) {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_enter_aadhar_number));
                return;
            } else {
                if (FormHelpers.textLength(aadhaarNumber) != 12) {
                    AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_enter_valid_aadhar_number));
                    return;
                }
            }
        } else if (currentStep == 2) {
            if (FormUtils.textEquals(panNumber, "")) {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_enter_pan_number));
                return;
            } else {
                if (!AppUtils.isValidPan(panNumber.getText().toString().trim())) {
                    AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_enter_valid_pan_number));
                    return;
                }
            }

            // Only when the verified badge is hidden does step 2 need the full form check and a
            // confirmation dialog; the method then returns and stays on step 2 whether or not the
            // dialog opens, so advancing past step 2 this way needs the badge visible.
            if (eKycVerified.getVisibility() != View.VISIBLE) {
                if (validateForm()) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EKYCProfile.this);
                        builder.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(EKYCProfile.this);
                        View dialogView = inflater.inflate(R.layout.ekyc_dialog, null);

                        TextView tvPANNumber = dialogView.findViewById(R.id.tvPANNumber);
                        TextView tvAadhaarNumber = dialogView.findViewById(R.id.tvAadhaarNumber);
                        TextView tvEmail = dialogView.findViewById(R.id.tvEmail);
                        TextView tvMobileNumber = dialogView.findViewById(R.id.tvMobileNumber);
                        Button cancelButton = dialogView.findViewById(R.id.btnCancel);
                        Button verifyButton = dialogView.findViewById(R.id.btnVerify);

                        // The dialog shows the trimmed PAN, Aadhaar, email and mobile values, and
                        // the verify listener receives those same text views along with the
                        // dialog.
                        tvPANNumber.setText(panNumber.getText().toString().trim());
                        tvAadhaarNumber.setText(aadhaarNumber.getText().toString().trim());
                        tvEmail.setText(email.getText().toString().trim());
                        tvMobileNumber.setText(mobileNumber.getText().toString().trim());

                        builder.setView(dialogView);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                        cancelButton.setOnClickListener(new EkycPhotoClickListener(this, alertDialog, 4));
                        verifyButton.setOnClickListener(new ActionClickListener(this, tvPANNumber, tvAadhaarNumber, tvEmail, alertDialog));

                        FormUtils.setupClickable(cancelButton, verifyButton);

                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            }
        } else if (currentStep == 3) {
            // A view counts as uploaded when it holds any drawable, so images loaded by
            // ImageLoadTask from stored file names satisfy these checks as well as freshly cropped
            // ones.
            if (aadhaarImage.getDrawable() == null) {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_upload_front_side_of_aadhaar_card));
                return;
            }

            if (aadhaarBackImage.getDrawable() == null) {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_upload_back_side_of_aadhaar_card));
                return;
            }
        } else if (currentStep == 4) {
            if (panImage.getDrawable() == null) {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_upload_pan_card));
                return;
            }
        } else if (currentStep == 5) {
            if (photoImage.getDrawable() == null) {
                AppUtils.showToast(EKYCProfile.this, getResources().getString(R.string.please_upload_photo));
                return;
            } else {
                // The last step never advances; it fires whatever click handler the update button
                // carries.
                updateButton.performClick();
                return;
            }
        } else {
            return;
        }
        setCurrentStep(currentStep + 1);
    }

    /**
     * Steps back by one, with step 1 staying on 1 and being redrawn.
     */
    public void onPreviousClick(View view) {
        int currentStep = 0;
        try {
            currentStep = Integer.parseInt(pageNumber.getText().toString().trim());
        } catch (Exception e) {
            // keep 0 when the page number is not numeric
        }

        if (currentStep == 1) {
            setCurrentStep(currentStep);
        } else {
            setCurrentStep(currentStep - 1);
        }
    }

    /**
     * Encodes as JPEG at quality 100, then while the size in whole KiB exceeds 300 re-encodes at
     * 90, 80 and so on. Integer division means up to 308223 bytes still passes; e.g. 900 KiB at
     * 100, then 500 KiB at 90 and 280 KiB at 80 stops the loop and returns the quality-80 bytes.
     */
    public final byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] buffer = baos.toByteArray();

        int q = 90;

        while (buffer.length / 1024 > 300) {
            baos.reset(); // Reset baos.
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, baos);
            buffer = baos.toByteArray(); // Put the baos into buffer again.
            q -= 10;
        }

        return baos.toByteArray();
    }

    /**
     * Both rationale branches request fine location with code 12; when already granted, updates
     * start at once.
     */
    public final void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(EKYCProfile.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String permission = Manifest.permission.ACCESS_FINE_LOCATION;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 12);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 12);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Any earlier callback is removed first, so repeated calls from permission, settings or
     * onCreate paths don't leave two callbacks registered. The request asks for high accuracy
     * every 10 s, at most every 5 s, and is only passed on to the settings check's success
     * listener; this method itself doesn't register it.
     */
    public final void startLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(EKYCProfile.this);

        // Check location settings
        SettingsClient settingsClient = LocationServices.getSettingsClient(EKYCProfile.this);

        locationCallback = new LocationCallbackHandler(this, 12);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new DialogTitle(this, locationRequest, 23))
                .addOnFailureListener(this, new LocationSettingsListener(this));
    }

    /**
     * Removing the callback here stops location updates from reaching an activity that is being
     * destroyed, since the callback was built with this activity.
     */
    @Override
    protected void onDestroy() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * The dialog is not cancellable by back or outside taps; its cancel button closes the screen.
     */
    public final void showLocationDisabledDialog() {
        AlertDialog.Builder locationDialog = new AlertDialog.Builder(this);
        locationDialog.setCancelable(false);
        locationDialog.setTitle(R.string.please_enable_location);
        locationDialog.setMessage(R.string.location_is_required_for_this_transaction);
        locationDialog.setNeutralButton(R.string.enable_location, new a0_2(this, 14));
        locationDialog.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());

        Dialog dialog = locationDialog.create();
        // show() can throw when the activity window is no longer valid; the exception is logged
        // and no dialog appears.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks PhotoCameraActivity for the profile photo and CameraActivity for the documents,
     * passing a title, a message and a sample drawable id as extras. With an unrecognised
     * uploadTarget the extras stay blank with photo 0, and CameraActivity is used. The captured
     * file comes back through onActivityResult with code 101.
     */
    public final void openCameraActivity(){
        final Class<?> activity;
        if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
            activity = PhotoCameraActivity.class;
        } else {
            activity = CameraActivity.class;
        }

        String title = "", message = "";
        int photo = 0;

        if (uploadTarget.equals(getResources().getString(R.string.upload_aadhar))){
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_front);
            photo = R.drawable.aadhaar_front;
        } else if (uploadTarget.equals(getResources().getString(R.string.upload_aadhaar_back))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_back);
            photo = R.drawable.aadhaar_back;
        } else if (uploadTarget.equals(getResources().getString(R.string.upload_pan))) {
            title = getResources().getString(R.string.pan_card);
            message = getResources().getString(R.string.pan_msg);
            photo = R.drawable.sample_pan_card;
        } else if (uploadTarget.equals(getResources().getString(R.string.upload_photo))) {
            title = getResources().getString(R.string.photo);
            message = getResources().getString(R.string.photo_msg);
            photo = R.drawable.sample_photo;
        }

        Intent in = new Intent(EKYCProfile.this, activity);
        in.putExtra("Title", title);
        in.putExtra("Message", message);
        in.putExtra("Photo", photo);
        startActivityForResult(in, 101);
    }
}
