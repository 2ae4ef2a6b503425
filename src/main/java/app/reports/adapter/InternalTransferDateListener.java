/*
 * Sets the from-date or to-date text of InternalPaymentTransferReport after a DatePickerDialog
 * selection. The listener's fieldIndex, fixed in the constructor, picks txtFromDate for 0 and
 * txtToDate for any other value. Each path builds a day/month/year string from the picker values
 * and parses it with dd/MM/yyyy. It passes the resulting Date and that pattern to a_2.j and uses
 * the returned text.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.InternalPaymentTransferReport;

import app.submit.FormUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class InternalTransferDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * 0 writes txtFromDate; every other value writes txtToDate.
     */
    public final int fieldIndex;
    public final InternalPaymentTransferReport report;

    public InternalTransferDateListener(InternalPaymentTransferReport report, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.report = report;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        InternalPaymentTransferReport report = this.report;
        if (this.fieldIndex == 0) {
            Date selectedDate;
            try {
                // DatePicker months run from 0, so one is added before parsing; a month index of 3
                // is written as 4. Parsing accepts one-digit day and month parts even though the
                // pattern shows two.
                selectedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                // A ParseException is turned into a date by FormUtils.fallbackDate, so the text
                // field is still written.
                selectedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", selectedDate);
            report.txtFromDate.setText(formattedDate);
        } else {
            Date selectedDate;
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                selectedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", selectedDate);
            // Only this branch writes txtToDate, so one listener instance updates a single field.
            report.txtToDate.setText(formattedDate);
        }
    }
}
