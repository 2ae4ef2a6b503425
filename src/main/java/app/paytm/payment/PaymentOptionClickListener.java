/*
 * Handles taps on rows of both payment lists, choosing the path by type. With 0, the adapter is
 * treated as a BankAdapter, and a net-banking transaction starts with the row's bank code. Any
 * other value treats it as an UpiAppAdapter and starts a UPI intent transaction with the row's app
 * name and activity info. Both paths reach the PaytmPaymentActivity through the adapter's helper
 * and call its paytmSDK.startTransaction. The type must match the adapter's class, or the cast
 * throws ClassCastException.
 */
package app.paytm.payment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q0_2;

import com.fennotro.add_money.paytm.data.custom_sdk.PaytmPaymentActivity;
import com.fennotro.MultiActionListener;

import net.one97.paytm.nativesdk.dataSource.models.NetBankingRequestModel;
import net.one97.paytm.nativesdk.dataSource.models.UpiIntentRequestModel;
import net.one97.paytm.nativesdk.instruments.upicollect.models.UpiOptionsModel;

public final class PaymentOptionClickListener implements View.OnClickListener {

    public final int type;
    public final RecyclerView.Adapter adapter;
    /**
     * Captured at bind time; on a click it indexes the adapter's items list.
     */
    public final int position;

    public PaymentOptionClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                // BankAdapter creates its listeners with type 0; UpiAppAdapter uses 1.
                BankAdapter bankAdapter = (BankAdapter) adapter;

                MultiActionListener paymentHelper = bankAdapter.paymentHelper;
                BankItem bankItem = bankAdapter.items.get(position);

                String bankCode = bankItem.code;

                // An empty code shows a toast instead of starting a transaction; a null code would
                // throw at equals.
                if (!bankCode.equals("")) {
                    NetBankingRequestModel netBankingRequestModel =
                            new NetBankingRequestModel("NONE", bankCode);

                    ((PaytmPaymentActivity) paymentHelper.callback).paytmSDK.startTransaction(
                            (PaytmPaymentActivity) paymentHelper.callback,
                            netBankingRequestModel
                    );
                } else {
                    Toast.makeText((PaytmPaymentActivity) paymentHelper.callback, "Please select Bank.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                UpiAppAdapter upiAdapter = (UpiAppAdapter) adapter;

                q0_2 upiHelper = upiAdapter.upiHelper;
                UpiOptionsModel upiOptionsModel = upiAdapter.items.get(position);

                UpiIntentRequestModel upiIntentRequestModel = new UpiIntentRequestModel("NONE",
                        upiOptionsModel.getAppName(), upiOptionsModel.getResolveInfo().activityInfo);

                // The helper's field d must hold the PaytmPaymentActivity, or this cast throws.
                PaytmPaymentActivity activity = (PaytmPaymentActivity) upiHelper.d;
                // show a progress dialog with a message while the UPI app is launched
                activity.progressDialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
                // The dialog is stored in the activity's field, replacing any earlier reference,
                // and is shown before startTransaction is called.
                activity.progressDialog.setMessage("Please wait...");
                activity.progressDialog.show();
                activity.paytmSDK.startTransaction(activity, upiIntentRequestModel);
                break;
            }
        }
    }
}
