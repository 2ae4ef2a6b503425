/*
 * Shows a remitter's name, mobile number, transfer-limit usage and beneficiary list, all taken
 * from the intent extras that Pay2NewDMTMobileVerification passes on a status 1 lookup. Adding and
 * searching are handed to listeners. When a screen started for request code 1111 or 2222 returns
 * RESULT_OK, fetchBeneficiaries repeats the mobile lookup and onLookupResult swaps in the new
 * list. That lookup reads the number from the header view, so the header must have been filled
 * from the extras.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;

import app.banking.callbacks.LookupCallback;
import app.banking.listeners.BeneficiaryClickListener;
import app.search.SearchQueryListener;
import app.ui.adapter.MultiViewAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

public class Pay2NewDMTBeneficiaries extends AppCompatActivity implements LookupCallback {
    public TextView senderNameView, mobileNumberView, availableView, utilizedView, limitView, countView;
    public FloatingActionButton addFab;
    public SearchView searchView;
    public ListView beneficiaryList;
    public RelativeLayout emptyView;
    public ProgressBar progressBar;
    /**
     * Raw list from the beneficiaries extra or from the latest lookup, shown through
     * MultiViewAdapter.
     */
    public ArrayList beneficiaries;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtbeneficiaries);

        getSupportActionBar().setTitle(R.string.domestic_money_transfer);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        beneficiaryList = (ListView) findViewById(R.id.lvBeneficiaries);
        addFab = (FloatingActionButton) findViewById(R.id.fabAdd);
        senderNameView = (TextView) findViewById(R.id.tvSenderName);
        mobileNumberView = (TextView) findViewById(R.id.tvMobileNumber);
        availableView = (TextView) findViewById(R.id.tvAvailable);
        utilizedView = (TextView) findViewById(R.id.tvUtilized);
        limitView = (TextView) findViewById(R.id.tvLimit);
        progressBar = (ProgressBar) findViewById(R.id.progressBarCircle);
        countView = (TextView) findViewById(R.id.tvCount);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // All ten extras must be present. If any one is missing, the header, limits and list stay
        // empty, although the buttons and search box still get their listeners.
        if (intent.hasExtra("mobile") &&
                intent.hasExtra("firstName") &&
                intent.hasExtra("lastName") &&
                intent.hasExtra("address") &&
                intent.hasExtra("city") &&
                intent.hasExtra("state") &&
                intent.hasExtra("pincode") &&
                intent.hasExtra("limitConsumed") &&
                intent.hasExtra("limitAvailable") &&
                intent.hasExtra("beneficiaries")) {
            String limitConsumed = intent.getStringExtra("limitConsumed");
            String limitAvailable = intent.getStringExtra("limitAvailable");
            try {
                BigDecimal available;
                // Text that is not a number, or a null extra (its trim throws), falls back to zero
                // instead of skipping the limits.
                try {
                    available = new BigDecimal(limitAvailable.trim());
                } catch (Exception e) {
                    available = BigDecimal.ZERO;
                }

                BigDecimal consumed;
                try {
                    consumed = new BigDecimal(limitConsumed.trim());
                } catch (Exception e) {
                    consumed = BigDecimal.ZERO;
                }

                // Example: available 7500 and consumed 2500 give a limit of 10000 and a percentage
                // of 2500 × 100 / 10000 = 25.00, so the bar is set to 25 and the label shows 25%.
                BigDecimal limit = available.add(consumed);
                // Share of the total limit already used, in percent
                BigDecimal percentage = consumed.multiply(new BigDecimal(100)).divide(limit, 2, RoundingMode.HALF_UP);
                progressBar.setProgress(percentage.intValue());
                countView.setText(percentage.intValue() + "%");
                // stripTrailingZeros followed by toPlainString prints 25000.00 as 25000 rather
                // than 2.5E+4.
                availableView.setText(available.stripTrailingZeros().toPlainString());
                limitView.setText(limit.stripTrailingZeros().toPlainString());
                utilizedView.setText(consumed.stripTrailingZeros().toPlainString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            senderNameView.setText(intent.getStringExtra("firstName") + " " + intent.getStringExtra("lastName"));
            mobileNumberView.setText(intent.getStringExtra("mobile"));
            beneficiaries = (ArrayList) intent.getSerializableExtra("beneficiaries");
            showBeneficiaries(beneficiaries);
        }
        addFab.setOnClickListener((new BeneficiaryClickListener(this, 0)));
        searchView.setOnClickListener(new BeneficiaryClickListener(this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 6));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Re-runs the mobile lookup for the number shown in the header, and the reply arrives in
     * onLookupResult.
     */
    public final void fetchBeneficiaries() {
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile", AppUtils.encrypt(mobileNumberView.getText().toString().trim()));
        new ModeRequest(this, this, ApiUrls.LOOKUP_MOBILE, data, this, true, 10).l();
    }

    public final void showBeneficiaries(ArrayList beneficiaries) {
        // A new adapter is built on each call, so the list view shows exactly the list passed in.
        MultiViewAdapter adapter = new MultiViewAdapter(Pay2NewDMTBeneficiaries.this, Pay2NewDMTBeneficiaries.this, R.layout.pay2new_dmt_beneficiary_view, beneficiaries, 1);
        beneficiaryList.setAdapter(adapter);
        beneficiaryList.setEmptyView(emptyView);
    }

    @Override
    public final void onLookupResult(String status, String mobile, String firstName, String lastName, String address, String city, String state, String pincode, String limitConsumed, String limitAvailable, ArrayList beneficiaries, String otpReference) {
        this.beneficiaries = beneficiaries;
        showBeneficiaries(beneficiaries);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancel, leaves the current list as it is.
        if ((requestCode == 1111 && resultCode == RESULT_OK) || (requestCode == 2222 && resultCode == RESULT_OK)) {
            fetchBeneficiaries();
        }
    }
}
