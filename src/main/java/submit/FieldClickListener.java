package submit;

import android.app.DatePickerDialog;
import android.view.View;

import com.fennotro.DatePickerListener;
import com.fennotro.add_money.FundRequest;

import java.util.Calendar;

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
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerListener(activity, 2),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
                break;
            }
        }
    }
}
