/*
 * One watcher class serves three inputs, chosen by type, and only afterTextChanged does any work.
 * Type 0 resets the UPI verification state whenever the VPA text changes. Type 1 keeps a field in
 * the form of two characters, a slash, then the rest. Any other type starts a BIN lookup once six
 * or more characters are present.
 */
package app.paytm.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fennotro.add_money.paytm.data.custom_sdk.PaytmPaymentActivity;

import net.one97.paytm.nativesdk.dataSource.PaymentsDataImpl;

public final class PaymentTextWatcher implements TextWatcher {

    public final int type;
    public final PaytmPaymentActivity activity;

    public PaymentTextWatcher(PaytmPaymentActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (type) {
            case 0: {
                // Any edit voids an earlier successful check: the verify button returns, proceed
                // hides, and the check icon set by VpaValidateCallback is cleared.
                activity.verifyUpiButton.setVisibility(View.VISIBLE);
                activity.proceedUpi.setVisibility(View.GONE);
                activity.upiInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            }
            case 1:
                // Deleting back from "12/3" to "12/" removes the slash, leaving "12". Typing "3"
                // then gives "123", and the slash is inserted at index 2, giving "12/3". The edit
                // fires this watcher again, but at length 4 neither branch applies.
                if (s.length() > 0 && (s.length() == 3) && '/' == s.charAt(s.length() - 1)) {
                    s.delete(s.length() - 1, s.length());
                }

                if (s.length() > 0 && (s.length() == 3) && Character.isDigit(s.charAt(s.length() - 1))) {
                    s.insert(s.length() - 1, String.valueOf('/'));
                }
                break;
            default: {
                String input = s.toString();
                int len = input.length();
                // BinDetailsCallback sets paymentConfig, so later characters do not refetch.
                // Falling below six characters clears it, so a new prefix is looked up again; at
                // exactly 6, for example, a lookup fires only if no earlier result is stored.
                if (input.length() >= 6 && activity.paymentConfig == null) {
                    PaymentsDataImpl.INSTANCE.fetchBinDetails(input,
                            activity.txnToken,
                            "TXN_TOKEN",
                            activity.merchantId,
                            null, new BinDetailsCallback(activity));
                } else if (len < 6) {
                    activity.paymentConfig = null;
                }
            }
        }
    }
}
