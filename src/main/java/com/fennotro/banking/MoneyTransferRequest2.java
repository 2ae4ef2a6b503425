/*
 * Shows the outcome of a banking-service activation request in the same way as
 * MoneyTransferRequest1, with the showActivationStatus callback building the confirmation text and
 * activation buttons from the shared static HomeActivity.serviceStatusList. Instead of consulting
 * an access-code list, each of the four matched service IDs is paired with a label (DMT, AePS,
 * DMT2, AePS2). The entry is skipped whenever ServiceStatus.getServiceStatus returns true for that
 * label over the same list. The list is saved to and restored from the instance-state bundle so it
 * survives recreation.
 */
package com.fennotro.banking;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.KindRequest;

import com.fennotro.HomeActivity;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ActivationStatusListener;

public class MoneyTransferRequest2 extends AppCompatActivity implements ActivationStatusListener {

    public TextView messageView;
    public GridLayout buttonLayout;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void addServiceButton(ServiceStatus serviceStatus) {
        Button button = new Button(this);
        String text = getResources().getString(R.string.activate_service, serviceStatus.getService_name());
        button.setText(text);
        button.setTag(serviceStatus.getService_id());
        button.setSingleLine();

        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        // Zero width with column weight 1 makes buttons sharing a grid row split its width equally
        // instead of sizing to their labels.
        param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        param.width = 0;

        // Same construction as the button listener in MoneyTransferRequest1, except for the 12 in
        // place of 11.
        button.setOnClickListener(new c_2(this, 12));
        buttonLayout.addView(button, param);
    }

    /**
     * Only entries with status true and type "3" reach the ID checks, and IDs other than the four
     * codes are ignored. Codes 9 and 27 assign the name, dropping anything gathered before, while
     * 16 and 29 append after a slash. With Y already collected from a 16 entry, a later requested
     * 9 entry named X leaves just X.
     */
    @Override
    public void showActivationStatus(boolean isDmtRequested, boolean isAepsRequested, boolean isDmt2Requested, boolean isAeps2Requested) {
        // Services that are already active are skipped entirely
        String service_name = "";
        for(ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
            if(serviceStatus.getStatus() && serviceStatus.getType().equals("3")) {
                String serviceID = serviceStatus.getService_id();
                if(serviceID.equals(RequestCodes.ACTION_CODE_9.toString())) {
                    // getServiceStatus is given a label and the whole list, not this entry, so the
                    // skip decision comes from that lookup rather than from the entry being
                    // visited.
                    if(!ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList)) {
                        if (isDmtRequested) {
                            service_name = serviceStatus.getService_name();
                        } else {
                            addServiceButton(serviceStatus);
                        }
                    }
                } else if (serviceID.equals(RequestCodes.ACTION_CODE_16.toString())) {
                    if (!ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList)) {
                        if (isAepsRequested) {
                            if(!service_name.equals("")) {
                                service_name = service_name.concat("/");
                            }
                            service_name = service_name + serviceStatus.getService_name();
                        } else {
                            addServiceButton(serviceStatus);
                        }
                    }
                } else if (serviceID.equals(RequestCodes.ACTION_CODE_27.toString())) {
                    if (!ServiceStatus.getServiceStatus("DMT2", HomeActivity.serviceStatusList)) {
                        if (isDmt2Requested) {
                            service_name = serviceStatus.getService_name();
                        } else {
                            addServiceButton(serviceStatus);
                        }
                    }
                } else if (serviceID.equals(RequestCodes.ACTION_CODE_29.toString())) {
                    if (!ServiceStatus.getServiceStatus("AePS2", HomeActivity.serviceStatusList)) {
                        if (isAeps2Requested) {
                            if(!service_name.equals("")) {
                                service_name = service_name.concat("/");
                            }
                            service_name = service_name + serviceStatus.getService_name();
                        } else {
                            addServiceButton(serviceStatus);
                        }
                    }
                }
            }
        }
        // This is set even when every service was skipped or none was requested, leaving the name
        // argument empty.
        messageView.setText(getResources().getString(R.string.activation_request_submitted_successfully, service_name));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_request2);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        messageView = findViewById(R.id.text1);
        buttonLayout = findViewById(R.id.buttonLayout);

        // Both views are bound above before this starts because showActivationStatus writes to
        // them. The arguments match MoneyTransferRequest1 except for 6 in place of 5.
        new KindRequest(this, this, new HashMap<String, String>(), this, true, 6).f();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The static list does not survive the process being killed, so it travels in the bundle
        // under SERVICE_STATUS, the key that onRestoreInstanceState casts back to an ArrayList.
        outState.putSerializable("SERVICE_STATUS", HomeActivity.serviceStatusList);
        super.onSaveInstanceState(outState);
    }

}
