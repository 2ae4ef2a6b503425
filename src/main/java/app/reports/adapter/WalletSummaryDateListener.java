/*
 * Puts a date chosen in a DatePickerDialog into fromDateField or toDateField of the WalletSummary
 * screen, the field being fixed by which at construction. onDateSet shifts the month to 1-based
 * and parses day/month/year with dd/MM/yyyy. It sets the field to the string a_2.j gives back for
 * that Date. The two branches differ only in the field they write.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;
import com.fennotro.reports.WalletSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class WalletSummaryDateListener implements DatePickerDialog.OnDateSetListener {

    // 0 fills the from date, any other value the to date
    public final int which;

    public final WalletSummary walletSummary;

    public WalletSummaryDateListener(WalletSummary walletSummary, int which) {
        this.which = which;
        this.walletSummary = walletSummary;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int y, int m, int d) {
        String d1;
        Date date;
        switch (which) {
            case 0: {
                // m=2 from the picker means the third month, so it becomes 3 before parsing.
                m++;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(d + "/" + m + "/" + y);
                } catch (ParseException parseException) {
                    // FormUtils.onParseError provides the Date when the built text fails to parse.
                    date = FormUtils.onParseError(parseException);
                }
                d1 = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
                walletSummary.fromDateField.setText(d1);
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
                walletSummary.toDateField.setText(d1);
            }
            break;
        }
    }
}
