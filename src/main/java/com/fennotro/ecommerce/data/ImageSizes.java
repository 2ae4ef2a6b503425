/*
 * Three Integer size codes, SMALL, MEDIUM and LARGE, numbered 1 to 3.
 */
package com.fennotro.ecommerce.data;

abstract public class ImageSizes {
    final static public Integer SMALL = 1;
    final static public Integer MEDIUM = 2;
    final static public Integer LARGE = 3;
}
