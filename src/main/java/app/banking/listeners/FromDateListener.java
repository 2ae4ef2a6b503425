/*
 * Receives a date chosen in a picker on the transaction history screen and writes it as text into
 * one of that screen's two date fields. Kind 0 fills the from-date field and any other kind fills
 * the to-date field; both branches build the string the same way.
 */
package app.banking.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FromDateListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final Pay2NewDMTTransactionHistory history;

    public FromDateListener(Pay2NewDMTTransactionHistory pay2NewDMTTransactionHistory, int i) {
        this.kind = i;
        this.history = pay2NewDMTTransactionHistory;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (this.kind) {
            case 0:
                Date date;
                try {
                    // The picker reports months from 0, so 1 is added; picking day 5 of the first
                    // month builds "5/1/" plus the year, which the dd/MM/yyyy pattern parses.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    // A parse failure does not escape the listener; the date from
                    // FormUtils.fallbackDate is used instead.
                    date = FormUtils.fallbackDate(e);
                }
                // The same dd/MM/yyyy pattern is used here as for parsing, and the resulting
                // string is what the field shows.
                String format = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                Pay2NewDMTTransactionHistory pay2NewDMTTransactionHistory = this.history;
                pay2NewDMTTransactionHistory.fromDateInput.setText(format);
                return;
            default:
                Date date2;
                try {
                    date2 = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException e2) {
                    date2 = FormUtils.fallbackDate(e2);
                }
                String format2 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date2);
                Pay2NewDMTTransactionHistory pay2NewDMTTransactionHistory2 = this.history;
                pay2NewDMTTransactionHistory2.toDateInput.setText(format2);
                return;
        }
    }
}
