/*
 * Empty marker interface; it declares no methods, so implementing it adds no behaviour.
 */
package com.fennotro.ecommerce.data;

public interface ProductMarker {
}
