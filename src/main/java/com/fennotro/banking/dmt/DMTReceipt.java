/*
 * Shows the result of a money transfer as a receipt and lets the user save it as a PDF. onCreate
 * fills the receipt views from Intent extras, hides rows whose value is empty or the text "null",
 * works out the total and colours the status. The download menu item leads to saveReceipt, either
 * directly or through the permission prompt that returns in onRequestPermissionsResult.
 * saveReceipt draws receiptLayout as it stands, so it depends on onCreate having filled those
 * views and on layout having measured them.
 */
package com.fennotro.banking.dmt;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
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

public class DMTReceipt extends AppCompatActivity {

    /**
     * Public view references looked up once in onCreate; saveReceipt later reads requestIdText and
     * beneficiaryNameText back to build the PDF file name, and the two label views are relabelled
     * for UPI transfers.
     */
    public TextView beneficiaryCodeText, beneficiaryNameText, accountNumberText, bankText, ifscText, modeText, amountText,
            referenceNumberText, requestIdText, messageText, successAmountText, failedAmountText, totalAmountText, dateText, statusText,
            chargesText, accountNumberLabel, beneNameLabel;
    /**
     * receiptLayout is the view drawn into the PDF; the other layouts are whole rows that are set
     * to GONE when their value is missing, which also removes them from the saved image.
     */
    public LinearLayout receiptLayout, beneCodeLayout, bankLayout, ifscLayout, beneNameLayout;
    public ImageView statusImage;
    /**
     * Holds the full-size snapshot of receiptLayout, then is replaced by a copy scaled to the PDF
     * page size.
     */
    public Bitmap receiptBitmap;

