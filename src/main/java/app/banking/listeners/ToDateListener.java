/*
 * Writes a date picked in a dialog into the wallet summary screen as text. Kind 0 fills the
 * from-date field and any other kind fills the to-date field; both branches build the string the
 * same way.
 */
package app.banking.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ToDateListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final Pay2NewDMTWalletSummary summary;

    public ToDateListener(Pay2NewDMTWalletSummary pay2NewDMTWalletSummary, int i) {
        this.kind = i;
        this.summary = pay2NewDMTWalletSummary;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (this.kind) {
            case 0:
                Date date;
                try {
                    // Months from the picker start at 0, hence the +1; day 9 of month index 11
                    // becomes "9/12/" plus the year before it is parsed with dd/MM/yyyy.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    // Parse errors are absorbed here, and FormUtils.fallbackDate supplies the date
                    // instead.
                    date = FormUtils.fallbackDate(e);
                }
                // The same pattern is used for parsing and for the text written out.
                String format = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                Pay2NewDMTWalletSummary pay2NewDMTWalletSummary = this.summary;
                pay2NewDMTWalletSummary.fromDateInput.setText(format);
                return;
            default:
                Date date2;
                try {
                    date2 = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException e2) {
                    date2 = FormUtils.fallbackDate(e2);
                }
                String format2 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date2);
                Pay2NewDMTWalletSummary pay2NewDMTWalletSummary2 = this.summary;
                pay2NewDMTWalletSummary2.toDateInput.setText(format2);
                return;
        }
    }
}
