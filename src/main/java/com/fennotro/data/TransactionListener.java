/*
 * Callback that receives one transaction's details as nine separate strings.
 */
package com.fennotro.data;

public interface TransactionListener
{
    void onTransactionReceived(String Operator, String Number, String Amount, String TransactionID2, String TransactionID, String Referance, String Balance, String OB, String CB);
}
