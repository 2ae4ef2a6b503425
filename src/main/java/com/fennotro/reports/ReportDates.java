/*
 * Static helpers shared by the date-filtered report screens. bindPickers turns two text fields
 * into picker-driven inputs. putRange converts their contents into the encrypted from_date and
 * to_date parameters. toDisplayDate reformats server timestamps for list rows.
 */
package com.fennotro.reports;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.EditText;

import com.fennotro.data.AppUtils;

import app.submit.FormUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The date range of the report screens written for this build (CommissionReport,
 * FundRequestSummary, MemberTransactionHistoryDetails, TransactionReport): fields show dd/MM/yyyy,
 * the server takes yyyy-MM-dd.
 */
public final class ReportDates {

    private ReportDates() {
    }

    /** Makes the two date fields open pickers (they are not typed into) that write through their listeners. */
    public static void bindPickers(Activity activity, EditText from, EditText to,
            DatePickerDialog.OnDateSetListener fromListener, DatePickerDialog.OnDateSetListener toListener) {
        // Not focusable, so a tap goes to the click listener instead of raising the keyboard.
        from.setFocusable(false);
        to.setFocusable(false);
        // The field's current text, trimmed, is read at tap time and handed to the picker.
        from.setOnClickListener(v -> FormUtils.openDatePicker(activity, from.getText().toString().trim(), fromListener));
        to.setOnClickListener(v -> FormUtils.openDatePicker(activity, to.getText().toString().trim(), toListener));
    }

    /** Puts both dates (yyyy-MM-dd, empty when not set), encrypted, as from_date and to_date. */
    public static void putRange(HashMap<String, String> params, EditText from, EditText to) {
        // An empty or unreadable field becomes an empty string before encryption, so both keys are
        // always present.
        params.put("from_date", AppUtils.encrypt(toServerDate(from)));
        params.put("to_date", AppUtils.encrypt(toServerDate(to)));
    }

    /** dd/MM/yyyy field text as yyyy-MM-dd, or "" when empty or unparsable. */
    private static String toServerDate(EditText field) {
        String text = field.getText().toString().trim();
        if (text.isEmpty()) {
            return "";
        }
        try {
            // Parsing is lenient by default, so an out-of-range day or month rolls into the next
            // period instead of failing. parse also ignores any text after a full match.
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(text);
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /** yyyy-MM-dd HH:mm:ss as dd/MM/yyyy hh:mm:ss aa; other text is shown as it came. */
    public static String toDisplayDate(String serverDate) {
        try {
            // Text without the time part, or with a different layout, fails to parse and is
            // returned unchanged. The output uses a 12-hour clock with an AM/PM marker.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverDate);
            return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }
}
