/*
 * Two-step lookup screen: given a ServiceStatus extra, it requests the service's operators, takes
 * the first operator, then requests that operator's plan sheet and shows it as an image. The step
 * field records which request is outstanding, so onStatus, the callback passed to both requests,
 * knows how to read the reply. A reply is processed only when onStatus receives false as its
 * second argument. The proceed button stays hidden until an operator has been found, and
 * onProceedClick hands the operator, service status and charges on to WaterParkBanner.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.AppConfig;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.home.water_park.WaterParkBanner;
import com.fennotro.rechargedrive.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanSheet1 extends AppCompatActivity implements StatusCallback{

    public ImageView imageView;
    public Button btnProceed;

    public ServiceStatus serviceStatus = null;
    /**
     * The operator values come from the first entry of the operator reply, and Charges comes from
     * the plan reply. All three stay empty strings until then, and onProceedClick forwards them as
     * they stand.
     */
    public String OperatorID = "", OperatorName = "", Charges = "";

    // Tells which request the next response belongs to
    public Integer step = 0;
    /**
     * These are the two values step can take. step starts at 0, which matches neither, so onStatus
     * does nothing for any reply that arrives before a request is sent.
     */
    public final Integer Service = 1, Plan = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sheet1);

        imageView = findViewById(R.id.imageView);

        btnProceed = findViewById(R.id.btnProceed);
        // Hidden until the operator reply holds at least one entry, so proceeding without an
        // operator ID is never offered.
        btnProceed.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without this extra no request is made, and the screen stays empty with no button.
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("service_id", AppUtils.encrypt(serviceStatus.getService_id()));
            // step is set before sending, so the reply is read as an operator list.
            step = Service;
            ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.SERVICE_OPERATORS_URL, params, this, Boolean.TRUE);
            apiRequestTask.b();
        }

        FormUtils.applyStyle(
                btnProceed
        );
    }


    @Override
    public final void onStatus(String status, boolean success) {
        if (!success) {
            if (step.equals(Service)) {
                // A bare "1" reply means no package is assigned; any other reply is parsed as a
                // JSON array of operators.
                if (status.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.package_not_assigned_please_contact_admin));

                } else {
                    try {
                        JSONArray array = new JSONArray(status);
                        // An empty array leaves the button hidden and sends no plan request. Only
                        // element 0 is read; any further operators are not used.
                        if(array.length() > 0) {
                            btnProceed.setVisibility(View.VISIBLE);

                            JSONObject jsonObject1 = array.getJSONObject(0);

                            OperatorID = jsonObject1.getString("operator_id");
                            OperatorName = jsonObject1.getString("operator_name");

                            // Switching step before the second request makes its reply take the
                            // plan-sheet branch.
                            step = Plan;

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("operator_id", AppUtils.encrypt(OperatorID));
                            ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.PLAN_SHEET_URL, params, this, Boolean.TRUE);
                            apiRequestTask.b();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (step.equals(Plan)) {
                try {
                    String url = "";
                    JSONObject jsonObject1 = new JSONObject(status);
                    // Example: {"plan_sheet":"sheets/a.png","charges":"10"} loads IMAGE_BASE_URL +
                    // "sheets/a.png" and sets Charges to "10". A reply without plan_sheet leaves
                    // url empty, so no image is loaded.
                    if (jsonObject1.has("plan_sheet")) {
                        url = jsonObject1.getString("plan_sheet");
                    }
                    if (jsonObject1.has("charges")) {
                        Charges = jsonObject1.getString("charges");
                    } else {
                        // Reset to an empty string so that a reply without charges does not carry
                        // an earlier value forward.
                        Charges = "";
                    }
                    if (!url.equals("")) {
                        url = AppConfig.IMAGE_BASE_URL + url;
                        Picasso.get().load(url).into(imageView);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void onProceedClick(View view) {

        Intent intent =new Intent(PlanSheet1.this, WaterParkBanner.class);
        intent.putExtra("OperatorID",OperatorID);
        intent.putExtra("OperatorName",OperatorName);
        intent.putExtra("ServiceStatus",serviceStatus);
        intent.putExtra("Charges",Charges);
        startActivity(intent);
        // finish removes this screen, so going back from WaterParkBanner does not return here.
        finish();
    }
}
