/*
 * Shows the outcome of a banking-service activation request. onCreate starts a KindRequest, and
 * the showSubmittedMessage callback walks the shared static HomeActivity.serviceStatusList, naming
 * requested services in the confirmation text and adding an activation button for each eligible
 * service that was not requested. An entry is eligible only when its status is true, its type is
 * "3", its access code is absent from HomeActivity.accessCodeList and its ID matches one of four
 * RequestCodes. The static list is copied into and out of the instance-state bundle so it outlives
 * recreation of the activity.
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

import callback.PaymentModeAdapter;

public class MoneyTransferRequest1 extends AppCompatActivity implements PaymentModeAdapter {

    public TextView messageView;
    public GridLayout buttonLayout;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Adds one button for a service left out of the request. The label is the activate_service
     * string with the service name filled in, and the service ID goes into the tag so each button
     * carries the service it stands for.
     */
    public void addServiceButton(ServiceStatus serviceStatus) {
        Button button = new Button(this);
        String text = getResources().getString(R.string.activate_service, serviceStatus.getService_name());
        button.setText(text);
        button.setTag(serviceStatus.getService_id());
        button.setSingleLine();

        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        // Zero width plus a column weight of 1 lets the grid hand out the row's spare width by
        // weight, so buttons in one row end up equally wide rather than sized to their labels.
        param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        param.width = 0;

        button.setOnClickListener(new c_2(this, 11));
        buttonLayout.addView(button, param);
    }

    /**
     * For each eligible entry, its flag decides between naming the service and adding a button.
     * Codes 9 and 27 set the name outright, replacing anything gathered earlier in the loop, while
     * 16 and 29 append after a slash. For example, an entry for 9 named X followed by one for 16
     * named Y, both requested, yields X and then X/Y.
     */
    @Override
    public void showSubmittedMessage(boolean isDmtRequested, boolean isAepsRequested, boolean isDmt2Requested, boolean isAeps2Requested) {
        // Requested services are named in the message, the others get an activation button
        String service_name = "";
        for(ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
            if(serviceStatus.getStatus() && serviceStatus.getType().equals("3")) {
                if(!HomeActivity.accessCodeList.contains(serviceStatus.getAccess_code())) {
                    String serviceID = serviceStatus.getService_id();
                    if (serviceID.equals(RequestCodes.ACTION_CODE_9.toString())) {
                        if (isDmtRequested) {
                            service_name = serviceStatus.getService_name();
                        } else {
                            addServiceButton(serviceStatus);
                        }
                    } else if (serviceID.equals(RequestCodes.ACTION_CODE_16.toString())) {
                        if (isAepsRequested) {
                            if(!service_name.equals("")) {
                                service_name = service_name.concat("/");
                            }
                            service_name = service_name + serviceStatus.getService_name();
                        } else {
                            addServiceButton(serviceStatus);
                        }
                    } else if (serviceID.equals(RequestCodes.ACTION_CODE_27.toString())) {
                        if (isDmt2Requested) {
                            service_name = serviceStatus.getService_name();
                        } else {
                            addServiceButton(serviceStatus);
                        }
                    } else if (serviceID.equals(RequestCodes.ACTION_CODE_29.toString())) {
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
        // This is set even when nothing was requested, in which case the name argument stays
        // empty.
        messageView.setText(getResources().getString(R.string.activation_request_submitted_successfully, service_name));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_request1);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        messageView = findViewById(R.id.text1);
        buttonLayout = findViewById(R.id.buttonLayout);

        new KindRequest(this, this, new HashMap<String, String>(), this, true, 5).f();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("SERVICE_STATUS", HomeActivity.serviceStatusList);
        super.onSaveInstanceState(outState);
    }

}
