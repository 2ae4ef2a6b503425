/*
 * Immutable collection record of seven strings, set once by the constructor and read through
 * getters. Nothing is parsed here, so amounts and dates stay as the reply text.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * One QR collection of the QRCollectionReport pages. Serializable: it is passed to
 * QRCollectionReportDetails as the "QRCollection" extra.
 */
public class QRCollection implements Serializable {
    /**
     * transactionID and displayID are kept separately, and nothing here links one to the other.
     */
    String transactionID;
    String amount;
    String customerName;
    String upiReferenceNumber;
    /**
     * Stored as received text, so its format is whatever the reply sends.
     */
    String transactionDate;
    String businessName;
    String displayID;

    /**
     * Keep the order id, amount, customer, UPI reference, date, business, display id; swapping any
     * two compiles.
     */
    public QRCollection(String transactionID, String amount, String customerName, String upiReferenceNumber,
                        String transactionDate, String businessName, String displayID) {
        this.transactionID = transactionID;
        this.amount = amount;
        this.customerName = customerName;
        this.upiReferenceNumber = upiReferenceNumber;
        this.transactionDate = transactionDate;
        this.businessName = businessName;
        this.displayID = displayID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getAmount() {
        return amount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getUpiReferenceNumber() {
        return upiReferenceNumber;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getDisplayID() {
        return displayID;
    }
}
