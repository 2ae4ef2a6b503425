// Stand-in for the Cashfree PG SDK (not served): the checkout result callback.
package com.cashfree.pg.core.api.callback;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

public interface CFCheckoutResponseCallback {
    void onPaymentVerify(String orderId);

    void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderId);
}
