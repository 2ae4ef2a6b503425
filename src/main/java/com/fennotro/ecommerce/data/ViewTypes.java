/*
 * Declares one Integer view-type constant, VIEW_TYPE_ITEM, with the value 1.
 */
package com.fennotro.ecommerce.data;

abstract public class ViewTypes {
    final static public Integer VIEW_TYPE_ITEM = 1;
}
