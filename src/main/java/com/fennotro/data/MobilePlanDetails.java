/*
 * Holds one plan's description, recharge amount and validity as plain, unparsed strings; being
 * Serializable it can be placed in a Bundle or Intent extra, and toString prints all three fields.
 */
package com.fennotro.data;

import java.io.Serializable;

public class MobilePlanDetails implements Serializable {
    /**
     * Any of the three may be null, since neither the constructor nor the setters check their
     * arguments.
     */
    private String description, rechargeAmount, validity;

    public MobilePlanDetails(String description, String rechargeAmount, String validity) {
        this.description = description;
        this.rechargeAmount = rechargeAmount;
        this.validity = validity;
    }

    public String getDescription() {
        return description;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getValidity() {
        return validity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    @Override
    public String toString() {
        return "MobilePlanDetails{" +
                "description='" + description + '\'' +
                ", rechargeAmount='" + rechargeAmount + '\'' +
                ", validity='" + validity + '\'' +
                '}';
    }
}
