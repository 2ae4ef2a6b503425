/*
 * Takes an amount, a remark, a funding direction and an advance flag for one chosen member, checks
 * them, and posts an encrypted transfer request. onCreate reads the member and commission details
 * from the launching intent and builds the funding choices from the credit and debit flags.
 * onSubmitClick checks the input and calls submitRequest, which builds the parameters and picks
 * the endpoint. onStatus returns the server reply to the caller as the activity result and closes
 * the screen. onActivityResult for request code 9874 also calls submitRequest, without running
 * onSubmitClick's checks.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.cardview.widget.CardView;

import app.format.FormHelpers;
import app.listeners.TextChangeHandler;
import app.submit.FormUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ItemClickListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StatusValues;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class FundTransferRequest extends AppCompatActivity implements StatusCallback {

    public TextView memberID, memberName, balanceLabel, balance, percent, commission, businessName;
    public TextInputEditText amount, remark;
    public CheckBox isCreditCheckBox;
    public Button submit;
    public AutoCompleteTextView fundingTypeInput;
    /**
     * TrnLedID is the member id sent as downline_id, and Balance is the member's two-decimal
     * balance string. Both stay null if the launching intent lacks any of the expected extras.
     */
    public String TrnLedID, Balance;
    public CardView commissionCard;
    public Boolean isCredit = false, isDebit = false, isDmtWallet = false;
    public LinearLayout walletLayout;
    public RadioButton rbUtilities;
    public ArrayList<String> fundingTypes;
    /**
     * Raw commission settings from the intent. A commission_type of "" or "1" means no commission
     * is shown or added.
     */
    public String commission_type = "", comm = "", is_percent = "";

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result with data for request code 9874 calls submitRequest only when the
        // call on data with the "Status" key, defaulting to false, returns true.
        if(requestCode == 9874) {
            if(resultCode == RESULT_OK) {
                if (data != null) {
                    Boolean verificationStatus = com.google.android.gms.internal.auth.a_2.r(data, "Status", false);
                    if(verificationStatus) {
                        submitRequest();
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer_request);

        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        memberID = findViewById(R.id.tvMemberID);
        memberName = findViewById(R.id.tvMemberName);
        balanceLabel = findViewById(R.id.tvBalance);
        balance = findViewById(R.id.txtBalance);
        amount = findViewById(R.id.txtAmount);
        remark = findViewById(R.id.txtOptionalMessage);
        isCreditCheckBox = findViewById(R.id.cbIsCredit);
        submit = findViewById(R.id.btnSubmit);
        fundingTypeInput = findViewById(R.id.txtSelectFunding);
        businessName = findViewById(R.id.tvBusinessName);
        commissionCard = findViewById(R.id.cvCommission);
        percent = findViewById(R.id.tvPercent);
        commission = findViewById(R.id.tvCommission);
        walletLayout = findViewById(R.id.selectWalletLayout);
        rbUtilities = findViewById(R.id.rbUtitlites);
        RadioButton rbRecharge = findViewById(R.id.rbRecharge);

        walletLayout.setVisibility(View.GONE);
        businessName.setVisibility(View.GONE);

        remark.addTextChangedListener(new TextChangeHandler(remark, 18));

        balanceLabel.setText(getResources().getString(R.string.balance) + ":");

        Intent intent = getIntent();
        // All twelve extras must be present. If any one is missing, none of them is read, the
        // member details stay blank and the funding field gets no adapter.
        if(intent.hasExtra("ID") && intent.hasExtra("FirstName") && intent.hasExtra("LastName") && intent.hasExtra("Balance") && intent.hasExtra("DisplayID") && intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet") && intent.hasExtra("BusinessName") && intent.hasExtra("commission_type") && intent.hasExtra("commission") && intent.hasExtra("is_percent")) {
            memberID.setText(intent.getStringExtra("DisplayID"));
            memberName.setText(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName"));
            balance.setText("\u20B9 " + intent.getStringExtra("Balance"));

            Balance = intent.getStringExtra("Balance");
            TrnLedID = intent.getStringExtra("ID");
            isCredit = intent.getBooleanExtra("is_credit", false);
            isDebit = intent.getBooleanExtra("is_debit", false);
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);
            businessName.setText(intent.getStringExtra("BusinessName"));
            commission_type = intent.getStringExtra("commission_type");
            comm = intent.getStringExtra("commission");
            is_percent = intent.getStringExtra("is_percent");

            // The choices follow the flags: credit alone gives add_funding, debit alone gives
            // deduct_funding, both give both, and neither leaves the list empty.
            fundingTypes = new ArrayList<>();
            if(isCredit)
                fundingTypes.add(getResources().getString(R.string.add_funding));
            if(isDebit)
                fundingTypes.add(getResources().getString(R.string.deduct_funding));
            ArrayAdapter adapter = new ArrayAdapter(FundTransferRequest.this, R.layout.list_item, R.id.txt, fundingTypes);
            fundingTypeInput.setAdapter(adapter);

            // A commission applies for any non-empty type other than "1". The card then shows it
            // either as a percentage or as the raw commission value.
            if((!commission_type.equals("")) && (!commission_type.equals("1"))) {
                commissionCard.setVisibility(View.VISIBLE);

                // In percent mode the value is shown without trailing zeros, so "2.50" appears as
                // "(2.5%)" and a value that cannot be parsed appears as "(0%)". The commission
                // TextView is not filled here in this case.
                if(is_percent.equals(StatusValues.ONE.toString())) {
                    BigDecimal commVal;
                    try {
                        commVal = new BigDecimal(comm);
                    } catch (Exception e) {
                        commVal = BigDecimal.ZERO;
                    }
                    percent.setText("(" + commVal.stripTrailingZeros().toPlainString() + "%)");
                } else {
                    commission.setText(comm);
                }

                // The amount listener is added only when a commission applies.
                amount.addTextChangedListener(new TextChangeHandler(this, 24));
            } else {
                commissionCard.setVisibility(View.GONE);
            }

            // For the DMT wallet the utilities radio button starts out checked.
            if(isDmtWallet) {
                rbUtilities.setChecked(true);
            }
        }

        fundingTypeInput.setOnItemClickListener(new ItemClickListener(this, 17));

        FormUtils.applyFont(submit);
    }

    /**
     * Every value sent is passed through AppUtils.encrypt except the remark, which is added
     * through FormHelpers.putEncodedText. The advance flag is sent as an encrypted "1" or "0" from
     * the checkbox.
     */
    public final void submitRequest() {
        HashMap<String, String> params = new HashMap<>();
        FormHelpers.putEncodedText(remark, params, "remark");

        String isAdvance = "";
        if(isCreditCheckBox.isChecked())
            isAdvance = AppUtils.encrypt("1");
        else
            isAdvance = AppUtils.encrypt("0");

        params.put("is_advance", isAdvance);

        String amountValue = "";
        BigDecimal amt = BigDecimal.ZERO;
        // Only an exact match with the add_funding string sends status "1". Any other text,
        // including the deduct choice, sends "0" with the amount as typed.
        if(fundingTypeInput.getText().toString().trim().equals(getResources().getString(R.string.add_funding))) {
            params.put("status", AppUtils.encrypt("1"));
            if((commission_type.equals("")) || (commission_type.equals("1"))) {
                amountValue = amount.getText().toString().trim();
            } else {
                // The shown commission is added on top of the entered amount
                BigDecimal amt1;
                // Both parts fall back to zero when they cannot be parsed. For example, an amount
                // of "100" with a commission text of "5" sends "105", and an empty commission text
                // sends "100".
                try {
                    amt1 = new BigDecimal(amount.getText().toString().trim());
                } catch (Exception e) {
                    amt1 = BigDecimal.ZERO;
                }

                BigDecimal comm;
                try {
                    comm = new BigDecimal(commission.getText().toString().trim());
                } catch (Exception e) {
                    comm = BigDecimal.ZERO;
                }

                amt = amt1.add(comm);
                amountValue = amt.toPlainString();
            }
        } else {
            params.put("status", AppUtils.encrypt("0"));
            amountValue = amount.getText().toString().trim();
        }

        params.put("amount", AppUtils.encrypt(amountValue));
        params.put("downline_id", AppUtils.encrypt(TrnLedID));
        // transferer_id is the logged-in user's id, taken from AppUtils.sessionUserId.
        params.put("transferer_id", AppUtils.encrypt(AppUtils.sessionUserId));

        String API_URL;
        if(isDmtWallet) {
            API_URL = ApiUrls.FUND_TRANSFER_DMT_URL;
        } else {
            API_URL = ApiUrls.FUND_TRANSFER_URL;
        }

        ApiRequestTask task = new ApiRequestTask(FundTransferRequest.this, this, API_URL, params, this, true);
        task.b();
    }

    /**
     * Checks run in order and stop at the first failure. A funding type must be chosen, the amount
     * must parse to more than zero, and a deduction may not exceed Balance. With Balance "500.00",
     * deducting 600 is refused while adding 600 passes. An amount or Balance that cannot be parsed
     * counts as 0.0, so a null Balance rejects every deduction above zero.
     */
    public void onSubmitClick(View view) {
        Boolean isAllOK = false;
        Double enteredAmount;
        try {
            enteredAmount = Double.parseDouble(amount.getText().toString().trim());
        } catch (Exception e) {
            enteredAmount = 0.0;
        }
        Double availableAmount;
        try {
            availableAmount = Double.parseDouble(Balance);
        } catch (Exception e) {
            availableAmount = 0.0;
        }

        String fundingType = fundingTypeInput.getText().toString().trim();

        if(fundingType.equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_funding));
        } else if(enteredAmount.compareTo(0.0) <= 0) {
            amount.setError(getResources().getString(R.string.please_enter_amount));
            amount.requestFocus();
        } else if((fundingType.equals(getResources().getString(R.string.deduct_funding))) && (enteredAmount.compareTo(availableAmount) == 1)) {
            AppUtils.showToast(this, getResources().getString(R.string.amount_should_be_less_than_or_equal_to_balance));
        } else {
            isAllOK = true;
        }

        if(isAllOK) {
            submitRequest();
        }
    }

    /**
     * Any reply without an error goes back to the caller unread, and the caller interprets the
     * code. On an error the screen stays open for another attempt.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if(!isError) {
            Intent intent = new Intent(this, FundTransfer.class);
            intent.putExtra("Response", response);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
