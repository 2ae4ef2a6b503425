/*
 * Bundles what is known about one operator's biller into strings plus a list of form parameters.
 * Values are kept as received: flags, limits and charges stay text, and callers interpret them.
 * Apart from setParamsList, nothing changes after construction, and the list reference is stored
 * as given rather than copied.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An operator's biller details as the Service screen reads them: operator, service, the flags
 * ("1" on), the form parameters, the remarks and the amount limits. Serializable: it is passed
 * to ServiceConfirm as the "service_parameters" extra.
 */
public class ServiceParameters implements Serializable {
    String operator_id;
    String operator_name;
    String operator_code;
    String service_id;
    String icon;
    String has_plan;
    String has_roffer;
    String has_promo;
    String has_bill;
    String status;
    /**
     * Serializing this object for the extra also writes this list, so its elements have to be
     * Serializable or writing the extra fails.
     */
    ArrayList<ServiceParametersDetails> paramsList;
    /**
     * services and service_id are stored separately; neither is derived from the other here.
     */
    String services;
    String amount_editable;
    String plan_sheet;
    String operator_remark;
    String amount_remark;
    String number_remark;
    String customer_care;
    /**
     * The limits are strings, so parse both before comparing with an amount; compared as text,
     * "500" sorts after "1000".
     */
    String min_amount;
    String max_amount;
    /**
     * Text as received, with no parsing or rounding.
     */
    String charges;

    /**
     * Twenty-one positional arguments, almost all String. Arguments passed in the wrong order
     * compile and show only as wrong values on screen, so follow the field order exactly.
     */
    public ServiceParameters(String operator_id, String operator_name, String operator_code,
                             String service_id, String icon, String has_plan, String has_roffer,
                             String has_promo, String has_bill, String status,
                             ArrayList<ServiceParametersDetails> paramsList, String services,
                             String amount_editable, String plan_sheet, String operator_remark,
                             String amount_remark, String number_remark, String customer_care,
                             String min_amount, String max_amount, String charges) {
        this.operator_id = operator_id;
        this.operator_name = operator_name;
        this.operator_code = operator_code;
        this.service_id = service_id;
        this.icon = icon;
        this.has_plan = has_plan;
        this.has_roffer = has_roffer;
        this.has_promo = has_promo;
        this.has_bill = has_bill;
        this.status = status;
        this.paramsList = paramsList;
        this.services = services;
        this.amount_editable = amount_editable;
        this.plan_sheet = plan_sheet;
        this.operator_remark = operator_remark;
        this.amount_remark = amount_remark;
        this.number_remark = number_remark;
        this.customer_care = customer_care;
        this.min_amount = min_amount;
        this.max_amount = max_amount;
        this.charges = charges;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public String getService_id() {
        return service_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getHas_plan() {
        return has_plan;
    }

    public String getHas_roffer() {
        return has_roffer;
    }

    public String getHas_promo() {
        return has_promo;
    }

    public String getHas_bill() {
        return has_bill;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter this object.
     */
    public ArrayList<ServiceParametersDetails> getParamsList() {
        return paramsList;
    }

    public String getServices() {
        return services;
    }

    public String getAmount_editable() {
        return amount_editable;
    }

    public String getPlan_sheet() {
        return plan_sheet;
    }

    public String getOperator_remark() {
        return operator_remark;
    }

    public String getAmount_remark() {
        return amount_remark;
    }

    public String getNumber_remark() {
        return number_remark;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getMax_amount() {
        return max_amount;
    }

    public String getCharges() {
        return charges;
    }

    /**
     * Replaces the whole parameter list with the list passed in, kept by reference and not copied.
     */
    public void setParamsList(ArrayList<ServiceParametersDetails> paramsList) {
        this.paramsList = paramsList;
    }
}
