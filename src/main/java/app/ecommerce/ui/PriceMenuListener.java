/*
 * Updates a product card when a size variant is picked from a popup menu. The size label gets the
 * variant's size and unit, and the price views get either the list price plus a discounted final
 * price, or only the final price.
 */
package app.ecommerce.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.d_2;
import com.fennotro.ecommerce.data.ProductDetails;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public final class PriceMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ArrayList variants;
    public final TextView sizeLabel;
    public final LinearLayout discountLayout;
    public final TextView priceText;
    public final TextView finalPriceText;

    public PriceMenuListener(ArrayList variants, TextView sizeLabel, LinearLayout discountLayout, TextView priceText, TextView finalPriceText) {
        this.variants = variants;
        this.sizeLabel = sizeLabel;
        this.discountLayout = discountLayout;
        this.priceText = priceText;
        this.finalPriceText = finalPriceText;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item's order is the index into variants, so menu orders must run 0, 1, 2 in list
        // order; a mismatch picks the wrong variant or throws IndexOutOfBoundsException.
        ProductDetails selected = (ProductDetails) variants.get(item.getOrder());
        String sizeText = selected.getSize() + " " + d_2.v(selected.getUnit_name());
        sizeLabel.setText(sizeText);

        BigDecimal price, discount;
        // Any exception while building either number falls back to zero, so a bad price shows as 0
        // and a bad discount counts as none.
        try {
            price = new BigDecimal(selected.getUnit_price());
        } catch (Exception e) {
            price = BigDecimal.ZERO;
        }
        try {
            discount = new BigDecimal(selected.getDiscount());
        } catch (Exception e) {
            discount = BigDecimal.ZERO;
        }

        BigDecimal finalPrice;

        if (discount.compareTo(BigDecimal.ZERO) == 1) {
            discountLayout.setVisibility(View.VISIBLE);
            priceText.setText(price.stripTrailingZeros().toPlainString());
            // Discount is a percentage; the final price is rounded to a whole amount
            BigDecimal finalDiscount = ((discount.multiply(price)).divide(new BigDecimal(100)));
            finalPrice = price.subtract(finalDiscount).setScale(0, RoundingMode.HALF_UP);
        } else {
            discountLayout.setVisibility(View.INVISIBLE);
            priceText.setText("0");
            // Without a positive discount the price is only stripped, not rounded: 99.90 becomes
            // 99.9, and 100 becomes 1E+2, which toPlainString below prints as 100.
            finalPrice = price.stripTrailingZeros();
        }

        String finalPriceStr = finalPrice.toPlainString();
        finalPriceText.setText(finalPriceStr);
        return true;
    }
}
