/*
 * Writes a picked date into one of FundRequestSummary's two date fields. fieldIndex is chosen when
 * the listener is built: 0 means fromDate and anything else means toDate. The year, month and day
 * from the picker are joined as day/month/year and parsed with dd/MM/yyyy. The Date, together with
 * the same pattern, then goes to a_2.j, whose result becomes the field's text.
 */
package app.reports.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.FundRequestSummary;

import app.submit.FormUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FundRequestSummaryDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Selects the target field; only 0 selects fromDate.
     */
    public final int fieldIndex;
    public final FundRequestSummary summary;

    public FundRequestSummaryDateListener(FundRequestSummary summary, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.summary = summary;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        FundRequestSummary summary = this.summary;
        if (this.fieldIndex == 0) {
            Date parsedDate;
            try {
                // month + 1 turns the picker's zero-based month into the calendar number, so index
                // 11 becomes 12. Single-digit parts parse because SimpleDateFormat does not
                // require two digits for dd or MM.
                parsedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                // On a parse failure the value comes from FormUtils.fallbackDate and the
                // callback continues.
                parsedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", parsedDate);
            summary.fromDate.setText(formattedDate);
        } else {
            Date parsedDate;
            try {
                parsedDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse((day) + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                parsedDate = FormUtils.fallbackDate(e);
            }
            String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", parsedDate);
            // Nonzero indexes always land here.
            summary.toDate.setText(formattedDate);
        }
    }
}
