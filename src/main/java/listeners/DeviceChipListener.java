/*
 * When a device chip is checked, looks up that device's package and, if it is known but not
 * installed, opens its store page.
 */
package listeners;

import com.google.android.material.chip.ChipGroup;

import com.fennotro.banking.aeps.fingpay.FingpayAEPSActivity;
import com.fennotro.data.AppUtils;

/**
 * Device chips of the Fingpay AEPS screen: checking a device whose RD service app is not
 * installed opens that app's store page.
 */
public final class DeviceChipListener implements ChipGroup.OnCheckedChangeListener {

    public final FingpayAEPSActivity activity;

    public DeviceChipListener(FingpayAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        String packageName = activity.getDevicePackage(checkedId);
        // A null or empty package, as for a chip with none assigned, does nothing, and so does a
        // package that is already installed.
        if (packageName != null && !packageName.equals("") && !AppUtils.isPackageInstalled(activity, packageName)) {
            activity.openPlayStore(packageName);
        }
    }
}
