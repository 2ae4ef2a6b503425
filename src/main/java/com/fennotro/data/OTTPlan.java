/*
 * Immutable plan record of five strings, set once by the constructor and read through getters.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * One OTT plan of SelectOTTPlan: plan id, plan code, duration name, duration in days and
 * amount. Serializable: the chosen plan goes back to Service as the "Plan" extra.
 */
public class OTTPlan implements Serializable {
    String plan_id;
    String planCode;
    String duration;
    /**
     * This is a string too, so parse it before any day arithmetic.
     */
    String duration_in_days;
    String amount;

    /**
     * Order is plan id, plan code, duration name, days, amount. All are strings, so a swap
     * compiles unnoticed.
     */
    public OTTPlan(String plan_id, String planCode, String duration, String duration_in_days, String amount) {
        this.plan_id = plan_id;
        this.planCode = planCode;
        this.duration = duration;
        this.duration_in_days = duration_in_days;
        this.amount = amount;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getDuration() {
        return duration;
    }

    public String getDuration_in_days() {
        return duration_in_days;
    }

    public String getAmount() {
        return amount;
    }
}
