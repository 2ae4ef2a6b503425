/*
 * Holds one beneficiary record as seven plain strings: id, name, mobile, account, bank, status and
 * IFSC. The constructor sets all seven, and each field has a matching getter and setter with no
 * checks, so any field may be null or empty. Because the class is Serializable, instances can be
 * put into an Intent extra or a Bundle.
 */
package com.fennotro.banking.dmt.instant_pay.data;

import java.io.Serializable;

public class INSTPayBeneficiary implements Serializable {

    private String beneficiary_id, bene_name, bene_mobile, account, bank, bene_status, ifsc;

    /**
     * Arguments follow the order of the field declaration. All seven are String, so swapping two
     * of them still compiles and simply stores the values in the wrong fields.
     */
    public INSTPayBeneficiary(
            String beneficiary_id,
            String bene_name,
            String bene_mobile,
            String account,
            String bank,
            String bene_status,
            String ifsc
    ) {
        this.beneficiary_id = beneficiary_id;
        this.bene_name = bene_name;
        this.bene_mobile = bene_mobile;
        this.account = account;
        this.bank = bank;
        this.bene_status = bene_status;
        this.ifsc = ifsc;
    }

    public String getBeneficiary_id() {
        return beneficiary_id;
    }

    public String getBene_name() {
        return bene_name;
    }

    public String getBene_mobile() {
        return bene_mobile;
    }

    public String getAccount() {
        return account;
    }

    public String getBank() {
        return bank;
    }

    public String getBene_status() {
        return bene_status;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setBeneficiary_id(String beneficiary_id) {
        this.beneficiary_id = beneficiary_id;
    }

    public void setBene_name(String bene_name) {
        this.bene_name = bene_name;
    }

    public void setBene_mobile(String bene_mobile) {
        this.bene_mobile = bene_mobile;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBene_status(String bene_status) {
        this.bene_status = bene_status;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }
}
