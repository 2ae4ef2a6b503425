/*
 * Shows a single booking ticket built from a JSON string passed in the "object" intent extra, and
 * can save it as an image. onCreate fills the text views, reformats the date, normalises the
 * amount, and picks colours and backgrounds from the message and status fields. The download
 * button gets an ActionClickListener. When a permission result for request code 1234 is granted,
 * saveTicketImage draws the details layout into a JPEG in the shared Pictures folder and opens it
 * in a viewer. saveTicketImage reads detailsLayout and transactionIdView, so it needs onCreate to
 * have run and the layout to have been measured.
 */
package com.fennotro.home.water_park;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.listadapters.ActionClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.FiveCodes;
import com.fennotro.rechargedrive.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

public class Ticket extends AppCompatActivity {

    public LinearLayout detailsLayout;
    public TextView nameView, personsView, transactionIdView, dateView, amountView, messageView, operatorNameView, statusView, mobileNumberView;
    public ImageView operatorIcon;
    public FloatingActionButton downloadButton;

    public static final int DEFAULT_CODE = 0;

    public final void saveTicketImage() {
        // The bitmap copies the layout's current on-screen size. A layout that has not been
        // measured yet has zero width or height, and createBitmap then throws outside the try
        // block below.
        Bitmap bitmap = Bitmap.createBitmap(detailsLayout.getWidth(), detailsLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        detailsLayout.draw(canvas);

        String txnID = transactionIdView.getText().toString().trim();
        // The transaction id shown on screen becomes the file name, so "TX42" gives "Ticket
        // TX42.jpg".
        String filename = "Ticket " + txnID;
        try {
            OutputStream outputStream;
            Uri contentUri;
            // From API 29 the image is added through MediaStore with a relative path under
            // Pictures, so no direct file path is needed. Older versions write straight to the
            // public Pictures directory and share the file through FileProvider under the given
            // authority.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // insert can return null. This turns that case into an exception caught below,
                // which skips both writing and viewing.
                Objects.requireNonNull(contentUri);
                outputStream = resolver.openOutputStream(contentUri);
            } else {
                String folderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File file = new File(folderName, filename + ".jpg");
                outputStream = new FileOutputStream(file);
                contentUri = FileProvider.getUriForFile(Ticket.this, "com.fennotro.rechargedrive.provider", file);
            }

            // Quality 100 is the highest JPEG quality setting. The stream is closed before the
            // viewer is launched, so the viewer reads the complete file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            Objects.requireNonNull(outputStream);
            outputStream.close();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, "image/jpg");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                AppUtils.showToast(Ticket.this, ex.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);

        nameView = findViewById(R.id.tvName);
        mobileNumberView = findViewById(R.id.tvMobileNumber);
        personsView = findViewById(R.id.tvNoOfPersons);
        transactionIdView = findViewById(R.id.tvTransactionID);
        dateView = findViewById(R.id.tvDate);
        amountView = findViewById(R.id.tvAmount);
        messageView = findViewById(R.id.tvMessage);
        operatorIcon = findViewById(R.id.ivOperator);
        operatorNameView = findViewById(R.id.tvOperatorName);
        statusView = findViewById(R.id.tvStatus);
        downloadButton = findViewById(R.id.fabDownload);
        detailsLayout = findViewById(R.id.detailsLayout);

        Intent intent = getIntent();
        // Without the extra, the views keep their layout defaults and only the download listener
        // is attached.
        if (intent.hasExtra("object")) {
            String object = intent.getStringExtra("object");
            try {
                JSONObject details = new JSONObject(object);

                // getString throws if a key is missing. That ends the rest of this block, but
                // views already filled keep their values.
                String name = details.getString("optional1");
                String mobileNumber = details.getString("number");
                String noOfPersons = details.getString("optional2");
                String txnID = details.getString("txn_id");
                String date = details.getString("recharge_date");
                String amount = details.getString("recharge_amount");
                String message = details.getString("api_message");
                String image = details.getString("icon");
                String operatorName = details.getString("operator_name");
                String status = details.getString("status");

                nameView.setText(name);
                mobileNumberView.setText(mobileNumber);
                personsView.setText(noOfPersons);
                transactionIdView.setText(txnID);
                // If parsing fails, dt stays at the current time, so the screen shows "now"
                // instead of the booking time. The input is a 24-hour "yyyy-MM-dd HH:mm:ss"
                // string, and the output is day/month/year with a 12-hour clock and an AM/PM
                // marker.
                Date dt = new Date();
                try {
                    dt = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                date = (new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(dt);
                dateView.setText(date);
                BigDecimal amt;
                // An amount that is not numeric is shown as zero. stripTrailingZeros turns
                // "150.00" into 150 and "1.50" into 1.5. toPlainString keeps "100" from being
                // printed as "1E+2" after stripping.
                try {
                    amt = new BigDecimal(amount);
                } catch (Exception e) {
                    amt = BigDecimal.ZERO;
                }
                amountView.setText(getResources().getString(R.string.rupee) + amt.stripTrailingZeros().toPlainString());
                messageView.setText(message);
                // The match ignores case. Any other message keeps the layout's default text
                // colour.
                if (message.equalsIgnoreCase("Booking Confirmed")) {
                    messageView.setTextColor(getResources().getColor(R.color.green));
                } else if (message.equalsIgnoreCase("Booking Cancelled")) {
                    messageView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                // The icon field is a path that is appended to the image base URL.
                AppUtils.loadImage(Ticket.this, operatorIcon, ApiUrls.IMAGE_BASE_URL + image);
                operatorNameView.setText(operatorName);

                // The status string is compared with the string forms of the FiveCodes constants.
                // A value that matches none of them leaves the status view with its layout
                // defaults.
                if (status.equals(FiveCodes.ONE.toString())) {
                    statusView.setTextColor(getResources().getColor(R.color.green));
                    statusView.setText(R.string.success);
                    statusView.setBackground(getDrawable(R.drawable.green_background));
                } else if (status.equals(FiveCodes.TWO.toString())) {
                    statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    statusView.setText(R.string.failed);
                    statusView.setBackground(getDrawable(R.drawable.red_background));
                } else if (status.equals(FiveCodes.THREE.toString())) {
                    statusView.setTextColor(getResources().getColor(R.color.yellow));
                    statusView.setText(R.string.pending);
                    statusView.setBackground(getDrawable(R.drawable.yellow_background));
                } else if (status.equals(FiveCodes.FOUR.toString())) {
                    statusView.setTextColor(getResources().getColor(R.color.blue));
                    statusView.setText(R.string.refund);
                    statusView.setBackground(getDrawable(R.drawable.blue_background));
                } else if (status.equals(FiveCodes.FIVE.toString())) {
                    statusView.setTextColor(getResources().getColor(R.color.gray));
                    statusView.setText(R.string.request);
                    statusView.setBackground(getDrawable(R.drawable.gray_background));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener is attached even when the ticket details failed to load.
        downloadButton.setOnClickListener(new ActionClickListener(this, 5));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1234 is handled. An empty result array, as when the request is
        // cancelled, or a denial shows the permission-denied toast instead of saving.
        switch (requestCode) {
            case 1234:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveTicketImage();
                } else {
                    AppUtils.showToast(Ticket.this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
