/*
 * Holds one commission row as seven public strings copied as given by the constructor; no value is
 * parsed or checked, so the commission value stays text and the caller decides how valueType and
 * commissionType are read.
 */
package com.fennotro.settings;

/**
 * One commission row of MyCommission: the operator name, the service (the chip it is grouped
 * under), the commission value, the commission type, the value type (is_flat_percent), the
 * operator id and the operator image name.
 */
public class CommissionItem {
    public String name;
    public String category;
    public String value;
    public String commissionType;
    public String valueType;
    public String operatorId;
    public String imageName;

    /**
     * All seven arguments are Strings, so a swapped pair compiles; callers must follow name,
     * category, value, commissionType, valueType, operatorId, imageName.
     */
    public CommissionItem(String name, String category, String value, String commissionType, String valueType,
                          String operatorId, String imageName) {
        this.name = name;
        this.category = category;
        this.value = value;
        this.commissionType = commissionType;
        this.valueType = valueType;
        this.operatorId = operatorId;
        this.imageName = imageName;
    }
}
