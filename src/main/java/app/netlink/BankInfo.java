/*
 * Holds a bank's name, id and IFSC as public fields set once; the id and IFSC travel with the
 * selected entry for the caller to read.
 */
package app.netlink;

/**
 * One bank of the Netlink bank list (NetlinkAddBeneficiary). The bank dropdown shows
 * toString(), that is the name.
 */
public class BankInfo {
    public String name;
    public String bankId;
    public String ifsc;

    public BankInfo(String name, String bankId, String ifsc) {
        this.name = name;
        this.bankId = bankId;
        this.ifsc = ifsc;
    }

    @Override
    public String toString() {
        return name;
    }
}
