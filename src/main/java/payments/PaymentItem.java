/*
 * Plain holder of five strings set by the constructor; nothing here parses the date or maps the
 * status code, so that work stays with whatever binds the row.
 */
package payments;

/**
 * One row of the payment-style list of RechargeListAdapter (any kind but 0), such as a UTI coupon
 * request: name (the coupon quantity), amount (the charges), date ("yyyy-MM-dd HH:mm:ss"),
 * description (the remark) and status ("1" processing, "2" success, "3" rejected).
 */
public class PaymentItem {
    public String name;
    public String amount;
    public String date;
    public String description;
    public String status;

    public PaymentItem(String name, String amount, String date, String description, String status) {
        this.name = name;
        this.amount = amount;
        this.date = date;
        this.description = description;
        this.status = status;
    }
}
