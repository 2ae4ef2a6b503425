/*
 * Serializable holder for an operator's id, name, image name and bitmap, together with shared
 * numeric ids.
 */
package com.fennotro.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Operator implements Serializable {
    String operator_id, operator_name, image_name;
    /**
     * Transient, so the bitmap is left out of Java serialization and is null in a deserialized
     * copy.
     */
    transient Bitmap operator_image;
    /**
     * These ids are public static but not final, so any code can reassign them for the whole
     * process. They are boxed Integers, so compare them with equals, not ==.
     */
    public static Integer OPEN_UPI_ID = 615;
    public static Integer UPI_APPS_ID = 616;
    public static Integer ICICI_INTENT_ID = 602;
    public static Integer ICICI_QR_ID = 603;
    public static Integer ICICI_COLLECT_PAY_ID = 604;
    public static Integer RZP_CREDIT_CARD_ID = 608;
    public static Integer RZP_DEBIT_CARD_ID = 609;
    public static Integer RZP_NETBANKING_ID = 610;
    public static Integer RZP_UPI_ID = 611;
    public static Integer RZP_VPA_ID = 612;
    public static Integer RZP_QR_CODE_ID = 613;
    public static Integer RZP_WALLET_ID = 614;
    public static Integer CREATE_PAYMENT_LINK_ID = 618;
    public static Integer HDFC_INTENT_ID = 626;
    public static Integer CF_CREDIT_CARD_ID = 692;
    public static Integer CF_DEBIT_CARD_ID = 693;
    public static Integer CF_NETBANKING_ID = 695;
    public static Integer CF_UPI_ID = 691;
    public static Integer CF_WALLET_ID = 694;
    public static Integer UPI_GATEWAY_ID = 663;

    public Operator(String operator_id, String operator_name, String image_name, Bitmap operator_image) {
        this.operator_id = operator_id;
        this.operator_name = operator_name;
        this.image_name = image_name;
        this.operator_image = operator_image;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public Bitmap getOperator_image() {
        return operator_image;
    }

    public void setOperator_image(Bitmap operator_image) {
        this.operator_image = operator_image;
    }

    @Override
    public String toString() {
        return operator_name;
    }
}
