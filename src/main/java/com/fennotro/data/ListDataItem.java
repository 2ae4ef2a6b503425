/*
 * Immutable plan row, set once by the constructor; the amount and description are strings read
 * back through getters.
 */
package com.fennotro.data;

/**
 * One plan row of PlansActivity: its kind (0 for a plan), the recharge amount and the
 * description.
 */
public class ListDataItem {
    int type;
    String rechargeAmount;
    String description;

    public ListDataItem(int type, String rechargeAmount, String description) {
        this.type = type;
        this.rechargeAmount = rechargeAmount;
        this.description = description;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getDescription() {
        return description;
    }
}
