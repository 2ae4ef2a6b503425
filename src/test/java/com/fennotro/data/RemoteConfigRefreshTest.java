package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fennotro.AppTest;
import com.fennotro.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigRefreshTest extends AppTest {
    @After
    public void appOn() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.resetRemoteValues();
    }

    @Test
    public void trial() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("RemoteConfigFetcherWorker").get();
        System.out.println("INFOS " + infos);
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        System.out.println("NET " + cm.getActiveNetwork() + " " + cm.getActiveNetworkInfo() + " caps " + cm.getNetworkCapabilities(cm.getActiveNetwork()));
        Thread.sleep(2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("RemoteConfigFetcherWorker").get();
        System.out.println("INFOS " + infos);
    }
}
