/*
 * Checks how HomeActivity handles an available update, with a FakeAppUpdateManager in place of
 * Play's service. Before each test, the static field reached by factoryCache is saved and then
 * replaced with a lambda that returns the fake. After each test, the saved value is written back
 * and the remote values are cleared, so no test leaks its update source or flag into the next.
 * Each test sets the flag with mandatoryUpdate before opening home. It then plays the user's part
 * through the fake's methods and reads the fake's flags and the home window.
 */
package com.fennotro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.fennotro.rechargedrive.R;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The in-app update HomeActivity checks for when it opens: Remote Config's
 * mandatory_update_enabled picks the immediate flow or the flexible one. Play's update service is
 * the served FakeAppUpdateManager, which AppUpdateManagerFactory.create hands out here: the
 * factory's cached component (app-update 2.1.0 keeps it in zzb.zza) is set to one that returns
 * the fake, and put back after the test.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest extends AppTest {
    /**
     * Shared by setup and each test: the activity reaches it through the replaced field, and the
     * test drives and inspects it directly.
     */
    private FakeAppUpdateManager play;
    /**
     * The field's value from before setup replaced it; realFactory writes it back.
     */
    private Object factoryComponent;

    @Before
    public void playHasAnUpdate() throws Exception {
        play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // 200 is the available version code the fake reports; without this call the fake reports
        // no update.
        play.setUpdateAvailable(200);
        // Read before the set below; in the other order the fake itself would be saved and later
        // restored in place of the original value.
        factoryComponent = factoryCache().get(null);
        // A lambda fits because zza has a single abstract method, and every call returns the same
        // fake, so the flows the activity starts can be seen through play.
        com.google.android.play.core.appupdate.zza fake = () -> play;
        // The null receiver works because the field is static.
        factoryCache().set(null, fake);
        signIn("9876543210");
    }

    @After
    public void realFactory() throws Exception {
        // @After runs after a failed test too, so the original value comes back either way;
        // resetRemoteValues drops the flag that mandatoryUpdate set.
        factoryCache().set(null, factoryComponent);
        FirebaseRemoteConfig.resetRemoteValues();
    }

    /**
     * setAccessible lets get and set reach the field whatever its declared access.
     * getDeclaredField throws NoSuchFieldException if zzb has no field zza, which makes the test
     * fail in setup.
     */
    private static Field factoryCache() throws Exception {
        Field field = com.google.android.play.core.appupdate.zzb.class.getDeclaredField("zza");
        field.setAccessible(true);
        return field;
    }

    private static void mandatoryUpdate(boolean enabled) {
        FirebaseRemoteConfig.setRemoteValue("mandatory_update_enabled", String.valueOf(enabled));
        // Activating here makes the value visible to getInstance before openHome runs the update
        // check.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Test
    public void mandatoryUpdateStartsTheImmediateFlow() {
        mandatoryUpdate(true);
        HomeActivity home = HomeActivityTest.openHome();
        waitFor(play::isImmediateFlowVisible);
        // Only the immediate flow starts: the flexible confirmation dialog stays hidden and home
        // stays open.
        assertFalse(play.isConfirmationDialogVisible());
        assertFalse(home.isFinishing());
    }

    /** Declining the mandatory update (Play's result: cancelled) closes home. */
    @Test
    public void decliningTheMandatoryUpdateClosesHome() {
        mandatoryUpdate(true);
        HomeActivity home = HomeActivityTest.openHome();
        waitFor(play::isImmediateFlowVisible);
        play.userRejectsUpdate();
        // The fake records the rejection without calling the activity back, so the test delivers
        // the cancelled result itself, with request code 2.
        home.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionalUpdateDownloadsThenOffersRestart() {
        mandatoryUpdate(false);
        HomeActivity home = HomeActivityTest.openHome();
        // A one-element array lets the lambda below store the button it finds, since a lambda can
        // only capture effectively final locals.
        View[] update = new View[1];
        // Polls until updateButton stops returning null, that is, until the update bottom sheet is
        // showing.
        waitFor(() -> (update[0] = updateButton()) != null);
        assertFalse(play.isImmediateFlowVisible());

        update[0].performClick();
        assertTrue(play.isConfirmationDialogVisible());
        // The fake expects this order: confirmation shown, accepted, download started, download
        // completed.
        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();

        View decor = home.getWindow().getDecorView();
        // After the download completes, home shows a RESTART action in its window, which is found
        // by its text in the decor view.
        waitFor(() -> HomeActivityTest.viewWithText(decor, "RESTART") != null);
        assertTrue(screenText(decor).contains("An update has just been downloaded."));
        HomeActivityTest.viewWithText(decor, "RESTART").performClick();
        // Pressing RESTART asks the fake to complete the update, which shows its install splash
        // screen.
        assertTrue(play.isInstallSplashScreenVisible());
    }

    /** Play's update service fails and there is no network: the store page is not read, and no update is offered. */
    @Test
    public void withoutANetworkTheStorePageCheckOffersNoUpdate() throws Exception {
        // Home opens with the working fake; only the explicit checkForAppUpdate below meets the
        // throwing component and the missing network.
        HomeActivity home = HomeActivityTest.openHome();
        com.google.android.play.core.appupdate.zza unreachable = () -> {
            throw new IllegalStateException("Play is not reachable");
        };
        factoryCache().set(null, unreachable);
        // A null active network info makes the device look offline.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // AsyncTask work runs at once on the calling thread, so it has finished when
        // checkForAppUpdate returns; idling the main looper then runs what it posted back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home.checkForAppUpdate();
        shadowOf(Looper.getMainLooper()).idle();

        // Every dialog shown so far in the test is checked, but only one that is still showing
        // with the update-available text fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && screenText(dialog.getWindow().getDecorView())
                    .contains(home.getString(R.string.app_update_available)));
        }
    }

    /** The Update button of the update bottom sheet, once it is shown. */
    private static View updateButton() {
        // The first showing dialog that has a btnUpdate view wins; null means there is none yet,
        // which keeps waitFor polling.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View button = dialog.findViewById(R.id.btnUpdate);
            if (dialog.isShowing() && button != null) {
                return button;
            }
        }
        return null;
    }
}
