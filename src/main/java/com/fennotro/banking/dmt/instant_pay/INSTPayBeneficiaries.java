/*
 * Shows a remitter's beneficiaries and transfer limits, and refreshes the list after a launched
 * screen returns RESULT_OK. onCreate fills the header and the list from intent extras, and it
 * works out the used share of the limit as a percentage for the progress bar. onActivityResult
 * calls requestRemitterDetails, and onRemitterDetails replaces the list with the one it receives.
 * onStatus handles a reply that, with status 1, shows the returned account holder name beside
 * selectedBeneficiary's bank details in a dialog.
 */
package com.fennotro.banking.dmt.instant_pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.c_2;
import androidx.appcompat.widget.ModeRequest;

import app.search.SearchQueryListener;
import app.ui.adapter.MultiViewAdapter;
import adapter.ViewClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.banking.dmt.instant_pay.data.INSTPayBeneficiary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import app.submit.FormUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import remitter.RemitterListener;

public class INSTPayBeneficiaries extends AppCompatActivity implements RemitterListener, StatusCallback {

    public SearchView searchView;
    public ListView listView;
    public FloatingActionButton addFab;
    public TextView senderNameView;
    public TextView mobileView;
    public TextView availableView;
    public TextView utilizedView;
    public TextView limitView;
    public TextView countView;
    public ProgressBar progressBar;
    public RelativeLayout emptyView;

    public String remitterId = "";
    /**
     * Starts empty and is replaced from the beneficiaryList extra or by onRemitterDetails;
     * showBeneficiaries hands it to the adapter.
     */
    public ArrayList beneficiaries = new ArrayList();

