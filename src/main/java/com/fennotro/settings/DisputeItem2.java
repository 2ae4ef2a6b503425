/*
 * Holds one complaint as six public strings copied as given by the constructor; nothing is
 * formatted or defaulted here, so any "Tx. ID " prefix or empty complaint number is produced by
 * the caller.
 */
package com.fennotro.settings;

/**
 * One complaint of DisputeSummary: the transaction (number or "Tx. ID " + txn_id), the message,
 * the status, the admin remark, the display date and the complaint number ("" when absent).
 */
public class DisputeItem2 {
    public String transactionId;
    public String message;
    public String status;
    public String adminRemark;
    public String date;
    public String complaintNumber;

    /**
     * All arguments are Strings in the order transaction, message, status, remark, date, complaint
     * number; a swap compiles silently.
     */
    public DisputeItem2(String transactionId, String message, String status, String adminRemark, String date,
                        String complaintNumber) {
        this.transactionId = transactionId;
        this.message = message;
        this.status = status;
        this.adminRemark = adminRemark;
        this.date = date;
        this.complaintNumber = complaintNumber;
    }
}
