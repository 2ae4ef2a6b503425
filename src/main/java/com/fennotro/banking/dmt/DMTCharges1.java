/*
 * Looks up DMT charges for an entered amount and lists each returned row with its mode, CCF and
 * commission without GST. Each row also shows a net charge derived from those two values.
 * loadCharges sends the trimmed, encrypted amountInput text to ApiUrls.DMT_CHARGES, with this
 * activity as the StatusCallback. onStatus replaces the contents of chargesLayout with one
 * charges_view_1 row per JSON element. onCreate runs one load right after binding the views and
 * onSearchClick repeats it, so each result reflects the amount field at the moment of its request.
 */
package com.fennotro.banking.dmt;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMTCharges1 extends AppCompatActivity implements StatusCallback {

    public LinearLayout chargesLayout;
    public TextInputEditText amountInput;
    public Button searchButton;

    public final void loadCharges() {
        HashMap<String, String> dt = new HashMap<>();
        // The amount is sent even when blank; trimming means "  500 " is sent as "500" before
        // encryption.
        dt.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.DMT_CHARGES, dt, this, true);
        task.b();
    }

    @Override
    public final void onStatus(String message, boolean error) {
        // An error reply leaves the previous table untouched.
        if(!error){
            // Clearing first means a parse failure leaves an empty table, and a failure midway
            // keeps only the rows built before it.
            chargesLayout.removeAllViews();
            try {
                JSONArray jsonArray = new JSONArray(message);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    View dynamicView = LayoutInflater.from(this).inflate(R.layout.charges_view_1, null);

                    TextView tvAmount, tvMode, tvCCF, tvCommissionWithoutGST, tvNetCharges;
                    LinearLayout backgroundLayout;

                    tvAmount = (TextView) dynamicView.findViewById(R.id.tvAmount);
                    tvMode = (TextView) dynamicView.findViewById(R.id.tvMode);
                    tvCCF = (TextView) dynamicView.findViewById(R.id.tvCCF);
                    tvCommissionWithoutGST = (TextView) dynamicView.findViewById(R.id.tvCommissionWithoutGST);
                    tvNetCharges = (TextView) dynamicView.findViewById(R.id.tvNetCharges);
                    backgroundLayout = (LinearLayout) dynamicView.findViewById(R.id.background_layout);

                    // A missing key makes getString throw, which ends the loop in the outer catch;
                    // a value that is present but not numeric is handled below.
                    String ccf = jsonObject.getString("ccf");
                    String commissionWithoutGST = jsonObject.getString("commission_without_gst");
                    String amount = jsonObject.getString("amount");
                    String mode = jsonObject.getString("mode");

                    tvAmount.setText(amount);
                    tvMode.setText(mode);

                    BigDecimal decimalCCF;
                    BigDecimal decimalCommissionWithoutGST;

                    // Unparsable text such as "" or "N/A" counts as zero instead of dropping the
                    // row. A bad commission therefore shows net charges equal to the CCF.
                    try {
                        decimalCCF = new BigDecimal(ccf);
                    } catch (Exception e) {
                        decimalCCF = BigDecimal.ZERO;
                    }

                    try {
                        decimalCommissionWithoutGST = new BigDecimal(commissionWithoutGST);
                    } catch (Exception e) {
                        decimalCommissionWithoutGST = BigDecimal.ZERO;
                    }

                    // The net is computed from the unrounded values and rounded afterwards, so it
                    // can differ by a cent from the difference of the shown figures. For example,
                    // CCF "10.005" and commission "3.3333" give a net of 6.6717, shown as 6.67,
                    // while the columns show 10.01 and 3.33.
                    BigDecimal netCharges = decimalCCF.subtract(decimalCommissionWithoutGST);

                    decimalCCF = decimalCCF.setScale(2, RoundingMode.HALF_UP);
                    decimalCommissionWithoutGST = decimalCommissionWithoutGST.setScale(2, RoundingMode.HALF_UP);
                    netCharges = netCharges.setScale(2, RoundingMode.HALF_UP);

                    tvCCF.setText(decimalCCF.toPlainString());
                    tvCommissionWithoutGST.setText(decimalCommissionWithoutGST.toPlainString());
                    tvNetCharges.setText(netCharges.toPlainString());

                    // Even-indexed rows are white and odd-indexed rows use color_1_100, giving
                    // alternating stripes.
                    if(i % 2 == 0) {
                        backgroundLayout.setBackgroundColor(Color.WHITE);
                    } else {
                        backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_1_100));
                    }

                    chargesLayout.addView(dynamicView);
                }

                // The trailing divider is added only when the array had rows and the loop finished
                // without throwing.
                if(jsonArray.length() > 0) {
                    View firstDynamicView = LayoutInflater.from(this).inflate(R.layout.horizontal_divider, null);
                    chargesLayout.addView(firstDynamicView);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtcharges1);

        getSupportActionBar().setTitle(R.string.dmt_charges);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        chargesLayout = findViewById(R.id.chargesLayout);
        amountInput = findViewById(R.id.txtAmount);
        searchButton = findViewById(R.id.btnSearch);

        // The first load runs before the user can type, so it uses whatever the amount field holds
        // at creation.
        loadCharges();

        FormUtils.setUpViews(searchButton);
    }

    public void onSearchClick(View view) {
        loadCharges();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The screen is closed through onBackPressed before the superclass handles up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
