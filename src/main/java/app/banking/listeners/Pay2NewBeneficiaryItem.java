/*
 * A public, mutable bank record with name, IFSC and bank id; toString returns only the name, so
 * the IFSC and id stay out of the dropdown text.
 */
package app.banking.listeners;

/**
 * One bank of the Pay2New DMT bank list (Pay2NewDMTAddBeneficiary). The bank dropdown shows
 * toString(), that is the name.
 */
public class Pay2NewBeneficiaryItem {
    public String name;
    public String ifsc;
    public String bankId;

    public Pay2NewBeneficiaryItem(String name, String ifsc, String bankId) {
        this.name = name;
        this.ifsc = ifsc;
        this.bankId = bankId;
    }

    @Override
    public String toString() {
        return name;
    }
}
