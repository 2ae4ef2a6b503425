/*
 * Formats a picked date and writes it into the from or to field of the earning report, chosen by
 * type; Locale.US keeps the digits ASCII whatever the device locale.
 */
package listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.banking.dmt.DMTMyEarning;

import java.util.Locale;

/**
 * Date pickers of the DMT earning report: case 0 writes the from date, case 1 the to date, both
 * as dd/MM/yyyy.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final DMTMyEarning activity;
    public final int type;

    public DateSetListener(DMTMyEarning activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based.
        String date = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year);
        // Only 0 selects the from field; every other type writes the to field. Day 7 with month
        // index 0 gives 07/01 followed by the four-digit year.
        if (type == 0) {
            activity.fromDateInput.setText(date);
        } else {
            activity.toDateInput.setText(date);
        }
    }
}
