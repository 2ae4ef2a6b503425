/*
 * Handles three inputs on the MemberRegistration form, chosen by the type fixed at construction. 0
 * opens the account-type dropdown, 1 shows a dialog listing activity.packageList, and any other
 * value opens a date picker. The picker starts from the birth date in the field when there is one,
 * and from today otherwise.
 */
package com.fennotro.settings;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennotro.DatePickerListener;
import com.fennotro.rechargedrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.submit.FormUtils;

public final class MemberRegistrationClickListener implements View.OnClickListener {
    public final MemberRegistration activity;
    public final int type;

    public MemberRegistrationClickListener(MemberRegistration activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.accountTypeInput.showDropDown();
                break;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(R.string.select_package);
                ListView packageListView = new ListView(this.activity);
                packageListView.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_list_item_1, activity.packageList));
                builder.setView(packageListView);
                Dialog packageDialog = builder.create();
                // If the dialog fails to show, the error is only printed, and the item click
                // listener is still attached afterwards.
                try {
                    packageDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                packageListView.setOnItemClickListener(new androidx.appcompat.app.g_2(this.activity, packageListView, packageDialog, 1));
                break;
            default:
                Calendar calendar = Calendar.getInstance();
                // With an empty field the calendar keeps today's date as the starting point.
                if (!FormUtils.editTextEquals(activity.birthDate, "")) {
                    Date date;
                    try {
                        // Parsing uses the default locale in lenient mode. "07/03/1990" gives year
                        // 1990, month index 2 and day 7, while "32/01/2000" rolls over to 1
                        // February 2000.
                        date = (new SimpleDateFormat("dd/MM/yyyy")).parse(activity.birthDate.getText().toString().trim());
                    } catch (ParseException e) {
                       date = FormUtils.parseFailed(e);
                    }

                    calendar.setTime(date);
                }

                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it
                // passes through unchanged.
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(this.activity, new DatePickerListener(this.activity, 6), mYear, mMonth, dayOfMonth);
                FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
        }

    }
}
