// Stand-in for the Paytm native SDK (not served): local answers on the main looper. validateVPA checks the
// name@handle form; getNBList answers the list a test set with setTestNetBankingList, else an error; fetchBinDetails
// answers the BIN details a test set with setTestBinDetails, else an error (no BIN service); getUpiAppsInstalled lists the activities that handle upi://pay.
package net.one97.paytm.nativesdk.dataSource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import net.one97.paytm.nativesdk.dataSource.models.VPAValidateResponse;
import net.one97.paytm.nativesdk.instruments.upicollect.models.UpiOptionsModel;
import net.one97.paytm.nativesdk.paymethods.datasource.PaymentMethodDataSource;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentsDataImpl {
    public static final PaymentsDataImpl INSTANCE = new PaymentsDataImpl();

    private static volatile JSONObject testNetBankingList;
    private static volatile JSONObject testBinDetails;

    private PaymentsDataImpl() {
    }

    /** For tests: the fetchNBList body ({"body":{"nbPayOption":{"payChannelOptions":[...]}}}) getNBList answers. */
    public static void setTestNetBankingList(JSONObject response) {
        testNetBankingList = response;
    }

    /** For tests: the fetchBinDetails body fetchBinDetails answers (null: an error again). */
    public static void setTestBinDetails(JSONObject response) {
        testBinDetails = response;
    }

    public ArrayList<UpiOptionsModel> getUpiAppsInstalled(Context context) {
        ArrayList<UpiOptionsModel> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                apps.add(new UpiOptionsModel(info.loadIcon(pm), String.valueOf(info.loadLabel(pm)), info));
            }
        }
        return apps;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getNBList(final PaymentMethodDataSource.Callback callback) {
        final JSONObject response = testNetBankingList;
        post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    callback.onResponse(response);
                } else {
                    callback.onErrorResponse(null, null);
                }
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void validateVPA(final String vpa, String mid, String tokenType, String token, String orderId,
                            final PaymentMethodDataSource.Callback callback) {
        // The mid, token and order id are ignored and only the address's form is checked, so an
        // address no bank holds still counts valid, where the SDK asks Paytm's server. For
        // example, "ab@ok" passes, and "a@bank" fails because the name needs two characters.
        final boolean valid = vpa != null && vpa.matches("[A-Za-z0-9.\\-_]{2,256}@[A-Za-z]{2,64}");
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(new VPAValidateResponse(vpa, valid));
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void fetchBinDetails(String bin, String token, String tokenType, String mid, String referenceId,
                                final PaymentMethodDataSource.Callback callback) {
        // The bin and credentials are ignored, so every card number gets the same test-set
        // details.
        final JSONObject response = testBinDetails;
        post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    callback.onResponse(response);
                } else {
                    callback.onErrorResponse(null, null);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
