/*
 * Keeps the activity's selected bank and its bank text field in step with the bank chip group. On
 * each checked change it reads the checked chip's text, looks for a featured bank whose name
 * equals it, stores that bank or null on the activity, and shows the bank's name in the field or
 * clears it.
 */
package app.aeps.ui;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.aeps.pay2new.data.InstantPayBank;

public final class BankChipListener implements ChipGroup.OnCheckedChangeListener {

    public final Pay2NewAEPSActivity activity;

    public BankChipListener(Pay2NewAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // A checkedId of -1 means no chip is checked, so both the selection and the field are
        // cleared.
        if (checkedId != -1) {
            Chip chip = activity.bankChipGroup.findViewById(checkedId);
            String bankName = chip.getText().toString();
            InstantPayBank selectedBank = null;
            for (int i = 0; i < activity.featuredBanks.size(); i++) {
                InstantPayBank instantPayBank = activity.featuredBanks.get(i);
                // Unlike the lookup in BankChipClickListener, this comparison is case-sensitive,
                // so a chip whose text differs in case from the bank name leaves the selection
                // null and the field empty.
                if (bankName.equals(instantPayBank.getBank_name())) {
                    selectedBank = instantPayBank;
                    break;
                }
            }
            activity.selectedBank = selectedBank;
            if (activity.selectedBank != null) {
                activity.bankInput.setText(activity.selectedBank.getBank_name());
            } else {
                activity.bankInput.setText("");
            }
        } else {
            activity.selectedBank = null;
            activity.bankInput.setText("");
        }
    }

}
