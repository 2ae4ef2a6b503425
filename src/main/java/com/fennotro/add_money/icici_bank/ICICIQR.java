/*
 * Shows a merchant QR screen: the current user's business name, a customer-care number fetched
 * from the server, and a QR image drawn by QrCodeGenerator from the content handed to
 * onQrGenerated. Share and save both render the visible detailsLayout to a JPEG in the Pictures
 * collection. The mode field is set by the button before any permission prompt, and afterwards
 * decides whether the saved image is shared or opened in a viewer. On Q (API 29) and above the
 * image goes through MediaStore; below that it goes through a file and a FileProvider URI once
 * write permission is granted.
 */
package com.fennotro.add_money.icici_bank;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.payment.UpiPaymentListener;
import app.submit.FormUtils;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.QrCodeGenerator;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;


public class ICICIQR extends AppCompatActivity implements StatusCallback, UpiPaymentListener {

    public ImageView ivQRCode;
    public TextView tvCompanyName, tvCustomerCare;
    public LinearLayout detailsLayout;
    public Button btnShare, btnSave;
    /**
     * Stays 0 until a button is pressed, then 1 for share and 2 for save. saveQRImage shares only
     * on 1 and opens a viewer for any other value.
     */
    public int mode = 0;

    /**
     * Defaults to "0" unless the caller passes an "Amount" extra; it is handed to the second
     * request task.
     */
    public String amount = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iciciqr);
        getSupportActionBar().setTitle(R.string.my_qr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ivQRCode = findViewById(R.id.ivQRCode);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        detailsLayout = findViewById(R.id.detailsLayout);
        btnShare = findViewById(R.id.btnShare);
        btnSave = findViewById(R.id.btnSave);
        tvCustomerCare = findViewById(R.id.tvCustomerCare);

        Intent intent = getIntent();
        if(intent.hasExtra("Amount")) {
            amount = intent.getStringExtra("Amount");
        }

        tvCompanyName.setText(AppUtils.currentUser.getBusiness_name());

        FormUtils.prepare(btnShare, btnSave);

        // Customer-support lookup with an empty body. onStatus reads customer_support from its
        // reply.
        String apiUrl = ApiUrls.CUSTOMER_SUPPORT;
        HashMap<String, String> data = new HashMap<String, String>();
        ApiRequestTask request = new ApiRequestTask(ICICIQR.this, this, apiUrl, data, this, true);
        request.b();

        // Uses the constructor that takes the amount in place of a URL and body.
        new ApiRequestTask(this, this, amount, this, true).c();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onShareClick(View view) {
        mode = 1;
        saveQRImageIfPermitted();
    }

    public void onSaveClick(View view) {
        mode = 2;
        saveQRImageIfPermitted();
    }

    /**
     * Saves at once on Q and above or when write permission is already held. Otherwise, in both
     * rationale cases, it requests write and read permission with code 1234, and saving resumes in
     * onRequestPermissionsResult.
     */
    public void saveQRImageIfPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // for build version 29 and above no need to check permission of write to storage
            saveQRImage();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(ICICIQR.this, permissions, 1234);
            } else {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(ICICIQR.this, permissions, 1234);
            }
        }
    }

    /**
     * Draws detailsLayout at its current size into an ARGB bitmap, so the layout must already have
     * a non-zero measured width and height for createBitmap to succeed.
     */
    public void saveQRImage() {
        Bitmap bitmap = Bitmap.createBitmap(detailsLayout.getWidth(), detailsLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        detailsLayout.draw(canvas);
        String imageName = getResources().getString(R.string.app_name) + " QR Code";

        try {
            OutputStream fOutputStream;
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                // insert can return null. requireNonNull turns that into an exception, which the
                // outer catch only logs, so nothing is shared or shown.
                uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Objects.requireNonNull(uri);
                fOutputStream = contentResolver.openOutputStream(uri);
            } else {
                String directorPath = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).toString();
                File file = new File(directorPath, imageName + ".jpg");

                fOutputStream = new FileOutputStream(file);
                // The authority string must match a FileProvider entry declared by the app, or
                // getUriForFile throws and the outer catch only logs it.
                uri = FileProvider.getUriForFile(this, "com.fennotro.rechargedrive.provider", file);
            }
            // Quality 100 is the highest JPEG setting. The stream is closed before the URI is
            // handed to another app so that the image is complete.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            Objects.requireNonNull(fOutputStream);

            fOutputStream.close();
            if (mode == 1) {
                shareQrImage(uri);
            } else {
                // Save mode opens the stored image in a viewer, and the read grant lets that app
                // open the content URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "image/jpg");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(this, e.getMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Offers the image through a chooser. The subject and the text both read "<app_name> QR Code",
     * and the read grant lets the receiving app read the URI.
     */
    public void shareQrImage(Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " QR Code");
        share.setType("image/jpg");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " QR Code");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share using"));
    }

    @Override
    public void onQrGenerated(String content, Boolean success) {
        if (success) {
            if (QrCodeGenerator.instance == null) {
                QrCodeGenerator.instance = new QrCodeGenerator(this);
            }
            QrCodeGenerator generator = QrCodeGenerator.instance;
            generator.content = content;
            generator.errorCorrectionLevel = ErrorCorrectionLevel.Q;
            generator.margin = 2;
            Bitmap bitmap = generator.generateBitmap();
            ivQRCode.setImageBitmap(bitmap);
        } else {
            AppUtils.showToast(ICICIQR.this, getResources().getString(R.string.failed_to_generate_qr_code));
            finish();
        }
    }

    @Override
    public void onStatus(String response, boolean isError) {
        if(!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String support = jsonObject.getString("customer_support");
                if(support.contains(",")) {
                    String[] numbers = support.split(",");
                    support = numbers[0].trim();
                }
                tvCustomerCare.setText(support);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveQRImage();
                } else {
                    AppUtils.showToast(ICICIQR.this, getResources().getString(R.string.permission_denied));
                }
                return;
        }
    }
}