    /**
     * Supplies the bank, IFSC and account shown in the status 1 dialog. It must be set before that
     * reply is handled, or the dialog is never built and the exception is only logged.
     */
    public INSTPayBeneficiary selectedBeneficiary = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_beneficiaries);
        getSupportActionBar().setTitle(R.string.select_beneficiary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvBeneficiaries);
        addFab = findViewById(R.id.fabAdd);
        senderNameView = findViewById(R.id.tvSenderName);
        mobileView = findViewById(R.id.tvMobileNumber);
        availableView = findViewById(R.id.tvAvailable);
        utilizedView = findViewById(R.id.tvUtilized);
        limitView = findViewById(R.id.tvLimit);
        progressBar = findViewById(R.id.progressBarCircle);
        countView = findViewById(R.id.tvCount);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new ViewClickListener(this, 0));

        Intent intent = getIntent();
        // All nine extras must be present. If any is missing, the header keeps its layout values
        // and no adapter is set, so the list stays blank until a refresh.
        if (intent.hasExtra("name") && intent.hasExtra("mobile") && intent.hasExtra("total") &&
            intent.hasExtra("consumed") && intent.hasExtra("remaining") && intent.hasExtra("beneficiaryList") &&
            intent.hasExtra("imps") && intent.hasExtra("neft") && intent.hasExtra("remitter_id")) {

            String name = intent.getStringExtra("name");
            String mobile = intent.getStringExtra("mobile");
            String total = intent.getStringExtra("total");
            String consumed = intent.getStringExtra("consumed");
            String remaining = intent.getStringExtra("remaining");

            // The list arrives as a serializable ArrayList, and its items are passed to the
            // adapter without any type check.
            beneficiaries = (ArrayList) intent.getSerializableExtra("beneficiaryList");
            intent.getStringExtra("imps");
            intent.getStringExtra("neft");
            remitterId = intent.getStringExtra("remitter_id");

            senderNameView.setText(name);
            mobileView.setText(mobile);

            try {
                // Each amount is parsed on its own and falls back to zero when trimming or parsing
                // fails, for example on a null or "abc" extra, without affecting the other two.
                BigDecimal bgAvailable;
                try {
                    bgAvailable = new BigDecimal(remaining.trim());
                } catch (Exception e) {
                    bgAvailable = BigDecimal.ZERO;
                }
                BigDecimal bgUtilized;
                try {
                    bgUtilized = new BigDecimal(consumed.trim());
                } catch (Exception e) {
                    bgUtilized = BigDecimal.ZERO;
                }
                BigDecimal bgLimit;
                try {
                    bgLimit = new BigDecimal(total.trim());
                } catch (Exception e) {
                    bgLimit = BigDecimal.ZERO;
                }

                // The consumed amount is multiplied by 100 before the division. For example,
                // "2500" / "25000" gives 10, so 10% is shown. A zero or unparsable total makes
                // divide throw, and the catch below leaves the progress, percentage and amount
                // views unset.
                BigDecimal bgUtilization = bgUtilized.multiply(new BigDecimal(100)).divide(bgLimit, RoundingMode.HALF_UP);

                // The quotient keeps the scale of the multiplied consumed value, so "333" of
                // "1000" gives 33300 / 1000 rounded to 33. intValue drops any fraction that a
                // decimal input leaves.
                progressBar.setProgress(bgUtilization.intValue());
                countView.setText(bgUtilization.intValue() + "%");
                // stripTrailingZeros with toPlainString shows "2500.00" as 2500 and does not fall
                // back to exponent notation.
                availableView.setText(bgAvailable.stripTrailingZeros().toPlainString());
                limitView.setText(bgLimit.stripTrailingZeros().toPlainString());
                utilizedView.setText(bgUtilized.stripTrailingZeros().toPlainString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            showBeneficiaries(beneficiaries);
        }

        addFab.setOnClickListener(new ViewClickListener(this, 1));

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 4));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Sends the mobile number currently shown in the header, encrypted, to the remitter-details
     * endpoint.
     */
    public final void requestRemitterDetails() {
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile_number", AppUtils.encrypt(mobileView.getText().toString().trim()));
        new ModeRequest(this, this, ApiUrls.REMITTER_DETAILS, data, this, true, 8).l();
    }

    public final void showBeneficiaries(ArrayList beneficiaries) {
        // Builds a new adapter over the given list on every call and sets emptyView to show
        // whenever that list has no items.
        MultiViewAdapter adapter = new MultiViewAdapter(this, INSTPayBeneficiaries.this, R.layout.inst_pay_beneficiary_view, beneficiaries, 0);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onRemitterDetails(String name, String mobile, String total, String consumed, String remaining,
            String city, String pincode, String remitterId, ArrayList beneficiaries, String imps, String neft) {
        // Only the beneficiary list is taken from the new details. Name, limits and remitterId
        // keep their earlier values, so the header amounts are not refreshed here.
        this.beneficiaries = beneficiaries;
        showBeneficiaries(beneficiaries);
    }

    @Override
    public final void onStatus(String result, boolean isException) {
        if(!isException) {
            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                String message = json.getString("message");

                // Status 1 opens a dialog that back press or an outside touch cannot cancel; any
                // other status only shows the server message.
                if (status.equals("1")) {
                    String accountHolderName = json.getString("name");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setCancelable(false);

                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.verify_account_dialog, null);

                    TextView messageView = view.findViewById(R.id.tvMessage);
                    TextView accountHolderView = view.findViewById(R.id.tvAccountHolderName);
                    TextView bankView = view.findViewById(R.id.tvBank);
                    TextView ifscView = view.findViewById(R.id.tvIFSCCode);
                    TextView accountView = view.findViewById(R.id.tvAccountNumber);
                    Button okButton = view.findViewById(R.id.btnOK);

                    // The holder name comes from the reply's name field, while bank, IFSC and
                    // account come from the locally selected beneficiary.
                    accountHolderView.setText(accountHolderName);
                    messageView.setText(message);
                    bankView.setText(selectedBeneficiary.getBank());
                    ifscView.setText(selectedBeneficiary.getIfsc());
                    accountView.setText(selectedBeneficiary.getAccount());

                    alertDialog.setView(view);

                    Dialog dialog = alertDialog.create();
                    dialog.show();

                    okButton.setOnClickListener(new c_2(21, this, dialog));
                    FormUtils.enableRipple(okButton);
                } else {
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because && binds tighter than ||, either request code 1111 or 2222 triggers a refresh,
        // and each only with RESULT_OK.
        if(requestCode == 1111 && resultCode == RESULT_OK || requestCode == 2222 && resultCode == RESULT_OK) {
            requestRemitterDetails();
        }
    }
}
