package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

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
    public void appOn() {
        FirebaseRemoteConfig.resetRemoteValues();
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

        Robolectric.buildActivity(MainActivity.class).setup();
        // The launch queued the fetch (it read the values active before it); the fetch runs.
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
