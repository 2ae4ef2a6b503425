/*
 * Maps the checked chip's view id to a fixed amount string and writes it into the activity's
 * amount field.
 */
package listeners;

import com.google.android.material.chip.ChipGroup;

import com.fennotro.banking.aeps.fingpay.FingpayAEPSActivity;
import com.fennotro.rechargedrive.R;

/**
 * Amount chips of the Fingpay AEPS screen: the checked chip's amount is written into the amount
 * field; no chip clears it.
 */
public final class AmountChipListener implements ChipGroup.OnCheckedChangeListener {

    public final FingpayAEPSActivity activity;

    public AmountChipListener(FingpayAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // Ids are compared one by one; any id not listed, including the -1 ChipGroup passes when
        // nothing is checked, yields the empty string. For example chip2000 gives "2000".
        String amount = checkedId == R.id.chip1000 ? "1000"
                : checkedId == R.id.chip2000 ? "2000"
                : checkedId == R.id.chip3000 ? "3000"
                : checkedId == R.id.chip5000 ? "5000"
                : checkedId == R.id.chip10000 ? "10000" : "";
        activity.amountField.setText(amount);
    }
}
