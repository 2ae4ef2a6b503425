/*
 * Helpers shared by the report tests. signInWithProfile signs in on the fake backend and also
 * fills AppUtils.currentUser, which report screens read instead of loading the profile. tapReport
 * hosts the real ReportsFragment in a bare activity and returns the intent a grid tap starts, so a
 * test can build the target screen from it. day and rows format dates and flatten list rows for
 * text assertions.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.fennotro.AppTest;
import com.fennotro.data.AppUtils;
import com.fennotro.data.User;
import com.fennotro.ui.ReportsFragment;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the report tests: the signed-in user as the app holds it, and the Reports tab. */
abstract class ReportsTestSupport extends AppTest {

    /** Signs the seeded user in and sets the profile the home screen loads into AppUtils.currentUser. */
    static backend.Backend.User signInWithProfile(String mobile) {
        backend.Backend.User user = signIn(mobile);
        User profile = new User();
        profile.setId(user.customerId);
        // The name is split at its first space into first and last name. The seeded name must
        // contain a space, or name[1] throws.
        String[] name = user.name.split(" ", 2);
        profile.setFname(name[0]);
        profile.setLname(name[1]);
        profile.setMobile(user.mobile);
        profile.setPhoto_file("");
        // This is a static field, so the profile stays set for every screen the test builds
        // afterwards.
        AppUtils.currentUser = profile;
        return user;
    }

    /** Opens the Reports tab and taps the item with this label; returns the screen it starts. */
    static Intent tapReport(int label) {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup because the fragment's views are inflated during setup and
        // need the app theme's attributes.
        controller.get().setTheme(com.fennotro.rechargedrive.R.style.AppTheme);
        FragmentActivity host = controller.setup().get();
        ReportsFragment fragment = new ReportsFragment();
        // commitNow attaches the fragment synchronously, so menuGrid exists by the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GridView grid = fragment.menuGrid;
        String text = host.getString(label);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Grid items are matched by their localized label text, as returned by the adapter.
            if (text.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                // This is null if the tap starts no activity.
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no Reports item " + text);
    }

    /** A day as the date fields show it (dd/MM/yyyy), days from today. */
    static String day(int fromToday) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DATE, fromToday);
        // For example, day(-1) gives yesterday's date in the format the date fields use.
        return new java.text.SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    /** The text of every row a list shows, one row after another. */
    static String rows(android.widget.ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter without a window and ends with "|\n".
            // TransactionReportTest.rowWith splits on that separator.
            text.append(screenText(list.getAdapter().getView(i, null, list))).append("|\n");
        }
        return text.toString();
    }
}
