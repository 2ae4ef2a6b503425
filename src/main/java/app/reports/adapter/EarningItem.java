/*
 * Holds one earnings report row as ten public, mutable strings set once by the constructor.
 * Amounts, commission and date stay as text, so any sums or sorting must parse them first.
 */
package app.reports.adapter;

/**
 * One earning row of MyEarning and MemberProfitReport: the recharged number, the recharge amount,
 * the operator id, the transaction id, the commission, the operator name, the service type, the
 * display date, the customer name and the operator image path.
 */
public class EarningItem {
    public String mobileNumber;
    public String rechargeAmount;
    public String operatorId;
    public String transactionId;
    public String commission;
    public String operatorName;
    public String serviceType;
    public String transactionDate;
    public String customerName;
    public String operatorImage;

    /**
     * Stores every argument unchecked, in the order given, nulls included. All ten parameters are
     * Strings, so swapping a pair such as operatorId and transactionId still compiles.
     */
    public EarningItem(String mobileNumber, String rechargeAmount, String operatorId, String transactionId,
                       String commission, String operatorName, String serviceType, String transactionDate,
                       String customerName, String operatorImage) {
        this.mobileNumber = mobileNumber;
        this.rechargeAmount = rechargeAmount;
        this.operatorId = operatorId;
        this.transactionId = transactionId;
        this.commission = commission;
        this.operatorName = operatorName;
        this.serviceType = serviceType;
        this.transactionDate = transactionDate;
        this.customerName = customerName;
        this.operatorImage = operatorImage;
    }
}
