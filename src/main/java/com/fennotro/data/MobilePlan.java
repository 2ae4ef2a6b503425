/*
 * One plan category with its list of plans, plus an expanded flag and a second list stored as
 * given.
 */
package com.fennotro.data;

import java.util.ArrayList;

/**
 * One plan category of MobilePlansActivity: the category key (the tab label) and its plans.
 */
public class MobilePlan {
    String type;
    ArrayList<MobilePlanDetails> planDetails;
    boolean expanded;
    /**
     * Raw ArrayList, so its element type is not checked by the compiler.
     */
    ArrayList expandedPlans;

    public MobilePlan(String type, ArrayList<MobilePlanDetails> planDetails, boolean expanded, ArrayList expandedPlans) {
        this.type = type;
        this.planDetails = planDetails;
        this.expanded = expanded;
        this.expandedPlans = expandedPlans;
    }

    public String getType() {
        return type;
    }

    public ArrayList<MobilePlanDetails> getPlanDetails() {
        return planDetails;
    }
}
