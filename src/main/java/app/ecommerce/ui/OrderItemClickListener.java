/*
 * Click handler for a row on the order details screen, with the type code set at construction.
 * Type 0 sends productId to ORDER_ITEM_URL through a ModeRequest that reports back to the
 * activity; every other type opens ProductDetailsActivity for that product.
 */
package app.ecommerce.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ModeRequest;

import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.OrdersDetailsActivity;
import com.fennotro.ecommerce.ProductDetailsActivity;

public final class OrderItemClickListener implements View.OnClickListener {

    public final int type;
    public final OrdersDetailsActivity activity;
    public final String productId;

    public OrderItemClickListener(OrdersDetailsActivity activity, String productId, int type) {
        this.type = type;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (type) {
            case 0:
                // The productId string is sent as the request's payload here, whereas the default
                // branch hands the same value to the details screen under the "ProductID" extra.
                new ModeRequest(activity, activity, ApiUrls.ORDER_ITEM_URL, productId, activity, Boolean.TRUE, 24).l();
                break;

            default:
                intent = new Intent(activity, ProductDetailsActivity.class);
                intent.putExtra("ProductID", productId);
                activity.startActivity(intent);
                break;
        }
    }
}
