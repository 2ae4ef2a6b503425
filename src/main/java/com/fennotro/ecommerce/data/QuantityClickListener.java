/*
 * Handles the plus and minus buttons of a product card's quantity control. Mode 0 asks for one
 * more item, and any other mode asks for one fewer. The current count is read from quantityView at
 * click time. The request carries the product id and size texts and the new absolute quantity, not
 * a difference.
 */
package com.fennotro.ecommerce.data;

import android.view.View;
import android.widget.TextView;

import com.fennotro.data.ApiUrls;

import app.submit.FormUtils;

public final class QuantityClickListener implements View.OnClickListener {

    public final int mode;
    public final ProductCardRenderer adapter;
    public final TextView quantityView;
    public final TextView productIdView;
    public final TextView sizeView;

    public QuantityClickListener(ProductCardRenderer adapter, TextView quantityValueView, TextView productIdView, TextView sizeView, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.quantityView = quantityValueView;
        this.productIdView = productIdView;
        this.sizeView = sizeView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Integer plusOneQuantity = 0;
                try {
                    // Text that is not an integer counts as 0, so a plus tap on it requests 1.
                    plusOneQuantity = Integer.parseInt(quantityView.getText().toString().trim());
                } catch (Exception ignored) {
                }
                plusOneQuantity++;

                new CartUpdateRequest(adapter.context, adapter.activity, ApiUrls.UPDATE_CART_URL, FormUtils.encodedText(productIdView), FormUtils.encodedText(sizeView), plusOneQuantity.toString(), adapter, true, CartUpdateRequest.ADD_TO_CART_ACTION).submit();
                break;
            default:
                // Parsed the same way as for plus. A failed parse leaves 0, which the check below
                // skips.
                Integer minusOneQuantity = 0;
                try {
                    minusOneQuantity = Integer.parseInt(quantityView.getText().toString().trim());
                } catch (Exception ignored) {
                }

                // The quantity never drops below one here
                if (minusOneQuantity > 1) {
                    minusOneQuantity--;
                    // For example, a count of "3" sends 2 with the remove action.
                    new CartUpdateRequest(adapter.context, adapter.activity, ApiUrls.UPDATE_CART_URL, FormUtils.encodedText(productIdView), FormUtils.encodedText(sizeView), minusOneQuantity.toString(), adapter, true, CartUpdateRequest.REMOVE_FROM_CART_ACTION).submit();
                }
                break;
        }
    }
}
