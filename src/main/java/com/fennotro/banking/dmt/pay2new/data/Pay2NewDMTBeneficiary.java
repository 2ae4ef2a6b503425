/*
 * Immutable record of one beneficiary, set once by the constructor and read through getters, with
 * every value kept as a string.
 */
package com.fennotro.banking.dmt.pay2new.data;

import java.io.Serializable;

/**
 * One Pay2New DMT beneficiary of the mobile lookup reply. Serializable: it is passed to
 * Pay2NewDMT as the "Beneficiary" extra.
 */
public class Pay2NewDMTBeneficiary implements Serializable {
    String id;
    String name;
    String bank;
    String account;
    String ifsc;

    /**
     * Keep the order id, name, bank, account, IFSC; all five are strings, so a swap still
     * compiles.
     */
    public Pay2NewDMTBeneficiary(String id, String name, String bank, String account, String ifsc) {
        this.id = id;
        this.name = name;
        this.bank = bank;
        this.account = account;
        this.ifsc = ifsc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getIfsc() {
        return ifsc;
    }
}
