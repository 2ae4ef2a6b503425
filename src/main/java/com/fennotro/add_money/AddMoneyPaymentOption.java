/*
 * Shows the payment options of one add-money method and sends a tap to the matching screen.
 * onCreate reads the ServiceStatus extra and hands the bank-transfer method straight to
 * FundRequest; for any other method it requests OPERATORS for the method's service id. onStatus
 * turns the reply into Operator items in a plain ArrayAdapter, and the item listener passes the
 * tapped Operator to openOption. openOption parses the operator id and compares it with the
 * Operator constants in a fixed order, then opens a screen or calls showGatewayDialog.
 */
package com.fennotro.add_money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.add_money.hdfc_bank.AddMoneyHDFCBank;
import com.fennotro.add_money.icici_bank.AddMoneyICICI;
import com.fennotro.add_money.icici_bank.CollectPayRequest;
import com.fennotro.add_money.razorpay.CreatePaymentLink;
import com.fennotro.add_money.razorpay.RazorpayAddMoneyUPI;
import com.fennotro.add_money.razorpay.RazorpayQR;
import com.fennotro.add_money.upigateway.UpiPayment;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.data.PaymentOptionClickListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment options (operators) of one add-money method, passed as "ServiceStatus". The options
 * come from OPERATORS for the method's service id, and a tap routes by the option's operator id,
 * compared with the Operator.*_ID values set from Remote Config:
 * Razorpay and Cashfree card, net-banking, UPI and wallet ids open a confirm dialog whose button is
 * a PaymentOptionClickListener (gateway 1 Razorpay, 3 Cashfree) with only that method enabled;
 * RZP_VPA_ID opens RazorpayAddMoneyUPI, RZP_QR_CODE_ID RazorpayQR, CREATE_PAYMENT_LINK_ID
 * CreatePaymentLink (with "operator_id"), the ICICI ids AddMoneyICICI or CollectPayRequest,
 * HDFC_INTENT_ID AddMoneyHDFCBank, the UPI app ids SelectUPIApp and UPI_GATEWAY_ID UpiPayment.
 * The bank transfer method opens FundRequest directly.
 */
public class AddMoneyPaymentOption extends AppCompatActivity implements StatusCallback {

