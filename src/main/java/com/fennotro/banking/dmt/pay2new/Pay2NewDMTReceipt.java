/*
 * Shows a money-transfer receipt built from Intent extras and lets the user save it as a PDF.
 * onCreate fills the text views, computes the total as amount plus charges, and colours the
 * status. The options menu's download item leads to saveReceiptPdf, which runs at once on Android
 * Q and later, and on older versions only after a storage permission grant. saveReceiptPdf renders
 * receiptLayout to a bitmap, writes it as a one-page PDF named from the request ID and beneficiary
 * views, and opens it in a PDF viewer. The views must be filled and laid out before saving,
 * because the file name and page size come from them.
 */
package com.fennotro.banking.dmt.pay2new;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class Pay2NewDMTReceipt extends AppCompatActivity {

    /**
     * Filled once in onCreate; requestIdView and beneficiaryNameView also supply the PDF file
     * name.
     */
    public TextView titleView, beneficiaryNameView, accountNumberView, bankView, ifscView, modeView, amountView,
            referenceNumberView,requestIdView, messageView, totalAmountView, dateView, chargesView, statusView;
    public LinearLayout receiptLayout, modeLayout;
    public ImageView statusIcon;
    /**
     * Holds the receipt as rendered at layout size, replaced by the page-sized copy during
     * saveReceiptPdf.
     */
    public Bitmap receiptBitmap;

    public void saveReceiptPdf() {
        // Captures the receipt at its laid-out size, so this must run after layout; a zero width
        // or height makes Bitmap.createBitmap throw here, before the try block below.
        Bitmap bitmap = Bitmap.createBitmap(receiptLayout.getWidth(), receiptLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        receiptLayout.draw(canvas);
        receiptBitmap = bitmap;
        try {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // The PDF page takes the screen width in pixels, so the same receipt gives different
            // page sizes on different devices.
            int width = displaymetrics.widthPixels;
            // scale the page to the screen width, keeping the layout's aspect ratio
            double ratio = (double) receiptLayout.getHeight() / (double) receiptLayout.getWidth();
            // Example: a 1080×2000 layout on a 720-pixel-wide screen gives a ratio of about 1.852
            // and a height of (int) 1333.3 = 1333, truncated toward zero.
            int height = (int) (width * ratio);
            PdfDocument pdfDocument = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Canvas pdfCanvas = page.getCanvas();
            Paint paint = new Paint();
            pdfCanvas.drawPaint(paint);
            // The captured bitmap is stretched to the page size and drawn at the origin, so it
            // fills the single page.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, width, height, true);
            paint.setColor(Color.BLUE);
            pdfCanvas.drawBitmap(receiptBitmap, 0, 0, paint);
            pdfDocument.finishPage(page);
            ContentResolver resolver;
            OutputStream fos;
            Uri uri;
            // The file name comes from the two views: a request ID "REQ77" and beneficiary
            // "Beneficiary" give "REQ77 (Beneficiary).pdf".
            String pdfName = requestIdView.getText().toString().trim() + " (" + beneficiaryNameView.getText().toString().trim() + ")";
            // From Android Q the file goes through MediaStore into Documents/<app name>/, which
            // needs no storage permission; this is why onOptionsItemSelected skips the permission
            // check on these versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, pdfName + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/");
                Uri pdfUri = MediaStore.Files.getContentUri("external");
                uri = resolver.insert(pdfUri, contentValues);
                // insert can return null; requireNonNull turns that into a NullPointerException,
                // which the outer catch only logs.
                fos = resolver.openOutputStream(Objects.requireNonNull(uri));
            } else {
                // Before Q the file is written directly into the public Documents folder, under a
                // subfolder named after the app, which needs WRITE_EXTERNAL_STORAGE.
                String PDFfilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File filePath = new File(PDFfilePath);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                File myFilePath = new File(PDFfilePath, pdfName + ".pdf");
                fos = new FileOutputStream(myFilePath);
                // The viewer needs a content URI rather than a file path;
                // FileProvider.getUriForFile throws IllegalArgumentException unless the authority
                // matches a provider declared for the app and the file lies under one of its
                // configured paths.
                uri = FileProvider.getUriForFile(this, "com.fennotro.rechargedrive.provider", myFilePath);
            }
            // The whole document is written before the stream is closed, and the document itself
            // is closed last.
            pdfDocument.writeTo(fos);
            Objects.requireNonNull(fos).close();
            pdfDocument.close();
            // Opens the saved PDF in whatever app handles application/pdf; the read-URI grant lets
            // that app read the content URI.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(Pay2NewDMTReceipt.this, getResources().getString(R.string.no_application_available_to_view_pdf));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the download item is handled here; every item, this one included, still goes on to
        // the superclass.
        if (item.getItemId() == R.id.miDownloadReceipt) {
            // Q and later need no permission for the MediaStore path; older versions save at once
            // only if WRITE_EXTERNAL_STORAGE is already granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveReceiptPdf();
            } else {
                ActivityCompat.shouldShowRequestPermissionRationale(Pay2NewDMTReceipt.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Request code 1234 must match the case in onRequestPermissionsResult, where
                // saving resumes after a grant.
                ActivityCompat.requestPermissions(Pay2NewDMTReceipt.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234:
                // Only the first result, WRITE_EXTERNAL_STORAGE, decides; an empty result array,
                // as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveReceiptPdf();
                } else {
                    AppUtils.showToast(Pay2NewDMTReceipt.this, getResources().getString(R.string.permission_denied));
                }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_pay2_new_dmtreceipt);

        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        beneficiaryNameView = (TextView) findViewById(R.id.tvBeneficiaryName);
        accountNumberView = (TextView) findViewById(R.id.tvAccountNumber);
        bankView = (TextView) findViewById(R.id.tvBank);
        ifscView = (TextView) findViewById(R.id.tvIFSCCode);
        modeView = (TextView) findViewById(R.id.tvMode);
        amountView = (TextView) findViewById(R.id.tvAmount);
        referenceNumberView = (TextView) findViewById(R.id.tvReferenceNumber);
        requestIdView = (TextView) findViewById(R.id.tvRequestID);
        messageView = (TextView) findViewById(R.id.tvMessage);
        receiptLayout = (LinearLayout) findViewById(R.id.linear_layout);
        totalAmountView = (TextView) findViewById(R.id.tvTotalAmount);
        dateView = (TextView) findViewById(R.id.tvDate);
        chargesView = (TextView) findViewById(R.id.tvCharges);
        TextView refNoLabel = (TextView) findViewById(R.id.tvReferenceNoLabel);
        LinearLayout ccfLayout = (LinearLayout) findViewById(R.id.ccfLayout);
        statusView = (TextView) findViewById(R.id.tvStatus);
        LinearLayout bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        LinearLayout ifscodeLayout = (LinearLayout) findViewById(R.id.ifscLayout);
        statusIcon = (ImageView) findViewById(R.id.ivStatus);
        titleView = (TextView) findViewById(R.id.tvTitle);
        modeLayout = (LinearLayout) findViewById(R.id.modeLayout);
        // The icon stays hidden; the status branches below still set its image and tint.
        statusIcon.setVisibility(View.GONE);

        // The current device time is the default date; TransactionDate or TxnDate replace it when
        // supplied.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
        Date date = new Date();
        String currentDate = sdf.format(date);
        dateView.setText(currentDate);

        Intent intent = getIntent();
        // All ten extras must be present; if any one is missing, every field except the date stays
        // empty.
        if (intent.hasExtra("BeneficiaryName") && intent.hasExtra("AccountNumber") &&
                intent.hasExtra("Bank") && intent.hasExtra("IFSCode") &&
                intent.hasExtra("Amount") && intent.hasExtra("ReferenceNumber") &&
                intent.hasExtra("RequestID") && intent.hasExtra("CCF") &&
                intent.hasExtra("Message") && intent.hasExtra("Status")) {

            String beneficiaryName = intent.getStringExtra("BeneficiaryName");
            String accountNumber = intent.getStringExtra("AccountNumber");
            String bank = intent.getStringExtra("Bank");
            String ifscCode = intent.getStringExtra("IFSCode");
            String amount = intent.getStringExtra("Amount");
            String referenceNumber = intent.getStringExtra("ReferenceNumber");
            String requestID = intent.getStringExtra("RequestID");
            String message = intent.getStringExtra("Message");
            String CCF = intent.getStringExtra("CCF");
            String status = intent.getStringExtra("Status");


            bankView.setText(bank);
            ifscView.setText(ifscCode);
            beneficiaryNameView.setText(beneficiaryName);
            accountNumberView.setText(accountNumber);
            referenceNumberView.setText(referenceNumber);
            requestIdView.setText(requestID);
            messageView.setText(message);
            statusView.setText(status);

            // CCF is parsed as the charges; null or non-numeric text falls back to zero instead of
            // failing, and the amount below is handled the same way.
            BigDecimal charges;
            try {
                charges = new BigDecimal(CCF);
            } catch (Exception ex) {
                charges = BigDecimal.ZERO;
            }

            BigDecimal amt;
            try {
                amt = new BigDecimal(amount);
            } catch (Exception ex) {
                amt = BigDecimal.ZERO;
            }
            // Example: amount "1000.00" and CCF "10.50" give a total of 1010.50, shown as
            // "1010.5"; the amount shows as "1000", because toPlainString avoids the "1E+3" form
            // that stripTrailingZeros alone would print.
            BigDecimal total = amt.add(charges);
            totalAmountView.setText(total.stripTrailingZeros().toPlainString());
            amountView.setText(amt.stripTrailingZeros().toPlainString());
            chargesView.setText(charges.stripTrailingZeros().toPlainString());

            // TransactionDate is applied first and TxnDate later, so when both are sent, TxnDate
            // is what shows.
            if (intent.hasExtra("TransactionDate")) {
                String transactionDate = intent.getStringExtra("TransactionDate");
                dateView.setText(transactionDate);
            }

            // Status is compared, ignoring case, with the localized resource strings; a value that
            // matches none keeps the layout's default colour and icon.
            if (status.equalsIgnoreCase(getResources().getString(R.string.success))) {
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusIcon.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                statusIcon.setColorFilter(getResources().getColor(R.color.green));
            } else if (status.equalsIgnoreCase(getResources().getString(R.string.failed))) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusIcon.setImageResource(R.drawable.ic_baseline_cancel_24);
                statusIcon.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
            } else if (status.equalsIgnoreCase(getResources().getString(R.string.pending))) {
                statusView.setTextColor(getResources().getColor(R.color.yellow));
                statusIcon.setImageResource(R.drawable.ic_baseline_access_time_24);
                statusIcon.setColorFilter(getResources().getColor(R.color.yellow));
            } else if (status.equalsIgnoreCase(getResources().getString(R.string.refund))) {
                statusView.setTextColor(getResources().getColor(R.color.blue));
                statusIcon.setImageResource(R.drawable.ic_refund);
                statusIcon.setColorFilter(getResources().getColor(R.color.blue));
            } else if (status.equalsIgnoreCase(getResources().getString(R.string.request))) {
                statusView.setTextColor(getResources().getColor(R.color.gray));
                statusIcon.setImageResource(R.drawable.ic_baseline_access_time_24);
                statusIcon.setColorFilter(getResources().getColor(R.color.gray));
            }

            // Without a Mode extra, the whole mode row is hidden rather than left blank.
            if (intent.hasExtra("Mode")) {
                String modeStr = intent.getStringExtra("Mode");
                modeView.setText(modeStr);
            } else {
                modeLayout.setVisibility(View.GONE);
            }

            // Without a Title extra, the layout's own title text stays.
            if (intent.hasExtra("Title")) {
                String title = intent.getStringExtra("Title");
                titleView.setText(title);
            }

            if (intent.hasExtra("TxnDate")) {
                String txnDate = intent.getStringExtra("TxnDate");
                dateView.setText(txnDate);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies miDownloadReceipt, the item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
