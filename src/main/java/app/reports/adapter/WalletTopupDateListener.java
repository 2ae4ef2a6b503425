/*
 * Fills fromDateField or toDateField on the WalletTopup screen with the date picked in a
 * DatePickerDialog. The which value set in the constructor picks the field. onDateSet parses the
 * picked day, month and year as dd/MM/yyyy and writes the text that a_2.j returns for the
 * resulting Date.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;
import com.fennotro.reports.WalletTopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class WalletTopupDateListener implements DatePickerDialog.OnDateSetListener {

    // 0 fills the from date, any other value the to date
    public final int which;

    public final WalletTopup walletTopup;

    public WalletTopupDateListener(WalletTopup walletTopup, int which) {
        this.which = which;
        this.walletTopup = walletTopup;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int y, int m, int d) {
        String d1;
        Date date;
        switch (which) {
            case 0: {
                // The month index from the picker starts at 0, so m=9 turns into 10, giving
                // "d/10/y" for the parse.
                m++;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(d + "/" + m + "/" + y);
                } catch (ParseException parseException) {
                    // A ParseException leaves the Date to FormUtils.onParseError.
                    date = FormUtils.onParseError(parseException);
                }
                d1 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                walletTopup.fromDateField.setText(d1);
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
                walletTopup.toDateField.setText(d1);
            }
            break;
        }
    }
}
