/*
 * Checks that a Remote Config value published before launch is fetched in the background and takes
 * effect only on the following launch. The first MainActivity launch reads the values active when
 * it starts and enqueues the unique work RemoteConfigFetcherWorker. fetchState reads that work's
 * state through WorkManager until it has succeeded, and a second launch then sees turn_app_off.
 * validatedNetwork must run first so that the worker's network constraint can be met.
 */
package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fennotro.AppTest;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The launcher's RemoteConfigFetcherWorker refreshes Remote Config for the next launch. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigRefreshTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void appOn() {
        // Clears the server-side values a test published, so that a later test does not start with
        // the app turned off.
        FirebaseRemoteConfig.resetRemoteValues();
    }

    /**
     * The device's default network as a connected phone has it: connected (Robolectric's default)
     * with internet access the system has validated, which WorkManager's CONNECTED constraint
     * requires from API 26 (Robolectric's default network lacks NET_CAPABILITY_VALIDATED).
     */
    private void validatedNetwork() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Attaches the capabilities to the currently active network, the one WorkManager checks.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private WorkInfo.State fetchState() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(context)
                    .getWorkInfosForUniqueWork("RemoteConfigFetcherWorker").get();
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            // Checked exceptions from get() become an AssertionError, so a failed lookup fails the
            // test without the waitFor lambda needing a throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void valueFetchedByOneLaunchIsUsedByTheNext() {
        validatedNetwork();
        // Published on the Remote Config server before the app starts.
        FirebaseRemoteConfig.setRemoteValue("turn_app_off", "true");

        // This launch reads the values active at its start: the app is on, the login screen opens.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login screen opening shows that the first launch still treated the app as on,
        // although true was already published.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The worker it enqueued fetches and activates the published value.
        waitFor(() -> fetchState() == WorkInfo.State.SUCCEEDED);
        // The active value is now true, yet the first launch's screens were already decided.
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("turn_app_off"));

        // The next launch uses it: only the system-down dialog, no login step.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No activity is started behind the dialog.
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
