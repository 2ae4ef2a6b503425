/*
 * Full-screen QR reader that returns a scanned retailer's details to the activity that started it.
 * The scanner view is added into content_frame and limited to QR codes, and its camera runs only
 * between onResume and onPause. handleResult parses the code and then does one of two things: it
 * finishes with RESULT_OK and six extras, or it asks the user to scan another code and resumes the
 * preview.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import app.listadapters.SheetDialogFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RetailerQRScanner extends AppCompatActivity implements me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {

    public SheetDialogFactory qrScanner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_retailer_qrscanner);

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);

        qrScanner = new SheetDialogFactory(this);
        ArrayList<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        // QR_CODE is the only format passed to setFormats, so other barcode types are not reported
        // to handleResult.
        formats.add(BarcodeFormat.QR_CODE);

        if (qrScanner != null) {
            qrScanner.setFormats(formats);
        }
        contentFrame.addView(qrScanner);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stopping the camera in onPause releases it whenever this screen leaves the foreground;
        // onResume starts it again.
        qrScanner.stopCamera();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The result handler is set again on every resume, before the camera starts, so scans keep
        // reaching handleResult.
        qrScanner.setResultHandler(this);
        qrScanner.startCamera();
    }

    @Override
    public final void handleResult(Result result) {
        String resultStr = result.getText();
        try {
            // The code must be JSON holding all six keys. Anything else is logged, the user is
            // asked to scan another code and no result is returned.
            JSONObject jsonObject = new JSONObject(resultStr);
            String retailerID = jsonObject.getString("retailer_id");
            String retailerName = jsonObject.getString("retailer_name");
            String displayID = jsonObject.getString("display_id");
            String businessName = jsonObject.getString("business_name");
            String profileImage = jsonObject.getString("profile_image");
            String mobileNumber = jsonObject.getString("mobile_number");

            // A code carrying the user's own mobile number is refused, which matches the
            // self-transfer check in RTToRTTransfer.
            if (!mobileNumber.equals(AppUtils.currentUser.getMobile())) {
                Intent intent = new Intent(this, RTToRTTransfer.class);
                intent.putExtra("RetailerID", retailerID);
                intent.putExtra("RetailerName", retailerName);
                intent.putExtra("DisplayID", displayID);
                intent.putExtra("BusinessName", businessName);
                intent.putExtra("ProfileImage", profileImage);
                intent.putExtra("MobileNumber", mobileNumber);
                // RESULT_OK with these extras lets RTToRTTransfer.onActivityResult read
                // MobileNumber and run its usual checks.
                this.setResult(-1, intent);
                finish();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.please_scan_another_qr_code));
                // Keep scanning: hand results back to this activity and resume the preview
                qrScanner.resumeCameraPreview(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.please_scan_another_qr_code));
            qrScanner.resumeCameraPreview(this);
        }
    }
}
