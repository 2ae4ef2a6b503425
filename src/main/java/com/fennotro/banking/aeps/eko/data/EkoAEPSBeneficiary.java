/*
 * Holds one beneficiary's details as plain strings so that it can travel between screens as a
 * Serializable intent extra. EkoAEPSSettlement shows its name, IFSC code and account number, and
 * sends beneObject, encrypted, as the "bene" request parameter.
 */
package com.fennotro.banking.aeps.eko.data;

import java.io.Serializable;

/**
 * Because instances are passed as Serializable extras, any field added here must itself be
 * serializable, or putting the object into an intent fails.
 */
public class EkoAEPSBeneficiary implements Serializable {
    /**
     * The constructor stores every value as given, with no checks, so any field may be null; the
     * setters let callers change them later.
     */
    private String beneficiary_id, beneficiary_name, account_number, ifsc_code, beneObject, bank_id, status;

    public EkoAEPSBeneficiary(String beneficiary_id, String beneficiary_name, String account_number, String ifsc_code, String beneObject, String bank_id, String status) {
        this.beneficiary_id = beneficiary_id;
        this.beneficiary_name = beneficiary_name;
        this.account_number = account_number;
        this.ifsc_code = ifsc_code;
        this.beneObject = beneObject;
        this.bank_id = bank_id;
        this.status = status;
    }

    public String getBeneficiary_id() {
        return beneficiary_id;
    }

    public void setBeneficiary_id(String beneficiary_id) {
        this.beneficiary_id = beneficiary_id;
    }

    public String getBeneficiary_name() {
        return beneficiary_name;
    }

    public void setBeneficiary_name(String beneficiary_name) {
        this.beneficiary_name = beneficiary_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    /**
     * beneObject is passed through unchanged; this class never parses or checks its content.
     */
    public String getBeneObject() {
        return beneObject;
    }

    public void setBeneObject(String beneObject) {
        this.beneObject = beneObject;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
