// Stand-in for the Paytm All-in-One native SDK (not served): the transaction result listener.
package net.one97.paytm.nativesdk.app;

import net.one97.paytm.nativesdk.transcation.model.TransactionInfo;

public interface PaytmSDKCallbackListener {
    void onTransactionResponse(TransactionInfo transactionInfo);

    void networkError();

    void onGenericError(int errorCode, String errorMessage);

    void onBackPressedCancelTransaction();
}
