/*
 * Shows a UPI payment QR passed in as a Base64 data URI, together with the current user's business
 * name, and offers a Pay button that opens the stored UPI link in an app chooser. The chooser
 * result returns to onActivityResult, which wraps the response extra in a list for
 * handlePaymentResponse. A status of success or submitted closes the screen, and anything else
 * leaves it open for another try.
 */
package com.fennotro.add_money.upi_all;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public class UpiAllQR extends AppCompatActivity {

    /**
     * Holds the "url" extra for onPayClick and stays empty when that extra is missing.
     */
    public String paymentUrl = "";
    public ImageView qrImageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_all_qr);

        qrImageView = findViewById(R.id.ivQR);
        TextView companyNameText = findViewById(R.id.tvCompanyName);
        companyNameText.setText(AppUtils.currentUser.getBusiness_name());

        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            paymentUrl = intent.getStringExtra("url");
            String upiQRUrl = intent.getStringExtra("image");
            try {
                // The image extra is a data URI; decode the Base64 part after the comma
                String base64 = upiQRUrl.substring(upiQRUrl.indexOf(",") + 1);
                byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                // BitmapFactory returns null for bytes it cannot decode, which clears the image; a
                // missing image extra throws inside the try and leaves the view unchanged.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                qrImageView.setImageBitmap(decodedByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reads the status from the UPI app's key=value response and closes on success
    public final void handlePaymentResponse(ArrayList<String> response) {
        // Only the first element is read. Example: "txnId=9&Status=SUCCESS" splits into two pairs,
        // the key "Status" matches in any case, so status becomes "success" and the activity
        // finishes.
        String payResponse = response.get(0);

        // A null response becomes "discard", which holds no Status pair, so status stays empty and
        // the screen stays open.
        if (payResponse == null) payResponse = "discard";
        String status = "";

        String[] subResponse = payResponse.split("&");
        for (int i = 0; i < subResponse.length; i++) {
            String[] resArr = subResponse[i].split("=");
            // Pieces without an "=" are skipped; a later Status pair overwrites an earlier one.
            if (resArr.length >= 2) {
                if (resArr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = resArr[1].toLowerCase();
                }
            }
        }

        if (status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }

    /**
     * Result codes -1 (RESULT_OK) and 11 are both read, and other codes change nothing. Without
     * result data, the placeholder "nothing" goes through the same parser and yields no status.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (-1 == resultCode || resultCode == 11) {
                if (data != null) {
                    String payResponse = data.getStringExtra("response");
                    ArrayList<String> res = new ArrayList<>();
                    res.add(payResponse);
                    handlePaymentResponse(res);
                } else {
                    ArrayList<String> res = new ArrayList<>();
                    res.add("nothing");
                    handlePaymentResponse(res);
                }
            }
        }
    }

    public void onPayClick(View view) {
        try {
            Uri uri = Uri.parse(paymentUrl);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);

            Intent chooserIntent = Intent.createChooser(intent, getResources().getString(R.string.pay_with));
            // When no activity resolves the chooser a toast is shown; request code 0 is the one
            // onActivityResult checks.
            if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(chooserIntent, 0);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.no_upi_app_found));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
