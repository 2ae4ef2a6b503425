/*
 * Loads the signed-in user's profile into AppUtils.currentUser, adds ProfileFragment to a bare
 * host activity and checks the ID and name it shows. It then clicks the edit button and the
 * password and PIN rows, and checks that each one starts the matching screen.
 */
package com.fennotro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.AppTest;
import com.fennotro.data.AppUtils;
import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ChangePassword;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Profile tab: the user's details from the backend, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends AppTest {

    @Test
    public void showsTheUserAndOpensProfilePasswordAndPin() {
        signIn("9876543210");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The signed-in user's profile, as the home screen loads it before the tab opens.
        new app.work.ApiResponseHandler(host, host, (com.fennotro.data.BooleanCallback) status -> { }, false, 7).sendRequest();
        // The request completes asynchronously, so the fragment is added only after currentUser
        // carries the expected ID.
        waitFor(() -> "RT1001".equals(AppUtils.currentUser.getId()));
        ProfileFragment fragment = new ProfileFragment();
        // commitNow attaches the fragment synchronously, so getView() below is already non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        android.view.View tab = fragment.getView();
        assertEquals("RT1001", ((TextView) tab.findViewById(R.id.tvUserID)).getText().toString());
        assertEquals("Ravi Kumar", ((TextView) tab.findViewById(R.id.tvCustomerName)).getText().toString());

        // getNextStartedActivity hands back and clears the oldest started intent, so each
        // assertion sees only the intent its own click started.
        tab.findViewById(R.id.fabEdit).performClick();
        assertEquals(EKYCProfile.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.change_password_layout).performClick();
        assertEquals(ChangePassword.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.change_pin_layout).performClick();
        assertEquals(ChangePIN.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
