/*
 * Puts a date chosen in a DatePickerDialog into MemberCreditDebit's txtFromDate when fieldIndex is
 * 0, or into its txtToDate for any other index. The index is fixed at construction, so each
 * listener serves one field. The picked parts are joined as day/month/year and parsed with
 * dd/MM/yyyy. That Date and the pattern are handed to a_2.j, and its result becomes the field
 * text.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MemberCreditDebit;

import app.submit.FormUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MemberCreditDebitDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Chooses the field: 0 is the from-date, anything else the to-date.
     */
    public final int fieldIndex;
    public final MemberCreditDebit debit;

    public MemberCreditDebitDateListener(MemberCreditDebit debit, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.debit = debit;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        MemberCreditDebit debit = this.debit;
        int index = this.fieldIndex;
        if (index == 0) {
            Date parsedDate;
            try {
                // Adding 1 converts the picker's zero-based month; index 0 is written as 1. The
                // lenient digit count of SimpleDateFormat lets values such as a day of 7 parse
                // against dd.
                parsedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                // Parse failures fall back to FormUtils.fallbackDate rather than leaving the
                // date unset.
                parsedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", parsedDate);
            debit.txtFromDate.setText(formattedDate);
        } else {
            Date parsedDate;
            try {
                parsedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                parsedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", parsedDate);
            // Any nonzero index reaches this write.
            debit.txtToDate.setText(formattedDate);
        }
    }
}
