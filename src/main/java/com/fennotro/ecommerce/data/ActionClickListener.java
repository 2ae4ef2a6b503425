/*
 * One click listener shared by three screens, with the behaviour chosen by the constructor used.
 * Mode 0 adds a product to the cart from a product card. Mode 1 returns a chosen plan to
 * DTHPlansActivity. Mode 2 sends an HTTP GET through the Volley queue. Each constructor fixes the
 * mode and stores its views in the same generic fields, so onClick casts them back according to
 * the mode.
 */
package com.fennotro.ecommerce.data;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.MultiActionListener;
import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.Helper;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.home.DTHPlansActivity;
import com.fennotro.home.Service;
import com.fennotro.profile.EKYCProfile;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import app.submit.FormUtils;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object owner;
    public final View container;
    public final TextView titleView;
    public final TextView detailView;
    /**
     * Typed as KeyEvent.Callback so it can hold either a View or the AlertDialog from the third
     * constructor, since both implement that interface.
     */
    public final KeyEvent.Callback extraView;

    public ActionClickListener(ProductCardRenderer adapter, ImageView quantityControls, LinearLayout quantityValueLayout, TextView productNameView, TextView productIdView) {
        this.mode = 0;
        this.owner = adapter;
        this.container = quantityControls;
        this.extraView = quantityValueLayout;
        this.titleView = productNameView;
        this.detailView = productIdView;
    }

    public ActionClickListener(RecordListAdapter adapter, ChipGroup plan_chip_group, TextView plan_desc, TextView plan_day, TextView plan_price) {
        this.mode = 1;
        this.owner = adapter;
        this.container = plan_chip_group;
        this.titleView = plan_desc;
        this.detailView = plan_day;
        this.extraView = plan_price;
    }

    public ActionClickListener(EKYCProfile activity, TextView name, TextView email, TextView number, AlertDialog dialog) {
        this.mode = 2;
        this.owner = activity;
        this.titleView = name;
        this.detailView = email;
        this.container = number;
        this.extraView = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Swaps the add icon for the quantity controls before the request goes out, and sends
            // a quantity of 1.
            case 0:
                ((ImageView) container).setVisibility(View.INVISIBLE);

                ((LinearLayout) extraView).setVisibility(View.VISIBLE);

                ProductCardRenderer adapter = (ProductCardRenderer) owner;
                // The texts of titleView and detailView fill the same two argument slots that
                // QuantityClickListener fills from its product id and size views.
                new CartUpdateRequest(adapter.context, adapter.activity, ApiUrls.UPDATE_CART_URL, FormUtils.encodedText(titleView), FormUtils.encodedText(detailView), "1", (ProductCardRenderer) owner, true, CartUpdateRequest.ADD_TO_CART_ACTION).submit();
                break;
            case 1:
                // Only the first checked chip counts, and with none checked no validity line is
                // added. For example, description "Pack A", days "30 days" and chip "1 Month" give
                // "Pack A\n30 days\nValidity: 1 Month".
                String validity = "";
                for (int i = 0; i < ((ChipGroup) container).getChildCount(); i++) {
                    Chip c = (Chip) ((ChipGroup) container).getChildAt(i);
                    if (c.isChecked()) {
                        String d = c.getText().toString();
                        validity = "\nValidity: " + d;
                        break;
                    }
                }

                Intent intent = new Intent(((RecordListAdapter) owner).context, Service.class);
                intent.putExtra("Description", titleView.getText().toString().trim() + "\n" + detailView.getText().toString().trim() + validity);
                // Amount is taken from extraView, then the plans screen returns RESULT_OK with
                // this intent and finishes.
                FormUtils.putTextExtra((TextView) extraView, intent, "Amount");
                ((DTHPlansActivity) ((RecordListAdapter) owner).owner).setResult(Activity.RESULT_OK, intent);
                ((DTHPlansActivity) ((RecordListAdapter) owner).owner).finish();
                break;
            default:
                // Method 0 is GET in Volley. Both handlers are given this listener, so they can
                // reach the stored views and dialog.
                RequestQueue requestQueue = Helper.getInstance(((EKYCProfile) owner).getApplicationContext()).getRequestQueue();
                StringRequest stringRequest = new StringRequest(0, app.work.IpAddressFetcher.url(),
                        new MultiCallbackHandler(this, 9),
                        new MultiActionListener(this, 28));
                // Sets a 60 second timeout, no retries and a backoff multiplier of 1.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
                requestQueue.add(stringRequest);
                break;
        }
    }
}
