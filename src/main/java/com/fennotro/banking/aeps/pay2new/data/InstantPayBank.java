/*
 * Immutable pair of one bank's display name and its IIN. The name is for showing and the IIN is
 * the value sent.
 */
package com.fennotro.banking.aeps.pay2new.data;

import java.io.Serializable;

/**
 * One AEPS bank: its name and its IIN (sent as the bank of a transaction). Serializable: it
 * travels in the "Bank" and "instant_pay_bank" extras.
 */
public class InstantPayBank implements Serializable {
    String bank_name;
    /**
     * Kept as a string, so any leading zeros survive.
     */
    String bank_iin;

    public InstantPayBank(String bank_name, String bank_iin) {
        this.bank_name = bank_name;
        this.bank_iin = bank_iin;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_iin() {
        return bank_iin;
    }
}
