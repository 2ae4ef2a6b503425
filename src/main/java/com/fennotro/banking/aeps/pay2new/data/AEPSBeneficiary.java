/*
 * Immutable holder for one beneficiary's bank details, set once by the constructor and read
 * through getters. Every value is kept as the string received, so the account number and
 * verification flag are never parsed here.
 */
package com.fennotro.banking.aeps.pay2new.data;

import java.io.Serializable;

/**
 * One Pay2New AEPS settlement beneficiary. Serializable: it is passed to Pay2NewAEPSSettlement as
 * the "Beneficiary" extra. is_verified is "1" for a verified account.
 */
public class AEPSBeneficiary implements Serializable {
    String beneficiary_id;
    String beneficiary_name;
    String account_number;
    String ifsc_code;
    String bank_name;
    /**
     * This is text, so compare it with the string "1" instead of parsing it; null or any other
     * value is not "1".
     */
    String is_verified;

    /**
     * Stores each argument as given, nulls included. All six are strings, so arguments passed in
     * the wrong order still compile.
     */
    public AEPSBeneficiary(String beneficiary_id, String beneficiary_name, String account_number, String ifsc_code,
                           String bank_name, String is_verified) {
        this.beneficiary_id = beneficiary_id;
        this.beneficiary_name = beneficiary_name;
        this.account_number = account_number;
        this.ifsc_code = ifsc_code;
        this.bank_name = bank_name;
        this.is_verified = is_verified;
    }

    public String getBeneficiary_id() {
        return beneficiary_id;
    }

    public String getBeneficiary_name() {
        return beneficiary_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getIs_verified() {
        return is_verified;
    }
}
