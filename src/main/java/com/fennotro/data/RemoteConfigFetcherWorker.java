/*
 * Runs one Remote Config fetch-and-activate as WorkManager work. It blocks its worker thread for
 * up to 60 seconds and maps the outcome to a WorkManager result.
 */
package com.fennotro.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RemoteConfigFetcherWorker extends Worker {
    public RemoteConfigFetcherWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            Task<Boolean> mFetchConfigTask = mFirebaseRemoteConfig.fetchAndActivate();
            // The Boolean telling whether new values were activated is not used; success is
            // returned either way.
            Boolean configActive = Tasks.await(mFetchConfigTask, 60, TimeUnit.SECONDS);
            return Result.success();
        } catch (ExecutionException e) {
            e.printStackTrace();
            // Only a client exception caused by an IOException is retried; any other fetch failure
            // ends the work. Interrupts and timeouts below also retry.
            if (e.getCause() instanceof FirebaseRemoteConfigClientException && e.getCause().getCause() instanceof IOException) {
                return Result.retry();
            }
            return Result.failure();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return Result.retry();
        } catch (TimeoutException e) {
            e.printStackTrace();
            return Result.retry();
        }
    }
}
