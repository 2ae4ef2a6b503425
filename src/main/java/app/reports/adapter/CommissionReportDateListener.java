/*
 * Fills the from-date or to-date field of CommissionReport when the user picks a date in a
 * DatePickerDialog. fieldIndex, fixed at construction, chooses the field. Both paths join the
 * picked parts into a day/month/year string and parse it with the dd/MM/yyyy pattern. They then
 * pass the Date and that pattern to a_2.j and set the result as the field's text.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.CommissionReport;

import app.submit.FormUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CommissionReportDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * 0 targets fromDate; any other value targets toDate.
     */
    public final int fieldIndex;
    public final CommissionReport report;

    public CommissionReportDateListener(CommissionReport report, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.report = report;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        CommissionReport report = this.report;
        int index = this.fieldIndex;
        if (index == 0) {
            // Primary date selection
            Date selectedDate;
            try {
                // The picker's month is zero-based, so a month index of 0 is written as 1.
                // One-digit day or month values still parse against dd/MM, because
                // SimpleDateFormat accepts fewer digits than the pattern shows.
                selectedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                // A parse failure takes its value from FormUtils.fallbackDate instead of
                // escaping the callback.
                selectedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", selectedDate);
            report.fromDate.setText(formattedDate);

        } else {
            // Secondary date selection
            Date selectedDate;
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse((day) + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                selectedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", selectedDate);
            // This is the only write on this path, so a second listener with a nonzero index never
            // touches fromDate.
            report.toDate.setText(formattedDate);
        }
    }
}
