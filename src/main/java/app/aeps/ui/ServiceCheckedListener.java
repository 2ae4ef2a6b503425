/*
 * When a device chip is checked, asks the activity which app package belongs to that chip and
 * opens its store page if the package is not installed.
 */
package app.aeps.ui;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.data.AppUtils;

public final class ServiceCheckedListener implements ChipGroup.OnCheckedChangeListener {

    public final Pay2NewAEPSActivity activity;

    public ServiceCheckedListener(Pay2NewAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        String packageName = activity.getDevicePackage(checkedId);
        if (!AppUtils.isPackageInstalled(activity, packageName)) {
            activity.openPlayStore(packageName);
        }
    }
}
