/*
 * Empty interface declaring no methods, so implementers gain only this type.
 */
package com.fennotro.ecommerce.data;

public interface WishlistMarker2 {
}
