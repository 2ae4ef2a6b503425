/*
 * Stores one channel's flags, icon URL, code and name; the constructor unboxes its Boolean
 * arguments, so passing null for either throws NullPointerException.
 */
package app.paytm.payment;

/**
 * One net-banking channel of the Paytm payment options (payChannelOptions).
 */
public class BankItem {
    public boolean disabled;
    public boolean lowSuccess;
    public String iconUrl;
    public String code;
    public String name;

    public BankItem(Boolean disabled, Boolean lowSuccess, String iconUrl, String code, String name) {
        this.disabled = disabled;
        this.lowSuccess = lowSuccess;
        this.iconUrl = iconUrl;
        this.code = code;
        this.name = name;
    }
}
