/*
 * Edits the commission settings of one package, grouped by service. onCreate posts the package id
 * to ApiUrls.PACKAGE_DETAILS with requestType set to loadCode, and onStatus builds one
 * ServiceGroup per service_id from the reply and lists them. Each group's rows come back edited
 * through onActivityResult, which swaps in the returned list and records the group in
 * modifiedServiceIds. onBackPressed asks for confirmation while that list is non-empty, and
 * onUpdateClick opens a confirm dialog whose buttons carry the follow-up callbacks. onStatus uses
 * requestType to tell a load reply from an update reply.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.ApiRequestTask;

import app.listadapters.ActionHandler;
import app.listadapters.ReportRowAdapter;
import app.work.DialogMessage;
import app.work.DialogTitle;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.PackageDetails;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import dialogs.ConfirmDialog;
import app.submit.FormUtils;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditPackage extends androidx.appcompat.app.AppCompatActivity implements StatusCallback {

    public static final int INITIAL_STATE;
    /**
     * Selects how onStatus reads the next reply: loadCode for the package detail list, updateCode
     * for an update result; with any other value onStatus ignores the reply.
     */
    public Integer requestType = 0;
    public final Integer loadCode = 1;
    public final Integer updateCode = 2;

    public com.fennotro.data.Package selectedPackage;
    public ListView servicesList;
    public Button updateButton;
    /**
     * Rebuilt from scratch on every load reply; onActivityResult replaces single groups in place.
     */
    public ArrayList<ServiceGroup> serviceList = new ArrayList<>();
    public ReportRowAdapter servicesAdapter;

    /**
     * Holds positions of groups in serviceList, not service id strings, each at most once; a
     * non-empty list makes back navigation ask first.
     */
    public final ArrayList<Integer> modifiedServiceIds = new ArrayList<>();

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Linear scan over the groups' ServiceStatus ids; returns the first match's position, or -1
     * when no group has that id.
     */
    public final int indexOfService(String id){
        for(int i = 0; i < serviceList.size(); i++){
            ServiceGroup s1 = serviceList.get(i);
            if(s1.status.getService_id().equals(id)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        // Error replies are ignored for both request kinds, leaving the screen as it was.
        if(!isError) {
            if (requestType.compareTo(loadCode) == 0) {
                // A fresh list is assigned instead of clearing the old one, so a new adapter is
                // built over it below.
                serviceList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    // Any missing key or bad element throws and ends the loop; the groups built so
                    // far are still shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String detailsId = jsonObject.getString("details_id");
                        String operatorId = jsonObject.getString("operator_id");
                        String packageId = jsonObject.getString("package_id");
                        String operatorName = jsonObject.getString("operator_name");
                        String status = jsonObject.getString("status");
                        String selfCommission = jsonObject.getString("self_commission");
                        String selfType = jsonObject.getString("self_type");
                        String selfFlatPercent = jsonObject.getString("self_flat_percent");
                        String commissionSurcharge = jsonObject.getString("commission_surcharge");
                        String serviceId = jsonObject.getString("service_id");
                        String serviceName = jsonObject.getString("service");
                        String type = jsonObject.getString("type");
                        String isFlatPercent = jsonObject.getString("is_flat_percent");
                        String icon = jsonObject.getString("icon");
                        // image is optional and defaults to an empty string, while icon is
                        // required.
                        String image = "";

                        if (jsonObject.has("image")) {
                            image = jsonObject.getString("image");
                        }

                        // The group header is built from every row but kept only when the row
                        // starts a new group.
                        ServiceStatus serviceStatus = new ServiceStatus(serviceName, true, serviceId, image, "");

                        PackageDetails packageDetails = new PackageDetails(detailsId, operatorId, packageId, operatorName, status,
                                selfCommission, selfType, selfFlatPercent, commissionSurcharge, serviceId, serviceName, type,
                                isFlatPercent, icon, image);

                        // Rows sharing a service_id join one group in reply order, so service ids
                        // 5, 7, 5 give two groups, the first holding rows one and three.
                        int index = indexOfService(serviceId);
                        if (index > -1) {
                            ServiceGroup serviceGroup = serviceList.get(index);
                            ArrayList<PackageDetails> temp = serviceGroup.packages;
                            temp.add(packageDetails);
                            serviceGroup.packages = temp;
                            serviceList.set(index, serviceGroup);
                        } else {
                            ArrayList<PackageDetails> temp = new ArrayList<>();
                            temp.add(packageDetails);

                            ServiceGroup serviceGroup = new ServiceGroup(serviceStatus, temp);
                            serviceList.add(serviceGroup);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                servicesAdapter = new ReportRowAdapter(EditPackage.this, EditPackage.this,
                        R.layout.edit_package_view, serviceList, 10);
                servicesList.setAdapter(servicesAdapter);
            } else if (requestType.compareTo(updateCode) == 0) {
                // Only these two codes react; any other update reply shows nothing and keeps the
                // screen open.
                if (response.equals(ErrorCodes.ERROR_CODE_22.toString())) {
                    AppUtils.showToast(EditPackage.this, getResources().getString(R.string.package_updated_successfully));
                    finish();
                } else if (response.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                    AppUtils.showToast(EditPackage.this, getResources().getString(R.string.failed_to_update_package));
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result carrying data is treated as an
        // edited package list.
        if(resultCode == RESULT_OK) {
            if(data != null) {
                ArrayList<PackageDetails> temp = (ArrayList<PackageDetails>) data.getSerializableExtra("PackageList");
                // EditPackageDetails returns both extras from onProceedClick; an id with no
                // matching group changes nothing.
                String id = data.getStringExtra("ServiceID");

                int index = indexOfService(id);
                if(index > -1){
                    ServiceGroup serviceGroup = serviceList.get(index);
                    serviceGroup.packages = temp;
                    serviceList.set(index, serviceGroup);

                    // The group's position, not its id, is recorded, and only once however often
                    // the group is edited.
                    if(!modifiedServiceIds.contains(index)){
                        modifiedServiceIds.add(index);
                    }

                    // The adapter was built over this same serviceList object, so notifying it is
                    // enough to redraw the changed group.
                    servicesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // With no edited groups the activity closes at once; otherwise leaving depends on the
        // user's choice in the dialog.
        if(modifiedServiceIds.size() > 0) {
            DialogTitle dialogTitle = new DialogTitle(27, getResources().getString(R.string.cancel), TextAlignment.CENTER);
            DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.unsaved_message), TextAlignment.CENTER);

            DialogButton positiveButton = new DialogButton(
                    getResources().getString(R.string.yes),
                    R.drawable.ic_baseline_check_30,
                    new ActionCallback(EditPackage.this, 1));

            DialogButton negativeButton = new DialogButton(
                    getResources().getString(R.string.no),
                    R.drawable.ic_baseline_close_24,
                    new PackageListSubmitter(EditPackage.this, 0));

            ConfirmDialog confirmDialog = new ConfirmDialog(EditPackage.this, dialogTitle, dialogMessage,
                    false, positiveButton, negativeButton, -111, null);
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends nothing itself; what follows depends on the callbacks given to the dialog's buttons,
     * PackageListSubmitter with code 1 for yes and ActionHandler with code 7 for no.
     */
    public void onUpdateClick(View v){

        DialogTitle dialogTitle = new DialogTitle(27, getResources().getString(R.string.update_package), TextAlignment.CENTER);
        DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_update), TextAlignment.CENTER);

        DialogButton positiveButton = new DialogButton(
                getResources().getString(R.string.yes),
                R.drawable.ic_baseline_check_30,
                new PackageListSubmitter(EditPackage.this, 1));

        DialogButton negativeButton = new DialogButton(
                getResources().getString(R.string.no),
                R.drawable.ic_baseline_close_24,
                new ActionHandler(EditPackage.this, 7));

        ConfirmDialog confirmDialog = new ConfirmDialog(EditPackage.this, dialogTitle, dialogMessage,
                false, positiveButton, negativeButton, -111, null);
        confirmDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_package);
        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateButton = (Button) findViewById(R.id.btnUpdate);
        servicesList = (ListView) findViewById(R.id.lvServices);


        Intent intent = getIntent();
        // Without the "Package" extra no request is made and the list stays empty.
        if(intent.hasExtra("Package")) {
            selectedPackage = (com.fennotro.data.Package) intent.getSerializableExtra("Package");
            getSupportActionBar().setTitle(selectedPackage.getPackage_name());

            HashMap<String, String> data = new HashMap<>();
            data.put("package_id", AppUtils.encrypt(selectedPackage.getPackage_id()));

            // Must be set before the request so that onStatus parses the reply as the detail list.
            requestType = loadCode;
            // This activity is passed as the StatusCallback, so the reply arrives in onStatus.
            ApiRequestTask task = new ApiRequestTask(EditPackage.this, EditPackage.this, ApiUrls.PACKAGE_DETAILS, data, EditPackage.this, true);
            task.b();
        }

        FormUtils.applyStyle(updateButton);
    }
}
