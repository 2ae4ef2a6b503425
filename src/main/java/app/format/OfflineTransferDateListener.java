/*
 * Handles a date picked in a DatePickerDialog for an OfflineBankTransferReport screen. The
 * picker's day, month and year are joined into a dd/MM/yyyy string and parsed. The resulting Date
 * is passed with the same pattern to a_2.j, and the returned text lands on the report's from-date
 * input in mode 0, or on its to-date input in any other mode.
 */
package app.format;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.submit.FormUtils;
import com.fennotro.banking.aeps.OfflineBankTransferReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** DatePickerDialog listener: formats the chosen date and writes it to the from or to date input. */
public final class OfflineTransferDateListener implements DatePickerDialog.OnDateSetListener {

  /**
   * Set once: 0 selects fromDateInput, and every other value selects toDateInput.
   */
  public final int mode;
  public final OfflineBankTransferReport report;

  public OfflineTransferDateListener(final OfflineBankTransferReport f, final int mode) {
    this.mode = mode;
    this.report = f;
  }

  @Override
  public final void onDateSet(final DatePicker view, final int year, final int month, final int day) {
    switch (mode) {
      case 0: {
        Date dateInput;
        try {
          // The picker's month index starts at 0, hence month + 1. For example, day 31 with month
          // 11 builds "31/12/" plus the year.
          dateInput = new SimpleDateFormat("dd/MM/yyyy").parse(String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
        } catch (ParseException e) {
          // On a parse failure the Date comes from FormUtils.fallbackDate, and the text is still
          // set on the input afterwards.
          dateInput = FormUtils.fallbackDate(e);
        }

        final String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", dateInput);
        report.fromDateInput.setText(formattedDate);
        break;
      }
      default: {
        Date dateInput;
        try {
          dateInput = new SimpleDateFormat("dd/MM/yyyy").parse(String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
        } catch (ParseException e) {
          dateInput = FormUtils.fallbackDate(e);
        }

        final String formattedDate = com.google.android.gms.internal.auth.a_2.j("dd/MM/yyyy", dateInput);
        report.toDateInput.setText(formattedDate);
        break;
      }
    }
  }
}
