/*
 * Shows the receipt for one transaction and exports it as a single-page PDF. onCreate fills the
 * text and image views from a serialized Transaction extra. The options menu stores the chosen
 * export in exportMode and calls checkStoragePermission, which runs saveReceiptAsPdf either at
 * once or after onRequestPermissionsResult grants access. saveReceiptAsPdf draws the on-screen
 * receipt layout into a bitmap and writes it as a PDF in an app-named folder under Documents. It
 * then opens the PDF in a viewer or hands it to printReceipt, depending on exportMode.
 */
package com.fennotro.home;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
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

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.Transaction;
import com.fennotro.data.UriPrintAdapter;
import com.fennotro.rechargedrive.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class BillPaymentReceipt extends AppCompatActivity {

    public TextView amountView;
    public TextView dateView;
    public TextView statusView;
    public TextView serviceView;
    public TextView messageView;
    public TextView operatorNameView;
    public TextView consumerNumberView;
    public TextView transactionIdView;
    public TextView operatorReferenceView;

    public ImageView operatorImageView;
    public LinearLayout receiptLayout;

    /**
     * Holds the layout snapshot, replaced by its scaled copy during export.
     */
    public Bitmap receiptBitmap;

    public TextView consumerNameView;
    public LinearLayout consumerNameLayout;

    /**
     * Export action that survives a wait for the permission reply: 1 opens the PDF, 2 prints it,
     * and 0 does neither after saving.
     */
    public int exportMode = 0;

    public final void saveReceiptAsPdf() {
        // Captures the receipt exactly as laid out on screen. The layout must already be measured,
        // because a zero width or height makes createBitmap throw, and this call is outside the
        // try block.
        receiptBitmap = Bitmap.createBitmap(receiptLayout.getWidth(), receiptLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(receiptBitmap);
        receiptLayout.draw(canvas);

        try {
            WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mWidth = metrics.widthPixels;
            // Page height keeps the layout's aspect ratio at screen width. A 540 x 900 layout on a
            // 1080-pixel-wide screen gives 1080 x (900 / 540) = 1800, so the page is 1080 x 1800.
            int mHeight = (int) (mWidth * ((double) receiptLayout.getHeight() / receiptLayout.getWidth()));
            PdfDocument document = new PdfDocument();
            // One page, numbered 1, sized in the screen pixels computed above.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(mWidth, mHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas pdfCanvas = page.getCanvas();
            Paint paint = new Paint();

            pdfCanvas.drawPaint(paint);
            // Scales the snapshot to fill the page exactly, drawn from the top-left corner.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, mWidth, mHeight, true);
            paint.setColor(Color.BLUE);
            pdfCanvas.drawBitmap(receiptBitmap, 0, 0, paint);
            document.finishPage(page);

            // The file is named after the consumer number and transaction id, so "12345" and "T9"
            // give "12345 (T9).pdf".
            String fileName = consumerNumberView.getText().toString().trim() + " (" + transactionIdView.getText().toString().trim() + ")";

            OutputStream outputStream;
            Uri uri;

            // From Android 10 the file goes through MediaStore into Documents/<app name>/, which
            // needs no storage permission. Older versions write straight to the public Documents
            // directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/");

                Uri contentUri = MediaStore.Files.getContentUri("external");
                uri = resolver.insert(contentUri, contentValues);
                // A failed insert yields null, which throws here and is caught below, so nothing
                // is written or opened.
                Objects.requireNonNull(uri);
                outputStream = resolver.openOutputStream(uri);
            } else {
                String directory_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File file = new File(directory_path);
                // Creates the app folder on the first export; later exports reuse it.
                if (!file.exists()) file.mkdirs();
                File mFile = new File(directory_path, fileName + ".pdf");
                outputStream = new FileOutputStream(mFile);
                // The authority string must match a FileProvider registered under that name,
                // otherwise getUriForFile throws and the export ends in the catch.
                uri = FileProvider.getUriForFile(this, "com.fennotro.rechargedrive.provider", mFile);
            }
            // Both branches leave an open stream and a content uri, so writing and the follow-up
            // action are shared.
            document.writeTo(outputStream);
            Objects.requireNonNull(outputStream);
            outputStream.close();
            document.close();

            if (exportMode == 1) {
                // Opens the saved PDF by its content uri. With no PDF viewer installed, a toast
                // reports it instead of the activity crashing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(BillPaymentReceipt.this, getResources().getString(R.string.no_application_available_to_view_pdf));
                }
            } else if (exportMode == 2) {
                printReceipt(uri);
            }
        } catch (Exception e) {
            // Any failure while building, writing or handing off the PDF is only logged, so the
            // user gets no message.
            e.printStackTrace();
        }
    }

    public final void checkStoragePermission() {
        // Saves immediately when no permission is needed or it is already granted. Otherwise the
        // save is deferred to onRequestPermissionsResult under request code 1234.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(BillPaymentReceipt.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveReceiptAsPdf();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(BillPaymentReceipt.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(BillPaymentReceipt.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            } else {
                ActivityCompat.requestPermissions(BillPaymentReceipt.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_receipt);

        // Relies on the theme providing an action bar, since getSupportActionBar returns null
        // otherwise.
        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.tvAmount);
        dateView = findViewById(R.id.tvDate);
        operatorImageView = findViewById(R.id.ivOperatorImage);
        operatorNameView = findViewById(R.id.tvOperatorName);
        consumerNumberView = findViewById(R.id.tvConsumerNumber);
        serviceView = findViewById(R.id.tvService);
        statusView = findViewById(R.id.tvStatus);
        transactionIdView = findViewById(R.id.tvTransactionID);
        operatorReferenceView = findViewById(R.id.tvOperatorReference);
        messageView = findViewById(R.id.tvMessage);
        receiptLayout = findViewById(R.id.linear_layout);

        consumerNameView = findViewById(R.id.tvConsumerName);
        consumerNameLayout = findViewById(R.id.consumerNameLayout);

        Intent intent = getIntent();
        // Without a Transaction extra, every view keeps its layout defaults and exports as such.
        if (intent.hasExtra("Transaction")) {
            Transaction transaction = (Transaction) intent.getSerializableExtra("Transaction");

            dateView.setText(transaction.getTransactionDateTime());

            String operatorImage = ApiUrls.OPERATOR_IMAGE_URL + transaction.getOperatorImage();
            AppUtils.loadImage(BillPaymentReceipt.this, operatorImageView, operatorImage);

            operatorNameView.setText(transaction.getOperator());
            consumerNumberView.setText(transaction.getNumber());
            serviceView.setText(transaction.getServiceType());
            transactionIdView.setText(transaction.getTransactionID());
            operatorReferenceView.setText(transaction.getOperatorReference());
            messageView.setText(transaction.getError());

            consumerNameView.setText(transaction.getConsumerName());
            amountView.setText(transaction.getAmount());

            // The status string selects the label and colour: FiveCodes ONE is success, TWO
            // pending, THREE failed, FOUR refund and FIVE request. Any other value leaves the
            // status view unchanged.
            if (transaction.getStatus().equals(FiveCodes.ONE.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusView.setText(R.string.success);
            } else if (transaction.getStatus().equals(FiveCodes.THREE.toString())) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusView.setText(R.string.failed);
            } else if (transaction.getStatus().equals(FiveCodes.TWO.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.yellow));
                statusView.setText(R.string.pending);
            } else if (transaction.getStatus().equals(FiveCodes.FOUR.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.blue));
                statusView.setText(R.string.refund);
            } else if (transaction.getStatus().equals(FiveCodes.FIVE.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.gray));
                statusView.setText(R.string.request);
            }

            // An empty consumer name hides its whole row instead of showing a blank field.
            if (transaction.getConsumerName().equals("")) {
                consumerNameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // exportMode is set before the permission check so that a deferred save still knows which
        // action follows.
        if (item.getItemId() == R.id.miDownloadReceipt) {
            exportMode = 1;
            checkStoragePermission();
        } else if (item.getItemId() == R.id.miPrintReceipt) {
            exportMode = 2;
            checkStoragePermission();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1234:
                // Only the first result decides, which is WRITE_EXTERNAL_STORAGE as listed in the
                // request. An empty array, as after an interrupted request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveReceiptAsPdf();
                } else {
                    AppUtils.showToast(BillPaymentReceipt.this, getResources().getString(R.string.permission_denied));
                }
                break;
            default:
                break;
        }
    }

    public final void printReceipt(final Uri uri) {
        try {
            // The job name is the app name plus " Document". UriPrintAdapter supplies the saved
            // PDF from its uri to the print framework.
            String jobName = getString(R.string.app_name) + " Document";
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            printManager.print(jobName, new UriPrintAdapter(BillPaymentReceipt.this, uri), new PrintAttributes.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
