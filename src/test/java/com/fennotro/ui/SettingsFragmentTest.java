/*
 * Signs in, loads that user's profile, and adds SettingsFragment to a bare host. Each tile or row
 * is then found by its visible label and clicked, and the test checks which activity the started
 * intent names and which extras it carries. A distributor account gets the extra fund and package
 * tiles. Another account covers the privacy and terms links, where the privacy page is also built
 * and its loaded URL is fetched.
 */
package com.fennotro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.AppConfig;
import com.fennotro.AppTest;
import com.fennotro.WebViewActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.AppSettings;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.Help;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.Packages;
import com.fennotro.settings.Support;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Settings tab: each tile and row opens its screen, and the privacy and terms pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends AppTest {

    /** The tab in a host screen, for the signed-in user whose profile the home screen loaded. */
    private AppCompatActivity showTab(String mobile) {
        signIn(mobile);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new app.work.ApiResponseHandler(host, host, (com.fennotro.data.BooleanCallback) status -> { }, false, 7).sendRequest();
        // The expected ID comes from the backend's record for this mobile, so the wait works for
        // any seeded user.
        String id = SERVER.backend.usersByMobile.get(mobile).customerId;
        waitFor(() -> id.equals(AppUtils.currentUser.getId()));
        // commitNow builds the tab's views before the caller searches them for labels.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
        return host;
    }

    /** Clicks the row showing this label and returns the screen it opened. */
    private Intent open(AppCompatActivity host, int label) {
        // The label is matched as on-screen text rather than by view id, so a tile is found
        // however the layout nests it. When no view shows the label, find gives null and the loop
        // below throws NullPointerException.
        View row = find(host.getWindow().getDecorView(), host.getString(label));
        // The click listener may sit on a parent of the label, so climb to the nearest view that
        // has one, starting with the label itself.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given text, or null if none does. Partial matches don't count, so "Help" would not match
     * "Help & Support".
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void distributorsTilesOpenTheirScreens() {
        AppCompatActivity host = showTab("9123456780");
        // The grid waits for the distributor's access codes (fund and package rights).
        waitFor(() -> find(host.getWindow().getDecorView(), host.getString(R.string.create_package)) != null);
        // LinkedHashMap keeps insertion order, so the tiles are clicked in the listed order and
        // the first mismatch stops the test at that tile.
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.string.my_commission, MyCommission.class);
        tiles.put(R.string.bank_details, BankDetails.class);
        tiles.put(R.string.member_registration, MobileVerification.class);
        tiles.put(R.string.dispute_settlement, DisputeSummary.class);
        tiles.put(R.string.customer_care, DTHCustomerCare.class);
        tiles.put(R.string.add_bank, CustomerBanks.class);
        tiles.put(R.string.help, Help.class);
        tiles.put(R.string.support, Support.class);
        tiles.put(R.string.faq, FAQ.class);
        tiles.put(R.string.app_settings, AppSettings.class);
        // Each open consumes the intent its click started, so an entry can't pass on a previous
        // tile's intent.
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            assertEquals(tile.getValue().getName(), open(host, tile.getKey()).getComponent().getClassName());
        }
        Intent fund = open(host, R.string.add_debit_fund);
        assertEquals(FundTransfer.class.getName(), fund.getComponent().getClassName());
        // The fund tile must set both is_credit and is_debit; a missing extra reads as false and
        // fails the assertion.
        assertTrue(fund.getBooleanExtra("is_credit", false) && fund.getBooleanExtra("is_debit", false));
        Intent packages = open(host, R.string.create_package);
        assertEquals(Packages.class.getName(), packages.getComponent().getClassName());
        assertTrue(packages.getBooleanExtra("is_create_package", false));
    }

    @Test
    public void privacyPolicyAndTermsOpenTheBackendsPages() throws Exception {
        AppCompatActivity host = showTab("9876543210");
        Intent privacy = open(host, R.string.privacy_policy);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals(host.getString(R.string.privacy_policy), page.getSupportActionBar().getTitle());
        // The page the WebView loads is the backend's.
        try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // Reads the whole body as UTF-8 and passes the html as the assertion message, so a
            // failure shows what the server sent.
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Privacy policy"));
        }

        Intent terms = open(host, R.string.terms_and_conditions);
        // Terms is checked only through the intent's Url extra; no page is built for it.
        assertEquals(AppConfig.termsAndConditionsUrl, terms.getStringExtra("Url"));
    }
}
