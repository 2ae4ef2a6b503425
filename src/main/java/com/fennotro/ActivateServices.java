/*
 * Lists the optional services a user can switch on and sends the ones they tick to the server.
 * onCreate loads the ids the user has already requested, and onStatus draws one checkbox row for
 * each enabled, non-default entry in HomeActivity.serviceStatusList. The activation request
 * reports back to the same onStatus callback, so requestMode must be set before each request to
 * say which branch reads the reply. onSendRequestClick checks KYC status first: it may show an
 * upload prompt, open the EKYC activity, or post the selection through activateServices.
 */
package com.fennotro;

import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.q0_2;

import app.submit.FormUtils;
import app.work.ApiResponseHandler;
import app.work.DialogMessage;
import app.work.DialogTitle;

import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.KycStatus;
import com.fennotro.data.MessageType;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dialogs.ConfirmDialog;
import handlers.ActivityCallbackHandler;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivateServices extends androidx.appcompat.app.AppCompatActivity implements StatusCallback, BooleanCallback {

    public Button sendRequestButton;
    public LinearLayout servicesLayout;

    // Tells which request the current response belongs to
    public Integer requestMode = 0;
    /**
     * Mode values are Integer objects, so onStatus compares them with compareTo rather than by
     * reference; load is 1 and activate is 2.
     */
    public final Integer modeLoad = 1;
    public final Integer modeActivate = 2;

    /**
     * Holds the service_id strings from the load reply's "data" array; onStatus rebuilds it on
     * every load reply.
     */
    public ArrayList<String> activatedServiceIds = new ArrayList<>();

    @Override
    public final void onStatus(String response, boolean isNetworkError) {
        if (!isNetworkError) {
            if (requestMode.compareTo(modeLoad) == 0) {
                // The list is reset before parsing so ids from an earlier load do not linger; if
                // parsing throws partway, the ids read so far are kept and the rows below are
                // still drawn.
                activatedServiceIds = new ArrayList<>();
                try {
                    JSONObject jObject = new JSONObject(response);
                    JSONArray jsonArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("service_id");

                        activatedServiceIds.add(id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Old rows are cleared so a second load reply does not add duplicate rows.
                servicesLayout.removeAllViews();
                for (ServiceStatus status : HomeActivity.serviceStatusList) {
                    // Only services that are enabled and not default get a row; default services
                    // never appear here.
                    if (status.getStatus() && !status.getIs_default()) {
                        View view = LayoutInflater.from(ActivateServices.this).inflate(R.layout.activate_service_view, null);

                        // The hidden id text in each row is what onSendRequestClick later reads
                        // back to build the request.
                        TextView tvServiceID = (TextView) view.findViewById(R.id.tvServiceID);
                        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                        TextView tvCharges = (TextView) view.findViewById(R.id.tvCharges);
                        TextView tvStatus = (TextView) view.findViewById(R.id.textView);

                        tvServiceID.setText(status.getService_id());
                        checkbox.setText(status.getService_name());
                        tvCharges.setText(status.getCharges());

                        String service = ServiceStatus.getAccessCode(status.getService_id(), HomeActivity.serviceStatusList);

                        // A service whose access code is already in HomeActivity.accessCodeList
                        // counts as active: its checkbox is locked and it shows green "active"
                        // text.
                        if (HomeActivity.accessCodeList.contains(service)) {
                            tvStatus.setVisibility(View.VISIBLE);
                            checkbox.setEnabled(false);

                            tvStatus.setText(R.string.service_active);
                            tvStatus.setTextColor(ContextCompat.getColor(ActivateServices.this, R.color.green));
                        } else {
                            // A service that was requested but is not yet active also has its
                            // checkbox locked and its status visible, but keeps the layout's
                            // default text and color.
                            if (activatedServiceIds.contains(status.getService_id())) {
                                tvStatus.setVisibility(View.VISIBLE);
                                checkbox.setEnabled(false);
                            } else {
                                tvStatus.setVisibility(View.GONE);
                                checkbox.setEnabled(true);
                            }
                        }

                        servicesLayout.addView(view);
                    }
                }

            } else if (requestMode.compareTo(modeActivate) == 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // On status "1" the screen closes after the toast. On any other status it
                    // stays open, so the user can change the selection and try again.
                    if (status.equals("1")) {
                        int messageType = MessageType.DEFAULT;
                        AppUtils.showToast(ActivateServices.this, message);
                        ActivateServices.this.finish();
                    } else {
                        int messageType = MessageType.DEFAULT;
                        AppUtils.showToast(ActivateServices.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onSendRequestClick(View view) {
        JSONArray jsonArray = new JSONArray();
        boolean isKYCRequired = false;

        int i;
        // Each child of servicesLayout is assumed to be an inflated activate_service_view row with
        // tvServiceID and checkbox views.
        for (i = 0; i < servicesLayout.getChildCount(); i++) {
            View v = servicesLayout.getChildAt(i);

            TextView tvServiceID = (TextView) v.findViewById(R.id.tvServiceID);
            CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);

            if (checkbox.isChecked()) {
                String service_id = FormUtils.getText(tvServiceID);
                // Selecting a service whose id matches ACTION_CODE_16 or ACTION_CODE_29 means
                // e-KYC must also be verified.
                if (service_id.equals(RequestCodes.ACTION_CODE_16.toString()) || service_id.equals(RequestCodes.ACTION_CODE_29.toString())) {
                    isKYCRequired = true;
                }
                // An id that does not parse stays 0 and the id > 0 check drops it. For example,
                // "12" becomes 12 and is added, while "abc" is left out.
                int id = 0;
                try {
                    id = Integer.parseInt(service_id);
                } catch (Exception ignored) {
                    // a non-numeric service id is skipped
                }

                if (id > 0) {
                    jsonArray.put(id);
                }
            }
        }

        // An empty selection only shows a toast. If basic KYC is not verified, a confirm dialog
        // offers upload or cancel. Otherwise the selection is sent, unless it needs e-KYC that is
        // not yet verified.
        if (jsonArray.length() > 0) {
            if (AppUtils.currentUser.getKyc_status().equals(KycStatus.VERIFIED.toString())) {
                if (isKYCRequired && !AppUtils.currentUser.getEkyc_status().equals(KycStatus.VERIFIED.toString())) {
                    // The selected ids are not sent on this path; after a successful e-KYC,
                    // onActivityResult only runs the ApiResponseHandler request.
                    Intent intent = new Intent(ActivateServices.this, EKYC.class);
                    intent.putExtra("isActivateService", true);
                    startActivityForResult(intent, 9999);
                } else {
                    activateServices(jsonArray);
                }
            } else {
                DialogButton upload = new DialogButton(getResources().getString(R.string.upload_kyc),
                        R.drawable.ic_baseline_check_30, new ActivityCallbackHandler(ActivateServices.this, 26));
                DialogButton cancel = new DialogButton(getResources().getString(R.string.cancel),
                        R.drawable.ic_baseline_close_24, new q0_2(ActivateServices.this, 2));
                new ConfirmDialog(ActivateServices.this, new DialogTitle(27, getResources().getString(R.string.kyc_not_verified), TextAlignment.CENTER), new DialogMessage(getResources().getString(R.string.kyc_not_verified_msg), TextAlignment.CENTER), false, upload, cancel, -111, null).show();
            }
        } else {
            int messageType = MessageType.DEFAULT;
            AppUtils.showToast(ActivateServices.this, getResources().getString(R.string.please_select_the_services_you_want_to_activate));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Goes back through the back-press handling first, then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void activateServices(JSONArray jsonArray) {
        HashMap<String, String> postData = new HashMap<>();
        // The id array is sent as its JSON text, for example "[12,30]", passed through
        // AppUtils.encrypt under the "service_id" key.
        postData.put("service_id", AppUtils.encrypt(jsonArray.toString()));

        // The mode must be set before the task starts so that the reply goes to the activation
        // branch of onStatus.
        requestMode = modeActivate;
        new ApiRequestTask(ActivateServices.this, ActivateServices.this, ApiUrls.ACTIVATE_SERVICES_URL, postData, ActivateServices.this, true).b();
    }

    @Override
    public final void onBoolean(Boolean isFailed) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from e-KYC: reload the user's data
        if (requestCode == 9999) {
            // Only a RESULT_OK return from request code 9999 triggers the follow-up request; a
            // cancelled e-KYC does nothing.
            if (resultCode == RESULT_OK) {
                new ApiResponseHandler(this, this, ActivateServices.this, true, 7).sendRequest();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_services);

        // Enabling home-as-up makes the toolbar's up arrow call onSupportNavigateUp.
        getSupportActionBar().setTitle(R.string.activate_services);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sendRequestButton = (Button) findViewById(R.id.btnSendRequest);
        servicesLayout = (LinearLayout) findViewById(R.id.servicesLayout);

        HashMap<String, String> postData = new HashMap<>();

        // The load request sends an empty body; the mode is set first so onStatus treats the reply
        // as the list of requested services.
        requestMode = modeLoad;
        new ApiRequestTask(ActivateServices.this, ActivateServices.this, ApiUrls.REQUESTED_SERVICES_URL, postData, ActivateServices.this, true).b();

        // The button's look comes from FormUtils.applyStyle; its click handler,
        // onSendRequestClick, takes a View, as a layout onClick method does.
        FormUtils.applyStyle(sendRequestButton);

        new ApiResponseHandler(ActivateServices.this, this, ActivateServices.this, false, 7).sendRequest();
    }
}
