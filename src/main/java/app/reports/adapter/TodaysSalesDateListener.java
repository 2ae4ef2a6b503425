/*
 * Sets fromDateInput or toDateInput on the TodaysSalesReport screen from a date picked in a
 * DatePickerDialog, with the field chosen by which in the constructor. onDateSet builds a
 * dd/MM/yyyy string from the picked values and parses it into a Date. It passes that Date with the
 * pattern to a_2.j, whose result becomes the field text.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;
import com.fennotro.reports.TodaysSalesReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TodaysSalesDateListener implements DatePickerDialog.OnDateSetListener {

    // 0 fills the from date, any other value the to date
    public final int which;

    public final TodaysSalesReport report;

    public TodaysSalesDateListener(TodaysSalesReport report, int which) {
        this.which = which;
        this.report = report;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int y, int m, int d) {
        String d1;
        Date date;
        switch (which) {
            case 0: {
                // Months arrive from the picker counting from 0, so m=0 becomes 1 before the
                // string is built.
                m++;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(d + "/" + m + "/" + y);
                } catch (ParseException parseException) {
                    // If the text cannot be parsed, FormUtils.onParseError supplies the Date.
                    date = FormUtils.onParseError(parseException);
                }
                d1 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                report.fromDateInput.setText(d1);
            }
            break;
            default: {
                m++;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(d + "/" + m + "/" + y);
                } catch (ParseException parseException) {
                    date = FormUtils.onParseError(parseException);
                }
                d1 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                report.toDateInput.setText(d1);
            }
            break;
        }
    }
}
