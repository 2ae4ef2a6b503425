/*
 * Handles the two buttons of the billing screen: mode 0 opens the delivery address list in billing
 * view under request code 1234, and any other mode opens payment with the cart items, delivery
 * charge, order total and address under request code 2222.
 */
package app.ecommerce.ui;

import android.content.Intent;
import android.view.View;

import app.submit.FormUtils;

import com.fennotro.ecommerce.BillingInformation;
import com.fennotro.ecommerce.DeliveryAddressList;
import com.fennotro.ecommerce.PaymentActivity;

public final class BillingNavListener implements View.OnClickListener {
   public final BillingInformation billing;
   public final int mode;

   public BillingNavListener(BillingInformation instance, int mode) {
      this.mode = mode;
      this.billing = instance;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      BillingInformation billing = this.billing;
      Intent intent;
      switch(mode) {
      case 0:
         intent = new Intent(billing, DeliveryAddressList.class);
         intent.putExtra("isBillingView", true);
         // The distinct request codes let BillingInformation tell an address pick from a payment
         // result when each returns.
         billing.startActivityForResult(intent, 1234);
         break;
      default:
         intent = new Intent(billing, PaymentActivity.class);
         intent.putExtra("CartList", billing.cartItems);
         intent.putExtra("DeliveryCharges", billing.deliveryCharge);
         FormUtils.putFieldExtra(billing.totalView, intent, "OrderTotal");
         intent.putExtra("Address", billing.address);
         billing.startActivityForResult(intent, 2222);
      }

   }
}
