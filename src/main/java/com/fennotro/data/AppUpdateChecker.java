/*
 * Checks in the background whether the installed app version equals a version string scraped from
 * a web page, and offers an update when they differ. doInBackground downloads the page through a
 * jsoup Connection, takes the text of the first element matching a fixed CSS selector and records
 * in fetchSucceeded whether that worked. onPostExecute then runs on the main thread, compares that
 * text with the package versionName and shows a ConfirmDialog. The host must be a HomeActivity,
 * because onPostExecute casts it to one.
 */
package com.fennotro.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.fennotro.HomeActionListener;
import com.fennotro.HomeActivity;
import com.fennotro.UpdateInstallListener;
import com.fennotro.rechargedrive.R;

import org.jsoup.Connection;
import org.jsoup.helper.Validate;
import org.jsoup.nodes.Document;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import app.work.DialogMessage;
import app.work.DialogTitle;
import dialogs.ConfirmDialog;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class AppUpdateChecker extends AsyncTask<String, String, Object> {
    public final Context context;
    public final Placeholder host;
    public String latestVersion = "", cachedLatestVersion = "";
    /**
     * fetchSucceeded is written in doInBackground and read in onPostExecute; AsyncTask runs the
     * latter after the former returns and makes its writes visible, so no locking is needed.
     */
    public boolean updateAvailable, fetchSucceeded;

    public AppUpdateChecker(Context context, Placeholder host) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... strings) {
        try {
            // Set true up front; each failing path below clears it, so it stays true only after a
            // full scrape.
            fetchSucceeded = true;
            if (com.bumptech.glide.d_2.i(context)) {
                Connection connection = kotlin.reflect.w_2.a();
                Connection.Request request = connection.request();
                // 60 * 1000 = 60,000 ms, a one-minute limit, set on the request before get() so
                // the download uses it.
                request.timeout(60 * 1000);
                Document document = connection.get();
                Validate.notEmpty("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                Evaluator matcher = QueryParser.parse("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                Validate.notNull(matcher);
                Elements e = Collector.collect(matcher, document);
                // With no matching element, first() returns null and text() throws, so the catch
                // below clears fetchSucceeded.
                Element elements = e.first();
                cachedLatestVersion = elements.text();

                return cachedLatestVersion;
            } else {
                // When d_2.i returns false (no network), nothing is fetched, so onPostExecute
                // offers no update.
                fetchSucceeded = false;
                return cachedLatestVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchSucceeded = false;
            return cachedLatestVersion;
        } catch (Throwable th) {
            fetchSucceeded = false;
            return cachedLatestVersion;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        if (fetchSucceeded) {
            this.latestVersion = (String) result;
            // Now, compare the current version with the latest version
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // This is case-insensitive equality, not an ordering: installed "2.1" against scraped
            // "2.1" shows no dialog, while "2.2" or even "2.0" counts as an update.
            if (packageInfo.versionName.equalsIgnoreCase(this.latestVersion)) {
                this.updateAvailable = false;
            } else {
                this.updateAvailable = true;
            }

            HomeActivity activity = (HomeActivity) host;
            if (this.updateAvailable) {
                new ConfirmDialog(activity, new DialogTitle(27, activity.getResources().getString(R.string.app_name), TextAlignment.CENTER), new DialogMessage(activity.getResources().getString(R.string.app_update_available), TextAlignment.CENTER), false, new DialogButton(activity.getResources().getString(R.string.update_now), R.drawable.ic_baseline_exit_to_app_24, new HomeActionListener(activity, 3)), new DialogButton(activity.getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new UpdateInstallListener(activity, 3)), -111, null).show();
            }
        }
    }
}
