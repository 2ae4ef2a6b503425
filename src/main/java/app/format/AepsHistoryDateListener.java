/*
 * Handles a date picked in a DatePickerDialog for an AEPSTransactionHistory screen. The day, month
 * and year are joined into a dd/MM/yyyy string and parsed to a Date. That Date goes to a_2.j with
 * the same pattern, and the text it returns is set on the history's from-date input in mode 0, or
 * on its to-date input in any other mode.
 */
package app.format;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;
import com.fennotro.banking.aeps.AEPSTransactionHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** DatePickerDialog listener: formats the chosen date and writes it to the matching input. */
public final class AepsHistoryDateListener implements DatePickerDialog.OnDateSetListener {

  /**
   * Fixed at construction: 0 writes fromDateInput, and every other value, negatives included,
   * writes toDateInput.
   */
  public final int mode;
  public final AEPSTransactionHistory history;

  public AepsHistoryDateListener(final AEPSTransactionHistory f, final int mode) {
    this.mode = mode;
    this.history = f;
  }

  @Override
  public final void onDateSet(final DatePicker view, final int year, final int month, final int day) {
    switch (mode) {
      case 0: {
        Date date;
        try {
          // DatePicker months count from 0, so one is added. For example, day 5 with month 0
          // builds "5/1/" followed by the year, and SimpleDateFormat accepts the one-digit day and
          // month.
          date = new SimpleDateFormat("dd/MM/yyyy").parse(String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
        } catch (ParseException e) {
          // A failed parse takes its Date from FormUtils.fallbackDate, and the input is still set
          // afterwards.
          date = FormUtils.fallbackDate(e);
        }
        final String dateStr = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
        history.fromDateInput.setText(dateStr);
        break;
      }
      default: {
        Date date;
        try {
          date = new SimpleDateFormat("dd/MM/yyyy").parse(String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
        } catch (ParseException e) {
          date = FormUtils.fallbackDate(e);
        }
        final String dateStr = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", date);
        history.toDateInput.setText(dateStr);
        break;
      }
    }
  }
}
