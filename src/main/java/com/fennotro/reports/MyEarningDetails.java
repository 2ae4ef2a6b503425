/*
 * Shows the details of one earning, taken entirely from string extras on the starting intent;
 * nothing is fetched here. Operator name, amount, commission and transaction id are each written
 * to two views, with ₹ prefixed to amounts. The operator name next to the icon is shown only when
 * the icon extra is empty.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

public class MyEarningDetails extends AppCompatActivity {
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning_details);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView operatorImage = findViewById(R.id.ivOperator);
        TextView number = findViewById(R.id.tvNumber);
        TextView operatorName = findViewById(R.id.tvOperator);
        TextView commission = findViewById(R.id.tvCommission);
        TextView rechargeAmount = findViewById(R.id.tvAmount);
        TextView transactionID = findViewById(R.id.tvTransactionID);
        TextView transactionDate = findViewById(R.id.tvDateTime);
        TextView commissionTitle = findViewById(R.id.tvCommissionLabel);
        TextView textOperatorName = findViewById(R.id.tvOperatorName);
        TextView serviceType = findViewById(R.id.tvServiceType);
        TextView textTransactionID = findViewById(R.id.txtTransactionID);
        TextView textRechargeAmount = findViewById(R.id.txtAmount);
        TextView textCommission = findViewById(R.id.txtCommission);
        TextView textCustomerName = findViewById(R.id.tvCustomerName);
        TextView commissionAmountTitle = findViewById(R.id.tvCommissionLabel1);

        // Both commission labels are set before the extras check, so they appear even when the
        // screen opens without data.
        commissionTitle.setText(getResources().getString(R.string.commission) + ": ");

        commissionAmountTitle.setText(getResources().getString(R.string.commission));

        Intent intent = getIntent();
        // All ten extras must be present. If any one is missing, every value view keeps its layout
        // default rather than being partly filled.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("RechargeAmount")
                && intent.hasExtra("OperatorID") && intent.hasExtra("TransactionID")
                && intent.hasExtra("Commission") && intent.hasExtra("OperatorName")
                && intent.hasExtra("ServiceType") && intent.hasExtra("TransactionDate")
                && intent.hasExtra("CustomerName") && intent.hasExtra("OperatorImage")) {

            // The icon extra is a path appended to IMAGE_BASE_URL, not a full address.
            AppUtils.loadImage(this, operatorImage, ApiUrls.IMAGE_BASE_URL + intent.getStringExtra("OperatorImage"));
            number.setText(intent.getStringExtra("MobileNumber"));
            operatorName.setText(intent.getStringExtra("OperatorName"));
            rechargeAmount.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            // The header copy gets a "Tx. ID. " prefix, while textTransactionID shows the bare
            // value.
            transactionID.setText("Tx. ID. " + intent.getStringExtra("TransactionID"));
            transactionDate.setText(intent.getStringExtra("TransactionDate"));
            textOperatorName.setText(intent.getStringExtra("OperatorName"));
            serviceType.setText(intent.getStringExtra("ServiceType"));
            textTransactionID.setText(intent.getStringExtra("TransactionID"));
            textRechargeAmount.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            textCommission.setText("₹ " + intent.getStringExtra("Commission"));
            textCustomerName.setText(intent.getStringExtra("CustomerName"));

            commission.setText("₹ " + intent.getStringExtra("Commission"));

            // An empty icon name makes the operator name visible, otherwise it is hidden; the
            // image load above runs in both cases.
            if (intent.getStringExtra("OperatorImage").equals(""))
                operatorName.setVisibility(View.VISIBLE);
            else
                operatorName.setVisibility(View.GONE);
        }

    }
}
