/*
 * Pairs a bank's name with its IFSC code for the bank dropdown.
 */
package app.ui.adapter;

/**
 * One bank of the InstantPay bank list (INSTPayAddBeneficiary). The bank dropdown shows
 * toString(), so the typed text is compared with bankName.
 */
public class InstPayBeneficiaryItem {
    public String bankName;
    public String ifsc;

    public InstPayBeneficiaryItem(String bankName, String ifsc) {
        this.bankName = bankName;
        this.ifsc = ifsc;
    }

    @Override
    public String toString() {
        // Only the name is shown, so two entries with the same name look alike.
        return bankName;
    }
}
