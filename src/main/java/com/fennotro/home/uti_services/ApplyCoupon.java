/*
 * Lets the user buy coupons. onCreate asks UTI_COUPON_CHARGES for the unit charges and the allowed
 * quantities, and onStatus fills the unit price text and the quantity dropdown from that reply.
 * onPurchaseClick checks the entered quantity and amount, then posts both, encrypted, to
 * UTI_BUY_COUPON. Both requests report to the same onStatus, so currentState is set before each
 * request and tells onStatus which reply shape to parse. A purchase reply whose status equals
 * ERROR_CODE_22 closes the screen with RESULT_OK.
 */
package com.fennotro.home.uti_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ItemClickListener;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import app.listadapters.ActionClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.submit.FormUtils;

import app.format.FormHelpers;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyCoupon extends AppCompatActivity implements StatusCallback {

    public TextInputEditText psaIdInput;
    public AutoCompleteTextView quantityInput;
    public TextInputEditText priceInput;
    public Button purchaseButton;
    public TextView unitPriceText;

    /**
     * Zero until the first request; in that state onStatus matches neither branch and ignores the
     * reply.
     */
    public Integer currentState = 0;
    public final Integer STATE_LOAD_PRICE = 1;
    public final Integer STATE_PURCHASE = 2;

    /**
     * Parsed from the charges reply; text that is not a number leaves it at zero instead of
     * failing the whole reply.
     */
    public BigDecimal unitPrice = BigDecimal.ZERO;

    @Override
    public final void onStatus(String message, boolean status) {
        // Only replies with status false are parsed; a true status leaves the screen unchanged.
        if (!status) {
            if (currentState.compareTo(STATE_LOAD_PRICE) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Expects an object such as {"charges":"10","quantity":[1,5,10]}; the charges
                    // text is shown as received, before it is parsed.
                    String unitCharges = jsonObject.getString("charges");
                    unitPriceText.setText(unitCharges);
                    try {
                        unitPrice = new BigDecimal(unitCharges);
                    } catch (Exception e) {
                        unitPrice = BigDecimal.ZERO;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("quantity");
                    List<String> quantities = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // toString turns numeric and string elements alike into dropdown text, so
                        // [1,"5"] gives the entries "1" and "5".
                        quantities.add(jsonArray.get(i).toString());
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, quantities);
                    quantityInput.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentState.compareTo(STATE_PURCHASE) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String error = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (error.equals(ErrorCodes.ERROR_CODE_22.toString())) {
                        AppUtils.showToast(this, msg);
                        // The caller only sees RESULT_OK; the intent names UTIServices but carries
                        // no extras.
                        setResult(RESULT_OK, new Intent(this, UTIServices.class));
                        finish();
                    } else {
                        AppUtils.showToast(this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onPurchaseClick(View v) {
        BigDecimal totalAmount;
        try {
            // Blank or non-numeric text becomes zero, which the amount check below refuses.
            totalAmount = new BigDecimal(priceInput.getText().toString().trim());
        } catch (Exception e) {
            totalAmount = BigDecimal.ZERO;
        }

        int quantity = 0;
        try {
            // A failed parse leaves quantity at 0, so "abc" or an empty field gets the quantity
            // message.
            quantity = Integer.parseInt(quantityInput.getText().toString().trim());
        } catch (Exception e) {
        }
        // Quantity is checked before the amount, so with both fields empty only the quantity
        // message shows. The amount is refused only when it compares equal to zero.
        if (quantity > 0) {
            if (totalAmount.compareTo(BigDecimal.ZERO) != 0) {
                HashMap<String, String> postData = new HashMap<>();
                // The trimmed text is sent, not the parsed int, so "05" goes out as "05".
                postData.put("quantity", AppUtils.encrypt(quantityInput.getText().toString().trim()));
                FormHelpers.putEncodedText(priceInput, postData, "charges");

                // Must be set before the request so that its reply is parsed as a purchase result.
                currentState = STATE_PURCHASE;
                ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.UTI_BUY_COUPON, postData, this, true);
                apiRequestTask.b();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_charges));
            }
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_coupon_quantity));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_coupon);

        getSupportActionBar().setTitle(R.string.buy_coupon);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        psaIdInput = findViewById(R.id.txtPSAId);
        quantityInput = findViewById(R.id.txtCouponQuantity);
        priceInput = findViewById(R.id.txtPrice);
        purchaseButton = findViewById(R.id.btnPurchase);
        unitPriceText = findViewById(R.id.tvUnitPrice);

        Intent intent = getIntent();
        // Prefills the PSA id only when the caller passed one; otherwise the field keeps its
        // layout value.
        if (intent.hasExtra("psa_id")) {
            psaIdInput.setText(intent.getStringExtra("psa_id"));
        }

        FormUtils.styleButtons(purchaseButton);

        // Set before the charges request so its reply fills the price and the quantity list.
        currentState = STATE_LOAD_PRICE;
        ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.UTI_COUPON_CHARGES, new HashMap(), this, true);
        apiRequestTask.b();

        quantityInput.setOnClickListener(new ActionClickListener(this, 3));
        quantityInput.setOnItemClickListener(new ItemClickListener(this, 10));
    }
}
