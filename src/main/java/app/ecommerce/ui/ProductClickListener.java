/*
 * Handles two actions on a cart row, both keyed by the product id text in productIdView: mode 0
 * builds a ModeRequest to the cart-remove endpoint carrying the encrypted id, and any other mode
 * opens the product details screen with the plain id.
 */
package app.ecommerce.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ModeRequest;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.ecommerce.CartActivity;
import com.fennotro.ecommerce.ProductDetailsActivity;

import java.util.HashMap;

public final class ProductClickListener implements View.OnClickListener {
   public final CartActivity cart;
   public final int mode;
   public final TextView productIdView;

   public ProductClickListener(CartActivity instance, TextView productIdView, int mode) {
      this.mode = mode;
      this.cart = instance;
      this.productIdView = productIdView;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      TextView productIdView = this.productIdView;
      Intent intent;
      CartActivity cart;
      switch(mode) {
      case 0:
         HashMap params = new HashMap();
         // The id is trimmed before AppUtils.encrypt, so padding in the view is not encrypted with
         // it; the details branch trims the same way but sends the id unencrypted.
         params.put("product_details_id", AppUtils.encrypt(productIdView.getText().toString().trim()));
         cart = this.cart;
         ModeRequest request = new ModeRequest(cart, cart, ApiUrls.CART_REMOVE, params, cart, true, 20);
         request.l();
         break;
      default:
         Context context = this.cart;
         intent = new Intent(context, ProductDetailsActivity.class);
         intent.putExtra("ProductID", productIdView.getText().toString().trim());
         // Started with startActivity rather than for a result, so the cart gets no callback when
         // details close.
         context.startActivity(intent);
      }

   }
}
