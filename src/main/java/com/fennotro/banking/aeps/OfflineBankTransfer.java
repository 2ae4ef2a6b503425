/*
 * Lets the user send an amount to one of their saved banks. onCreate requests the bank list, and
 * onStatus fills the autocomplete from it; if the list is empty, onStatus opens AddBank for a
 * result, and onActivityResult reloads the list when AddBank returns OK. onTransferClick validates
 * the chosen bank and amount and opens a confirmation dialog. The transfer request itself is sent
 * only from onActivityResult, for request code 9874, when a_2.r returns true for Status. Every
 * reply arrives in the single onStatus, so requestType must be set before each request.
 */
package com.fennotro.banking.aeps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.q0_2;


import com.google.android.gms.internal.auth.a_2;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ItemClickListener;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.NameValuePair;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.MultiActionListener;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.AddBank;

import dialogs.ConfirmDialog;

import app.submit.FormUtils;
import app.format.FormHelpers;
import app.work.DialogMessage;
import app.work.DialogTitle;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineBankTransfer extends AppCompatActivity implements StatusCallback {

    public TextView bankIdText;
    public AutoCompleteTextView bankAutoComplete;
    public TextInputEditText amountInput;
    public Button transferButton;

    /**
     * Records which request the next onStatus reply belongs to; it is compared by value against
     * REQUEST_BANKS and REQUEST_TRANSFER.
     */
    public Integer requestType = 0;
    public final Integer REQUEST_BANKS = 1;
    public final Integer REQUEST_TRANSFER = 2;

    /**
     * Replaced on every bank-list reply, and passed by onTransferClick to
     * NameValuePair.containsEntry during validation.
     */
    public ArrayList<NameValuePair> bankList = new ArrayList<>();

    @Override
    public final void onStatus(String result, boolean isError) {
        // Error replies are ignored for both request types, and the screen keeps its current
        // state.
        if (!isError) {
            if (requestType.compareTo(REQUEST_BANKS) == 0) {
                bankList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each bank object needs both id and name; a missing key stops parsing and
                        // keeps only the banks read so far.
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        NameValuePair nameValuePair = new NameValuePair(id, name);
                        bankList.add(nameValuePair);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayAdapter<NameValuePair> adapter = new ArrayAdapter<NameValuePair>(OfflineBankTransfer.this, R.layout.list_item, R.id.txt, bankList);
                bankAutoComplete.setAdapter(adapter);
                // Suggestions appear only after three characters are typed.
                bankAutoComplete.setThreshold(3);
                bankAutoComplete.setOnItemClickListener(new ItemClickListener(this, 1));
                // With no saved bank the user is sent to AddBank; request code 1 is the code
                // onActivityResult checks before reloading the list.
                if (bankList.size() == 0) {
                    Intent addBank = new Intent(OfflineBankTransfer.this, AddBank.class);
                    addBank.putExtra("isOfflineTransfer", true);
                    startActivityForResult(addBank, 1);
                }
            } else if (requestType.compareTo(REQUEST_TRANSFER) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // A status of 1 closes the screen after the toast. Any other status shows the
                    // server's message and keeps the form open for another try.
                    if (status.equals("1")) {
                        AppUtils.showToast(OfflineBankTransfer.this, message);
                        finish();
                    } else {
                        AppUtils.showToast(OfflineBankTransfer.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the AddBank return. The only other code handled is 9874, and every
        // other code is ignored.
        if (requestCode != 1) {
            if (requestCode == 9874) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (a_2.r(data, "Status", false)) {
                        HashMap<String, String> details = new HashMap<>();
                        // The transfer sends the selected bank id through AppUtils.encrypt and the
                        // amount through FormHelpers.putEncodedText. requestType is switched
                        // before the request so that the reply is read as a transfer result.
                        details.put("bank_id", AppUtils.encrypt(bankIdText.getText().toString().trim()));
                        FormHelpers.putEncodedText(amountInput, details, "amount");
                        requestType = REQUEST_TRANSFER;
                        ApiRequestTask task = new ApiRequestTask(OfflineBankTransfer.this, OfflineBankTransfer.this, ApiUrls.BANK_TRANSFER, details,
                                OfflineBankTransfer.this, Boolean.TRUE);
                        task.b();
                    }
                }
            }
        } else {
            // Only RESULT_OK from AddBank reloads the list; any other result leaves the current
            // list in place.
            if (resultCode == Activity.RESULT_OK) {
                requestType = REQUEST_BANKS;
                ApiRequestTask task = new ApiRequestTask(OfflineBankTransfer.this, OfflineBankTransfer.this, ApiUrls.BANK_LIST, new HashMap<String, String>(),
                        OfflineBankTransfer.this, Boolean.TRUE);
                task.b();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_bank_transfer);
        getSupportActionBar().setTitle(R.string.offline_bank_transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        bankIdText = (TextView) findViewById(R.id.tvBankID);
        bankAutoComplete = (AutoCompleteTextView) findViewById(R.id.txtBank);
        amountInput = (TextInputEditText) findViewById(R.id.txtAmount);
        transferButton = (Button) findViewById(R.id.btnTransfer);


        // requestType is set before the request so that its reply is parsed as the bank list.
        requestType = REQUEST_BANKS;
        ApiRequestTask task = new ApiRequestTask(OfflineBankTransfer.this, OfflineBankTransfer.this, ApiUrls.BANK_LIST, new HashMap<String, String>(),
                OfflineBankTransfer.this, Boolean.TRUE);
        task.b();

        FormUtils.setupViews(transferButton);
    }

    public void onTransferClick(View view) {
        Boolean isValid = true;
        BigDecimal amountB;
        try {
            amountB = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception exception) {
            amountB = BigDecimal.ZERO;
        }

        // A bank id of 0 counts as no bank chosen. Otherwise the id, the trimmed autocomplete text
        // and bankList go to NameValuePair.containsEntry, and the amount is checked only when that
        // returns true.
        if (FormUtils.isTextEqual(bankIdText, "0")) {
            isValid = false;
            AppUtils.showToast(OfflineBankTransfer.this, getResources().getString(R.string.please_enter_bank));
        } else if (NameValuePair.containsEntry(FormUtils.textOf(bankIdText), bankAutoComplete.getText().toString().trim(), bankList)) {
            // A compareTo result below 1 means the amount is zero or negative. So 0 and
            // unparseable text, which is read as zero, are rejected, while 0.01 passes.
            if (amountB.compareTo(BigDecimal.ZERO) < 1) {
                isValid = false;
                amountInput.setError(getResources().getString(R.string.please_enter_amount));
                amountInput.requestFocus();
            }
        } else {
            isValid = false;
            AppUtils.showToast(OfflineBankTransfer.this, getResources().getString(R.string.please_enter_valid_bank));
        }

        if (isValid) {
            // Nothing is sent here; the dialog only asks for confirmation, with
            // MultiActionListener on the yes button and q0_2 on the no button.
            DialogTitle title = new DialogTitle(27, getResources().getString(R.string.transfer), TextAlignment.CENTER);
            DialogMessage message = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer), TextAlignment.CENTER);
            DialogButton positive_button = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new MultiActionListener(this, 7));
            DialogButton negative_button = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new q0_2(this, 14));
            ConfirmDialog dialog = new ConfirmDialog(this, title, message, false, positive_button, negative_button, -111, null);
            dialog.show();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
