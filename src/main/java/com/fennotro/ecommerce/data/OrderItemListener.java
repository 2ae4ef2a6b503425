/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.fennotro.ecommerce.data;

public interface OrderItemListener {
}
