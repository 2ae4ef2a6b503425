/*
 * Holds one bank account row as seven public strings set by the constructor in the order given;
 * nothing is checked or defaulted here, so a null passed in stays null, and because every argument
 * is a String a swapped pair compiles without complaint.
 */
package com.fennotro.settings;

/**
 * One company bank account of BankDetails: bank name, account number, account holder, account
 * type (compared with the ModeTypes codes), branch, IFSC and the logo path ("" when none).
 */
public class BankAccountItem {
    public String bankName;
    public String accountNumber;
    public String accountHolder;
    public String accountType;
    public String branch;
    public String ifsc;
    public String logo;

    /**
     * Argument order must match the field order above: name, number, holder, type, branch, IFSC,
     * logo.
     */
    public BankAccountItem(String bankName, String accountNumber, String accountHolder, String accountType,
                           String branch, String ifsc, String logo) {
        this.bankName = bankName;
        this.accountNumber = accountNumber;
        this.accountHolder = accountHolder;
        this.accountType = accountType;
        this.branch = branch;
        this.ifsc = ifsc;
        this.logo = logo;
    }
}
