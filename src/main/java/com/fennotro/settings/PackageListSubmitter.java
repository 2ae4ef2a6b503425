/*
 * Handles the confirm dialog of EditPackage. Mode 0 only dismisses it. Any other mode flattens
 * every package of every service group into one JSON array, encrypts its text and sends it as
 * package_list to the update URL, with the activity as both context and callback.
 */
package com.fennotro.settings;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.PackageDetails;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PackageListSubmitter implements AbstractDialog.OnClickListener {
    public final EditPackage activity;
    public final int mode;

    public PackageListSubmitter(EditPackage activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface callback, int which) {
        switch (this.mode) {
            case 0:
                callback.dismiss();
                break;
            default:
                callback.dismiss();

                int initialState = EditPackage.INITIAL_STATE;

                HashMap<String, String> parameters = new HashMap<>();

                JSONArray array = new JSONArray();
                try {
                    // Packages are written in group order, then list order. Each object carries
                    // details_id, status, commission_surcharge, type and is_flat_percent, exactly
                    // as the getters return them.
                    for (int i = 0; i < activity.serviceList.size(); i++) {
                        ArrayList<PackageDetails> packages = (activity.serviceList.get(i)).packages;
                        for (int j = 0; j < packages.size(); j++) {
                            PackageDetails details = packages.get(j);

                            JSONObject object = new JSONObject();
                            object.put("details_id", details.getDetails_id());
                            object.put("status", details.getStatus());
                            object.put("commission_surcharge", details.getCommission_surcharge());
                            object.put("type", details.getType());
                            object.put("is_flat_percent", details.getIs_flat_percent());
                            array.put(object);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                parameters.put("package_list", AppUtils.encrypt(array.toString()));
                // requestType already holds updateCode by the time the task is created and b is
                // called.
                activity.requestType = activity.updateCode;
                new ApiRequestTask(
                        activity,
                        activity,
                        ApiUrls.UPDATE_PACKAGE_LIST,
                        parameters,
                        activity,
                        true
                ).b();
        }
    }
}
