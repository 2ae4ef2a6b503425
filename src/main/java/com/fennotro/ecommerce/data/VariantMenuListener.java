/*
 * Applies a variant picked from a product card's popup menu to that card. The menu item's order is
 * used as the index into productDetails. The chosen ProductDetails then sets the product id, the
 * size and unit, the price with or without discount, and whether the add icon or the quantity
 * controls are shown.
 */
package com.fennotro.ecommerce.data;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.d_2;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public final class VariantMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ArrayList productDetails;
    public final TextView productIdView;
    public final TextView unitView;
    public final RoundRectView discountBadge;
    public final LinearLayout discountRow;
    public final TextView priceView;
    public final TextView discountPercentView;
    public final TextView finalPriceView;
    public final ImageView addIcon;
    public final LinearLayout quantityControls;
    public final TextView quantityValueView;

    public VariantMenuListener(ArrayList productDetails, TextView productIdView, TextView unitView, RoundRectView discountBadge, LinearLayout discountRow, TextView priceView, TextView discountPercentView, TextView finalPriceView, ImageView addIcon, LinearLayout quantityControls, TextView quantityValueView) {
        this.productDetails = productDetails;
        this.productIdView = productIdView;
        this.unitView = unitView;
        this.discountBadge = discountBadge;
        this.discountRow = discountRow;
        this.priceView = priceView;
        this.discountPercentView = discountPercentView;
        this.finalPriceView = finalPriceView;
        this.addIcon = addIcon;
        this.quantityControls = quantityControls;
        this.quantityValueView = quantityValueView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Menu items must be added with an order equal to their list position; an order beyond the
        // list size throws IndexOutOfBoundsException.
        int position = menuItem.getOrder();
        ProductDetails details = (ProductDetails) productDetails.get(position);

        productIdView.setText(details.getProduct_details_id());
        String unitName = details.getSize() + " " + d_2.v(details.getUnit_name());
        unitView.setText(unitName);

        // Unparsable price or discount text counts as zero, so a bad discount shows the card as
        // undiscounted.
        BigDecimal unitPrice;
        try {
            unitPrice = new BigDecimal(details.getUnit_price());
        } catch (Exception e) {
            unitPrice = BigDecimal.ZERO;
        }

        BigDecimal discountPercent;
        try {
            discountPercent = new BigDecimal(details.getDiscount());
        } catch (Exception e) {
            discountPercent = BigDecimal.ZERO;
        }

        String finalPrice;
        // compareTo returns 1 only for a strictly positive discount.
        if (discountPercent.compareTo(BigDecimal.ZERO) == 1) {
            discountBadge.setVisibility(View.VISIBLE);
            discountRow.setVisibility(View.VISIBLE);

            priceView.setText(unitPrice.stripTrailingZeros().toPlainString());
            discountPercentView.setText("-" + discountPercent.stripTrailingZeros().toPlainString() + "%");

            // Price minus price times discount over 100, rounded half up to a whole number. For
            // example, 250 at 15 gives 250 - 37.5 = 212.5, shown as "213". Dividing by 100 always
            // gives a finite decimal, so divide needs no rounding mode.
            BigDecimal discountedPrice = unitPrice.subtract(discountPercent.multiply(unitPrice).divide(new BigDecimal(100)));
            finalPrice = discountedPrice.setScale(0, RoundingMode.HALF_UP).toPlainString();
        } else {
            // INVISIBLE rather than GONE keeps the card's layout the same size, and the hidden
            // views get placeholder text.
            discountBadge.setVisibility(View.INVISIBLE);
            discountRow.setVisibility(View.INVISIBLE);

            priceView.setText("0");
            discountPercentView.setText("-0%");

            // For example, "120.00" is shown as "120".
            finalPrice = unitPrice.stripTrailingZeros().toPlainString();
        }
        finalPriceView.setText(finalPrice);

        Integer quantity;
        try {
            // The value must be a plain integer: "2" parses, while "2.5" fails and counts as 0.
            quantity = Integer.parseInt(details.getCart_quantity());
        } catch (Exception e) {
            quantity = 0;
        }

        if (quantity > 0) {
            addIcon.setVisibility(View.INVISIBLE);
            quantityControls.setVisibility(View.VISIBLE);
            quantityValueView.setText(quantity.toString());
        } else {
            addIcon.setVisibility(View.VISIBLE);
            quantityControls.setVisibility(View.INVISIBLE);
            // The hidden counter is reset to 1 for the next time it is shown.
            quantityValueView.setText("1");
        }

        // Returning true marks the menu click as handled here.
        return true;
    }
}
