/*
 * Handles taps on the bank shortcuts of the host activity, with the action index chosen at
 * construction deciding the effect. Actions 0 to 2 each search the activity's bank chip group for
 * one fixed bank name and check the first chip whose text matches, ignoring case; checking it
 * notifies the group's checked-change listener. Any other action opens the bank picker screen with
 * the activity's bank list and waits for its result.
 */
package app.aeps.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;

public final class BankChipClickListener implements View.OnClickListener {

    public final Pay2NewAEPSActivity activity;
    /**
     * Selects the branch in onClick: 0, 1 and 2 pick a fixed bank chip, and any other value opens
     * the picker.
     */
    public final int action;

    public BankChipClickListener(Pay2NewAEPSActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0 :
                // If no chip's text matches, the loop ends without checking anything and the
                // current selection stays as it was; the cast assumes every child of the group is
                // a Chip.
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    String chipText = chip.getText().toString();
                    if (chipText.equalsIgnoreCase("STATE BANK OF INDIA")) {
                        chip.setChecked(true);
                        // Leaving after the first match means only one chip is ever checked by a
                        // tap.
                        break;
                    }
                }
                break;
            case 1 :
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    String chipText = chip.getText().toString();
                    if (chipText.equalsIgnoreCase("AXIS BANK")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            case 2 :
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    String chipText = chip.getText().toString();
                    if (chipText.equalsIgnoreCase("ICICI Bank")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            default :
                // The picker's result comes back to the activity's onActivityResult under request
                // code 3333.
                Intent intent = new Intent(activity, Pay2NewSelectBank.class);
                intent.putExtra("BankList", activity.bankList);
                activity.startActivityForResult(intent, 3333);
        }
    }
}
