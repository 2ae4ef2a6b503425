/*
 * Handles the two buttons on one InstantPay beneficiary row, reaching the hosting list screen
 * through the adapter. Type 0 starts the transfer screen for a result. Any other type records the
 * beneficiary on the screen and sends a verification request built from encrypted parameters.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.banking.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.banking.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.banking.dmt.instant_pay.data.INSTPayBeneficiary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;

import java.util.HashMap;

/**
 * Row buttons of an InstantPay beneficiary. Select (0) opens the transfer to it; verify (1) asks
 * the bank for the account holder's name, which the list screen shows when the reply arrives.
 */
public final class BeneficiaryClickListener implements View.OnClickListener {

    public final MultiViewAdapter adapter;
    public final INSTPayBeneficiary beneficiary;
    public final int type;

    public BeneficiaryClickListener(MultiViewAdapter adapter, INSTPayBeneficiary beneficiary, int type) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // The adapter's host must be the INSTPayBeneficiaries screen; any other host throws
        // ClassCastException on the first click.
        INSTPayBeneficiaries activity = (INSTPayBeneficiaries) adapter.host;
        if (type == 0) {
            Intent intent = new Intent(activity, INSTPayMoneyTransfer.class);
            intent.putExtra("Beneficiary", beneficiary);
            // Read and trimmed at click time, so the transfer screen gets whatever the mobile
            // field holds at that moment.
            intent.putExtra("MobileNumber", activity.mobileView.getText().toString().trim());
            // Request code 2222 identifies this result when the transfer screen returns.
            activity.startActivityForResult(intent, 2222);
        } else {
            // The list screen's reply dialog reads the beneficiary it was asked about.
            activity.selectedBeneficiary = beneficiary;
            HashMap<String, String> params = new HashMap<>();
            // Each value is encrypted with AppUtils.encrypt. The remitter id comes from the
            // screen; the other three come from this row's beneficiary.
            params.put("remitterid", AppUtils.encrypt(activity.remitterId));
            params.put("bene_id", AppUtils.encrypt(beneficiary.getBeneficiary_id()));
            params.put("account_number", AppUtils.encrypt(beneficiary.getAccount()));
            params.put("ifsc", AppUtils.encrypt(beneficiary.getIfsc()));
            new ApiRequestTask(activity, activity, ApiUrls.INST_PAY_VERIFY_BENEFICIARY, params, activity, true).b();
        }
    }
}
