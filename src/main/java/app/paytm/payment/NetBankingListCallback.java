/*
 * Turns the net-banking options response into BankItem entries and installs them in a BankAdapter,
 * with a vertical LinearLayoutManager, on the activity's netBankingList. On an error response, it
 * shows a long toast carrying the server's resultMsg when one is present.
 */
package app.paytm.payment;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.fennotro.add_money.paytm.data.custom_sdk.PaytmPaymentActivity;
import com.fennotro.MultiActionListener;

import java.util.ArrayList;

import net.one97.paytm.nativesdk.paymethods.datasource.PaymentMethodDataSource;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetBankingListCallback implements PaymentMethodDataSource.Callback {

    public final PaytmPaymentActivity activity;

    public NetBankingListCallback(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        JSONObject jsonResponse = (JSONObject) data;
        // The list is created outside the try, so the adapter is installed even when parsing fails
        // partway. For example, if entry 3 of 5 lacks channelName, the exception ends the loop and
        // only the first two banks are shown.
        ArrayList<BankItem> bankItems = new ArrayList<>();
        try {
            // If body, nbPayOption or payChannelOptions is missing, getJSONObject or getJSONArray
            // throws before the loop, and an empty list is installed.
            JSONObject body = jsonResponse.getJSONObject("body");
            JSONObject nbPayOption = body.getJSONObject("nbPayOption");
            JSONArray payChannelOptionsArray = nbPayOption.getJSONArray("payChannelOptions");
            for (int i = 0; i < payChannelOptionsArray.length(); i++) {
                JSONObject payChannel = payChannelOptionsArray.getJSONObject(i);
                // Each flag is a nested object whose "status" string is compared with "true". Any
                // other value, such as "TRUE" or "1", counts as false, and a missing object
                // throws.
                Boolean isDisabled = payChannel.getJSONObject("isDisabled").getString("status").equals("true");
                Boolean hasLowSuccess = payChannel.getJSONObject("hasLowSuccess").getString("status").equals("true");
                String iconUrl = payChannel.getString("iconUrl");
                // read but unused; a missing key still fails the parse
                payChannel.getString("bankLogoUrl");
                // The comparison result is discarded, but getString still throws on a missing key
                // and ends the parse.
                payChannel.getString("isHybridDisabled").equals("true");
                String channelCode = payChannel.getString("channelCode");
                String channelName = payChannel.getString("channelName");

                bankItems.add(new BankItem(isDisabled, hasLowSuccess, iconUrl, channelCode, channelName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The MultiActionListener built here with argument 3 is what PaymentOptionClickListener
        // later reads, through its callback field, to reach the activity.
        BankAdapter bankAdapter = new BankAdapter(activity, bankItems, new MultiActionListener(activity, 3));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        activity.netBankingList.setLayoutManager(linearLayoutManager);
        activity.netBankingList.setAdapter(bankAdapter);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, Object data) {
        JSONObject jsonResponse = (JSONObject) data;
        String errorMessage;
        try {
            // A null response, a missing body, or a value that is not a JSONObject throws here and
            // falls into the catch, which leaves the message empty.
            JSONObject body = (JSONObject) jsonResponse.get("body");
            if (body.has("resultInfo")) {
                JSONObject resultInfo = (JSONObject) body.get("resultInfo");
                if (resultInfo.has("resultMsg")) {
                    errorMessage = (String) resultInfo.get("resultMsg");
                } else {
                    errorMessage = "";
                }
            } else {
                errorMessage = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "";
        }
        // The toast always carries this fixed prefix; when no resultMsg was found, nothing follows
        // the colon.
        String message = "Error fetching NB List :" + errorMessage;
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
