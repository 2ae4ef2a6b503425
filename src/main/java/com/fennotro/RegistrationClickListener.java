package com.fennotro;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import app.submit.FormUtils;

import com.fennotro.rechargedrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles taps on Registration controls. The mode is fixed at construction and selects the action.
 */
public final class RegistrationClickListener implements View.OnClickListener {
    public final Registration registration;
    public final int mode;

    public RegistrationClickListener(Registration registration, int mode) {
        this.mode = mode;
        this.registration = registration;
    }

    @Override
    public final void onClick(View view) {
        // 0: terms page, 1: drop-down list, otherwise: birth date picker
        switch (mode) {
            case 0:
                Intent intent = new Intent(registration, WebViewActivity.class);
                intent.putExtra("Title", registration.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.termsAndConditionsUrl);
                registration.startActivity(intent);
                break;

            case 1:
                registration.accountTypeInput.showDropDown();
                break;

            default:
                // If the field is empty, the picker opens on the current date.
                Calendar calendar = Calendar.getInstance();
                // Start the picker on the date already entered, if any
                if (!FormUtils.textEquals(registration.birthDateInput, "")) {
                    Date date;
                    try {
                        // The text is trimmed before parsing and must follow dd/MM/yyyy, with the
                        // day first.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(registration.birthDateInput.getText().toString().trim());
                    } catch (ParseException e) {
                        date = FormUtils.handleException(e);
                    }
                    calendar.setTime(date);
                }
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is
                // passed through without adjustment.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(registration, new DatePickerListener(registration, 0), year, month, day);
                FormUtils.showDatePickerDialog(datePickerDialog.getDatePicker(), datePickerDialog);
                break;
        }
    }
}
