/*
 * Two static entry points for the store from HomeActivity: one only shows a generic error toast,
 * the other starts EcommerceActivity. Neither reads ECOMMERCE_ISSUE, a mutable public flag that
 * starts false, so the choice between them is left to the caller.
 */
package com.fennotro;

import android.content.Intent;

import com.fennotro.data.AppUtils;
import com.fennotro.ecommerce.EcommerceActivity;
import com.fennotro.rechargedrive.R;

/**
 * The e-commerce entry of HomeActivity's support popup.
 */
public final class PermissionUtils {

    /**
     * True while the store is not open to this app: the popup then only tells the user so
     * instead of opening it.
     */
    public static boolean ECOMMERCE_ISSUE = false;

    private PermissionUtils() {
    }

    /**
     * The store cannot be opened now: the user is told, and nothing opens.
     */
    public static void requestEcommerceTaskPermission(HomeActivity activity) {
        AppUtils.showToast(activity, activity.getResources().getString(R.string.something_went_wrong));
    }

    /**
     * Opens the store (EcommerceActivity).
     */
    public static void openEcommerceRequest(HomeActivity activity) {
        activity.startActivity(new Intent(activity, EcommerceActivity.class));
    }
}
