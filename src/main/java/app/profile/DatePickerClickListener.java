/*
 * Handles two clicks on the EKYCProfile screen by option: 0 builds a date picker seeded with the
 * birth date already typed, and any other value dismisses the profile's OTP dialog.
 */
package app.profile;

import android.app.DatePickerDialog;
import android.view.View;

import app.submit.FormUtils;

import com.fennotro.DatePickerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int option;
    public final com.fennotro.profile.EKYCProfile profile;

    public DatePickerClickListener(com.fennotro.profile.EKYCProfile profile, int option) {
        this.option = option;
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        switch (option) {
            case 0:
                Calendar calendar = Calendar.getInstance();
                // When the field is empty, the calendar keeps the current date, so the picker
                // starts on today.
                if (!FormUtils.isTextEqual(profile.birthDate, "")) {
                    Date currentDate;
                    try {
                        // The field is read as day/month/year, so "05/03/1990" gives 5 March 1990,
                        // and text in another shape falls to the catch.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        currentDate = sdf.parse(profile.birthDate.getText().toString().trim());
                    } catch (ParseException pe) {
                        currentDate = FormUtils.fallbackDate(pe);
                    }
                    calendar.setTime(currentDate);
                }

                int calendarYear = calendar.get(Calendar.YEAR);
                // MONTH counts from zero, so March is 2, which is the form DatePickerDialog takes.
                int calendarMonth = calendar.get(Calendar.MONTH);
                int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);

                // The chosen date goes to a DatePickerListener built for this profile.
                DatePickerDialog datePickerDialog = new DatePickerDialog(profile, new DatePickerListener(profile, 4), calendarYear, calendarMonth, calendarDay);
                FormUtils.styleDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
                break;
            default:
                profile.otpDialog.dismiss();
                break;
        }
    }
}
