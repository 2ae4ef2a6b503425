/*
 * Opens a jsoup connection to the app's store page, with the URL taken from a system property when
 * one is set.
 */
package kotlin.reflect;

import com.fennotro.AppConfig;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * The connection to the store page that AppUpdateChecker reads. (The add-money chooser that was
 * here is com.fennotro.add_money.AddMoneyChooser: Robolectric loads kotlin.* classes outside its
 * sandbox, so a kotlin.* class can't use Android classes under test.)
 */
public final class w_2 {

    /**
     * Private, so the class is used only through its static a.
     */
    private w_2() {
    }

    /**
     * The store page of the app: the system property app.play_store_url, by default the "store"
     * page of the site (the Play Store is not reached from here).
     */
    public static Connection a() {
        // The default path has no leading slash, so SITE_URL must end with one for the joined URL
        // to be well formed.
        String url = System.getProperty("app.play_store_url",
                AppConfig.SITE_URL + "store/apps/details?id=com.fennotro.rechargedrive");
        // Jsoup.connect only builds the request; nothing is fetched until the caller executes it.
        return Jsoup.connect(url);
    }
}
