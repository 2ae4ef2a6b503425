/*
 * Tests the multi-step profile and e-KYC screen and the plainer Profile form, driving them with
 * the Next button while tvPageNumber shows the current step. A step that fails validation raises a
 * toast and leaves the page number unchanged. Document pictures go through takePicture, which runs
 * the camera activity the screen started for result, feeds it a generated JPEG through the
 * camera's listeners, then passes the camera's result and the cropper's result back to the screen
 * in that order. Outcomes are read from the backend's "profile" area through state().
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import backend.Backend;
import backend.ProfileApi;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile and KYC screen (Profile tab's edit button and the KYC prompts). */
@RunWith(RobolectricTestRunner.class)
public class EKYCProfileTest extends AppTest {

    /**
     * Signs in first, because the screen loads the signed-in user's profile when it starts.
     */
    private EKYCProfile open(String mobile) {
        signIn(mobile);
        EKYCProfile screen = Robolectric.buildActivity(EKYCProfile.class).setup().get();
        EditText first = screen.findViewById(R.id.txtFirstName);
        // The profile arrives asynchronously; waiting for the first name means every field is
        // filled before a test edits or reads them.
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
        // Clearing the district first means the wait below can succeed only on a value filled by
        // the pincode lookup, not on one already loaded with the profile.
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

    /**
     * Every test shares SERVER, so this reads whatever the screen's requests left in the "profile"
     * area.
     */
    private static ProfileApi.State state() {
        return (ProfileApi.State) SERVER.backend.areas.get("profile");
    }

    /** The camera screen the app opened takes a picture: its camera delivers the test's JPEG. */
    private static void takePicture(Activity screen) throws Exception {
        // The screen must have started its camera for result with request code 101; the activity
        // class is read from that intent, so the helper works with whichever camera screen was
        // launched.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(101, opened.requestCode);
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> type =
                (Class<? extends AppCompatActivity>) Class.forName(opened.intent.getComponent().getClassName());
        AppCompatActivity camera = Robolectric.buildActivity(type, opened.intent).setup().get();
        CameraView cameraView = camera.findViewById(R.id.camera);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 200 by 100 image compressed to JPEG at quality 90; the Size set below matches
        // these dimensions.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The result's stub type and constructors are reached by reflection with setAccessible, so
        // the test can build a PictureResult carrying its own bytes, format and size.
        Class<?> stubType = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
        Constructor<?> stubMaker = stubType.getDeclaredConstructor();
        stubMaker.setAccessible(true);
        Object stub = stubMaker.newInstance();
        stubType.getField("data").set(stub, jpeg.toByteArray());
        stubType.getField("format").set(stub, PictureFormat.JPEG);
        stubType.getField("size").set(stub, new Size(200, 100));
        Constructor<PictureResult> maker = PictureResult.class.getDeclaredConstructor(stubType);
        maker.setAccessible(true);
        PictureResult picture = maker.newInstance(stub);
        // The camera's listener list is read from its private mListeners field, and each listener
        // gets onPictureTaken as a real capture would deliver it.
        java.lang.reflect.Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (CameraListener listener : (List<CameraListener>) listeners.get(cameraView)) {
            listener.onPictureTaken(picture);
        }
        // Once the camera screen finishes, its result code and intent go back to the screen as the
        // answer to the 101 request.
        waitFor(camera::isFinishing);
        shadowOf(screen).receiveResult(opened.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // The cropper hands back the picture.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // Handling the picture makes the screen start the cropper with request code 203; the
        // cropper is only set up, and whatever result it holds then is handed back.
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Picks "take photo" in the document's picker dialog. */
    private static void photographDocument(Activity screen, int uploadView) throws Exception {
        // Clicking an upload area opens a picker dialog; the latest dialog is that picker.
        screen.findViewById(uploadView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        takePicture(screen);
    }

    @Test
    public void eKycAndDocumentsAreSentForApproval() throws Exception {
        // Granting location and camera up front lets the screen read a position and open the
        // camera without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        EKYCProfile screen = open("9123456780");
        // The test waits until a latitude has been read before starting the steps.
        waitFor(() -> screen.latitude != 0.0);
        TextView page = screen.findViewById(R.id.tvPageNumber);
        ((EditText) screen.findViewById(R.id.txtFullName)).setText("SUNITA PATIL");
        ((EditText) screen.findViewById(R.id.txtAadharNumber)).setText("345678901234");
        screen.findViewById(R.id.btnNext).performClick();
        ((EditText) screen.findViewById(R.id.txtPANNumber)).setText("BCDEF2345G");
        screen.findViewById(R.id.btnNext).performClick();

        // e-KYC: confirm the numbers, then the OTP sent to the Aadhaar's mobile.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog repeats the PAN typed on step 2.
        assertEquals("BCDEF2345G", ((TextView) confirm.findViewById(R.id.tvPANNumber)).getText().toString());
        confirm.findViewById(R.id.btnVerify).performClick();
        waitFor(() -> screen.otpDialog != null);
        // The OTP is taken from the backend's record; the first value is used, so only one e-KYC
        // OTP may have been sent.
        JSONObject sent = state().ekycOtps.values().iterator().next();
        ((TextView) screen.otpDialog.findViewById(R.id.otp_view)).setText(sent.getString("otp"));
        screen.otpDialog.findViewById(R.id.btnVerify).performClick();
        waitFor(() -> screen.findViewById(R.id.tveKYCVerified).getVisibility() == View.VISIBLE);
        // Verification sets ekyc_status to 2 for customer DT2001, the customer of 9123456780.
        assertEquals("2", state().details.get("DT2001").getString("ekyc_status"));
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("3", page.getText().toString());

        // A missing document stops the step.
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(screen.getString(R.string.please_upload_front_side_of_aadhaar_card), ShadowToast.getTextOfLatestToast());
        photographDocument(screen, R.id.aadhaar_layout);
        photographDocument(screen, R.id.aadhaar_layout_back);
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("4", page.getText().toString());
        photographDocument(screen, R.id.pan_layout);
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("5", page.getText().toString());
        // The photo goes straight to the front-and-back camera.
        screen.findViewById(R.id.photo_layout).performClick();
        takePicture(screen);

        // Update: the form and the four images go up in one multipart request.
        Backend.User user = SERVER.backend.usersByMobile.get("9123456780");
        screen.findViewById(R.id.btnNext).performClick();
        waitFor(() -> user.kycStatus.equals("1") && state().documents.get("DT2001") != null);
        // Four images arrive together: Aadhaar front, Aadhaar back, PAN and the photo.
        assertEquals(4, state().documents.get("DT2001").length());
        assertEquals("SUNITA PATIL", state().details.get("DT2001").getString("aadhaar_name"));
    }

    /** The profile screen's other form: the e-KYC dialog's "Update profile" opens Profile with no extras. */
    @Test
    public void profileNeedsTheDocumentPicturesAndClosesOnUpdate() throws Exception {
        // Only the camera is granted; this form is not waited on for a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn("9123456780");
        // An explicit intent with no extras opens Profile's own form.
        Profile screen = Robolectric.buildActivity(Profile.class,
                new Intent(RuntimeEnvironment.getApplication(), Profile.class)).setup().get();
        EditText first = screen.findViewById(R.id.txtFirstName);
        waitFor(() -> first.getText().length() > 0);
        assertTrue(!screen.findViewById(R.id.txtMiddleName).isShown());
        TextView page = screen.findViewById(R.id.tvPageNumber);
        ((EditText) screen.findViewById(R.id.txtEmailID)).setText("sunita.kyc@example.com");
        ((EditText) screen.findViewById(R.id.txtAadharNumber)).setText("345678901234");
        // In this form the Aadhaar pictures are on page 2 and the PAN number on page 3, the
        // reverse of the e-KYC screen's order.
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("2", page.getText().toString());

        // No picture taken: the step stays.
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(screen.getString(R.string.please_upload_front_side_of_aadhaar_card), ShadowToast.getTextOfLatestToast());
        assertEquals("2", page.getText().toString());
        photographDocument(screen, R.id.aadhaar_layout);
        photographDocument(screen, R.id.aadhaar_layout_back);
        screen.findViewById(R.id.btnNext).performClick();
        ((EditText) screen.findViewById(R.id.txtPANNumber)).setText("BCDEF2345G");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("4", page.getText().toString());
        photographDocument(screen, R.id.pan_layout);
        screen.findViewById(R.id.btnNext).performClick();
        screen.findViewById(R.id.photo_layout).performClick();
        takePicture(screen);

        screen.findViewById(R.id.btnNext).performClick();
        // The screen finishing marks a successful update.
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.profile_updated_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(4, state().documents.get("DT2001").length());
        // The lookup by the new email returns DT2001, showing the email was saved on the same
        // customer.
        assertEquals("DT2001", SERVER.backend.userByEmail("sunita.kyc@example.com").customerId);
    }
}
