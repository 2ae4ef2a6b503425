/*
 * Writes the date chosen in a DatePicker into a text field as day/month/year.
 */
package app.listadapters;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.submit.FormUtils;

import com.google.android.gms.internal.auth.a_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/* Listener for DatePicker selection */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener{

	public final EditText dateField;

	public DateSetListener(EditText dateField) {
		this.dateField = dateField;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Date date = null;
		try {
			// DatePicker months are zero-based, so 1 is added: monthOfYear 0 becomes month 1 in
			// the parsed text.
			date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
		} catch (ParseException e) {
			// If parsing fails, the date comes from FormUtils.dateOnError instead.
			date = FormUtils.dateOnError(e);
		}
		// The result of a_2.j, called with the same pattern and the date, is what the field shows.
		String formatted = a_2.j("dd/MM/yyyy", date);
		dateField.setText(formatted);
	}
}
