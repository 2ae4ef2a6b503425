/*
 * Scans QR codes with the camera, reads the uid attribute from the XML they contain, and returns
 * it to the calling screen as the "AadhaarNumber" result extra. onResume registers this activity
 * as the result handler and starts the camera, and onPause stops it. handleResult either finishes
 * with RESULT_OK or resumes the preview so that scanning goes on after unreadable input. The
 * isFingpayAEPS extra only chooses which activity class the result intent names.
 */
package com.fennotro.banking.aeps.pay2new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fennotro.banking.aeps.fingpay.FingpayAEPSActivity;
import com.fennotro.rechargedrive.R;

import app.aeps.ui.OverlayProvider;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class BarcodeScanner extends AppCompatActivity implements me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {
    public OverlayProvider scannerView;
    /**
     * Boxed flag that defaults to false and changes only when the launching intent carries the
     * isFingpayAEPS extra.
     */
    public Boolean isFingpayAEPS = false;

    @Override
    public final void handleResult(Result result) {
        // The scanned text must be XML; anything else makes parse throw and ends in the catch
        // below.
        String rawResult = result.getText();

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Reject DOCTYPE declarations so scanned data cannot pull in external entities
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder fXmlBuilder = factory.newDocumentBuilder();
            Document document = fXmlBuilder.parse(new InputSource(new StringReader(rawResult)));
            document.getDocumentElement().normalize();
            // Only the first PrintLetterBarcodeData element is used. Without one, element is null
            // and getAttribute throws. The exception is logged and scanning goes on with no
            // result set.
            Element element = (Element) document.getElementsByTagName("PrintLetterBarcodeData").item(0);

            String aadhaarNo = element.getAttribute("uid");

            Intent intent;
            // This intent is only the result data given to setResult and is never started, so the
            // class named here does not change where the result goes.
            if (this.isFingpayAEPS) {
                intent = new Intent(this, FingpayAEPSActivity.class);
            } else {
                intent = new Intent(this, Pay2NewAEPSActivity.class);
            }

            intent.putExtra("AadhaarNumber", aadhaarNo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // Resuming the preview lets another code be scanned after a failed one, and the
            // activity stays open.
            scannerView.resumeCameraPreview(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);

        Intent intent = getIntent();
        if (intent.hasExtra("isFingpayAEPS")) {
            this.isFingpayAEPS = intent.getBooleanExtra("isFingpayAEPS", false);
        }

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        scannerView = new OverlayProvider(this);

        // Limited to QR codes, so other barcode types are not reported to handleResult.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(formats);
        contentFrame.addView(scannerView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Because onPause stops the camera, the handler is set again and the camera restarted on
        // every resume, before any scan can arrive.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
