package com.fennotro.reports;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The date range of the report screens written for this build (CommissionReport,
 * FundRequestSummary, MemberTransactionHistoryDetails, TransactionReport): fields show dd/MM/yyyy,
 * the server takes yyyy-MM-dd.
 */
public final class ReportDates {

    private ReportDates() {
    }

    /** Opens a picker on the field's date (today when empty), with no date after today. */
    public static void showDatePicker(Activity activity, EditText field, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        String text = field.getText().toString().trim();
        if (!text.isEmpty()) {
            try {
                calendar.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(text));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /** dd/MM/yyyy field text as yyyy-MM-dd, or "" when empty or unparsable. */
    public static String toServerDate(EditText field) {
        String text = field.getText().toString().trim();
        if (text.isEmpty()) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(text);
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /** yyyy-MM-dd HH:mm:ss as dd/MM/yyyy hh:mm:ss aa; other text is shown as it came. */
    public static String toDisplayDate(String serverDate) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverDate);
            return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }
}
