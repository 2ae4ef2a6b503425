package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J89: the profile and KYC screen (Profile tab's edit button and the KYC prompts). */
@RunWith(RobolectricTestRunner.class)
public class EKYCProfileTest extends AppTest {

    private EKYCProfile open(String mobile) {
        signIn(mobile);
        EKYCProfile screen = Robolectric.buildActivity(EKYCProfile.class).setup().get();
        EditText first = screen.findViewById(R.id.txtFirstName);
        waitFor(() -> first.getText().length() > 0);
        return screen;
    }

    @Test
    public void showsTheProfileFromTheBackend() {
        EKYCProfile screen = open("9876543210");
        assertEquals("RAVI", ((EditText) screen.findViewById(R.id.txtFirstName)).getText().toString());
        assertEquals("234567890123", ((EditText) screen.findViewById(R.id.txtAadharNumber)).getText().toString());
        assertEquals(screen.getString(R.string.retailer), ((EditText) screen.findViewById(R.id.txtUserType)).getText().toString());
        // e-KYC done and KYC approved: the badge shows and the numbers are locked.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tveKYCVerified).getVisibility());
        assertTrue(!screen.findViewById(R.id.txtPANNumber).isEnabled());
    }

    @Test
    public void pincodeFillsTheAddress() {
        EKYCProfile screen = open("9123456780");
        EditText district = screen.findViewById(R.id.txtDistrict);
        district.setText("");
        ((EditText) screen.findViewById(R.id.txtPinCode)).setText("110001");
        waitFor(() -> district.getText().toString().equals("NEW DELHI"));
        assertEquals("DELHI", ((EditText) screen.findViewById(R.id.txtState)).getText().toString());
    }

    @Test
    public void shortAadhaarAndInvalidPanStopTheSteps() {
        EKYCProfile screen = open("9123456780");
        TextView page = screen.findViewById(R.id.tvPageNumber);
        ((EditText) screen.findViewById(R.id.txtAadharNumber)).setText("12345678");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(screen.getString(R.string.please_enter_valid_aadhar_number), ShadowToast.getTextOfLatestToast());
        assertEquals("1", page.getText().toString());

        ((EditText) screen.findViewById(R.id.txtAadharNumber)).setText("345678901234");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("2", page.getText().toString());
        ((EditText) screen.findViewById(R.id.txtPANNumber)).setText("ABC1234");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(screen.getString(R.string.please_enter_valid_pan_number), ShadowToast.getTextOfLatestToast());
        assertEquals("2", page.getText().toString());
    }
}
