/*
 * Declares no members, so implementing it adds no obligations.
 */
package com.fennotro.ecommerce.data;

public interface ProductListHost {}
