/*
 * Displays a transaction receipt from intent extras and exports it as a PDF. onCreate fills the
 * views only when all fifteen required extras are present, colours the status against the success,
 * failed and pending string resources, and hides optional rows whose value is empty or the text
 * "null". The download menu item calls saveReceiptAsPdf directly on Android 10 and later. On older
 * versions it runs after a storage-permission check, or after a request that
 * onRequestPermissionsResult completes. The export draws receiptLayout into a bitmap, scales it
 * onto one PDF page, writes it to an app-named Documents subfolder and opens it in a viewer.
 */
package com.fennotro.banking.aeps;

import android.Manifest;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Objects;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class AEPSReceipt extends AppCompatActivity {

    public TextView beneficiaryNameView, accountNumberView, bankView, ifscView, operatorView, amountView, rrnView, transactionIdView, messageView, totalAmountView, dateView, commissionLabelView, commissionView, statusView, aadhaarView, orderIdView, accountBalanceView;
    public LinearLayout receiptLayout, aadhaarLayout, beneNameLayout, ifscLayout, bankLayout, accountNoLayout, orderIdLayout, accountBalanceLayout;
    /**
     * Holds the captured receipt image. saveReceiptAsPdf first stores the raw capture here and
     * then replaces it with the copy scaled to the page size.
     */
    public Bitmap receiptBitmap;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepsreceipt);

        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        beneficiaryNameView = findViewById(R.id.tvBeneficiaryName);
        accountNumberView = findViewById(R.id.tvAccountNumber);
        bankView = findViewById(R.id.tvBank);
        ifscView = findViewById(R.id.tvIFSCCode);
        operatorView = findViewById(R.id.tvOperator);
        amountView = findViewById(R.id.tvAmount);
        rrnView = findViewById(R.id.tvRRN);
        transactionIdView = findViewById(R.id.tvTransactionID);
        messageView = findViewById(R.id.tvMessage);
        receiptLayout = findViewById(R.id.linear_layout);
        totalAmountView = findViewById(R.id.tvTotalAmount);
        dateView = findViewById(R.id.tvDate);
        commissionView = findViewById(R.id.tvCommission);
        commissionLabelView = findViewById(R.id.tvCommissionLabel);
        statusView = findViewById(R.id.tvStatus);
        aadhaarView = findViewById(R.id.tvAadhaarNumber);
        orderIdView = findViewById(R.id.tvOrderID);
        aadhaarLayout = findViewById(R.id.aadhaar_layout);
        beneNameLayout = findViewById(R.id.bene_name_layout);
        ifscLayout = findViewById(R.id.ifsc_layout);
        bankLayout = findViewById(R.id.bankLayout);
        accountNoLayout = findViewById(R.id.ac_no_layout);
        LinearLayout commissionLayout = findViewById(R.id.commissionLayout);
        orderIdLayout = findViewById(R.id.order_id_layout);
        accountBalanceLayout = findViewById(R.id.account_balance_layout);
        accountBalanceView = findViewById(R.id.tvAccountBalance);

        Intent intent = getIntent();
        // All fifteen extras must be present. If any one is missing, nothing below runs and every
        // view keeps the text and visibility from the layout. AccountBalance is not part of this
        // check and is handled separately at the end.
        if(intent.hasExtra("Amount") && intent.hasExtra("Date") && intent.hasExtra("BeneficiaryName") && intent.hasExtra("AccountNumber") && intent.hasExtra("Bank") &&
                intent.hasExtra("IFSCCode") && intent.hasExtra("Operator") && intent.hasExtra("RRN") && intent.hasExtra("TransactionID") && intent.hasExtra("CommissionLabel") &&
                intent.hasExtra("Commission") && intent.hasExtra("Message") && intent.hasExtra("Status") && intent.hasExtra("AadhaarNumber") && intent.hasExtra("OrderID")) {
            String amount, date, beneficiaryName, accountNo, bank, ifsc, operator, rrn, transactionID, commissionLabel, commission, message, status, aadhaarNo, orderID;
            amount = intent.getStringExtra("Amount");
            date = intent.getStringExtra("Date");
            beneficiaryName = intent.getStringExtra("BeneficiaryName");
            accountNo = intent.getStringExtra("AccountNumber");
            bank = intent.getStringExtra("Bank");
            ifsc = intent.getStringExtra("IFSCCode");
            operator = intent.getStringExtra("Operator");
            rrn = intent.getStringExtra("RRN");
            transactionID = intent.getStringExtra("TransactionID");
            commissionLabel = intent.getStringExtra("CommissionLabel");
            commission = intent.getStringExtra("Commission");
            message = intent.getStringExtra("Message");
            status = intent.getStringExtra("Status");
            aadhaarNo = intent.getStringExtra("AadhaarNumber");
            orderID = intent.getStringExtra("OrderID");


            BigDecimal dAmt;
            // The amount is parsed only to produce the total. A value BigDecimal rejects, or a
            // missing one, falls back to zero, so the total shows 0 while the amount row still
            // shows the raw text.
            try {
                dAmt = new BigDecimal(amount);
            } catch (Exception e) {
                dAmt = BigDecimal.ZERO;
            }

            amountView.setText(amount);
            // stripTrailingZeros followed by toPlainString removes padding without switching to
            // exponent notation. "200.00" becomes 2E+2 internally but prints as 200, and "150.50"
            // prints as 150.5.
            totalAmountView.setText(dAmt.stripTrailingZeros().toPlainString());
            dateView.setText(date);
            beneficiaryNameView.setText(beneficiaryName);
            accountNumberView.setText(accountNo);
            bankView.setText(bank);
            ifscView.setText(ifsc);
            operatorView.setText(operator);
            rrnView.setText(rrn);
            transactionIdView.setText(transactionID);
            commissionLabelView.setText(commissionLabel);
            commissionView.setText(commission);
            messageView.setText(message);
            statusView.setText(status);
            aadhaarView.setText(aadhaarNo);
            orderIdView.setText(orderID);

            // Status is matched against string resources, so it must arrive as exactly one of
            // those texts to be coloured; any other value keeps the layout's default colour.
            if(status.equals(getResources().getString(R.string.success))) {
                statusView.setTextColor(getResources().getColor(R.color.green));
            } else if(status.equals(getResources().getString(R.string.failed))) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            } else if(status.equals(getResources().getString(R.string.pending))) {
                statusView.setTextColor(getResources().getColor(R.color.yellow));
            }

            // Each optional row is hidden when its value is empty or the literal text null, and
            // shown otherwise. The explicit VISIBLE also undoes any hidden state set in the
            // layout.
            if (aadhaarNo.equals("") || aadhaarNo.equals("null")) {
                aadhaarLayout.setVisibility(View.GONE);
            } else {
                aadhaarLayout.setVisibility(View.VISIBLE);
            }

            if (beneficiaryName.equals("") || beneficiaryName.equals("null")) {
                beneNameLayout.setVisibility(View.GONE);
            } else {
                beneNameLayout.setVisibility(View.VISIBLE);
            }

            if (ifsc.equals("") || ifsc.equals("null")) {
                ifscLayout.setVisibility(View.GONE);
            } else {
                ifscLayout.setVisibility(View.VISIBLE);
            }

            if (bank.equals("") || bank.equals("null")) {
                bankLayout.setVisibility(View.GONE);
            } else {
                bankLayout.setVisibility(View.VISIBLE);
            }

            if (accountNo.equals("") || accountNo.equals("null")) {
                accountNoLayout.setVisibility(View.GONE);
            } else {
                accountNoLayout.setVisibility(View.VISIBLE);
            }

            if (orderID.equals("") || orderID.equals("null")) {
                orderIdLayout.setVisibility(View.GONE);
            } else {
                orderIdLayout.setVisibility(View.VISIBLE);
            }

            // The balance is optional. When present, it is shown after the rupee string resource
            // and a space, so a balance of 1500 appears as that string, a space and 1500; when
            // absent, the row is hidden.
            if(intent.hasExtra("AccountBalance")) {
                String accountBalance = intent.getStringExtra("AccountBalance");
                accountBalanceLayout.setVisibility(View.VISIBLE);
                accountBalanceView.setText(getResources().getString(R.string.rupee) + " " + accountBalance);
            } else {
                accountBalanceLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Renders the receipt to a single-page PDF, saves it and asks another app to open it.
     * receiptLayout must already be laid out, because the capture below uses its current size, and
     * Bitmap.createBitmap throws for a zero width or height before the try block is reached.
     */
    public void saveReceiptAsPdf() {
        View content = receiptLayout;

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the view onto a canvas backed by the bitmap copies what the layout currently
        // shows, at its on-screen pixel size.
        content.draw(canvas);

        receiptBitmap = bitmap;

        try {


            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Page is screen-wide, height keeps the receipt's aspect ratio
            int hight = (int) (displaymetrics.widthPixels * ((double) receiptLayout.getHeight() / receiptLayout.getWidth()));
            int bWidth = displaymetrics.widthPixels;

            PdfDocument document = new PdfDocument();
            // The page is sized in these pixel values and numbered 1, and the document holds just
            // this one page.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bWidth, hight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas1 = page.getCanvas();

            Paint paint = new Paint();
            // A fresh Paint covers the whole page in its default colour before the bitmap is drawn
            // on top.
            canvas1.drawPaint(paint);

            // The capture is stretched to exactly the page size so that, drawn at 0,0, it fills
            // the page.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, bWidth, hight, true);

            paint.setColor(Color.BLUE);
            canvas1.drawBitmap(receiptBitmap, 0, 0, paint);
            document.finishPage(page);

            // The PDF is named after the transaction ID shown on screen. On older versions, a
            // second export with the same ID opens the same path again, and FileOutputStream
            // truncates that file.
            String fileName = transactionIdView.getText().toString().trim();

            Uri fileUri;
            OutputStream fileOutputStream;
            File file;

            // From Android 10, the file is registered through MediaStore under Documents/<app
            // name>/, which needs no storage permission and matches the skipped check in
            // onOptionsItemSelected. A null URI from insert fails requireNonNull and ends in the
            // outer catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/" );
                fileUri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                Objects.requireNonNull(fileUri);
                fileOutputStream = contentResolver.openOutputStream(fileUri);
            } else {
                // Before Android 10, the file is written directly into the public Documents
                // folder, creating the app subfolder if needed. It is then exposed through
                // FileProvider, whose authority string has to match a provider the app declares.
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File docDirectory = new File(filePath);
                if (!docDirectory.exists()) {
                    docDirectory.mkdirs();
                }
                file = new File(filePath, fileName + ".pdf");
                fileOutputStream = new FileOutputStream(file);
                fileUri = FileProvider.getUriForFile(this, "com.fennotro.rechargedrive.provider", file);
            }

            // The document is written and the stream closed before the viewer is launched, so the
            // file is complete when another app reads it.
            document.writeTo(fileOutputStream);
            Objects.requireNonNull(fileOutputStream);
            fileOutputStream.close();

            document.close();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The read grant lets the receiving viewer open the URI produced by either branch.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no PDF-capable app installed, the file stays saved and the user only gets a
                // toast.
                AppUtils.showToast(this, getResources().getString(R.string.no_application_available_to_view_pdf));
            }

        } catch (Exception exception) {
            // Any other failure, including I/O errors and a failed MediaStore insert, is only
            // printed to the log, and the user sees no message.
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Android 10 and later save at once. Older versions need WRITE_EXTERNAL_STORAGE first and,
        // if it is missing, ask for it together with read access under request code 1234, which
        // onRequestPermissionsResult picks up.
        if (item.getItemId() == R.id.miDownloadReceipt) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveReceiptAsPdf();
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveReceiptAsPdf();
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234:
                // Only the first result decides, and it belongs to WRITE_EXTERNAL_STORAGE as the
                // first permission requested. An empty array, as when the request is interrupted,
                // counts as denied.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveReceiptAsPdf();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

}
