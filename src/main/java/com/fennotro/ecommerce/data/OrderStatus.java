/*
 * Maps numeric order status codes 1 through 6 to localised display strings through getStatusText.
 */
package com.fennotro.ecommerce.data;

import android.content.Context;

import com.fennotro.rechargedrive.R;

abstract public class OrderStatus {
    final static public Integer PROCESSING = 1;
    final static public Integer PACKAGED = 2;
    final static public Integer PICKED_UP = 3;
    final static public Integer DELIVERED = 4;
    final static public Integer CANCELLED = 5;
    final static public Integer RETURNED = 6;

    /**
     * Compares against the exact decimal text of each constant. So "4" yields R.string.delivered,
     * but "04" or " 4" match nothing and, like any unknown code, are returned unchanged.
     * orderStatus must not be null, because equals is called on it.
     */
    static public String getStatusText(Context context, String orderStatus) {
        int resId;
        if (orderStatus.equals(PROCESSING.toString())) {
            resId = R.string.processing;
        } else if (orderStatus.equals(PACKAGED.toString())) {
            resId = R.string.packaged;
        } else if (orderStatus.equals(PICKED_UP.toString())) {
            resId = R.string.picked_up;
        } else if (orderStatus.equals(DELIVERED.toString())) {
            resId = R.string.delivered;
        } else if (orderStatus.equals(CANCELLED.toString())) {
            resId = R.string.cancelled;
        } else if (orderStatus.equals(RETURNED.toString())) {
            resId = R.string.return1;
        } else {
            return orderStatus;
        }
        return context.getResources().getString(resId);
    }
}
