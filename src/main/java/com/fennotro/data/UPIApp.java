/*
 * Immutable record of a UPI app and its linked bank account, built once with all eight strings and
 * read through getters while the app is listed and after it is chosen.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * One UPI app of SelectUPIApp with the bank account it pays into (customer_bank_id, bank
 * name, account holder, UPI id). Serializable: the chosen app goes back to AddMoney as the
 * "UPIApp" extra.
 */
public class UPIApp implements Serializable {
    String id;
    String appName;
    String appLogo;
    String appPackageName;
    String upiId;
    String bankId;
    String bankName;
    String acHolderName;

    /**
     * All eight parameters are Strings, so swapping two of them, such as upiId and bankId,
     * compiles and silently stores wrong data; callers must keep this order.
     */
    public UPIApp(String id, String appName, String appLogo, String appPackageName, String upiId,
                  String bankId, String bankName, String acHolderName) {
        this.id = id;
        this.appName = appName;
        this.appLogo = appLogo;
        this.appPackageName = appPackageName;
        this.upiId = upiId;
        this.bankId = bankId;
        this.bankName = bankName;
        this.acHolderName = acHolderName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getUpiId() {
        return upiId;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAcHolderName() {
        return acHolderName;
    }
}
