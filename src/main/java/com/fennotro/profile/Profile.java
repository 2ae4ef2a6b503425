/*
 * Runs a profile and KYC screen: it loads the signed-in user's details into a three-tab form,
 * walks the user through a five-step document wizard, and sends the edited profile to the server.
 * onCreate builds the tabs, binds the views and fires the profile load; onBoolean then fills the
 * fields from AppUtils.currentUser, locks KYC inputs when the status calls for it, and downloads
 * any stored document images. Each of the four images goes through the same path: an upload click
 * stores the kind in currentUploadType, a source menu or the camera produces a picture,
 * onActivityResult sends it to the crop screen, and the cropped result is put into the matching
 * ImageView. The wizard's current step is held only as the text of pageNumber, which onNextClick
 * and onPreviousClick read back and showStep rewrites. onStatus takes the pin-code lookup reply
 * and fills taluka, district and state.
 */
package com.fennotro.profile;


import android.Manifest;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listadapters.ActionClickListener;
import app.listadapters.ActionHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.internal.auth.a_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.AppConfig;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.RequestErrorListener;
import com.fennotro.data.Helper;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.TwoValue;
import com.fennotro.rechargedrive.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.submit.FormUtils;
import app.submit.RequestData;


import app.format.FormHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.work.ApiResponseHandler;
import app.work.DialogMessage;

import tasks.OnClicked;
import app.image.ImageDownloadTask;

import app.listeners.TextChangeHandler;

public class Profile extends AppCompatActivity implements BooleanCallback, StatusCallback {

    /**
     * Form inputs bound in onCreate; onBoolean fills them from the loaded user, and onUpdateClick
     * checks them before the profile is sent.
     */
    public TextInputEditText userType, firstName, lastName, address, birthDate, pinCode, city, district, state, country, emailId, mobileNumber, aadhaarNumber, panNumber, middleName, businessName, gstNumber, taluka;
    public Button updateButton;
    public ImageView aadhaarImage, panImage, photoImage, aadhaarBackImage;
    public static final int DEFAULT_INDEX = 0;
    public TabHost tabHost;
    /**
     * Which document the current upload is for, stored as one of the upload_aadhar,
     * upload_aadhaar_back, upload_pan or upload_photo strings; openCamera and onActivityResult
     * compare against these strings, and the crop branch sets it back to empty once a result
     * arrives.
     */
    public String currentUploadType = "";
    /**
     * Set to true in onBoolean only when the KYC status equals TwoValue.TWO; once set, the shown
     * code never clears it.
     */
    public Boolean aadhaarFrontLocked = false;
    public Boolean panLocked = false;
    public Boolean photoLocked = false;
    public Boolean aadhaarBackLocked = false;
    public TextInputLayout emailLayout, userTypeLayout, middleNameLayout;

    /**
     * Holds the wizard's current step as text; onNextClick and onPreviousClick parse it back into
     * a number, so showStep must keep it up to date.
     */
    public TextView pageNumber;
    public ImageView stepIcon1, stepIcon2, stepIcon3, stepIcon4, stepIcon5;
    public View divider1, divider2, divider3, divider4;
    public TextView stepLabel1, stepLabel2, stepLabel3, stepLabel4, stepLabel5;
    public LinearLayout stepPanel1, stepPanel2, stepPanel3, stepPanel4, stepPanel5;
    public Button previousButton, nextButton;
    public LinearLayout aadhaarLayout, panLayout, photoLayout, aadhaarBackLayout;
    /**
     * Becomes true once onBoolean has copied the user's details into the form.
     */
    public Boolean detailsLoaded = false;

    /**
     * Taken from the "is_kyc_view" intent extra in onBoolean; when true, the KYC tab is shown
     * first.
     */
    public Boolean kycView = false;

