/*
 * Immutable cart line that copies one product variant's details together with the quantity
 * ordered. Every value, including prices, tax rates and quantity, is kept as a String exactly as
 * supplied.
 */
package com.fennotro.ecommerce.data;

import java.io.Serializable;

/**
 * One cart line of CartActivity. Serializable: the cart list travels in the "CartList" extra.
 */
public class Cart implements Serializable {
    String product_details_id;
    /**
     * Quantity, price, discount and the three tax rates are text, so any arithmetic on a line
     * parses them first and fails there, not here, on non-numeric input.
     */
    String quantity;
    String product_id;
    String product_name;
    String image;
    String size;
    String measurement_unit;
    String unit_name;
    String unit_price;
    String discount;
    String igst_rate;
    String cgst_rate;
    String sgst_rate;

    /**
     * Thirteen String parameters in a fixed order: a swapped pair, such as unit_price and
     * discount, compiles and yields wrong totals.
     */
    public Cart(String product_details_id, String quantity, String product_id, String product_name,
                String image, String size, String measurement_unit, String unit_name, String unit_price,
                String discount, String igst_rate, String cgst_rate, String sgst_rate) {
        this.product_details_id = product_details_id;
        this.quantity = quantity;
        this.product_id = product_id;
        this.product_name = product_name;
        this.image = image;
        this.size = size;
        this.measurement_unit = measurement_unit;
        this.unit_name = unit_name;
        this.unit_price = unit_price;
        this.discount = discount;
        this.igst_rate = igst_rate;
        this.cgst_rate = cgst_rate;
        this.sgst_rate = sgst_rate;
    }

    public String getProduct_details_id() {
        return product_details_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getImage() {
        return image;
    }

    public String getSize() {
        return size;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public String getDiscount() {
        return discount;
    }
}
