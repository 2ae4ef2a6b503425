/*
 * Fetches a payment QR image from the server and lets the user save or share it as a JPEG.
 * onCreate sends the RAZORPAY_QR request with this activity as the StatusCallback, and onStatus
 * reads the image URL from the reply and queues a Volley ImageRequest for it. The save and share
 * buttons store their choice in action and go through saveWithPermission, which calls saveImage at
 * once or after the storage permission round trip ends in onRequestPermissionsResult. saveImage
 * writes the bitmap currently shown in qrImageView, then shares or opens the stored file depending
 * on action.
 */
package com.fennotro.add_money.razorpay;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.q0_2;

import com.fennotro.MultiActionListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Helper;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class RazorpayQR extends AppCompatActivity implements StatusCallback {

    /**
     * saveImage reads this view's drawable, so a tap while it holds no drawable does nothing.
     */
    public ImageView qrImageView;
    public LinearLayout buttonLayout;
    /**
     * Shown in onStatus just before the image request is queued; setCancelable(false) in onCreate
     * keeps back presses from dismissing it.
     */
    public Dialog progressDialog;
    // 1 = share after saving, 2 = open after saving
    public int action = 0;

    /**
     * Writes the bitmap to shared Pictures storage as "<app name> QR Code.jpg" at quality 100. It
     * then hands the resulting content URI to the share sheet when action is 1, or to a viewer for
     * any other value. The cast assumes the ImageView holds a BitmapDrawable. Any failure while
     * writing is caught and only printed, so the user sees no message.
     */
    public final void saveImage() {
        Drawable drawable = qrImageView.getDrawable();
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            String fileName = getResources().getString(R.string.app_name) + " QR Code";
            try {
                OutputStream outputStream;
                Uri flutterUri;

                // On Android 10 and later the file goes through MediaStore with a relative path,
                // which needs no storage permission; each call inserts a new entry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // insert may return null; requireNonNull then throws inside the try, so
                    // nothing is written or opened.
                    outputStream = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                    flutterUri = imageUri;
                } else {
                    // Older versions write straight into the public Pictures directory, replacing
                    // any earlier file of the same name, which is why saveWithPermission asks for
                    // WRITE_EXTERNAL_STORAGE there.
                    String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                    File image = new File(imagesDir, fileName + ".jpg");
                    outputStream = new FileOutputStream(image);
                    // A FileProvider content URI is used so other apps can be granted read access;
                    // the authority string must match the provider declared for the app.
                    flutterUri = FileProvider.getUriForFile(this, "com.fennotro.rechargedrive.provider", image);
                }

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                Objects.requireNonNull(outputStream);
                // The stream is closed before any other app is asked to read the file.
                outputStream.close();

                if (action == 1) {
                    shareImage(flutterUri);
                } else {
                    Intent openIntent = new Intent(Intent.ACTION_VIEW);
                    openIntent.setDataAndType(flutterUri, "image/jpg");
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        startActivity(openIntent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showToast(this, e.getMessage());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls saveImage at once on Android 10 and later, or when write permission is already
     * granted. Otherwise it requests write and read storage permission and leaves the save to
     * onRequestPermissionsResult, with both request paths using code 1234.
     */
    public final void saveWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
        }
    }

    /**
     * action must be set before the permission check because saveImage may run later, from
     * onRequestPermissionsResult, and reads it then.
     */
    public void onSaveClick(View view) {
        action = 2;
        saveWithPermission();
    }

    /**
     * Same flow as onSaveClick with action 1, so saveImage ends in shareImage.
     */
    public void onShareClick(View view) {
        action = 1;
        saveWithPermission();
    }

    /**
     * Sends the saved image through the system share sheet with the app name as subject and text;
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI.
     */
    public final void shareImage(Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " QR Code");
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " QR Code");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    /**
     * Handles the RAZORPAY_QR reply, and error replies are ignored. With status "1" and a
     * non-empty img_url, the progress dialog is shown and an ImageRequest is added to the queue
     * from Helper; a missing img_url leaves the screen as it is. Any other status shows the
     * server's message, and unparseable JSON is only printed.
     */
    @Override
    public final void onStatus(String result, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    String imageUrl = "";
                    if (jsonObject.has("img_url")) {
                        imageUrl = jsonObject.getString("img_url");
                    }
                    if (!imageUrl.equals("")) {
                        try {
                            // show is wrapped so a failure to display the dialog does not stop the
                            // image request below.
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A max width and height of 0 ask Volley for the image at full decoded
                        // size without scaling.
                        ImageRequest imageRequest = new ImageRequest(imageUrl, new q0_2(this, 12),
                                0, 0, null, null, new MultiActionListener(this, 5));
                        Helper.getInstance(getApplicationContext()).getOrCreateCache().add(imageRequest);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razorpay_qr);

        qrImageView = findViewById(R.id.ivQR);
        buttonLayout = findViewById(R.id.buttonLayout);

        progressDialog = new Dialog(RazorpayQR.this);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        // A transparent window background leaves only the progress layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The save and share buttons start hidden.
        buttonLayout.setVisibility(View.GONE);
        // The request carries no parameters; its reply comes back to onStatus because this
        // activity is passed as the StatusCallback.
        ApiRequestTask task = new ApiRequestTask(this, RazorpayQR.this, ApiUrls.RAZORPAY_QR, new HashMap<>(), RazorpayQR.this, true);
        task.b();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234:
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE as listed
                // first in the request; an empty array, as after a cancelled request, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
