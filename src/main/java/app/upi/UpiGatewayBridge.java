/*
 * Exposes two methods to JavaScript in a WebView. Either call closes the UpiGatewayOrder activity,
 * and the error call shows a toast first.
 */
package app.upi;

import android.webkit.JavascriptInterface;

import com.fennotro.add_money.upigateway.UpiGatewayOrder;
import com.fennotro.data.AppUtils;

public final class UpiGatewayBridge {
    public final UpiGatewayOrder order;

    public UpiGatewayBridge(UpiGatewayOrder order) {
        this.order = order;
    }

    @JavascriptInterface
    public void errorResponse() {
        AppUtils.showToast(order, "Transaction Error.");
        order.finish();
    }

    @JavascriptInterface
    public void paymentResponse(String response, String clientTxnId) {
        order.finish();
    }
}
