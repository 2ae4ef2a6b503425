/*
 * Shared boxed Integer codes 1 to 4, one distinct value per listing kind.
 */
package com.fennotro.ecommerce.data;

/**
 * Kinds of product listing, sent as "type" with the product list request.
 */
public abstract class ProductType {
    public static final Integer CATEGORY = 1;
    public static final Integer SUBCATEGORY = 2;
    public static final Integer BRAND = 3;
    public static final Integer PRODUCT = 4;
}
