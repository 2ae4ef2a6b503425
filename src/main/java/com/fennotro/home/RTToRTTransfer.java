/*
 * Starts a transfer to another retailer, found either by typing a mobile number or by scanning a
 * QR code. onProceedClick validates the number and sends a lookup, and the lookup's onResult opens
 * RTToRTTransferPayment with the retailer details. Scanning needs camera permission first;
 * RetailerQRScanner then returns a number that goes through the same validation. When the payment
 * screen returns RESULT_OK, this screen closes too.
 */
package com.fennotro.home;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StringResultCallback;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import app.format.FormHelpers;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;


public class RTToRTTransfer extends AppCompatActivity implements StringResultCallback {

    public TextInputEditText mobileNumber;
    public Button btnProceed;
    public ImageView ivScanQR;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer);

        mobileNumber = findViewById(R.id.txtMobileNumber);
        btnProceed = findViewById(R.id.btnProceed);
        ivScanQR = findViewById(R.id.ivScanQR);
        LinearLayout myQRLayout = findViewById(R.id.myQRLayout);

        FormUtils.applyStyle(
                btnProceed,
                ivScanQR,
                myQRLayout
        );
    }

    public void onProceedClick(View view) {
        Boolean flag = Boolean.TRUE;
        // The checks run in order and only the first failure is shown: the field is empty; then it
        // is not exactly 10 characters or AppUtils.isValidMobile rejects it; then it equals the
        // logged-in user's own number. Example: "98765" fails the length check, while the user's
        // own number passes the first two checks and fails the third.
        if (FormUtils.isEmpty(mobileNumber, "")) {
            flag = Boolean.FALSE;
            mobileNumber.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumber.requestFocus();
        } else if (FormHelpers.getTextLength(mobileNumber) != 10 || !AppUtils.isValidMobile(mobileNumber.getText().toString().trim())) {
            flag = Boolean.FALSE;
            mobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumber.requestFocus();
        } else if (AppUtils.currentUser.getMobile().equals(mobileNumber.getText().toString().trim())) {
            flag = Boolean.FALSE;
            mobileNumber.setError(getResources().getString(R.string.please_enter_another_mobile_number));
            mobileNumber.requestFocus();
        }

        if (flag) {
            HashMap<String, String> params = new HashMap<>();
            params.put("retailer_mobile_number", AppUtils.encrypt(mobileNumber.getText().toString().trim()));

            // This activity is passed as the StringResultCallback, so the lookup result reaches
            // onResult.
            ModeRequest task = new ModeRequest(this, this, ApiUrls.RETAILER_BY_MOBILE_URL, params, this, Boolean.TRUE, 17);
            task.l();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] == 0 means the camera permission was granted. An empty array, as happens
        // when the request is cancelled, counts as denied.
        if (requestCode == 6874) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                Intent intent = new Intent(this, RetailerQRScanner.class);
                startActivityForResult(intent, 6666);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    public void onScanQRClick(View view) {
        // Without camera permission, the scanner opens only after onRequestPermissionsResult
        // reports a grant for request code 6874.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA");
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 6874);
        } else {
            Intent intent = new Intent(this, RetailerQRScanner.class);
            startActivityForResult(intent, 6666);
        }
    }

    public void onMyQRClick(View view) {
        Intent intent = new Intent(this, RetailerQRView.class);
        startActivity(intent);
    }

    public final void startPaymentActivity(String retailerId, String retailerName, String displayId, String businessName, String profileImage, String mobileNumber) {
        Intent intent = new Intent(this, RTToRTTransferPayment.class);
        intent.putExtra("RetailerID", retailerId);
        intent.putExtra("RetailerName", retailerName);
        intent.putExtra("DisplayID", displayId);
        intent.putExtra("BusinessName", businessName);
        intent.putExtra("ProfileImage", profileImage);
        intent.putExtra("MobileNumber", mobileNumber);
        // The payment screen is started for a result so that onActivityResult can close this
        // screen once the payment reports success.
        startActivityForResult(intent, 9874);
    }

    @Override
    public final void onResult(String retailerId, String retailerName, String displayId, String businessName, String profileImage) {
        // The number is re-read from the field, so the payment screen shows what was typed or
        // filled in from a scan.
        startPaymentActivity(retailerId, retailerName, displayId, businessName, profileImage, mobileNumber.getText().toString().trim());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RTToRTTransferPayment sets RESULT_OK only when its transfer reply has status "1".
        if (requestCode == 9874 && resultCode == -1) {
            finish();
        } else if (requestCode == 6666 && resultCode == -1 && intent != null) {
            // RetailerQRScanner returns several retailer extras, but only MobileNumber is used
            // here. Re-running onProceedClick applies the same checks and lookup as for typed
            // input.
            mobileNumber.setText(intent.getStringExtra("MobileNumber"));
            onProceedClick(mobileNumber);
        }
    }
}
