/*
 * Builds a code-made, scrollable layout and shows it in an AlertDialog. show assembles the header
 * lines and then one row per array element, using text for every TextView, first and allValues to
 * pick what a step object shows, and dp for pixel sizes. Each call builds a new dialog from the
 * four values fixed in the constructor.
 */
package app.ecommerce.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The order tracking dialog of OrdersDetailsActivity: the order date, the expected delivery date
 * and one row per tracking step of the TRACK_ORDER_URL reply (a JSON array), oldest first as the
 * server sends them. A step object shows its status/title, its date and its remark when those keys
 * are present, otherwise all of its values; a plain string step is shown as it is.
 */
public final class OrderTrackingDialog {

    public final Activity activity;
    public final String orderDate;
    public final String deliveryDate;
    public final JSONArray steps;

    public OrderTrackingDialog(Activity activity, String orderDate, String deliveryDate, JSONArray steps) {
        this.activity = activity;
        this.orderDate = orderDate;
        this.deliveryDate = deliveryDate;
        this.steps = steps;
    }

    public void show() {
        // 16dp in whole pixels for the current density, e.g. 32px at density 2.0, used on all four
        // sides.
        int padding = dp(16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        // A null or empty date drops its line, so the dialog can open with step rows alone.
        if (orderDate != null && !orderDate.equals("")) {
            content.addView(text("Order date: " + orderDate, false));
        }
        if (deliveryDate != null && !deliveryDate.equals("")) {
            content.addView(text("Expected delivery: " + deliveryDate, false));
        }

        for (int i = 0; i < steps.length(); i++) {
            // opt returns the raw element, so a step may be an object, a string, a number or null,
            // and the branches below handle it by type.
            Object step = steps.opt(i);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(0, dp(12), 0, 0);
            if (step instanceof JSONObject) {
                JSONObject object = (JSONObject) step;
                // Each read takes the first usable key in the listed order, e.g. a step with
                // status "Shipped" and title "Order" shows "Shipped".
                String title = first(object, "status", "title", "name");
                String date = first(object, "date", "created_at", "datetime", "updated_at");
                String remark = first(object, "remark", "description", "message", "comment");
                // When no known key has a usable value, the whole object is shown as one bold line
                // of its values.
                if (title.equals("") && date.equals("") && remark.equals("")) {
                    row.addView(text(allValues(object), true));
                } else {
                    // The number is the array position plus one, so elements shown as plain values
                    // or left empty still count toward it.
                    row.addView(text((i + 1) + ". " + title, true));
                    if (!date.equals("")) {
                        row.addView(text(date, false));
                    }
                    if (!remark.equals("")) {
                        row.addView(text(remark, false));
                    }
                }
            } else if (step != null) {
                // A non-object element shows its string form, e.g. "3. Delivered" for a string at
                // position 2.
                row.addView(text((i + 1) + ". " + step, true));
            }
            // A null element still adds an empty, padded row.
            content.addView(row);
        }

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(content);

        // The OK button has no listener of its own; pressing it just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Order tracking")
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Titles are bold at 15sp and details plain at 14sp; the current typeface is kept, so only the
     * style changes. View-start alignment follows the layout direction.
     */
    private TextView text(String value, boolean bold) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, bold ? 15 : 14);
        if (bold) {
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        return view;
    }

    /** The first of keys holding a non-empty value other than "null", or "". */
    private static String first(JSONObject object, String... keys) {
        for (String key : keys) {
            String value = object.optString(key, "");
            // The literal "null" counts as empty too, e.g. {"status":"null","title":"Packed"}
            // gives "Packed".
            if (!value.equals("") && !value.equals("null")) {
                return value;
            }
        }
        return "";
    }

    /**
     * Joins every value in key iteration order with " - ", e.g. {"a":"x","b":"y"} gives "x - y".
     */
    private static String allValues(JSONObject object) {
        ArrayList<String> values = new ArrayList<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            values.add(object.optString(keys.next()));
        }
        return android.text.TextUtils.join(" - ", values);
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest pixel.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics()));
    }
}
