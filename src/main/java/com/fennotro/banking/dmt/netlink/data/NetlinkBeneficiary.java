/*
 * Serializable value object for one transfer beneficiary, holding seven strings with a getter and
 * setter for each. Because it is Serializable it can be put into an Intent as an extra and read
 * back with getSerializableExtra.
 */
package com.fennotro.banking.dmt.netlink.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or renaming
 * fields changes it, and previously serialized instances will no longer deserialize.
 */
public class NetlinkBeneficiary implements Serializable {

    /**
     * Nothing here checks these values; any of them may be null or empty exactly as the caller
     * passed them.
     */
    private String
            name,
            mobile,
            bank_name,
            account_no,
            ifsc,
            beneficiary_id,
            sender_id;

    /**
     * Every parameter is a String, so swapped arguments still compile. The order is name, mobile,
     * bank name, account number, IFSC, beneficiary id, sender id.
     */
    public NetlinkBeneficiary(String name, String mobile, String bank_name, String account_no, String ifsc, String beneficiary_id, String sender_id) {
        this.name = name;
        this.mobile = mobile;
        this.bank_name = bank_name;
        this.account_no = account_no;
        this.ifsc = ifsc;
        this.beneficiary_id = beneficiary_id;
        this.sender_id = sender_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBeneficiary_id() {
        return beneficiary_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setBeneficiary_id(String beneficiary_id) {
        this.beneficiary_id = beneficiary_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}