    public ListView optionList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    public ServiceStatus serviceStatus;

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, returning to the method list without relaunching it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_payment_option);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        optionList = findViewById(R.id.lvPaymentMode);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // Without the extra there is nothing to list, so the screen closes; the return keeps
        // onCreate from using a null serviceStatus.
        if (!intent.hasExtra("ServiceStatus")) {
            finish();
            return;
        }
        // The extra must be a ServiceStatus with a non-null name, since the name is both the title
        // and the receiver of equals below.
        serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
        getSupportActionBar().setTitle(serviceStatus.getService_name());

        // The bank transfer entry has no gateway options: it is the offline fund request.
        if (serviceStatus.getService_name().equals(getResources().getString(R.string.bank_transfer_request))) {
            // The match is on the display name against the string resource in the current locale,
            // so the server's name must equal that text exactly; finishing here keeps back from
            // FundRequest from returning to this screen.
            startActivity(new Intent(this, FundRequest.class));
            finish();
            return;
        }

        // The listener is set before any data arrives; the items are the Operator objects held by
        // the ArrayAdapter, so getItemAtPosition can be cast directly.
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openOption((Operator) parent.getItemAtPosition(position));
            }
        });

        optionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // The request carries a single form field, the service id passed through AppUtils.encrypt;
        // this activity fills the task's context and callback slots.
        params.put("service_id", AppUtils.encrypt(serviceStatus.getService_id()));
        new ApiRequestTask(this, this, ApiUrls.OPERATORS, params, this, false).b();
    }

    /**
     * The reply is the operator array of OPERATORS (operator_id, operator_name, icon); a bare "1"
     * means no package is assigned.
     */
    @Override
    public void onStatus(String response, boolean isError) {
        shimmerLayout.setVisibility(View.GONE);
        optionList.setVisibility(View.VISIBLE);
        if (isError) {
            optionList.setEmptyView(emptyView);
            return;
        }
        ArrayList<Operator> options = new ArrayList<>();
        // A bare "1" still gets an empty adapter below, so the empty view shows together with the
        // toast.
        if (response.equals("1")) {
            AppUtils.showToast(this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
        } else {
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // operator_id and operator_name are required, so a missing one ends parsing
                    // and keeps the options read so far; icon falls back to "", and the fourth
                    // value is always null.
                    options.add(new Operator(object.getString("operator_id"), object.getString("operator_name"),
                            object.optString("icon"), null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Operator.toString is the name, so the plain list shows the option names.
        optionList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options));
        optionList.setEmptyView(emptyView);
    }

    /** Opens the screen for the option's operator id; an id that matches none does nothing. */
    public void openOption(Operator option) {
        Integer id;
        try {
            // Surrounding spaces are allowed, so " 12 " parses to 12; a null or non-numeric id
            // throws here and the tap is ignored.
            id = Integer.valueOf(option.getOperator_id().trim());
        } catch (Exception e) {
            return;
        }

        // The first matching branch wins, so if two constants share a value the earlier branch
        // decides; Integer.equals compares values, so ids outside the boxed cache range of -128 to
        // 127 still match.
        if (id.equals(Operator.RZP_CREDIT_CARD_ID)) {
            // The method flags go in the order net banking, debit card, UPI, wallet, credit card,
            // so only credit card is on here; gateways 1 and 3 are the same indexes
            // AddMoneyChooser gives its second and fourth gateway rows.
            showGatewayDialog(option, 1, false, false, false, false, true);
        } else if (id.equals(Operator.RZP_DEBIT_CARD_ID)) {
            showGatewayDialog(option, 1, false, true, false, false, false);
        } else if (id.equals(Operator.RZP_NETBANKING_ID)) {
            showGatewayDialog(option, 1, true, false, false, false, false);
        } else if (id.equals(Operator.RZP_UPI_ID)) {
            showGatewayDialog(option, 1, false, false, true, false, false);
        } else if (id.equals(Operator.RZP_WALLET_ID)) {
            showGatewayDialog(option, 1, false, false, false, true, false);
        } else if (id.equals(Operator.CF_CREDIT_CARD_ID)) {
            showGatewayDialog(option, 3, false, false, false, false, true);
        } else if (id.equals(Operator.CF_DEBIT_CARD_ID)) {
            showGatewayDialog(option, 3, false, true, false, false, false);
        } else if (id.equals(Operator.CF_NETBANKING_ID)) {
            showGatewayDialog(option, 3, true, false, false, false, false);
        } else if (id.equals(Operator.CF_UPI_ID)) {
            showGatewayDialog(option, 3, false, false, true, false, false);
        } else if (id.equals(Operator.CF_WALLET_ID)) {
            showGatewayDialog(option, 3, false, false, false, true, false);
        } else if (id.equals(Operator.RZP_VPA_ID)) {
            startActivity(new Intent(this, RazorpayAddMoneyUPI.class));
        } else if (id.equals(Operator.RZP_QR_CODE_ID)) {
            startActivity(new Intent(this, RazorpayQR.class));
        } else if (id.equals(Operator.CREATE_PAYMENT_LINK_ID)) {
            Intent intent = new Intent(this, CreatePaymentLink.class);
            // Only this screen gets the operator id, and it gets the original string with any
            // spaces, not the parsed number.
            intent.putExtra("operator_id", option.getOperator_id());
            startActivity(intent);
        } else if (id.equals(Operator.ICICI_INTENT_ID) || id.equals(Operator.ICICI_QR_ID)) {
            startActivity(new Intent(this, AddMoneyICICI.class));
        } else if (id.equals(Operator.ICICI_COLLECT_PAY_ID)) {
            startActivity(new Intent(this, CollectPayRequest.class));
        } else if (id.equals(Operator.HDFC_INTENT_ID)) {
            startActivity(new Intent(this, AddMoneyHDFCBank.class));
        } else if (id.equals(Operator.OPEN_UPI_ID) || id.equals(Operator.UPI_APPS_ID)) {
            startActivity(new Intent(this, SelectUPIApp.class));
        } else if (id.equals(Operator.UPI_GATEWAY_ID)) {
            startActivity(new Intent(this, UpiPayment.class));
        }
    }

    /**
     * Asks to continue with the gateway; the positive button is the PaymentOptionClickListener,
     * which dismisses the dialog and opens the gateway screen with the given method flags.
     */
    public void showGatewayDialog(Operator option, int gateway, Boolean netbanking, Boolean debitCard,
                                  Boolean upi, Boolean wallet, Boolean creditCard) {
        // The positive button is built with no listener; getButton returns null until show(), so
        // the real listener is attached afterwards.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(option.getOperator_name())
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        // Replacing the button's click listener also replaces AlertDialog's own dismiss-on-click,
        // so ok leaves the dialog open until the PaymentOptionClickListener acts; cancel keeps the
        // default and simply closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new PaymentOptionClickListener(dialog, this, netbanking, debitCard, upi, wallet, creditCard, gateway));
    }
}
