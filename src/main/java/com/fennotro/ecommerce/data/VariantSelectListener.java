/*
 * Fills a ProductViewHolder's variant label, price, discount and cart controls from the variant
 * picked in a popup menu. The menu item's order is used as the index into variants, so items must
 * be added with an order equal to their list position. It also writes the chosen variant ID into
 * the holder's hidden text view, which later cart clicks read.
 */
package com.fennotro.ecommerce.data;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public final class VariantSelectListener implements PopupMenu.OnMenuItemClickListener {
    public final ArrayList variants;
    public final ProductViewHolder holder;

    public VariantSelectListener(ArrayList variants, ProductViewHolder holder) {
        this.variants = variants;
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ProductDetails details = (ProductDetails) variants.get(item.getOrder());

        holder.productDetailsIDText.setText(details.getProduct_details_id());
        holder.variantText.setText(details.getSize() + " " + com.bumptech.glide.d_2.v(details.getUnit_name()));

        // Set amount & previous amount
        BigDecimal unitPrice;
        try {
            unitPrice = new BigDecimal(details.getUnit_price());
        } catch (Exception e) {
            unitPrice = BigDecimal.ZERO;
        }

        BigDecimal discount;
        try {
            discount = new BigDecimal(details.getDiscount());
        } catch (Exception e) {
            discount = BigDecimal.ZERO;
        }

        BigDecimal amount;
        // Only a strictly positive discount counts. The price is cut by that percent and rounded
        // half up to a whole number: 199 at 15 gives 199 - 29.85 = 169.15, shown as 169. Dividing
        // by 100 always terminates, so divide cannot throw.
        if (discount.compareTo(BigDecimal.ZERO) == 1) {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.previousAmountLayout.setVisibility(View.VISIBLE);
            holder.previousAmountText.setText(unitPrice.stripTrailingZeros().toPlainString());
            holder.discountText.setText("-" + discount.stripTrailingZeros().toPlainString() + "%");
            amount = unitPrice.subtract(unitPrice.multiply(discount).divide(new BigDecimal(100))).setScale(0, RoundingMode.HALF_UP);
        } else {
            holder.discountView.setVisibility(View.INVISIBLE);
            holder.previousAmountLayout.setVisibility(View.INVISIBLE);
            holder.previousAmountText.setText("0");
            holder.discountText.setText("-0%");
            // Without a discount the price is not rounded, so "120.50" shows as 120.5.
            amount = unitPrice.stripTrailingZeros();
        }
        holder.amountText.setText(amount.toPlainString());

        Integer cartCount = 0;
        try {
            cartCount = Integer.parseInt(details.getCart_quantity());
        } catch (Exception e) {}

        // A missing or unreadable cart quantity counts as 0 and shows the add button, with the
        // count reset to "1".
        if (cartCount > 0) {
            holder.addToCartButton.setVisibility(View.INVISIBLE);
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.countText.setText(cartCount.toString());
        } else {
            holder.addToCartButton.setVisibility(View.VISIBLE);
            holder.countLayout.setVisibility(View.INVISIBLE);
            holder.countText.setText("1");
        }
        return true;
    }
}
