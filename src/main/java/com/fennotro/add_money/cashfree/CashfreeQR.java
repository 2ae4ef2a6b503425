/*
 * Shows the user's payment QR code together with the business name and a customer-care number, and
 * lets the user save or share that panel as a JPEG. Loading is a chain of callbacks on this one
 * instance: onCreate asks for support details, the support branch of onStatus requests a token,
 * onSuccess either fetches the VPA or goes straight to the QR request, and the QR branch decodes
 * the base64 image. The shared requestType field picks the onStatus branch, and tokenRequired and
 * vpaPresent pick what onSuccess does next. Save and share both render the details panel into a
 * bitmap, and shareMode chooses what happens after it is written.
 */
package com.fennotro.add_money.cashfree;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;
import androidx.core.content.FileProvider;

import app.callbacks.ErrorCallback;
import app.callbacks.SuccessCallback;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class CashfreeQR extends AppCompatActivity implements StatusCallback, SuccessCallback, ErrorCallback {

    public ImageView qrImage;
    public LinearLayout detailsLayout;
    public TextView companyNameText, customerCareText;
    public LinearLayout buttonLayout;
    /**
     * 1 sends the saved image through a share chooser and 2 opens it in a viewer; the click
     * handlers set it before saving.
     */
    public int shareMode = 0;
    public String vpa = "";
    public String token = "";
    /**
     * Set by the support reply: tokenRequired when no VPA came with the intent, vpaPresent
     * otherwise. Both are false before that reply, and in that case onSuccess does nothing.
     */
    public Boolean vpaPresent = Boolean.FALSE, tokenRequired = Boolean.FALSE;
    /**
     * Chooses the onStatus branch; it is set before each ApiRequestTask this class starts.
     */
    public Integer requestType = 0;
    public final Integer requestTypeQr = 1;
    public final Integer requestTypeSupport = 2;

    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            // Error replies are dropped, so a failed support call halts the chain and the QR never
            // loads.
            if (requestType.compareTo(requestTypeQr) == 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    if (status.equals("1")) {
                        // A status other than "1" shows the server's message; a status of "1"
                        // without a non-empty qr field leaves the image and buttons hidden.
                        String intentQuery = json.has("qr") ? json.getString("qr") : "";
                        if (!intentQuery.equals("")) {
                            // Drops any prefix up to the first comma, such as a data-URI header;
                            // with no comma, indexOf gives -1 and the whole string is decoded.
                            String base64 = intentQuery.substring(intentQuery.indexOf(",") + 1);
                            // Flag 0 is Base64.DEFAULT; invalid base64 throws and the catch below
                            // leaves the screen unchanged.
                            byte[] decodedBytes = Base64.decode(base64, 0);
                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            qrImage.setImageBitmap(decodedBitmap);

                            // The save and share buttons appear only after a QR image is set.
                            buttonLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String message = json.getString("message");
                        AppUtils.showToast(CashfreeQR.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(requestTypeSupport) == 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    // When several comma-separated numbers are given, only the first is shown, so
                    // "A, B" becomes "A".
                    String customerSupport = object.getString("customer_support");
                    if (customerSupport.contains(",")) {
                        customerSupport = customerSupport.split(",")[0].trim();
                    }
                    customerCareText.setText(customerSupport);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs even when the support JSON failed to parse, so the token flow still
                // starts. Both "" and the text "null" mean no VPA.
                if (vpa.equals("") || vpa.equals("null")) {
                    tokenRequired = Boolean.TRUE;
                    vpaPresent = Boolean.FALSE;
                } else {
                    tokenRequired = Boolean.FALSE;
                    vpaPresent = Boolean.TRUE;
                }
                // Starts the token request; onSuccess then acts on the flags just set.
                fetchCustomerSupport();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashfree_qr);

        getSupportActionBar().setTitle(R.string.my_qr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        qrImage = findViewById(R.id.ivQR);
        buttonLayout = findViewById(R.id.buttonLayout);
        companyNameText = findViewById(R.id.tvCompanyName);
        customerCareText = findViewById(R.id.tvCustomerCare);
        detailsLayout = findViewById(R.id.detailsLayout);

        // AppUtils.currentUser must already be set, because its business name is read here.
        companyNameText.setText(AppUtils.currentUser.getBusiness_name());
        buttonLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("vpa")) {
            vpa = intent.getStringExtra("vpa");
        }

        // The support request is the first step of the loading chain, so requestType is set first
        // to route its reply to the support branch.
        requestType = requestTypeSupport;
        ApiRequestTask task = new ApiRequestTask(CashfreeQR.this, this, ApiUrls.CUSTOMER_SUPPORT_URL, new HashMap<>(), this, Boolean.TRUE);
        task.b();
    }

    public void onSaveClick(View v) {
        shareMode = 2;
        requestStoragePermissionAndSave();
    }

    public void onShareClick(View v) {
        shareMode = 1;
        requestStoragePermissionAndSave();
    }

    /**
     * From Android 10 (Q) the MediaStore path needs no storage permission. Older versions need
     * WRITE_EXTERNAL_STORAGE, and if it is missing the save resumes in onRequestPermissionsResult
     * under request code 1234.
     */
    public final void requestStoragePermissionAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveQrToGallery();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveQrToGallery();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                }
            }
        }
    }

    public final void saveQrToGallery() {
        // Does nothing until a QR image has been set.
        if (qrImage.getDrawable() != null) {
            // Renders the whole details panel, not just the QR view, at its current laid-out size,
            // so the saved picture includes everything that panel shows.
            Bitmap bmp = Bitmap.createBitmap(detailsLayout.getWidth(), detailsLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            detailsLayout.draw(canvas);

            // Older versions write to this fixed file name, so a later save replaces the earlier
            // file.
            String name = getResources().getString(R.string.app_name) + " QR Code";
            try {
                OutputStream outStream;
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".jpg");
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    // Inserts a Pictures entry and writes through the content URI it returns; a
                    // null URI throws and is caught below.
                    fileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    outStream = resolver.openOutputStream(Objects.requireNonNull(fileUri));
                } else {
                    String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                    File image = new File(imagesDir, name + ".jpg");
                    outStream = new FileOutputStream(image);
                    fileUri = FileProvider.getUriForFile(this, "com.fennotro.rechargedrive.provider", image);
                }
                // Quality 100 gives the least lossy JPEG.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                Objects.requireNonNull(outStream);
                outStream.close();

                // Both paths produce a content URI, so sharing and viewing work the same way
                // whichever storage branch ran.
                if (shareMode == 1) {
                    shareQrImage(fileUri);
                } else {
                    // Any other shareMode opens the image directly in a viewer app; if no app can
                    // open it, the exception message is shown.
                    Intent share = new Intent(Intent.ACTION_VIEW);
                    share.setDataAndType(fileUri, "image/jpg");
                    share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showToast(CashfreeQR.this, e.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the image as EXTRA_STREAM and grants read permission, so the receiving app can open
     * the content URI.
     */
    public final void shareQrImage(Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " QR Code");
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " QR Code");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    /**
     * Posts to TOKEN_URL with an empty map and this activity as callbacks; onSuccess stores
     * whatever string it receives as the token.
     */
    public final void fetchCustomerSupport() {
        HashMap<String, String> data = new HashMap<>();
        ModeRequest task = new ModeRequest(CashfreeQR.this, this, ApiUrls.TOKEN_URL, data, this, Boolean.TRUE, 2);
        task.l();
    }

    @Override
    public final void onSuccess(String response) {
        // Branches on the flags set by the support reply: without a VPA it requests VPA_URL with
        // the encrypted token, and with one it fetches the QR directly.
        token = response;
        if (tokenRequired) {
            HashMap<String, String> data = new HashMap<>();
            data.put("token", AppUtils.encrypt(token));
            ModeRequest task = new ModeRequest(CashfreeQR.this, this, ApiUrls.VPA_URL, data, this, Boolean.TRUE, 3);
            task.l();
        } else if (vpaPresent) {
            fetchQrCode();
        }
    }

    @Override
    public final void onError(String response) {
        // Whatever text arrives here is stored as the VPA, and the QR request still goes ahead
        // with the current token.
        vpa = response;
        fetchQrCode();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The QR request carries only the encrypted token. requestType is switched to QR before
     * sending so that the reply is decoded as an image.
     */
    public final void fetchQrCode() {
        HashMap<String, String> data = new HashMap<>();
        data.put("token", AppUtils.encrypt(token));
        requestType = requestTypeQr;
        ApiRequestTask task = new ApiRequestTask(CashfreeQR.this, this, ApiUrls.QR_CODE_URL, data, this, Boolean.TRUE);
        task.b();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which is WRITE_EXTERNAL_STORAGE because it comes
        // first in the requested array. shareMode is still set, so the save or share continues
        // after the grant.
        if (requestCode == 1234) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                saveQrToGallery();
            } else {
                AppUtils.showToast(CashfreeQR.this, getResources().getString(R.string.permission_denied));
            }
        }
    }
}
