/*
 * Handles clicks on OffersActivity views. The action code fixed at construction chooses what
 * happens: 0 finishes the activity, 1 sends a request to the offers URL, and every other value
 * starts ReferAndEarn.
 */
package com.fennotro;

import android.content.Intent;
import android.view.View;

import com.fennotro.data.ApiUrls;
import com.fennotro.profile.ReferAndEarn;

import java.util.HashMap;

public final class OffersClickListener implements View.OnClickListener {

    public final int action;
    public final OffersActivity activity;

    public OffersClickListener(OffersActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OffersActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Passes the activity three times, an empty map, TRUE and 18, then calls l(); the
                // request object is not kept.
                new androidx.appcompat.widget.ModeRequest(activity, activity, ApiUrls.offersRequestUrl, new HashMap<String, String>(), this.activity, Boolean.TRUE, 18).l();
                break;
            default:
                activity.startActivity(new Intent(activity, ReferAndEarn.class));
                break;
        }
    }
}
