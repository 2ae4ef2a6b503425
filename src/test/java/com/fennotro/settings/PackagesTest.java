/*
 * Covers a distributor's commission packages. Packages lists them using the create and edit rights
 * passed in its intent. CreatePackage serves both to create and to rename. EditPackage shows the
 * services, EditPackageDetails their operators and EditCommission one row's rate. Each screen's
 * result is passed back by hand, and the backend's profile state is read to prove what was saved.
 * The distributor's profile must be loaded before editing, since the screens read
 * AppUtils.currentUser.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.ProfileApi;

import com.fennotro.AppTest;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A distributor's commission packages, Packages -> CreatePackage / EditPackage ->
 * EditPackageDetails -> EditCommission (Settings tab's "Create package" tile, which passes the
 * user's create and edit rights).
 */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest extends AppTest {

    /**
     * Signs in the distributor, opens the list with both rights and loads the profile. It returns
     * only once the list shows rows and currentUser holds "DT2001".
     */
    private Packages packages() {
        signIn("9123456780");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Packages.class)
                .putExtra("is_create_package", true).putExtra("is_edit_package", true);
        Packages screen = Robolectric.buildActivity(Packages.class, intent).setup().get();
        // The signed-in user's profile, as the home screen loads it for the other screens.
        new app.work.ApiResponseHandler(screen, screen, (com.fennotro.data.BooleanCallback) status -> { }, false, 7)
                .sendRequest();
        ListView list = screen.findViewById(R.id.lvPackages);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0 && "DT2001".equals(AppUtils.currentUser.getId()));
        return screen;
    }

    /** Clicks the view showing this text in the latest dialog (MaterialDialog's buttons). */
    private static void clickInDialog(String text) {
        // The dialog's buttons carry no known ids, so the view is found by its label text.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

    /**
     * Depth-first search for a TextView whose text equals the label, ignoring case, since buttons
     * may show it in upper case. It returns null if none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void createdPackageIsListed() {
        Packages screen = packages();
        ListView list = screen.findViewById(R.id.lvPackages);
        // The distributor starts with one package.
        assertEquals(1, list.getAdapter().getCount());
        screen.findViewById(R.id.fabAddPackage).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        CreatePackage create = Robolectric.buildActivity(CreatePackage.class, next).setup().get();
        ((EditText) create.findViewById(R.id.txtPackageName)).setText("retailer silver");
        ((AutoCompleteTextView) create.findViewById(R.id.txtCustomerType)).setText(create.getString(R.string.retailer));
        create.findViewById(R.id.btnAdd).performClick();
        // Creating asks for confirmation; nothing is sent until "yes" is clicked.
        clickInDialog(create.getString(R.string.yes));
        waitFor(create::isFinishing);
        assertEquals(create.getString(R.string.package_created_successfully), ShadowToast.getTextOfLatestToast());

        // The result is delivered with the same intent that started CreatePackage, and must make
        // Packages reload.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, new Intent());
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The name typed in lower case must appear in upper case.
        waitFor(() -> screenText(list).contains("RETAILER SILVER"));
    }

    @Test
    public void renamedPackageKeepsItsId() throws Exception {
        Packages screen = packages();
        ListView list = screen.findViewById(R.id.lvPackages);
        // The row's rename button opens CreatePackage for that package. No confirmation dialog
        // follows, unlike creation.
        list.getChildAt(0).findViewById(R.id.btnRename).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        CreatePackage rename = Robolectric.buildActivity(CreatePackage.class, next).setup().get();
        ((EditText) rename.findViewById(R.id.txtPackageName)).setText("RETAILER PLATINUM");
        rename.findViewById(R.id.btnAdd).performClick();
        waitFor(rename::isFinishing);
        assertEquals(rename.getString(R.string.package_renamed_successfully), ShadowToast.getTextOfLatestToast());
        // The package must keep id "2" with only its stored name changed.
        assertEquals("RETAILER PLATINUM", state().packages.get("2").getString("package_name"));
    }

    private static ProfileApi.State state() {
        return (ProfileApi.State) SERVER.backend.areas.get("profile");
    }

    @Test
    public void editedCommissionIsSaved() throws Exception {
        Packages screen = packages();
        ListView list = screen.findViewById(R.id.lvPackages);
        list.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        Intent editIntent = shadowOf(screen).getNextStartedActivity();
        EditPackage edit = Robolectric.buildActivity(EditPackage.class, editIntent).setup().get();
        ListView services = edit.findViewById(R.id.lvServices);
        // The package's two services load asynchronously, and rows must be laid out before one can
        // be clicked.
        waitFor(() -> services.getAdapter() != null && services.getChildCount() == 2);

        // The "Mobile" service: its operators' rows.
        services.getChildAt(0).performClick();
        Intent detailsIntent = shadowOf(edit).getNextStartedActivity();
        EditPackageDetails details = Robolectric.buildActivity(EditPackageDetails.class, detailsIntent).setup().get();
        ListView rows = details.findViewById(R.id.lvCommission);
        assertEquals(2, rows.getAdapter().getCount());
        // Lays out all rows so the first row's edit button exists to be clicked.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        Intent commissionIntent = shadowOf(details).getNextStartedActivity();

        EditCommission commission = Robolectric.buildActivity(EditCommission.class, commissionIntent).setup().get();
        EditText given = commission.findViewById(R.id.txtGivenCommission);
        // Over the distributor's own 3.5 %: refused on the screen.
        given.setText("4");
        commission.findViewById(R.id.btnOk).performClick();
        // 4 exceeds the distributor's 3.5, so the screen sets an error and must not finish.
        assertEquals(commission.getString(R.string.commission_message), String.valueOf(given.getError()));
        given.setText("3.25");
        // The row opens Active and Percent; the later picks replace them.
        commission.findViewById(R.id.rbDeactive).performClick();
        commission.findViewById(R.id.rbFlat).performClick();
        commission.findViewById(R.id.btnOk).performClick();
        // 3.25 is within the limit, so OK must finish the screen.
        assertTrue(commission.isFinishing());

        // Each screen's result is handed back in turn: commission to details, details to edit. The
        // changed row thus reaches EditPackage before it is updated.
        shadowOf(details).receiveResult(commissionIntent, Activity.RESULT_OK, shadowOf(commission).getResultIntent());
        details.findViewById(R.id.btnProceed).performClick();
        shadowOf(edit).receiveResult(detailsIntent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        edit.findViewById(R.id.btnUpdate).performClick();
        // Updating asks for confirmation, then must send the changed package and finish.
        clickInDialog(edit.getString(R.string.yes));
        waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.package_updated_successfully), ShadowToast.getTextOfLatestToast());
        // Row "1" of package "2" must now hold 3.25 at index 1. Indexes 2 and 3 must both read "2"
        // after the Deactive and Flat picks.
        JSONArray row = state().packages.get("2").getJSONObject("rows").getJSONArray("1");
        assertEquals("3.25", row.getString(1));
        assertEquals("2", row.getString(2));
        assertEquals("2", row.getString(3));
    }
}
