/*
 * Single callback carrying every PayU checkout field, from the key and environment flag through to
 * the hash, as strings.
 */
package com.fennotro.add_money.payumoney.data;

/**
 * Receives the PayU payment parameters.
 */
public interface GetPaymentParamsListener {

    void onPaymentParamsListener(String key, Boolean isPROD, String txnid, String totalAmount, String productInfo, String firstName, String emailId, String udf1, String surl, String furl, String hash);
}
