/*
 * Updates MemberProfitReport's txtFromDate or txtToDate after a date is picked in a
 * DatePickerDialog. fieldIndex, set once at construction, picks the field: 0 for the from-date and
 * any other value for the to-date. Each path builds a day/month/year string and parses it with
 * dd/MM/yyyy. The Date and the same pattern then go to a_2.j, and its result is set as the field
 * text.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MemberProfitReport;

import app.submit.FormUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MemberProfitDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * 0 selects txtFromDate; all other values select txtToDate.
     */
    public final int fieldIndex;
    public final MemberProfitReport report;

    public MemberProfitDateListener(MemberProfitReport report, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.report = report;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        MemberProfitReport report = this.report;
        int index = this.fieldIndex;
        if (index == 0) {
            Date parsedDate;
            try {
                // The picker reports months from 0, so month + 1 gives the calendar month; index 5
                // becomes 6. SimpleDateFormat parses one-digit day and month values against the
                // two-letter dd and MM fields.
                parsedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                // When parsing fails, FormUtils.fallbackDate supplies the date and the field is
                // still set.
                parsedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", parsedDate);
            report.txtFromDate.setText(formattedDate);
        } else {
            Date parsedDate;
            try {
                parsedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse((day) + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                parsedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", parsedDate);
            // Reached for every nonzero index, so this listener never changes txtFromDate.
            report.txtToDate.setText(formattedDate);
        }
    }
}
