/*
 * Holds one fund request as ten public strings. Status and the three dates (request, process,
 * payment) are kept unparsed, just as given.
 */
package app.reports.adapter;

/**
 * One fund request of FundRequestSummary, with the fields FundRequestDetails shows.
 */
public class FundRequestItem {
    public String transactionNumber;
    public String amount;
    public String fromBank;
    public String toBank;
    public String status;
    public String requestDate;
    public String paymentMode;
    public String processDate;
    public String remark;
    public String paymentDate;

    /**
     * Arguments are stored unchecked. paymentDate comes last, not next to requestDate, and every
     * type is String, so a misordered call still compiles.
     */
    public FundRequestItem(String transactionNumber, String amount, String fromBank, String toBank, String status,
                           String requestDate, String paymentMode, String processDate, String remark,
                           String paymentDate) {
        this.transactionNumber = transactionNumber;
        this.amount = amount;
        this.fromBank = fromBank;
        this.toBank = toBank;
        this.status = status;
        this.requestDate = requestDate;
        this.paymentMode = paymentMode;
        this.processDate = processDate;
        this.remark = remark;
        this.paymentDate = paymentDate;
    }
}
