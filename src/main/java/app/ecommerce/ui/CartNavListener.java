/*
 * Handles the cart screen's two buttons: mode 0 goes on to billing with the items and total under
 * request code 1111, and any other mode opens the orders list and closes the cart.
 */
package app.ecommerce.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.ecommerce.BillingInformation;
import com.fennotro.ecommerce.CartActivity;
import com.fennotro.ecommerce.OrdersActivity;

import app.submit.FormUtils;

import java.math.BigDecimal;

public final class CartNavListener implements View.OnClickListener {
   public final CartActivity cart;
   public final int mode;

   public CartNavListener(CartActivity instance, int mode) {
      this.mode = mode;
      this.cart = instance;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      CartActivity cart = this.cart;
      Intent intent;
      switch(mode) {
      case 0:
         BigDecimal total;
         try {
            // Text that BigDecimal cannot parse, such as an empty field or "Rs 10", becomes zero
            // instead of throwing, so the check below blocks navigation.
            total = new BigDecimal(cart.totalText.getText().toString().trim());
         } catch (Exception e) {
            total = BigDecimal.ZERO;
         }

         // only continue to billing when the cart total is positive
         if (total.compareTo(BigDecimal.ZERO) == 1) {
            intent = new Intent(cart, BillingInformation.class);
            intent.putExtra("CartList", cart.cartItems);
            FormUtils.putFieldExtra(cart.totalText, intent, "CartTotal");
            cart.startActivityForResult(intent, 1111);
         }
         break;
      default:
         intent = new Intent(cart, OrdersActivity.class);
         cart.startActivity(intent);
         // finish drops the cart from the back stack, so Back from the orders list does not return
         // to it.
         cart.finish();
      }
   }
}
