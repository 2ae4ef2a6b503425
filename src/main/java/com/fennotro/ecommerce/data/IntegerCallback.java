/*
 * Callback that passes a single selected Integer value to its listener.
 */
package com.fennotro.ecommerce.data;

public interface IntegerCallback {
    void onSelected(Integer value);
}
