/*
 * Holds one report as eight public string fields with no parsing, so even the date stays text.
 */
package app.listadapters;

/**
 * One wrong-recharge report of DTHWrongRechargeList: the operator image name, the right and the
 * wrong number, the status, the reference number, the description, the admin remark and the
 * creation date ("yyyy-MM-dd HH:mm:ss").
 */
public class IncorrectRechargeItem {
    public String imageName;
    public String rightNumber;
    public String status;
    public String referenceNumber;
    public String description;
    public String remark;
    public String date;
    public String wrongNumber;

    /**
     * wrongNumber comes last, after date, rather than next to rightNumber, so positional callers
     * must follow this exact sequence or the two numbers and the date get swapped.
     */
    public IncorrectRechargeItem(String imageName, String rightNumber, String status, String referenceNumber,
                                 String description, String remark, String date, String wrongNumber) {
        this.imageName = imageName;
        this.rightNumber = rightNumber;
        this.status = status;
        this.referenceNumber = referenceNumber;
        this.description = description;
        this.remark = remark;
        this.date = date;
        this.wrongNumber = wrongNumber;
    }
}
