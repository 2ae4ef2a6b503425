// Stand-in for the Paytm native SDK (not served): a UPI intent request through an installed UPI app.
package net.one97.paytm.nativesdk.dataSource.models;

import android.content.pm.ActivityInfo;

public class UpiIntentRequestModel extends PaymentRequestModel {
    private final String appName;
    private final ActivityInfo activityInfo;

    public UpiIntentRequestModel(String paymentFlow, String appName, ActivityInfo activityInfo) {
        super(paymentFlow);
        this.appName = appName;
        this.activityInfo = activityInfo;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String getPaymentMode() {
        return "UPI_INTENT";
    }
}
