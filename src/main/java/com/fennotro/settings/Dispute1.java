/*
 * Runs a dispute in three tagged requests. onCreate loads the list of issues into the issueField
 * dropdown. onSubmitClick checks the transaction ID and that issueIdView holds an issue id, then
 * sends VERIFY_DISPUTE. When onStatus gets ERROR_CODE_34 for that request, it sends RAISE_DISPUTE
 * with the issue id, and a JSON reply with status "1" opens a dialog showing the complaint number.
 * currentStep is the shared state linking each reply to its request, so every sender sets it
 * before starting the task; the "TransactionID" and "isDMT" extras work as in the single-form
 * screen.
 */
package com.fennotro.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ItemClickListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.ecommerce.ui.ClickDispatcher;
import app.format.FormHelpers;
import app.listadapters.ActionClickListener;
import app.submit.FormUtils;


import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dispute1 extends androidx.appcompat.app.AppCompatActivity implements StatusCallback {

    public TextInputEditText transactionIdField;
    public AutoCompleteTextView issueField;
    public Button submitButton;
    public TextView issueIdView;
    /**
     * Zero until onCreate sets STEP_LOAD_ISSUES; compareTo compares the boxed values by value.
     */
    public Integer currentStep = 0;
    public final Integer STEP_RAISE = 1;
    public final Integer STEP_SUBMIT = 2;
    public final Integer STEP_LOAD_ISSUES = 3;
    public Boolean isDmt = false;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String result, boolean error) {
        if (!error) {
            // The raise reply is a JSON object with status and message, plus complaint_no when
            // status is "1"; any other status shows the server's message as a toast, and a parse
            // failure only prints a stack trace.
            if (currentStep.compareTo(STEP_RAISE) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if (status.equals("1")) {
                        String complaintNumber = object.getString("complaint_no");
                        showComplaintDialog(message, complaintNumber);
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentStep.compareTo(STEP_SUBMIT) == 0) {
                // Transaction verified: raise the dispute for the selected issue
                if (result.equals(ErrorCodes.ERROR_CODE_34.toString())) {
                    HashMap<String, String> data = new HashMap<>();
                    // The issue id is taken from issueIdView, not from issueField's visible text;
                    // onSubmitClick has already required it to be non-empty.
                    data.put("complaint", AppUtils.encrypt(issueIdView.getText().toString().trim()));
                    FormHelpers.putEncodedText(transactionIdField, data, "txn_id");
                    // dispute_type is sent on both the verify request and the raise request, so
                    // both carry the same type.
                    if (isDmt)
                        data.put("dispute_type", AppUtils.encrypt("2"));
                    // Must be set before the task starts, or the raise reply would be read as
                    // another verify reply.
                    currentStep = STEP_RAISE;
                    ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.RAISE_DISPUTE, data, this, true);
                    task.b();
                } else if (result.equals(ErrorCodes.ERROR_CODE_35.toString())) {
                    transactionIdField.setError(getResources().getString(R.string.transaction_id_not_available));
                    transactionIdField.requestFocus();
                }
            } else if (currentStep.compareTo(STEP_LOAD_ISSUES) == 0) {
                // If parsing fails partway, the issues read so far are still offered.
                ArrayList<DisputeItem> issueList = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String id = object.getString("id");
                        String comment = object.getString("comment");
                        issueList.add(new DisputeItem(id, comment));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // ArrayAdapter shows each DisputeItem's toString() text in the txt view of
                // list_item.
                ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, issueList);
                issueField.setAdapter(adapter);
                // The listeners are attached only after the issues arrive, so before that the
                // dropdown has no adapter or item handler.
                issueField.setOnClickListener(new ActionClickListener(this,12));
                issueField.setOnItemClickListener(new ItemClickListener(this,16));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute1);
        getSupportActionBar().setTitle(R.string.dispute_settlement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        transactionIdField = findViewById(R.id.txtTransactionID);
        issueField = findViewById(R.id.txtIssue);
        submitButton = findViewById(R.id.btnSubmit);
        issueIdView = findViewById(R.id.tvIssueID);

        Intent intent = getIntent();
        if (intent.hasExtra("TransactionID")) {
            transactionIdField.setText(intent.getStringExtra("TransactionID"));
            transactionIdField.setEnabled(false);
        }
        if (intent.hasExtra("isDMT"))
            isDmt = intent.getBooleanExtra("isDMT", false);

        FormUtils.applyButtonStyle(submitButton);
        // Tagged before the request so that onStatus treats the reply as the issue list.
        currentStep = STEP_LOAD_ISSUES;
        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.DISPUTE_ISSUES, new HashMap<>(), this, true);
        task.b();
    }

    public void onSubmitClick(View v) {
        Boolean cancel = false;
        View focusView = null;

        // A missing ID focuses the ID field; a missing issue id only shows a toast and leaves
        // focusView null, hence the null check below.
        if (FormUtils.editTextEquals(transactionIdField, "")) {
            transactionIdField.setError(getResources().getString(R.string.please_enter_transaction_id));
            cancel = true;
            focusView = transactionIdField;
        } else if (FormUtils.textViewEquals(issueIdView, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_issue));
            cancel = true;
        }

        if (cancel) {
            if (focusView != null)
                focusView.requestFocus();
        } else {
            HashMap<String, String> data = new HashMap<>();
            FormHelpers.putEncodedText(transactionIdField, data, "txn_id");
            if (isDmt)
                data.put("dispute_type", AppUtils.encrypt("2"));
            currentStep = STEP_SUBMIT;
            ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.VERIFY_DISPUTE, data, this, true);
            task.b();
        }
    }

    /**
     * setCancelable(false) keeps a back press or an outside tap from closing the dialog, so it is
     * left to the OK button's listener.
     */
    public final void showComplaintDialog(String message, String complaintNumber) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        View v = LayoutInflater.from(this).inflate(R.layout.dispute_view, null);
        TextView tvMessage = v.findViewById(R.id.tvMessage);
        TextView tvComplaintNumber = v.findViewById(R.id.tvComplaintNumber);
        AppCompatButton btnOk = v.findViewById(R.id.btnOK);
        tvMessage.setText(message);
        tvComplaintNumber.setText(complaintNumber);
        builder.setView(v);

        final Dialog dialog = builder.create();
        // A failure to show the dialog is only logged; the OK listener and button style are still
        // applied afterwards.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is given both this activity and the created dialog.
        v.findViewById(R.id.btnOK).setOnClickListener(new ClickDispatcher(25, this, dialog));
        FormUtils.applyButtonStyle(btnOk);
    }
}