    /**
     * Builds three tabs in the order personal, address, KYC, so tab indexes 0, 1 and 2 used
     * elsewhere refer to them in that order. It binds every view before anything touches them,
     * then starts the profile request, sets up listeners and opens wizard step 1.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabHost = findViewById(R.id.tabHost);
        tabHost.setup();

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabSpec.setContent(R.id.tab2);
        tabSpec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.kyc));
        tabSpec.setContent(R.id.tab3);
        tabSpec.setIndicator(getResources().getString(R.string.kyc));
        tabHost.addTab(tabSpec);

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
        emailId = findViewById(R.id.txtEmailID);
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
        userTypeLayout = findViewById(R.id.txtILUserType);
        middleNameLayout = findViewById(R.id.txtIpMiddleName);
        middleName = findViewById(R.id.txtMiddleName);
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
        stepPanel1 = findViewById(R.id.layout1);
        stepPanel2 = findViewById(R.id.layout2);
        stepPanel3 = findViewById(R.id.layout3);
        stepPanel4 = findViewById(R.id.layout4);
        stepPanel5 = findViewById(R.id.layout5);
        previousButton = findViewById(R.id.btnPrevious);
        nextButton = findViewById(R.id.btnNext);
        aadhaarLayout = findViewById(R.id.aadhaar_layout);
        panLayout = findViewById(R.id.pan_layout);
        photoLayout = findViewById(R.id.photo_layout);
        aadhaarBackLayout = findViewById(R.id.aadhaar_layout_back);

        // setFilters replaces the field's whole filter list, so each field ends up with only the
        // filters given here; PAN input is forced to upper case and capped at 10 characters.
        panNumber.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10)
        });

        // GST input is capped at 15 characters, the same length onUpdateClick later requires when
        // the field is not blank.
        gstNumber.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(15)
        });

        // These free-text fields are forced to upper case with no length limit.
        businessName.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });
        firstName.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });
        lastName.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });
        address.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });
        city.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });
        taluka.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });
        district.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });
        state.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });
        middleName.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });

        // Passes this activity in all three callback slots; the loaded profile comes back through
        // onBoolean, which fills the form.
        new ApiResponseHandler(this, this, this, true, 7).sendRequest();

        birthDate.setOnClickListener(new ActionClickListener(this, 7));
        // The pin-code watcher is also given this activity, whose onStatus applies the lookup
        // reply to taluka, district and state.
        pinCode.addTextChangedListener(new TextChangeHandler(this, 22));
        FormUtils.applyScaleEffect(birthDate, updateButton, aadhaarImage, panImage, photoImage, aadhaarBackImage);

        // Starts the wizard on step 1, which also writes "1" into pageNumber for the Next and
        // Previous handlers.
        showStep(1);

        userTypeLayout.setVisibility(View.VISIBLE);
        // The user-type field is shown and the middle-name field is hidden, even though onBoolean
        // still writes a middle name into it.
        middleNameLayout.setVisibility(View.GONE);
    }

    /**
     * Checks only the current step's input and moves forward one step if it passes. If pageNumber
     * cannot be parsed, step stays 0, which falls into the final else and does nothing.
     */
    public void onNextClick(View view) {
        int step = 0;
        try {
            step = Integer.parseInt(pageNumber.getText().toString().trim());
        } catch (Exception ignored) {}

        Boolean flag = true;
        // Step 1 needs a 12-character Aadhaar number; an empty field gets its own message, checked
        // before the length check.
        if (step == 1) {
            if (FormUtils.isEmpty(aadhaarNumber, "")) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_aadhar_number));
            } else if (FormHelpers.getTextLength(aadhaarNumber) != 12) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhar_number));
            }
        } else if (step == 2) {
            if (aadhaarImage.getDrawable() == null) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_front_side_of_aadhaar_card));
            } else if (aadhaarBackImage.getDrawable() == null) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_back_side_of_aadhaar_card));
            }
        } else if (step == 3) {
            if (FormUtils.isEmpty(panNumber, "")) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_pan_number));
            } else if (!AppUtils.isValidPan(panNumber.getText().toString().trim())) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pan_number));
            }
        } else if (step == 4) {
            if (panImage.getDrawable() == null) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_pan_card));
            }
        } else if (step == 5) {
            if (photoImage.getDrawable() == null) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_photo));
            } else {
                updateButton.performClick();
                return;
            }
        } else {
            return;
        }

        // A failed check leaves the wizard on the same step; the toast above tells the user why.
        if (flag) {
            showStep(step + 1);
        }
    }

    /**
     * First resets all five steps to grey, hidden and disabled, then styles only the requested
     * one, so no earlier state carries over. For step 3, for example, icons 1 and 2 become check
     * marks, dividers 1 and 2 take the accent colour, icon 3 becomes the filled radio and panel 3
     * is shown. A step outside 1 to 5 leaves everything reset, with both buttons disabled.
     */
    public final void showStep(int step) {
        stepIcon1.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon2.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon3.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon4.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon5.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);

        divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        divider3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        divider4.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));

        stepLabel1.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel2.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel3.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel4.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel5.setTextColor(ContextCompat.getColor(this, R.color.gray));

        stepPanel1.setVisibility(View.GONE);
        stepPanel2.setVisibility(View.GONE);
        stepPanel3.setVisibility(View.GONE);
        stepPanel4.setVisibility(View.GONE);
        stepPanel5.setVisibility(View.GONE);

        // Both buttons start disabled so that a step number with no branch below leaves nothing
        // clickable.
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);

        // Writes the step back as text; this is the only place pageNumber changes, and the two
        // navigation handlers depend on it.
        pageNumber.setText(String.valueOf(step));

        if (step == 1) {
            stepIcon1.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel1.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepPanel1.setVisibility(View.VISIBLE);
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
        } else if (step == 2) {
            stepIcon2.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel2.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepPanel2.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (step == 3) {
            stepIcon3.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel3.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepPanel3.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (step == 4) {
            stepIcon4.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel4.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepPanel4.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (step == 5) {
            stepIcon5.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel5.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepPanel5.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            // On the final step the Next button reads "update", which matches onNextClick handing
            // step 5 to the update button.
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
     * Goes back one step but never below 1. If the text fails to parse, step stays 0 and
     * showStep(0) hides every panel.
     */
    public void onPreviousClick(View view) {
        int step = 0;
        try {
            step = Integer.parseInt(pageNumber.getText().toString().trim());
        } catch (Exception ignored) {}

        if (step != 1) {
            step -= 1;
        }

        showStep(step);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure: personal fields on tab 0,
     * then address fields on tab 1, then Aadhaar and PAN on tab 2, then the optional GST number. A
     * failure switches to the tab holding the bad field and, where focusView was set, moves focus
     * there. Only when all checks pass does it queue the update request.
     */
    public void onUpdateClick(View view) {
        Boolean flag = true;
        View focusView = null;
        String gstNum = gstNumber.getText().toString().trim();

        if (FormUtils.isEmpty(firstName, "")) {
            flag = false;
            focusView = firstName;
            firstName.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
        } else if (FormUtils.isEmpty(lastName, "")) {
            flag = false;
            focusView = lastName;
            lastName.setError(getResources().getString(R.string.please_enter_last_name));
            tabHost.setCurrentTab(0);
        } else if (FormUtils.isEmpty(birthDate, "")) {
            flag = false;
            focusView = birthDate;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
            tabHost.setCurrentTab(0);
        } else if (FormUtils.isEmpty(pinCode, "")) {
            flag = false;
            focusView = pinCode;
            pinCode.setError(getResources().getString(R.string.please_enter_pincode));
            tabHost.setCurrentTab(1);
        } else if (FormUtils.isEmpty(address, "")) {
            flag = false;
            focusView = address;
            address.setError(getResources().getString(R.string.please_enter_address));
            tabHost.setCurrentTab(1);
        } else if (!FormUtils.isEmpty(pinCode, "") && FormHelpers.getTextLength(pinCode) != 6) {
            flag = false;
            focusView = pinCode;
            pinCode.setError(getResources().getString(R.string.please_enter_valid_pincode));
            tabHost.setCurrentTab(1);
        } else if (FormUtils.isEmpty(city, "")) {
            flag = false;
            focusView = city;
            city.setError(getResources().getString(R.string.please_enter_village));
            tabHost.setCurrentTab(1);
        } else if (FormUtils.isEmpty(taluka, "")) {
            flag = false;
            focusView = taluka;
            taluka.setError(getResources().getString(R.string.please_enter_taluka));
            tabHost.setCurrentTab(1);
        } else if (FormUtils.isEmpty(district, "")) {
            flag = false;
            focusView = district;
            district.setError(getResources().getString(R.string.please_enter_district));
            tabHost.setCurrentTab(1);
        } else if (FormUtils.isEmpty(state, "")) {
            flag = false;
            focusView = state;
            state.setError(getResources().getString(R.string.please_enter_state));
            tabHost.setCurrentTab(1);
        } else if (FormUtils.isEmpty(aadhaarNumber, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (FormHelpers.getTextLength(aadhaarNumber) != 12) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (FormUtils.isEmpty(panNumber, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_pan_number));
            tabHost.setCurrentTab(2);
        } else if (!AppUtils.isValidPan(panNumber.getText().toString().trim())) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pan_number));
            tabHost.setCurrentTab(2);
        } else if (!gstNum.equals("")) {
            if (gstNum.length() != 15 || !AppUtils.isValidGstin(gstNum)) {
                flag = false;
                gstNumber.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                gstNumber.requestFocus();
                tabHost.setCurrentTab(0);
            }
        }

        if (flag) {
            DialogMessage updater = new DialogMessage(this);
            // The request is built around a DialogMessage for this activity, with separate success
            // and error listeners; the cast on the next line relies on updater.activity being this
            // Profile.
            Request<?> request = new RequestData(updater, ApiUrls.UPDATE_PROFILE, new ActionHandler(updater, 5), new RequestErrorListener(updater, 15), 2);
            RequestQueue queue = Helper.getInstance(((Profile) updater.activity).getApplicationContext()).getRequestQueue();
            // Uses a 60-second timeout with zero retries, so a slow or failed update is sent only
            // once.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            queue.add(request);
        } else if (focusView != null) {
            focusView.requestFocus();
        }
    }

    /**
     * Handles three replies. Code 100 (a picked image) and code 101 (a camera file path) both open
     * the crop screen. The 203 branch reads the crop result extra and puts the cropped bitmap into
     * the ImageView chosen by currentUploadType.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 100 && resultCode == RESULT_OK) && (data != null)) {
            // Sets the crop aspect ratio: the profile photo gets 700 by 1000 (portrait), and every
            // document gets 1000 by 500 (2:1 landscape).
            int width = 700;
            int height = 500;

            Uri imageUri = data.getData();
            if (currentUploadType.equals(getResources().getString(R.string.upload_photo))) {
                height = 1000;
            } else {
                width = 1000;
            }
            CropImage.ActivityBuilder cropBuilder = CropImage.activity(imageUri);
            // One more crop option was switched off here in the release build; its name is not
            // recoverable from it.
            cropBuilder.setAspectRatio(width, height);
            cropBuilder.start(this);
        } else if ((requestCode == 101 && resultCode == RESULT_OK) && (data != null)) {
            int width = 700;
            int height = 500;

            // The camera screens return a file path in the "file_path" extra, not a content URI,
            // so it is turned into a file URI before cropping.
            String imagePath = data.getStringExtra("file_path");
            Uri imageUri;
            imageUri = Uri.fromFile(new File(imagePath));
            if (currentUploadType.equals(getResources().getString(R.string.upload_photo))) {
                height = 1000;
            } else {
                width = 1000;
            }
            CropImage.ActivityBuilder cropBuilder = CropImage.activity(imageUri);
            // One more crop option was switched off here in the release build; its name is not
            // recoverable from it.
            cropBuilder.setAspectRatio(width, height);
            cropBuilder.start(this);
        } else if (requestCode == 203) {
            CropImageView.CropResult result = null;

            if (data != null) {
                result = (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }

            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    if (bitmap != null) {
                        // currentUploadType picks the target view; its upload prompt layout is
                        // hidden so the picture takes its place. A type matching none of the four
                        // strings drops the bitmap.
                        if (currentUploadType.equals(getResources().getString(R.string.upload_aadhar))) {
                            aadhaarImage.setImageBitmap(bitmap);
                            aadhaarLayout.setVisibility(View.GONE);
                        } else if (currentUploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
                            aadhaarBackImage.setImageBitmap(bitmap);
                            aadhaarBackLayout.setVisibility(View.GONE);
                        } else if (currentUploadType.equals(getResources().getString(R.string.upload_pan))) {
                            panImage.setImageBitmap(bitmap);
                            panLayout.setVisibility(View.GONE);
                        } else if (currentUploadType.equals(getResources().getString(R.string.upload_photo))) {
                            photoImage.setImageBitmap(bitmap);
                            photoLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Exception error = result.getError();
                error.printStackTrace();
            }
            // Cleared after every crop reply, success or not, so a later reply cannot land in the
            // wrong slot.
            currentUploadType = "";
        }
    }

    // Compresses to JPEG, lowering the quality until the result is at most 300 KB.
    public final byte[] compressBitmap(Bitmap bitmap) {
        // Starts at quality 100, then tries 90, 80 and so on. The size check uses integer
        // kilobytes, so anything up to 308,223 bytes (300 × 1024 + 1023) passes. For example, 450
        // KB at 100 is redone at 90; if that gives 280 KB, the loop stops.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int quality = 90;
        while (stream.toByteArray().length / 1024 > 300) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 10;
        }
        return stream.toByteArray();
    }

    /**
     * Opens PhotoCameraActivity for the profile photo and CameraActivity for any document, passing
     * a title, a message and a sample drawable id that match currentUploadType. If the type
     * matches none of the four, the extras are empty strings and 0. The reply arrives with code
     * 101 in onActivityResult.
     */
    public final void openCamera() {
        Intent intent;
        if (currentUploadType.equals(getResources().getString(R.string.upload_photo))) {
            intent = new Intent(this, PhotoCameraActivity.class);
        } else {
            intent = new Intent(this, CameraActivity.class);
        }

        String alertTitle = "";
        String alertMessage = "";
        int image = 0;
        if (currentUploadType.equals(getResources().getString(R.string.upload_aadhar))) {
            alertTitle = getResources().getString(R.string.aadhaar_card);
            alertMessage = getResources().getString(R.string.aadhaar_msg_front);
            image = R.drawable.aadhaar_front;
        } else if (currentUploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
            alertTitle = getResources().getString(R.string.aadhaar_card);
            alertMessage = getResources().getString(R.string.aadhaar_msg_back);
            image = R.drawable.aadhaar_back;
        } else if (currentUploadType.equals(getResources().getString(R.string.upload_pan))) {
            alertTitle = getResources().getString(R.string.pan_card);
            alertMessage = getResources().getString(R.string.pan_msg);
            image = R.drawable.sample_pan_card;
        } else if (currentUploadType.equals(getResources().getString(R.string.upload_photo))) {
            alertTitle = getResources().getString(R.string.photo);
            alertMessage = getResources().getString(R.string.photo_msg);
            image = R.drawable.sample_photo;
        }

        intent.putExtra("Title", alertTitle);
        intent.putExtra("Message", alertMessage);
        intent.putExtra("Photo", image);
        startActivityForResult(intent, 101);
    }

    /**
     * Shows the remove/change menu for the PAN image. The four image menus and the source menu all
     * use the same OnClicked class and differ only in the number passed: 0/1 here, 6/7 for the
     * Aadhaar front, 8/9 for the back, 2/3 for the photo and 4/5 for the photo source. Those
     * numbers are the only thing that tells the actions apart.
     */
    public void onPANImageClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView tvRemoveImage = dialogLayout.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = dialogLayout.findViewById(R.id.tvChangeImage);

        builder.setView(dialogLayout);

        AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Listeners are set after show(), on views already inside the dialog's layout; the dialog
        // is passed in so the click handler can act on it.
        tvRemoveImage.setOnClickListener(new OnClicked(this, dialog, 0));
        tvChangeImage.setOnClickListener(new OnClicked(this, dialog, 1));

        FormUtils.applyScaleEffect(tvRemoveImage, tvChangeImage);
    }

    public void onAadhaarImageClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView tvRemoveImage = dialogLayout.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = dialogLayout.findViewById(R.id.tvChangeImage);

        builder.setView(dialogLayout);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        tvRemoveImage.setOnClickListener(new OnClicked(this, dialog, 6));
        tvChangeImage.setOnClickListener(new OnClicked(this, dialog, 7));

        FormUtils.applyScaleEffect(tvRemoveImage, tvChangeImage);
    }

    public void onAadhaarBackImageClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView tvRemoveImage = dialogLayout.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = dialogLayout.findViewById(R.id.tvChangeImage);

        builder.setView(dialogLayout);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        tvRemoveImage.setOnClickListener(new OnClicked(this, dialog, 8));
        tvChangeImage.setOnClickListener(new OnClicked(this, dialog, 9));

        FormUtils.applyScaleEffect(tvRemoveImage, tvChangeImage);
    }

    public void onPhotoImageClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView tvRemoveImage = dialogLayout.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = dialogLayout.findViewById(R.id.tvChangeImage);

        builder.setView(dialogLayout);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        tvRemoveImage.setOnClickListener(new OnClicked(this, dialog, 2));
        tvChangeImage.setOnClickListener(new OnClicked(this, dialog, 3));

        FormUtils.applyScaleEffect(tvRemoveImage, tvChangeImage);
    }

    /**
     * Records that the upload is the PAN card before asking for a source, because the later camera
     * and crop steps read currentUploadType to decide size and target.
     */
    public void onPANUploadClick(View v) {
        currentUploadType = getResources().getString(R.string.upload_pan);
        showPhotoSourceMenu();
    }

    /**
     * The photo upload skips the source menu and goes straight to the camera, asking for camera
     * permission first if it isn't already granted. Both permission branches send the same
     * request, code 6874, and onRequestPermissionsResult answers it by opening the camera.
     */
    public void onPhotoUploadClick(View v) {
        currentUploadType = getResources().getString(R.string.upload_photo);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            }
        } else {
            openCamera();
        }
    }

    public void onAadhaarUploadClick(View v) {
        currentUploadType = getResources().getString(R.string.upload_aadhar);
        showPhotoSourceMenu();
    }

    public void onAadhaarBackUploadClick(View v) {
        currentUploadType = getResources().getString(R.string.upload_aadhaar_back);
        showPhotoSourceMenu();
    }

    /**
     * Code 6874 opens the camera once permission is granted. Code 7844, when granted, opens the
     * system image picker with request code 100, which onActivityResult sends on to cropping. A
     * denial or an empty result array shows a permission-denied toast.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6874:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 7844:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 100);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the outcome of the profile load started in onCreate and does nothing when it is
     * false. On success it copies AppUtils.currentUser into every field, applies the KYC lock,
     * starts downloads for stored document images, sets whether email can be edited, and may jump
     * to the KYC tab based on the launch intent.
     */
    @Override
    public final void onBoolean(Boolean result) {
        if (result) {
            String user_type = "";
            int type = 0;
            // The user type is parsed as a number; if parsing fails, type stays 0, which matches
            // no label and leaves the field blank. Codes 1 to 7 each map to one role string.
            try {
                type = Integer.parseInt(AppUtils.currentUser.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (type == 1) {
                user_type = getResources().getString(R.string.master_admin);
            } else if (type == 2) {
                user_type = getResources().getString(R.string.white_label);
            } else if (type == 3) {
                user_type = getResources().getString(R.string.master_distributor);
            } else if (type == 4) {
                user_type = getResources().getString(R.string.distributor);
            } else if (type == 5) {
                user_type = getResources().getString(R.string.retailer);
            } else if (type == 6) {
                user_type = getResources().getString(R.string.customer);
            } else if (type == 7) {
                user_type = getResources().getString(R.string.api_user);
            }

            userType.setText(user_type);
            firstName.setText(AppUtils.currentUser.getFname());
            lastName.setText(AppUtils.currentUser.getLname());
            address.setText(AppUtils.currentUser.getAddress());
            birthDate.setText(AppUtils.currentUser.getDob());
            pinCode.setText(AppUtils.currentUser.getPincode());
            city.setText(AppUtils.currentUser.getCity());
            district.setText(AppUtils.currentUser.getDist());
            state.setText(AppUtils.currentUser.getState());
            country.setText("India");
            // Email is filled only when it is neither empty nor the literal text "null", so a
            // missing email leaves the field blank and editable further down.
            if (!AppUtils.currentUser.getEmail().equals("") && !AppUtils.currentUser.getEmail().equals("null")) {
                emailId.setText(AppUtils.currentUser.getEmail());
            }
            mobileNumber.setText(AppUtils.currentUser.getMobile());
            aadhaarNumber.setText(AppUtils.currentUser.getAdhar_no());
            panNumber.setText(AppUtils.currentUser.getPan_no());
            taluka.setText(AppUtils.currentUser.getTaluka());
            businessName.setText(AppUtils.currentUser.getBusiness_name());
            gstNumber.setText(AppUtils.currentUser.getGst_number());
            middleName.setText(AppUtils.currentUser.getMiddle_name());

            detailsLoaded = true;

            // A KYC status equal to TwoValue.TWO locks all four documents: each locked flag is
            // set, the number fields and images are disabled, and the upload prompts are hidden.
            if (AppUtils.currentUser.getKyc_status().equals(TwoValue.TWO.toString())) {
                aadhaarFrontLocked = true;
                aadhaarNumber.setEnabled(false);
                aadhaarLayout.setVisibility(View.GONE);
                aadhaarImage.setEnabled(false);

                aadhaarBackLocked = true;
                aadhaarNumber.setEnabled(false);
                aadhaarBackLayout.setVisibility(View.GONE);
                aadhaarBackImage.setEnabled(false);

                panLocked = true;
                panNumber.setEnabled(false);
                panLayout.setVisibility(View.GONE);
                panImage.setEnabled(false);

                photoLocked = true;
                photoLayout.setVisibility(View.GONE);
                photoImage.setEnabled(false);
            }

            // Each stored image path found starts its own ImageDownloadTask, with a different
            // index for the Aadhaar front, Aadhaar back, PAN and photo (0 to 3). The path is
            // appended to AppConfig.IMAGE_BASE_URL, and the upload prompt is hidden right away.
            if (!AppUtils.currentUser.getAdhar_file().trim().equals("")) {
                aadhaarLayout.setVisibility(View.GONE);
                new ImageDownloadTask(this, 0, 0).execute(AppConfig.IMAGE_BASE_URL + AppUtils.currentUser.getAdhar_file());
            }

            if (!AppUtils.currentUser.getAdhar_file_back().trim().equals("")) {
                aadhaarBackLayout.setVisibility(View.GONE);
                new ImageDownloadTask(this, 1, 0).execute(AppConfig.IMAGE_BASE_URL + AppUtils.currentUser.getAdhar_file_back());
            }

            if (!AppUtils.currentUser.getPan_file().trim().equals("")) {
                panLayout.setVisibility(View.GONE);
                new ImageDownloadTask(this, 2, 0).execute(AppConfig.IMAGE_BASE_URL + AppUtils.currentUser.getPan_file());
            }

            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                photoLayout.setVisibility(View.GONE);
                new ImageDownloadTask(this, 3, 0).execute(AppConfig.IMAGE_BASE_URL + AppUtils.currentUser.getPhoto_file());
            }

            // Email can be edited only while it is empty; once a value is loaded it is disabled
            // and shown on a light-grey box.
            if (FormUtils.isEmpty(emailId, "")) {
                emailId.setEnabled(true);
                emailLayout.setBoxBackgroundColor(Color.WHITE);
            } else {
                emailId.setEnabled(false);
                emailLayout.setBoxBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
            }

            Intent intent = getIntent();

            // "is_kyc_view" is checked first, so when both extras are present "is_qr_view" is
            // ignored; either one being true opens tab 2, the KYC tab.
            if (intent.hasExtra("is_kyc_view")) {
                kycView = Boolean.valueOf(intent.getBooleanExtra("is_kyc_view", false));
                if (kycView) {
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
     * Sends the Up action to onBackPressed, so the toolbar arrow behaves like the back key, and
     * then still returns the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Reacts only when status is false. The ERROR_CODE_21 text means the pin code is invalid and
     * shows a toast; any other message is parsed as JSON, and its "taluka", "district" and "state"
     * keys fill those fields. A missing key or bad JSON throws JSONException, which is only
     * printed, so fields set before the failure keep their new values.
     */
    @Override
    public final void onStatus(String message, boolean status) {
        if (!status) {
            if (message.equals(ErrorCodes.ERROR_CODE_21.toString()))
                AppUtils.showToast(this, getResources().getString(R.string.invalid_pincode));
            else {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String _taluka = jsonObject.getString("taluka");
                    String district_name = jsonObject.getString("district");
                    taluka.setText(_taluka);
                    district.setText(district_name);
                    state.setText(jsonObject.getString("state"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Offers camera or gallery for the upload kind already stored in currentUploadType; the two
     * menu items get action numbers 4 and 5 on the shared OnClicked listener.
     */
    public final void showPhotoSourceMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.photo_menu, null);

        TextView tvTakePhoto = dialogLayout.findViewById(R.id.tvTakePhoto);
        TextView tvSelectImage = dialogLayout.findViewById(R.id.tvSelectImage);

        builder.setView(dialogLayout);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        tvTakePhoto.setOnClickListener(new OnClicked(this, dialog, 4));
        tvSelectImage.setOnClickListener(new OnClicked(this, dialog, 5));

        FormUtils.applyScaleEffect(tvTakePhoto, tvSelectImage);
    }
}
