/*
 * Shows the checkout summary for a cart: the shipping address, the order total and the
 * home-delivery charge. onCreate takes the cart list and total from the intent, shows that total,
 * and sends the encrypted amount to the delivery-charge endpoint; onStatus then adds the returned
 * charge to the cart total. onCreate also sends a request to the default-address endpoint with no
 * parameters. An address reaches the labels through showAddress or through the result for request
 * code 1234. A RESULT_OK for code 2222 passes RESULT_OK back to this screen's caller and closes
 * it.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.ecommerce.data.Address;
import com.fennotro.ecommerce.data.WishlistMarker;
import com.fennotro.rechargedrive.R;

import app.ecommerce.ui.BillingNavListener;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class BillingInformation extends AppCompatActivity implements WishlistMarker, StatusCallback {

    public TextView nameView;
    public TextView mobileView;
    public TextView addressView;
    public TextView totalView;
    public RoundRectView editView;
    public RoundRectView paymentView;
    public RadioButton homeDeliveryRadio;

    /**
     * Raw list read from the "CartList" extra. cartTotal keeps the string from "CartTotal" and
     * stays "0" when either extra is missing.
     */
    public ArrayList cartItems = new ArrayList();
    public String cartTotal = "0";
    public String deliveryCharge = "0";

    public Address address;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void showAddress(Address address) {
        this.address = address;

        nameView.setText(this.address.getName());
        mobileView.setText(this.address.getMobileNumber());
        // Shown as address, city, district - pincode; the 1234 branch of onActivityResult builds
        // the same string.
        addressView.setText(this.address.getAddress() + ", " + this.address.getCity() + ", " + this.address.getDistrict() + " - " + this.address.getPincode());
    }

    @Override
    public void onStatus(String status, boolean error) {
        if(!error) {
            // A status of "2" only shows the failure toast, so the radio label and total keep
            // their previous text.
            if(status.equals("2")) {
                AppUtils.showToast(BillingInformation.this, getResources().getString(R.string.failed_to_get_delivery_charges));
            } else {
                // A status that is not a number counts as zero instead of throwing, and so does a
                // cart total that is not a number. Example: status "40.00" with cartTotal "250"
                // gives deliveryCharge "40" and a shown total of "290", since stripTrailingZeros
                // followed by toPlainString drops the .00 without switching to exponent form.
                BigDecimal deliveryCharges = BigDecimal.ZERO;
                try {
                    deliveryCharges = new BigDecimal(status);
                } catch (Exception ignored) { }

                BigDecimal ct = BigDecimal.ZERO;
                try {
                    ct = new BigDecimal(cartTotal);
                } catch (Exception ignored) { }

                BigDecimal total = deliveryCharges.add(ct);

                deliveryCharge = deliveryCharges.stripTrailingZeros().toPlainString();
                homeDeliveryRadio.setText(getResources().getString(R.string.home_delivery) + " (" + getResources().getString(R.string.rupee) + deliveryCharge + ")");
                totalView.setText(total.stripTrailingZeros().toPlainString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2222 with RESULT_OK forwards RESULT_OK to whoever started this screen and
        // closes it; other result codes change nothing.
        if(requestCode == 2222 && resultCode == RESULT_OK) {
            Intent returnIntent = (new Intent(BillingInformation.this, CartActivity.class));
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if(requestCode == 1234 && resultCode == RESULT_OK) {
            // A null data intent leaves the current address and labels in place.
            if(data != null) {
                address = (Address) data.getSerializableExtra("address");
                nameView.setText(address.getName());
                mobileView.setText(address.getMobileNumber());
                addressView.setText(address.getAddress() + ", " + address.getCity() + ", " + address.getDistrict() + " - " + address.getPincode());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_information);

        getSupportActionBar().setTitle(R.string.billing_information);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameView = (TextView) findViewById(R.id.tvName);
        mobileView = (TextView) findViewById(R.id.tvMobileNumber);
        addressView = (TextView) findViewById(R.id.tvShippingAddress);
        editView = (RoundRectView) findViewById(R.id.editView);
        RadioButton storePickupRadio = (RadioButton) findViewById(R.id.rbStorePickup);
        homeDeliveryRadio = (RadioButton) findViewById(R.id.rbHomeDelivery);
        paymentView = (RoundRectView) findViewById(R.id.payView);
        totalView = (TextView) findViewById(R.id.tvTotalAmount);

        Intent intent = getIntent();
        if(intent.hasExtra("CartList") && intent.hasExtra("CartTotal")) {
            cartItems = (ArrayList) intent.getSerializableExtra("CartList");
            cartTotal = intent.getStringExtra("CartTotal");
            totalView.setText(cartTotal);

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("amount", AppUtils.encrypt(cartTotal));
            // The charge request is sent only when both cart extras are present, and its reply is
            // handled in onStatus.
            new ApiRequestTask(BillingInformation.this, BillingInformation.this, ApiUrls.DELIVERY_CHARGES_URL, data, BillingInformation.this, Boolean.TRUE).b();
        }

        editView.setOnClickListener(new BillingNavListener(this, 0));
        paymentView.setOnClickListener(new BillingNavListener(this, 1));
        // Until a charge reply is handled, the label shows the rupee sign followed by 0.
        homeDeliveryRadio.setText(getResources().getString(R.string.home_delivery) + " (" + getResources().getString(R.string.rupee) + "0)");

        // Sent on every create, whether or not the cart extras exist, with an empty parameter map.
        new ModeRequest(BillingInformation.this, BillingInformation.this, ApiUrls.DEFAULT_ADDRESS_URL, new HashMap<String, String>(), BillingInformation.this, Boolean.TRUE, 21).l();
    }
}
