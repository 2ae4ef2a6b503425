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

/** The Profile tab: the user's details from the backend, and its rows open J89, J90 and J91. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends AppTest {

    @Test
    public void showsTheUserAndOpensProfilePasswordAndPin() {
        signIn("9876543210");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        // The tab loads the profile itself (AppUtils.currentUser).
        waitFor(() -> "RT1001".equals(AppUtils.currentUser.getId()));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        TextView id = host.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tvUserID);
        assertEquals("RT1001", id.getText().toString());

        android.view.View tab = host.getSupportFragmentManager().getFragments().get(1).getView();
        tab.findViewById(R.id.fabEdit).performClick();
        assertEquals(EKYCProfile.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.change_password_layout).performClick();
        assertEquals(ChangePassword.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.change_pin_layout).performClick();
        assertEquals(ChangePIN.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
