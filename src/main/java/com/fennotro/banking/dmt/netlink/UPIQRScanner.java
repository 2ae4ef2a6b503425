/*
 * Shows a camera preview that decodes only QR codes, reads the "pa" query parameter from the
 * decoded text and hands it back to the starting activity as the "VPA" extra with RESULT_OK. The
 * scanner view is created in onCreate, gets its handler and camera in onResume, and loses the
 * camera in onPause. Every decoded result ends either in finish() or in resumeCameraPreview.
 */
package com.fennotro.banking.dmt.netlink;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public class UPIQRScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public ZXingScannerView scannerView;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_upiqrscanner);
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        scannerView = new ZXingScannerView(this);

        // With QR_CODE as the only format, other barcode types are never passed to handleResult.
        ArrayList<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);

        scannerView.setFormats(formats);

        contentFrame.addView(scannerView);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The handler is set before startCamera() so the first decoded result has a receiver;
        // onPause stops the camera again.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public final void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public final void handleResult(Result rawResult) {
        try {
            String uri = rawResult.getText();
            String upiId = Uri.parse(uri).getQueryParameter("pa");

            if (upiId != null && !upiId.equals("")) {
                // The intent only carries the result data back to whichever activity started this
                // one for a result.
                Intent returnIntent = new Intent(this, NetlinkUPITransfer.class);
                returnIntent.putExtra("VPA", upiId);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                // No UPI id in the code: keep scanning
                scannerView.resumeCameraPreview(this);
            }
        } catch (Exception e) {
            // Any failure while reading the result is logged and scanning continues.
            e.printStackTrace();
            scannerView.resumeCameraPreview(this);
        }
    }

}