    // Renders the receipt layout into a single-page PDF, saves it to Documents and opens it.
    public final void saveReceipt() {
        // Uses the measured size of the layout, so the snapshot is only meaningful after the
        // layout pass has run.
        Bitmap bitmap = Bitmap.createBitmap(receiptLayout.getWidth(), receiptLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        receiptLayout.draw(canvas);
        receiptBitmap = bitmap;

        try {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            // The page is as wide as the screen in pixels and keeps the layout's aspect ratio: a
            // 1080-pixel screen and a 720 by 1200 layout give RATIO 1200/720 ≈ 1.667 and
            // PAGE_HEIGHT (int)(1080 × 1.667) = 1800.
            int PAGE_WIDTH = displayMetrics.widthPixels;
            double RATIO = (double) receiptLayout.getHeight() / (double) receiptLayout.getWidth();
            int PAGE_HEIGHT = (int) (PAGE_WIDTH * RATIO);

            PdfDocument document = new PdfDocument();

            PageInfo pageInfo = new PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas1 = page.getCanvas();

            Paint paint = new Paint();
            canvas1.drawPaint(paint);
            // Scaling to exactly the page size lets the bitmap be drawn at the origin and cover
            // the whole single page.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, PAGE_WIDTH, PAGE_HEIGHT, true);
            paint.setColor(Color.BLUE);
            canvas1.drawBitmap(receiptBitmap, 0, 0 , paint);
            // The page must be finished before writeTo is called.
            document.finishPage(page);

            // The name is the request ID followed by the beneficiary name in brackets, so request
            // ID R1 and name Bene give "R1 (Bene).pdf".
            String fileName = requestIdText.getText().toString().trim() + " (" + beneficiaryNameText.getText().toString().trim() + ")";
            Uri URI;
            OutputStream outputStream;

            // Android 10 and later write through MediaStore into Documents/<app name>/, which
            // needs no storage permission and matches the check in onOptionsItemSelected; older
            // versions write a File directly and need WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".pdf");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/");

                // insert can return null when the row cannot be created; requireNonNull turns that
                // into an exception that the outer catch takes, so nothing is written or opened.
                URI = resolver.insert(MediaStore.Files.getContentUri("external"), values);
                Objects.requireNonNull(URI);
                outputStream = resolver.openOutputStream(URI);
            } else {
                // Public Documents folder plus the app name; mkdirs creates any missing parent
                // folders as well.
                String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);

                File file = new File(directory);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File receiptPdf = new File(directory, fileName + ".pdf");
                outputStream = new FileOutputStream(receiptPdf);
                // The viewer gets a content URI instead of a file path; the authority string must
                // match the FileProvider declared for this app, or getUriForFile throws and the
                // outer catch ends the save.
                URI = FileProvider.getUriForFile(DMTReceipt.this, "com.fennotro.rechargedrive.provider", receiptPdf);
            }

            // The PDF bytes are written before the stream is closed, and the document is closed
            // last to release its page data.
            document.writeTo(outputStream);
            Objects.requireNonNull(outputStream);
            outputStream.close();
            document.close();

            // ACTION_VIEW with the PDF MIME type lets any installed PDF viewer open the saved
            // file, and the read grant lets that viewer open a content URI it otherwise has no
            // access to.
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setDataAndType(URI, "application/pdf");
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(in);
            } catch (ActivityNotFoundException e) {
                // The file is already saved at this point; only opening it failed, so a toast is
                // all the user sees.
                AppUtils.showToast(DMTReceipt.this, getResources().getString(R.string.no_application_available_to_view_pdf));
            }
        } catch (Exception e) {
            // Any other failure, such as an I/O error or a null URI, is only logged and the user
            // gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // miDownloadReceipt comes from download_menu, inflated in onCreateOptionsMenu.
        if (item.getItemId() == R.id.miDownloadReceipt) {
            // Storage permission is only requested below Android 10
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(DMTReceipt.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveReceipt();
            }  else {
                ActivityCompat.shouldShowRequestPermissionRationale(DMTReceipt.this, WRITE_EXTERNAL_STORAGE);
                // Request code 1234 must match the case in onRequestPermissionsResult, which calls
                // saveReceipt once the first entry here, WRITE_EXTERNAL_STORAGE, is granted.
                ActivityCompat.requestPermissions(DMTReceipt.this, new String[]{
                        WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE
                }, 1234);
            }
        }
        // The superclass result is returned even when the download item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow goes back the same way the Back button does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtreceipt);

        // Needs a theme with an action bar, since getSupportActionBar returns null without one.
        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        beneficiaryCodeText = findViewById(R.id.tvBeneficiaryCode);
        beneficiaryNameText = findViewById(R.id.tvBeneficiaryName);
        accountNumberText = findViewById(R.id.tvAccountNumber);
        bankText = findViewById(R.id.tvBank);
        ifscText = findViewById(R.id.tvIFSCCode);
        modeText = findViewById(R.id.tvMode);
        amountText = findViewById(R.id.tvAmount);
        referenceNumberText = findViewById(R.id.tvReferenceNumber);
        TextView transactionIdText = findViewById(R.id.tvTransactionID);
        requestIdText = findViewById(R.id.tvRequestID);
        messageText = findViewById(R.id.tvMessage);
        successAmountText = findViewById(R.id.tvSuccessAmount);
        failedAmountText = findViewById(R.id.tvFailedAmount);
        receiptLayout = findViewById(R.id.linear_layout);
        totalAmountText = findViewById(R.id.tvTotalAmount);
        dateText = findViewById(R.id.tvDate);
        chargesText = findViewById(R.id.tvCharges);
        LinearLayout failedLayout = findViewById(R.id.failed_layout);
        TextView referenceNoLabel = findViewById(R.id.tvReferenceNoLabel);
        LinearLayout ccfLayout = findViewById(R.id.ccfLayout);
        LinearLayout successLayout = findViewById(R.id.success_layout);
        statusText = findViewById(R.id.tvStatus);
        beneCodeLayout = findViewById(R.id.beneCodeLayout);
        bankLayout = findViewById(R.id.bankLayout);
        ifscLayout = findViewById(R.id.ifscLayout);
        statusImage = findViewById(R.id.ivStatus);
        beneNameLayout = findViewById(R.id.beneNameLayout);
        accountNumberLabel = findViewById(R.id.tvAccountNumberLabel);
        beneNameLabel = findViewById(R.id.tvBeneNameLabel);

        statusImage.setVisibility(View.GONE);

        // Current time in 12-hour form, hh with aa for AM/PM; it is only a default that the
        // TransactionDate extra replaces when it is supplied.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
        String date = sdf.format(new Date());
        dateText.setText(date);

        Intent intent = getIntent();
        // All fourteen extras must be present; if any one is missing none of the code below runs,
        // and the views keep their layout text with only the current date filled in.
        if (intent.hasExtra("BeneficiaryCode") && intent.hasExtra("BeneficiaryName") && intent.hasExtra("AccountNumber")
                && intent.hasExtra("Bank") && intent.hasExtra("IFSCode") && intent.hasExtra("Mode")
                && intent.hasExtra("Amount") && intent.hasExtra("ReferenceNumber") && intent.hasExtra("RequestID")
                && intent.hasExtra("CCF") && intent.hasExtra("Message") && intent.hasExtra("SuccessAmount")
                && intent.hasExtra("FailedAmount") && intent.hasExtra("Status")) {

            String benefiaryCode = intent.getStringExtra("BeneficiaryCode");
            String benefiaryName = intent.getStringExtra("BeneficiaryName");
            String bene_acc_number = intent.getStringExtra("AccountNumber");
            String bank = intent.getStringExtra("Bank");
            String ifsc_code = intent.getStringExtra("IFSCode");
            String mode = intent.getStringExtra("Mode");
            String amount = intent.getStringExtra("Amount");
            String reference_number = intent.getStringExtra("ReferenceNumber");
            String request_id = intent.getStringExtra("RequestID");
            String message = intent.getStringExtra("Message");
            String success_amount = intent.getStringExtra("SuccessAmount");
            String failed_amount = intent.getStringExtra("FailedAmount");
            String charges = intent.getStringExtra("CCF");
            String status = intent.getStringExtra("Status");

            assert benefiaryCode != null;
            // An empty value or the literal text "null" counts as missing and hides the whole row
            // with its label, instead of showing blank text.
            if (benefiaryCode.equals("") || benefiaryCode.equals("null")) {
                beneCodeLayout.setVisibility(View.GONE);
            } else {
                beneficiaryCodeText.setText(benefiaryCode);
            }

            assert benefiaryName != null;
            if (benefiaryName.equals("") || benefiaryName.equals("null")) {
                beneNameLayout.setVisibility(View.GONE);
            } else {
                beneficiaryNameText.setText(benefiaryName);
            }

            accountNumberText.setText(bene_acc_number);

            // For UPI transfers the account value is a UPI ID, so only the labels change while the
            // value still goes into accountNumberText.
            if (mode.equals("UPI")) {
                accountNumberLabel.setText(R.string.upi_id);
                beneNameLabel.setText(R.string.name);
            }

            assert bank != null;
            if (bank.equals("") || bank.equals("null")) {
                bankLayout.setVisibility(View.GONE);
            } else {
                bankText.setText(bank);
            }

            assert ifsc_code != null;
            if (ifsc_code.equals("") || ifsc_code.equals("null")) {
                ifscLayout.setVisibility(View.GONE);
            } else {
                ifscText.setText(ifsc_code);
            }

            modeText.setText(mode);
            amountText.setText(amount);
            referenceNumberText.setText(reference_number);
            requestIdText.setText(request_id);
            messageText.setText(message);
            successAmountText.setText(success_amount);
            failedAmountText.setText(failed_amount);
            statusText.setText(status);

            // f_amount is parsed from CCF and c_amount from Amount; each parse is separate, and a
            // null or non-numeric string becomes zero instead of stopping the screen, so CCF "abc"
            // gives zero charges.
            BigDecimal s_amount, f_amount, c_amount, total_amount;
            try {
                s_amount = new BigDecimal(success_amount);
            } catch (Exception e) {
                s_amount = BigDecimal.ZERO;
            }

            try {
                f_amount = new BigDecimal(charges);
            } catch (Exception e) {
                f_amount = BigDecimal.ZERO;
            }

            try {
                c_amount = new BigDecimal(amount);
            } catch (Exception e) {
                c_amount = BigDecimal.ZERO;
            }

            // Total is the successful amount plus charges, or the requested amount plus charges if nothing succeeded
            if (s_amount.compareTo(BigDecimal.ZERO) == 1) {
                // Reached only when the success amount is above zero: SuccessAmount 1000 and CCF
                // 10 give 1010.
                total_amount = s_amount.add(f_amount);
            } else {
                // A zero, negative or unparseable success amount falls back to the requested
                // amount: Amount 500 and CCF 10 give 510.
                total_amount = c_amount.add(f_amount);
            }

            // stripTrailingZeros alone turns 1010.00 into 1.01E+3; toPlainString then gives 1010,
            // and 10.50 becomes 10.5.
            totalAmountText.setText(total_amount.stripTrailingZeros().toPlainString());
            chargesText.setText(f_amount.stripTrailingZeros().toPlainString());

            if (intent.hasExtra("TransactionDate")) {
                dateText.setText(intent.getStringExtra("TransactionDate"));
            }

            // The status is compared with string resources, so it must match one of them exactly
            // in the current locale; any other value keeps the layout's default colour and icon.
            if (status.equals(getResources().getString(R.string.success))) {
                statusText.setTextColor(getResources().getColor(R.color.green));
                statusImage.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                statusImage.setColorFilter(getResources().getColor(R.color.green));
            } else if (status.equals(getResources().getString(R.string.failed))) {
                statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusImage.setImageResource(R.drawable.ic_baseline_cancel_24);
                statusImage.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
            } else if (status.equals(getResources().getString(R.string.pending))) {
                statusText.setTextColor(getResources().getColor(R.color.yellow));
                statusImage.setImageResource(R.drawable.ic_baseline_access_time_24);
                statusImage.setColorFilter(getResources().getColor(R.color.yellow));
            } else if (status.equals(getResources().getString(R.string.refund))) {
                statusText.setTextColor(getResources().getColor(R.color.blue));
                statusImage.setImageResource(R.drawable.ic_refund);
                statusImage.setColorFilter(getResources().getColor(R.color.blue));
            } else if (status.equals(getResources().getString(R.string.request))) {
                statusText.setTextColor(getResources().getColor(R.color.gray));
                statusImage.setImageResource(R.drawable.ic_baseline_access_time_24);
                statusImage.setColorFilter(getResources().getColor(R.color.gray));
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234:
                // grantResults is empty when the request is interrupted, so the length is checked
                // before the first result is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveReceipt();
                } else {
                    // Denial only shows a toast; the next tap on download asks again.
                    AppUtils.showToast(DMTReceipt.this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
