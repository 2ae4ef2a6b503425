/*
 * Runs the final payment step of checkout. onCreate reads the cart, charges, total and address
 * from intent extras, shows the total, and starts a request whose wallet balance result arrives in
 * onPairResult. onStatus turns the server's status codes into either finishing with RESULT_OK or a
 * toast. The online payment option is always hidden here.
 */
package com.fennotro.ecommerce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.c_2;

import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StringPairCallback;
import com.fennotro.ecommerce.data.Address;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;

import app.work.ApiResponseHandler;

public class PaymentActivity extends AppCompatActivity implements StringPairCallback, StatusCallback {

    /**
     * A raw list, replaced with the serialized "CartList" extra when all four expected extras are
     * present.
     */
    public ArrayList TempCartList = new ArrayList<>();
    /**
     * These defaults of "0" remain when the extras are missing. walletBalance changes only through
     * onPairResult.
     */
    public String deliveryCharges = "0", orderTotal = "0", walletBalance = "0";
    public final String paymentTag = "";
    public Address address;

    public RadioButton rbWallet, rbOnline, rbCOD;
    public TextView tvTotalAmount;
    public RoundRectView orderNowView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String status, boolean error) {
        if(!error) {
            if (status.equals(ErrorCodes.ERROR_CODE_23.toString())) {
                // This intent is only handed to setResult as result data for the caller; no
                // activity is started from it.
                Intent intent = new Intent(PaymentActivity.this, BillingInformation.class);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (status.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.failed_to_place_order));
            } else if (status.equals(ErrorCodes.ERROR_CODE_50.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.insufficient_balance_in_wallet));
            } else if (status.equals(ErrorCodes.ERROR_CODE_51.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.razorpay_api_details_empty));
            } else if (status.equals(ErrorCodes.ERROR_CODE_52.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.payment_verification_failed));
            } else if (status.equals(ErrorCodes.ERROR_CODE_49.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.payment_mode_not_found));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        getSupportActionBar().setTitle(R.string.payment);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rbWallet = findViewById(R.id.rbWallet);
        rbOnline = findViewById(R.id.rbOnline);
        rbCOD = findViewById(R.id.rbCOD);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        orderNowView = findViewById(R.id.orderNowView);

        Intent intent = getIntent();
        // All four extras must be present, or none is read. In that case address stays null and
        // the total label keeps its layout text.
        if (intent.hasExtra("CartList") && intent.hasExtra("DeliveryCharges") && intent.hasExtra("OrderTotal") && intent.hasExtra("Address")) {
            TempCartList = (ArrayList) intent.getSerializableExtra("CartList");
            deliveryCharges = intent.getStringExtra("DeliveryCharges");
            orderTotal = intent.getStringExtra("OrderTotal");
            address = (Address) intent.getSerializableExtra("Address");

            tvTotalAmount.setText(orderTotal);
        }

        orderNowView.setOnClickListener(new c_2(this, 22));

        // The balance request is sent on every onCreate, so recreating the activity fetches it
        // again.
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(PaymentActivity.this, PaymentActivity.this, PaymentActivity.this, true, 5);
        apiResponseHandler.sendRequest();
        rbOnline.setVisibility(View.GONE);
    }

    @Override
    public final void onPairResult(String balance, String extra) {
        walletBalance = balance;
        rbWallet.setText(getResources().getString(R.string.wallet) + " (" + getResources().getString(R.string.rupee) + balance + ")");
    }
}
