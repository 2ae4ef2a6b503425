/*
 * Fills the from or to date field on the member transaction history screen with the date picked in
 * a DatePickerDialog. Which field is fixed at construction. onDateSet rebuilds the picked day,
 * month and year as a dd/MM/yyyy string and parses it to a Date. It then writes the string a_2.j
 * returns for that Date into the chosen field.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;
import com.fennotro.reports.MemberTransactionHistoryDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MemberHistoryDateListener implements DatePickerDialog.OnDateSetListener {

    // 0 fills the from date, any other value the to date
    public final int which;

    public final MemberTransactionHistoryDetails context;

    public MemberHistoryDateListener(MemberTransactionHistoryDetails context, int which) {
        this.which = which;
        this.context = context;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int y, int m, int d) {
        String d1;
        Date date;
        switch (which) {
            case 0: {
                // DatePicker months start at 0, so 1 is added before the string is built; d=5 and
                // m=2 give "5/3/" followed by the year.
                m++;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(d + "/" + m + "/" + y);
                } catch (ParseException parseException) {
                    // A failed parse falls back to the Date returned by FormUtils.onParseError,
                    // and that Date is passed on unchanged.
                    date = FormUtils.onParseError(parseException);
                }
                d1 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                context.fromDate.setText(d1);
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
                context.toDate.setText(d1);
            }
            break;
        }
    }
}
