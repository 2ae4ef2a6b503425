/*
 * Callback that delivers a loaded raw ArrayList of items to its listener.
 */
package com.fennotro.ecommerce.data;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItemsLoaded(ArrayList items);
}
