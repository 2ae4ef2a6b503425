/*
 * Shows the signed-in retailer's QR card and lets the user share it or save it as a JPEG image.
 * onCreate sends the retailer's encrypted mobile number in a request that receives this activity
 * as its callback. onResult then fills the name fields, starts the profile image download and
 * draws a QR bitmap of a JSON object built from the received fields. The share and save taps set
 * shareMode and go through checkPermission, which calls saveAndShareQRCode either at once or after
 * onRequestPermissionsResult reports a grant for request code 1234. saveAndShareQRCode takes a
 * snapshot of detailsLayout, writes it to the Pictures collection and reads shareMode to choose
 * between a share chooser and a viewer.
 */
package com.fennotro.home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;
import androidx.core.content.FileProvider;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.fennotro.AppConfig;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.QrCodeGenerator;
import com.fennotro.data.StringResultCallback;
import com.fennotro.rechargedrive.R;

import app.submit.FormUtils;

import app.image.ImageDownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class RetailerQRView extends AppCompatActivity implements StringResultCallback {

    public TextView retailerNameText, businessNameText, shareText, saveText;
    public ImageView profileImage, qrCodeImage;
    public LinearLayout buttonLayout, detailsLayout;
    /**
     * Holds the latest snapshot of the whole detailsLayout taken by saveAndShareQRCode, not the
     * bare QR bitmap made in onResult.
     */
    public Bitmap qrBitmap;
    /**
     * Set by the click handlers before the permission check and read later by saveAndShareQRCode,
     * which may run only after the permission dialog returns.
     */
    public int shareMode = 0;  // 1 for share , 2 for save

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_qrview);

        profileImage = findViewById(R.id.civImage);
        retailerNameText = findViewById(R.id.tvRetailerName);
        businessNameText = findViewById(R.id.tvBusinessName);
        qrCodeImage = findViewById(R.id.ivQRCode);
        buttonLayout = findViewById(R.id.buttonLayout);
        shareText = findViewById(R.id.tvShare);
        saveText = findViewById(R.id.tvSave);
        detailsLayout = findViewById(R.id.detailsLayout);

        HashMap<String, String> params = new HashMap<>();
        // The request carries the mobile number encrypted through AppUtils.encrypt, while the QR
        // payload built in onResult holds the plain number.
        params.put("retailer_mobile_number", AppUtils.encrypt(AppUtils.currentUser.getMobile()));
        // This activity is passed as the context and as the callback argument, and the trailing 17
        // is passed through as given.
        ModeRequest apiRequestTaskWithProgress = new ModeRequest(RetailerQRView.this,
                RetailerQRView.this,
                ApiUrls.RETAILER_DETAILS_URL,
                params,
                RetailerQRView.this,
                Boolean.TRUE, 17);
        apiRequestTaskWithProgress.l();

        FormUtils.setRippleEffect(shareText, saveText);
    }

    /**
     * Builds the QR payload from the five received fields plus the current user's plain mobile
     * number. For example, id "R1" and name "N" give
     * {"retailer_id":"R1","retailer_name":"N",...,"mobile_number":...}.
     */
    @Override
    public final void onResult(
            String retailerId,
            String retailerName,
            String displayId,
            String businessName,
            String profileImage) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("retailer_id", retailerId);
            jsonObject.put("retailer_name", retailerName);
            jsonObject.put("display_id", displayId);
            jsonObject.put("business_name", businessName);
            jsonObject.put("profile_image", profileImage);
            jsonObject.put("mobile_number", AppUtils.currentUser.getMobile());

            retailerNameText.setText(retailerName);
            businessNameText.setText(businessName);

            // The image URL is AppConfig.IMAGE_BASE_URL with profileImage appended directly, with
            // no separator added here.
            new ImageDownloadTask(this).execute(new String[]{AppConfig.IMAGE_BASE_URL + profileImage});

            String text = jsonObject.toString();
            // QrCodeGenerator keeps one shared static instance, created on first use. Its content,
            // error-correction level and margin are overwritten on every call, so the instance
            // keeps these settings for whoever uses it next.
            if (QrCodeGenerator.instance == null) {
                QrCodeGenerator.instance = new QrCodeGenerator(RetailerQRView.this);
            }
            QrCodeGenerator qrCodeGenerator = QrCodeGenerator.instance;
            qrCodeGenerator.content = text;
            // Level Q is the QR standard's level that can recover roughly a quarter of damaged
            // codewords, which lets a printed or photographed card still scan.
            qrCodeGenerator.errorCorrectionLevel = ErrorCorrectionLevel.Q;
            qrCodeGenerator.margin = 2;
            Bitmap bitmap = qrCodeGenerator.generateBitmap();

            qrCodeImage.setImageBitmap(bitmap);

        } catch (JSONException e) {
            // If a put fails, the text fields and the QR image are left unset.
            e.printStackTrace();
        }
    }

    public void onShareClick(View v) {
        // The mode is stored in a field because the save may happen later in
        // onRequestPermissionsResult, which receives nothing that says which button was tapped.
        shareMode = 1;
        checkPermission();
    }

    public void onSaveClick(View v) {
        shareMode = 2;
        checkPermission();
    }

    public final void checkPermission() {
        // From API 29 (Q) the MediaStore insert needs no storage permission, so the check is
        // skipped. Below that, WRITE_EXTERNAL_STORAGE must already be granted (0 is
        // PERMISSION_GRANTED) before the public Pictures directory is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(RetailerQRView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            saveAndShareQRCode();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(RetailerQRView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code 1234 is matched in onRequestPermissionsResult, which resumes the
                // save when the permission is granted.
                ActivityCompat.requestPermissions(RetailerQRView.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            } else {
                ActivityCompat.requestPermissions(RetailerQRView.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
        }
    }

    public final void saveAndShareQRCode() {
        // The button row is set to GONE only for the draw call, so a ViewGroup skips it while
        // drawing its children, and it is shown again before any file work.
        buttonLayout.setVisibility(View.GONE);

        // The snapshot takes detailsLayout's current laid-out size. If the width or height is 0,
        // createBitmap throws IllegalArgumentException before the try block below is reached.
        Bitmap bitmap = Bitmap.createBitmap(detailsLayout.getWidth(), detailsLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        detailsLayout.draw(canvas);
        qrBitmap = bitmap;

        buttonLayout.setVisibility(View.VISIBLE);

        Bitmap bm = qrBitmap;
        // For example, a displayed name " Shop A " gives the file "Shop A QR Code.jpg".
        String fileName = retailerNameText.getText().toString().trim() + " QR Code";

        try {
            Uri uri;
            OutputStream fos;
            // On API 29 and later a MediaStore row is inserted under Pictures, and its content URI
            // is used both for writing and for the later intent. requireNonNull turns a failed
            // insert into an exception that the outer catch handles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                fos = resolver.openOutputStream(Objects.requireNonNull(uri));
            } else {
                // Below API 29 the file is written straight to the public Pictures directory,
                // which needs the permission checked earlier. A FileProvider URI under the app's
                // authority is built so that the receiving app can read the file through the
                // granted URI permission.
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File image = new File(imagesDir, fileName + ".jpg");
                fos = new FileOutputStream(image);
                uri = FileProvider.getUriForFile(RetailerQRView.this, "com.fennotro.rechargedrive.provider", image);
            }
            // Quality 100 is the highest JPEG quality. The stream is closed before any intent
            // starts, so the file is complete when another app opens it.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Objects.requireNonNull(fos);
            fos.close();

            // shareMode 1 opens the share chooser, and every other value, including 2, opens the
            // image in a viewer.
            if (shareMode == 1) {
                share(uri);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "image/jpg");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no installed app can view image/jpg, the exception message is shown as a
                // toast instead of ending the activity.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    AppUtils.showToast(RetailerQRView.this, ex.getMessage());
                }
            }
        } catch (Exception e) {
            // A failure while inserting, writing or closing is only logged, and no message reaches
            // the user.
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1234:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveAndShareQRCode();
                } else {
                    AppUtils.showToast(RetailerQRView.this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    /**
     * Sends the image URI as EXTRA_STREAM, with a subject and text made of the trimmed retailer
     * name plus " QR Code". The read-grant flag lets the chosen app open a FileProvider or
     * MediaStore URI it otherwise has no access to.
     */
    public final void share(Uri uri) {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.putExtra(Intent.EXTRA_SUBJECT, retailerNameText.getText().toString().trim() + " QR Code");
        intentShare.setType("image/jpg");
        intentShare.putExtra(Intent.EXTRA_TEXT, retailerNameText.getText().toString().trim() + " QR Code");
        intentShare.putExtra(Intent.EXTRA_STREAM, uri);
        intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intentShare, "Share using"));
    }

}
