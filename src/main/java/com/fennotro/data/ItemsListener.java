/*
 * Callback that hands its implementer a raw, untyped ArrayList of received items.
 */
package com.fennotro.data;

import java.util.ArrayList;

public interface ItemsListener
{
    void onItemsReceived(ArrayList items);
}
