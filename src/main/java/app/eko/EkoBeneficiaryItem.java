/*
 * Holds one bank's name, id and IFSC code as public fields, set once by the constructor.
 */
package app.eko;

/**
 * One bank of the Eko bank list, built by the bank-list request (kind 7) for EkoAddRecipient
 * and EkoAEPSAddBeneficiary. The bank dropdown shows toString(), that is the name.
 */
public class EkoBeneficiaryItem {
    public String name;
    public String bankId;
    public String ifsc;

    public EkoBeneficiaryItem(String name, String bankId, String ifsc) {
        this.name = name;
        this.bankId = bankId;
        this.ifsc = ifsc;
    }

    @Override
    public String toString() {
        // Only the name is shown; bankId and ifsc stay on the selected object for the caller to
        // read.
        return name;
    }
}
