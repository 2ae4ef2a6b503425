// Stand-in for the Paytm native SDK (not served): the transaction result; getTxnInfo().toString() is the JSON
// (STATUS, RESPMSG, ORDERID, TXNAMOUNT...) the app forwards.
package net.one97.paytm.nativesdk.transcation.model;

import org.json.JSONObject;

public class TransactionInfo {
    private final JSONObject txnInfo;

    public TransactionInfo(JSONObject txnInfo) {
        this.txnInfo = txnInfo;
    }

    public JSONObject getTxnInfo() {
        return txnInfo;
    }
}
