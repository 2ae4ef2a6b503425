/*
 * Entry screen for DMT and AEPS activation. It shows each button according to
 * HomeActivity.serviceStatusList and starts a request whose results arrive in
 * showActivationStatus. That method reports which activation requests were submitted and hides
 * buttons for services already requested or active. Each button finishes this screen and opens
 * MoneyTransferInstructions with a flag extra. The shared service list is saved and restored with
 * the instance state.
 */
package com.fennotro.banking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.KindRequest;

import com.fennotro.HomeActivity;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.RequestCodes;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.submit.FormUtils;

import activation.MenuPermissionsListener;

public class MoneyTransferRequest extends AppCompatActivity implements MenuPermissionsListener {

    public TextView statusText;
    public AppCompatButton dmtButton, aepsButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_request);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        statusText = findViewById(R.id.text1);
        dmtButton = findViewById(R.id.btnDMT);
        aepsButton = findViewById(R.id.btnAEPS);

        HashMap<String, String> data = new HashMap<>();
        // Started before button visibility is set, so showActivationStatus may later hide a button
        // that is shown here.
        new KindRequest(this, MoneyTransferRequest.this, data, (this), Boolean.TRUE, 7).f();

        if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList)) {
            dmtButton.setVisibility(View.VISIBLE);
        } else {
            dmtButton.setVisibility(View.GONE);
        }
        if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList)) {
            aepsButton.setVisibility(View.VISIBLE);
        } else {
            aepsButton.setVisibility(View.GONE);
        }

        FormUtils.styleButtons(dmtButton, aepsButton);
    }

    /**
     * Finishes first so this screen is not left on the back stack. Only the extra key differs from
     * onAEPSClick.
     */
    public void onDMTClick(View view) {
        finish();
        Intent intent = new Intent(MoneyTransferRequest.this, MoneyTransferInstructions.class);
        intent.putExtra("DMTStatus", true);
        startActivity(intent);
    }

    public void onAEPSClick(View view) {
        finish();
        Intent intent = new Intent(MoneyTransferRequest.this, MoneyTransferInstructions.class);
        intent.putExtra("AEPSStatus", true);
        startActivity(intent);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // HomeActivity.serviceStatusList is static, so it is stored in the bundle and put back in
        // onRestoreInstanceState if the activity is recreated.
        savedInstanceState.putSerializable("SERVICE_STATUS", HomeActivity.serviceStatusList);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
    }

    @Override
    public final void showActivationStatus(boolean dmt, boolean aeps) {
        invalidateOptionsMenu();

        String services = "";
        if (dmt){
            services = getResources().getString(R.string.domestic_money_transfer);
        }

        if (aeps){
            if(!services.equals("")){
                services = services + "/";
            }
            services = services + getResources().getString(R.string.aadhaar_enabled_payment_system);
        }

        statusText.setText(getResources().getString(R.string.activation_request_submitted_successfully, services));

        if(dmt || ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList)){
            dmtButton.setVisibility(View.GONE);
        }

        if(aeps || ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList)){
            aepsButton.setVisibility(View.GONE);
        }
    }
}
