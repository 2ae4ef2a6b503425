/*
 * Checks NSDLPan's validation and submission. The @Before method signs in and opens the screen
 * with a PAN Card ServiceStatus, and each test fills fields directly and clicks btnStart. A valid
 * form raises a confirmation dialog; confirming sends an NSDL_PAN request, and the HTML in the
 * reply goes to NSDLPanForm as the htmldata extra. Invalid input is reported before any request is
 * sent, either as a field error or as a toast.
 */
package com.fennotro.home.nsdl_pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.fennotro.AppTest;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An NSDL PAN application, handed to the portal page through NSDLPanForm. */
@RunWith(RobolectricTestRunner.class)
public class NSDLPanTest extends AppTest {

    /**
     * Rebuilt for every test by open(), so typed values never carry over.
     */
    private NSDLPan form;

    @Before
    public void open() {
        signIn("9876543210");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NSDLPan.class);
        intent.putExtra("ServiceStatus", new ServiceStatus("PAN Card", true, "15", "pan.png", "4", true, "", "0.00"));
        form = Robolectric.buildActivity(NSDLPan.class, intent).setup().get();
    }

    @Test
    public void applicationOpensThePortalForm() throws Exception {
        // Passing false as the filter argument sets the drop-down field's value without opening
        // its suggestion list.
        form.panType.setText(form.getString(R.string.new_pan), false);
        form.salutations.setText(form.getString(R.string.mr), false);
        form.firstName.setText("Ravi");
        form.lastName.setText("Kumar");
        form.gender.setText(form.getString(R.string.male), false);
        form.email.setText("ravi.kumar@example.com");
        form.findViewById(R.id.btnStart).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // button_positive is the confirm button of the MaterialDialog library's dialog; the
        // request is sent only after it is pressed.
        confirm.findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        waitFor(form::isFinishing);

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(NSDLPanForm.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("htmldata").contains("NSDL_PAN_PORTAL"));
        // calls and requests are parallel lists, so the JSON body sent is the one at the index of
        // the NSDL_PAN call.
        JSONObject sent = SERVER.backend.requests.get(SERVER.backend.calls.indexOf("NSDL_PAN"));
        assertEquals("Kumar", sent.getString("lastname"));
        // Building NSDLPanForm from the captured intent checks that it opens with the htmldata it
        // was given.
        Robolectric.buildActivity(NSDLPanForm.class, next).setup();
    }

    @Test
    public void invalidEmailIsRefused() {
        form.panType.setText(form.getString(R.string.new_pan), false);
        form.firstName.setText("Ravi");
        form.lastName.setText("Kumar");
        form.gender.setText(form.getString(R.string.male), false);
        // An address with no "@" or domain has to fail the email check, even though every other
        // field is valid.
        form.email.setText("ravi.kumar");
        form.findViewById(R.id.btnStart).performClick();
        // The email problem is shown as the field's error, not as a toast.
        assertEquals(form.getString(R.string.please_enter_valid_email_id), form.email.getError().toString());
    }

    @Test
    public void panTypeIsRequired() {
        // With every field empty, the message shown is the PAN-type one.
        form.findViewById(R.id.btnStart).performClick();
        assertEquals(form.getString(R.string.please_select_pan_type), ShadowToast.getTextOfLatestToast());
    }
}
