/*
 * Steps a cart row's quantity up or down by one: it reads the shown quantity, computes the new
 * count and submits a CartUpdateRequest to the cart-update endpoint with the row's price and label
 * text. Mode 0 adds and any other mode removes, each tagged with its own CartUpdateRequest action
 * constant.
 */
package app.ecommerce.ui;

import android.view.View;
import android.widget.TextView;

import app.submit.FormUtils;

import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.CartActivity;
import com.fennotro.ecommerce.data.CartUpdateRequest;

public final class QuantityClickListener implements View.OnClickListener {
   public final CartActivity cart;
   public final TextView labelView;
   public final int mode;
   public final TextView priceView;
   public final TextView quantityView;

   public QuantityClickListener(CartActivity instance, TextView quantityView, TextView priceView, TextView labelView, int mode) {
      this.mode = mode;
      this.cart = instance;
      this.quantityView = quantityView;
      this.priceView = priceView;
      this.labelView = labelView;
   }

   @Override
   public final void onClick(View view) {
      // Starts at 0 so that a failed parse in either branch leaves a defined count.
      Integer quantity = 0;
      int mode = this.mode;
      TextView labelView = this.labelView;
      TextView priceView = this.priceView;
      TextView quantityView = this.quantityView;
      CartActivity cart;
      switch(mode) {
      case 0:
         try {
            quantity = Integer.parseInt(quantityView.getText().toString().trim());
         } catch (Exception e) {
            // quantity stays 0 when the text is not a number
         }

         // E.g. "3" sends 4 and unreadable text sends 1; text equal to Integer.MAX_VALUE wraps to
         // a negative count.
         Integer increased = quantity + 1;
         cart = this.cart;
         CartUpdateRequest increaseRequest = new CartUpdateRequest(cart, cart, ApiUrls.CART_UPDATE, FormUtils.getTextValue(priceView), FormUtils.getTextValue(labelView), increased.toString(), this.cart, true, CartUpdateRequest.ADD_TO_CART_ACTION);
         increaseRequest.submit();
         break;
      default:
         try {
            quantity = Integer.parseInt(quantityView.getText().toString().trim());
         } catch (Exception e) {
            // quantity stays 0 when the text is not a number
         }

         // The count never drops below 1 here: "2" sends 1, while "1" or unreadable text (read as
         // 0) sends no request at all.
         if (quantity > 1) {
            Integer decreased = quantity - 1;
            cart = this.cart;
            CartUpdateRequest decreaseRequest = new CartUpdateRequest(cart, cart, ApiUrls.CART_UPDATE, FormUtils.getTextValue(priceView), FormUtils.getTextValue(labelView), decreased.toString(), this.cart, true, CartUpdateRequest.REMOVE_FROM_CART_ACTION);
            decreaseRequest.submit();
         }
      }

   }
}
