/*
 * Copies a date chosen in a DatePickerDialog into the from or to date field of the MyEarning
 * screen. The which value given to the constructor picks the field. onDateSet joins day, month and
 * year as dd/MM/yyyy and parses that to a Date. It then sets the field to what a_2.j returns for
 * that Date and the same pattern.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;
import com.fennotro.reports.MyEarning;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MyEarningDateListener implements DatePickerDialog.OnDateSetListener {

    // 0 fills the from date, any other value the to date
    public final int which;

    public final MyEarning myEarning;

    public MyEarningDateListener(MyEarning myEarning, int which) {
        this.which = which;
        this.myEarning = myEarning;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int y, int m, int d) {
        String d1;
        Date date;
        switch (which) {
            case 0: {
                // The picker's month is zero-based: m=11 becomes 12, so the text reads
                // day/12/year.
                m = m + 1;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(d + "/" + m + "/" + y);
                } catch (ParseException parseException) {
                    // On ParseException the Date used is whatever FormUtils.onParseError returns.
                    date = FormUtils.onParseError(parseException);
                }
                d1 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                myEarning.fromDate.setText(d1);
            }
            break;
            default: {
                m = m + 1;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(d + "/" + m + "/" + y);
                } catch (ParseException parseException) {
                    date = FormUtils.onParseError(parseException);
                }
                d1 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                myEarning.toDate.setText(d1);
            }
            break;
        }
    }
}
