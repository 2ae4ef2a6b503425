/*
 * Raises a dispute for a transaction ID with a free-text comment. The ID can arrive prefilled and
 * locked through the "TransactionID" extra, and an "isDMT" extra of true adds dispute_type "2" to
 * the request. requestType records which kind of request a reply belongs to: onSubmitClick sets
 * ACTION_RAISE before sending, and onStatus reads raise replies by result code. onStatus also
 * handles ACTION_VERIFY replies by showing the submit button only when the ID is confirmed, or by
 * flagging the ID field when it is not found.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;
import app.listeners.FocusChangeHandler;
import app.listeners.TextChangeHandler;
import app.submit.FormUtils;


import java.util.HashMap;

public class Dispute extends androidx.appcompat.app.AppCompatActivity implements StatusCallback {

    public TextInputEditText transactionIdField, commentField;
    public Button submitButton;
    /**
     * Zero means no request has been tagged yet, and a reply received then matches neither branch
     * in onStatus and is ignored; compareTo compares the boxed values by value.
     */
    public Integer requestType = 0;
    public final Integer ACTION_RAISE = 1;
    public final Integer ACTION_VERIFY = 2;
    public Boolean isDmt = false;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String result, boolean error) {
        // Every reply, error or not, brings back the button that onSubmitClick hid; the verify
        // branch then hides it again unless the ID is confirmed.
        submitButton.setVisibility(View.VISIBLE);
        if (!error) {
            // On success the fields are cleared, RESULT_OK is returned to the caller with the
            // intent as result data, and the screen finishes.
            if (requestType.compareTo(ACTION_RAISE) == 0) {
                if (result.equals(ErrorCodes.ERROR_CODE_31.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.dispute_raised_successfully));
                    transactionIdField.setText("");
                    commentField.setText("");
                    Intent intent = new Intent(this, DisputeSummary.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (result.equals(ErrorCodes.ERROR_CODE_32.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.unable_to_raise_dispute));
                } else if (result.equals(ErrorCodes.ERROR_CODE_33.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.dispute_already_raised));
                }
            } else if (requestType.compareTo(ACTION_VERIFY) == 0) {
                // After a verify reply the button stays hidden unless the code is ERROR_CODE_34;
                // ERROR_CODE_35 or any other code leaves it hidden.
                submitButton.setVisibility(View.GONE);
                if (result.equals(ErrorCodes.ERROR_CODE_34.toString())) {
                    submitButton.setVisibility(View.VISIBLE);
                } else if (result.equals(ErrorCodes.ERROR_CODE_35.toString())) {
                    transactionIdField.setError(getResources().getString(R.string.transaction_id_not_available));
                    transactionIdField.requestFocus();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dispute);
        getSupportActionBar().setTitle(R.string.dispute_settlement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        transactionIdField = findViewById(R.id.txtTransactionID);
        commentField = findViewById(R.id.txtComment);
        submitButton = findViewById(R.id.btnSubmit);
        commentField.addTextChangedListener(new TextChangeHandler(commentField, 18));

        Intent intent = getIntent();
        if (intent.hasExtra("TransactionID")) {
            transactionIdField.setText(intent.getStringExtra("TransactionID"));
            // A transaction ID passed in by the caller cannot be edited here.
            transactionIdField.setEnabled(false);
        }
        if (intent.hasExtra("isDMT"))
            isDmt = intent.getBooleanExtra("isDMT", false);

        transactionIdField.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
        transactionIdField.addTextChangedListener(new TextChangeHandler(this, 23));
        FormUtils.applyButtonStyle(submitButton);
    }

    /**
     * Only the first missing field is reported; focusView is set in both failing branches, so it
     * is non-null whenever cancel is true.
     */
    public void onSubmitClick(View v) {
        Boolean cancel = false;
        View focusView = null;

        if (FormUtils.editTextEquals(transactionIdField, "")) {
            transactionIdField.setError(getResources().getString(R.string.please_enter_transaction_id));
            cancel = true;
            focusView = transactionIdField;
        } else if (FormUtils.editTextEquals(commentField, "")) {
            commentField.setError(getResources().getString(R.string.please_enter_comment));
            cancel = true;
            focusView = commentField;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The button is hidden so it cannot be tapped again while the request is in flight;
            // onStatus shows it again when a reply arrives.
            submitButton.setVisibility(View.GONE);
            HashMap<String, String> data = new HashMap<>();
            FormHelpers.putEncodedText(commentField, data, "msg");
            FormHelpers.putEncodedText(transactionIdField, data, "txn_id");
            if (isDmt)
                data.put("dispute_type", AppUtils.encrypt("2"));
            // Set before sending so that onStatus reads the reply as a raise result.
            requestType = ACTION_RAISE;
            ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.RAISE_DISPUTE, data, this, true);
            task.b();
        }
    }
}
