// Stand-in for the Paytm native SDK (not served): holds the Callback type of the SDK's data requests.
package net.one97.paytm.nativesdk.paymethods.datasource;

import com.android.volley.VolleyError;

public interface PaymentMethodDataSource {
    interface Callback<T> {
        void onResponse(T response);

        void onErrorResponse(VolleyError error, T response);
    }
}
