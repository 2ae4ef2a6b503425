/*
 * Writes a date picked in a DatePickerDialog into the fromDate or toDate field of the
 * TransactionReport screen. Each instance serves one field, chosen by which. onDateSet turns the
 * picked day, month and year into dd/MM/yyyy text and parses it. It then stores the string a_2.j
 * makes from the parsed Date.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;
import com.fennotro.reports.TransactionReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TransactionReportDateListener implements DatePickerDialog.OnDateSetListener {

    // 0 fills the from date, any other value the to date
    public final int which;

    public final TransactionReport report;

    public TransactionReportDateListener(TransactionReport report, int which) {
        this.which = which;
        this.report = report;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int y, int m, int d) {
        String d1;
        Date date;
        switch (which) {
            case 0: {
                // Adding 1 converts the zero-based picker month; with d=1 and m=5 the parsed text
                // is "1/6/" followed by the year.
                m++;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(d + "/" + m + "/" + y);
                } catch (ParseException parseException) {
                    // When parsing throws, the Date falls back to the value FormUtils.onParseError
                    // returns.
                    date = FormUtils.onParseError(parseException);
                }
                d1 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                report.fromDate.setText(d1);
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
                report.toDate.setText(d1);
            }
            break;
        }
    }
}
