/*
 * Listens for the checked chip of a group and asks the Fingpay e-KYC screen which package that
 * chip maps to.
 */
package chips;

import com.google.android.material.chip.ChipGroup;

import com.fennotro.banking.onboarding.fingpay.FingpayEKYC;
import com.fennotro.data.AppUtils;

/**
 * Device chips of the Fingpay e-KYC screen: checking a device whose RD service app is not
 * installed opens that app's store page.
 */
public final class ChipCheckListener implements ChipGroup.OnCheckedChangeListener {

    public final FingpayEKYC activity;

    public ChipCheckListener(FingpayEKYC activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        String packageName = activity.getPackageForChip(checkedId);
        // An empty name means no RD app is tied to the chip, and a chip whose app is already
        // installed opens nothing.
        if (!packageName.equals("") && !AppUtils.isPackageInstalled(activity, packageName)) {
            activity.openPlayStore(packageName);
        }
    }
}
