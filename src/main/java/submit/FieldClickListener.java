/*
 * Opens the matching picker when a fund request field is tapped. The type fixed at construction
 * selects the field, and any value outside 0 to 2 opens the date picker.
 */
package submit;

import android.view.View;

import com.fennotro.DatePickerListener;
import com.fennotro.add_money.FundRequest;

import app.submit.FormUtils;


/**
 * Taps on the fund request fields: the from-bank (0), to-bank (1) and payment mode (2) fields
 * open their lists, and the payment date field (3) opens a date picker that allows no future
 * date.
 */
public final class FieldClickListener implements View.OnClickListener {

    public final FundRequest activity;
    public final int type;

    public FieldClickListener(FundRequest activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                activity.fromBankInput.showDropDown();
                break;
            case 1:
                activity.toBankInput.showDropDown();
                break;
            case 2:
                activity.paymentModeInput.showDropDown();
                break;
            default: {
                // A new DatePickerListener for the same screen, built with type 2, receives the
                // chosen date.
                FormUtils.openDatePicker(activity, "", new DatePickerListener(activity, 2));
                break;
            }
        }
    }
}
