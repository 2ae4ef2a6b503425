/*
 * Plain holder for one order row; all fields are public, writable Strings.
 */
package com.fennotro.ecommerce.data;

/**
 * One order of OrdersActivity: id (order_id), orderId (the order number), the order date
 * ("yyyy-MM-dd"), the status code and the total amount.
 */
public class OrderItem {
    /**
     * Unlike most data classes here it is not Serializable, so it cannot be put in an Intent as a
     * Serializable extra.
     */
    public String id;
    public String orderId;
    public String orderDate;
    public String status;
    public String totalPrice;

    public OrderItem(String id, String orderId, String orderDate, String status, String totalPrice) {
        this.id = id;
        this.orderId = orderId;
        this.orderDate = orderDate;
        this.status = status;
        this.totalPrice = totalPrice;
    }
}
