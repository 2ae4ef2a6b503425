/*
 * Immutable description of one form field, except value, which is the only field a setter can
 * change after construction. Code that builds a form reads the label, request key, kind and flag
 * strings through the getters. Code that submits it writes the user's entry with setValue and
 * reads it back with getValue.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * One input parameter of a biller form (the "parameters" of an operator's details): its label
 * (paramName), the request key (backendName), the field kind, the flags ("1" on) and, once the
 * form is filled, the entered value. Serializable: it travels inside ServiceParameters.
 */
public class ServiceParametersDetails implements Serializable {
    /**
     * Every descriptive field is a package-private String set once by the constructor.
     * Numeric-looking ones such as maxlength stay text, so callers parse them and any parse
     * failure surfaces there, not here.
     */
    String paramName;
    String backendName;
    String field;
    String required;
    String maxlength;
    String is_number;
    String extra_parameter;
    String operator_check;
    String bill_fetch;
    String bill_pay;
    String capital;
    String data;
    /**
     * Starts as the empty string rather than null, so getValue on a field nobody filled returns ""
     * and can be checked with isEmpty without a null test; setValue(null) would undo that.
     */
    String value = "";

    public ServiceParametersDetails(String paramName, String backendName, String field, String required,
                                    String maxlength, String is_number, String extra_parameter,
                                    String operator_check, String bill_fetch, String bill_pay, String capital,
                                    String data) {
        this.paramName = paramName;
        this.backendName = backendName;
        this.field = field;
        this.required = required;
        this.maxlength = maxlength;
        this.is_number = is_number;
        this.extra_parameter = extra_parameter;
        this.operator_check = operator_check;
        this.bill_fetch = bill_fetch;
        this.bill_pay = bill_pay;
        this.capital = capital;
        this.data = data;
    }

    public String getParamName() {
        return paramName;
    }

    public String getBackendName() {
        return backendName;
    }

    public String getField() {
        return field;
    }

    public String getRequired() {
        return required;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public String getIs_number() {
        return is_number;
    }

    public String getExtra_parameter() {
        return extra_parameter;
    }

    public String getOperator_check() {
        return operator_check;
    }

    public String getBill_fetch() {
        return bill_fetch;
    }

    public String getBill_pay() {
        return bill_pay;
    }

    public String getCapital() {
        return capital;
    }

    public String getData() {
        return data;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
