/*
 * Empty interface that declares no methods.
 */
package com.fennotro.data;

public interface TagInterface {
}
