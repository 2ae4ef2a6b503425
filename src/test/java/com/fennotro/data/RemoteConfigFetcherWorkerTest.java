package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.NetworkState;

import com.fennotro.AppTest;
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

/** J118: the launcher queues the Remote Config fetch; its run activates what the console published. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFetcherWorkerTest extends AppTest {

    @After
    public void appOnAndOffline() {
        FirebaseRemoteConfig.resetRemoteValues();
        network(false);
    }

    /**
     * The phone's network as WorkManager's network tracker learns it from the system: online and
     * validated, or not. (WorkManager lives once per test JVM with the context it started with, so
     * the system's report is given to its tracker, not to this test's ConnectivityManager.)
     */
    private static void network(boolean validated) {
        WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getTrackers().getNetworkStateTracker()
                .setState(new NetworkState(validated, validated, false, true));
    }

    private static WorkInfo.State fetchState() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosForUniqueWork("RemoteConfigFetcherWorker").get();
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launchQueuesTheFetchAndItsRunActivatesTheNewValueForTheNextLaunch() {
        // Published in the Remote Config console after the last fetch: the app is turned off.
        FirebaseRemoteConfig.setRemoteValue("turn_app_off", "true");

        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(first).getNextStartedActivity() != null) {
            // (whatever this launch opened: it read the values active before the fetch)
        }
        // The launch queued the fetch (it read the values active before it); it waits for a
        // working connection, and runs once the network is validated.
        waitFor(() -> fetchState() == WorkInfo.State.ENQUEUED);
        network(true);
        waitFor(() -> fetchState() == WorkInfo.State.SUCCEEDED);
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("turn_app_off"));

        // The next launch shows only the system-down dialog.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }
}
