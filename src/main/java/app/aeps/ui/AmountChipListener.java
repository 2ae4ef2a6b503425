/*
 * Fills the host activity's amount field from a group of preset amount chips: the checked chip's
 * id is mapped to its amount text, which is written straight into the field.
 */
package app.aeps.ui;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.rechargedrive.R;

public final class AmountChipListener implements ChipGroup.OnCheckedChangeListener {

    public final Pay2NewAEPSActivity activity;

    public AmountChipListener(Pay2NewAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // Any id outside the five chips, including the -1 a ChipGroup reports when its selection
        // clears, gives an empty string and so clears the field; checking chip2000 writes "2000".
        String amount = checkedId == R.id.chip1000 ? "1000"
                : checkedId == R.id.chip2000 ? "2000"
                : checkedId == R.id.chip3000 ? "3000"
                : checkedId == R.id.chip5000 ? "5000"
                : checkedId == R.id.chip10000 ? "10000" : "";
        activity.amountInput.setText(amount);
    }
}
