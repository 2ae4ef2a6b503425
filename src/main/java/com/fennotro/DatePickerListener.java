/*
 * Fills a date text field on one of seven activity types after the user picks a date in a
 * DatePickerDialog. The constructor fixes the host activity and the kind that picks a branch;
 * onDateSet turns the picker's year, zero-based month and day into a d/M/yyyy string, parses it
 * with SimpleDateFormat into a Date, and passes that Date with the dd/MM/yyyy pattern to a_2.j,
 * whose result becomes the field's text. Branches differ only in the activity class they cast to
 * and the field they write.
 */
package com.fennotro;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import app.submit.FormUtils;

import com.google.android.gms.internal.auth.a_2;
import com.fennotro.add_money.FundRequest;
import com.fennotro.banking.dmt.eko.EkoCustomerRegistration;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.profile.Profile;
import com.fennotro.settings.MemberRegistration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Chooses the branch in onDateSet: 0 through 5 each name one activity class, and every other
     * value, negatives included, falls to MemberRegistration.
     */
    public final int kind;

    /**
     * Must be an instance of the class that kind selects, or the cast in onDateSet throws
     * ClassCastException when a date is set.
     */
    public final AppCompatActivity activity;

    /**
     * Nothing here checks that activity and kind agree, so a mismatch only shows up later, when
     * the user confirms a date.
     */
    public DatePickerListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // Writes the picked date as dd/MM/yyyy into the date field of the screen selected by kind.
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Each branch assigns date in either its try or its catch, so it is always set before
        // a_2.j reads it.
        Date date;
        int kind = this.kind;
        AppCompatActivity activity = this.activity;
        switch (kind) {
            case 0:
                try {
                    // The picker's month is zero-based, hence month + 1: day 7 with month 11
                    // yields "7/12/" followed by the year. When parsing, dd still accepts a
                    // one-digit day.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    // On a ParseException the Date comes from FormUtils.fallbackDate, which
                    // receives the exception, and the field is still written rather than left
                    // unchanged.
                    date = FormUtils.fallbackDate(e);
                }
                Registration registration = (Registration) activity;
                registration.birthDateInput.setText(a_2.j("dd/MM/yyyy", date));
                return;
            case 1:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date = FormUtils.fallbackDate(e);
                }
                UserRegistration userRegistration = (UserRegistration) activity;
                userRegistration.birthDateInput.setText(a_2.j("dd/MM/yyyy", date));
                return;
            case 2:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date = FormUtils.fallbackDate(e);
                }
                FundRequest fundRequest = (FundRequest) activity;
                fundRequest.paymentDateInput.setText(a_2.j("dd/MM/yyyy", date));
                return;
            case 3:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date = FormUtils.fallbackDate(e);
                }
                EkoCustomerRegistration ekoCustomerRegistration = (EkoCustomerRegistration) activity;
                ekoCustomerRegistration.birthDate.setText(a_2.j("dd/MM/yyyy", date));
                return;
            case 4:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date = FormUtils.fallbackDate(e);
                }
                EKYCProfile ekycProfile = (EKYCProfile) activity;
                ekycProfile.birthDate.setText(a_2.j("dd/MM/yyyy", date));
                return;
            case 5:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date = FormUtils.fallbackDate(e);
                }
                Profile profile = (Profile) activity;
                profile.birthDate.setText(a_2.j("dd/MM/yyyy", date));
                return;
            // Reached for kind 6 and for any value outside 0 to 5, so a wrong kind never skips the
            // write; it targets MemberRegistration instead.
            default:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date = FormUtils.fallbackDate(e);
                }
                MemberRegistration memberRegistration = (MemberRegistration) activity;
                memberRegistration.birthDate.setText(a_2.j("dd/MM/yyyy", date));
                return;
        }
    }
}
