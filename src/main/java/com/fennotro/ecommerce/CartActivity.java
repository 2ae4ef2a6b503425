/*
 * Shows the user's cart, its running total and the way into checkout. loadCart requests the cart
 * list. onStatus turns the JSON array reply into Cart objects, inflates one cart_view row per item
 * into cartContainer, then sums price times count read back from those rows. Each row gets
 * listeners for raising and lowering the quantity, removing the item and opening the product,
 * built with this activity and the row's id views. onCartChanged and refreshIfSuccess call
 * loadCart again after a successful change, so the rows and total are rebuilt from the new reply.
 * A RESULT_OK for request code 1111 shows a modal order-placed dialog.
 */
package com.fennotro.ecommerce;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.bumptech.glide.d_2;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.ecommerce.data.Cart;
import com.fennotro.ecommerce.data.CartActionListener;
import com.fennotro.ecommerce.data.CartChangeListener;
import com.fennotro.rechargedrive.R;

import app.ecommerce.ui.CartNavListener;
import app.ecommerce.ui.ProductClickListener;
import app.ecommerce.ui.QuantityClickListener;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity implements StatusCallback, CartChangeListener, CartActionListener {

    public LinearLayout cartContainer;
    public TextView totalText;
    public RoundRectView checkoutView;
    public ShimmerFrameLayout shimmerView;
    public ScrollView scrollView;
    public RelativeLayout emptyView;

    /**
     * Replaced with a fresh list on every non-error reply, so a failed parse leaves it holding
     * only the items read before the failure.
     */
    public ArrayList cartItems = new ArrayList();

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Hides the list behind the shimmer until onStatus gets the reply.
     */
    public void loadCart() {
        shimmerView.setVisibility(View.VISIBLE);
        cartContainer.setVisibility(View.GONE);

        // The request sends an empty parameter map.
        new ApiRequestTask(CartActivity.this, CartActivity.this, ApiUrls.CART_LIST_URL, new HashMap<>(), CartActivity.this, Boolean.FALSE).b();
    }

    /**
     * success is unboxed, so it must not be null; false leaves the current rows as they are.
     */
    public void refreshIfSuccess(Boolean success) {
        if(success) loadCart();
    }

    @Override
    public void onCartChanged(Boolean isSuccess, String product_id, String product_details_id, String quantity) {
        // Refresh cart if success
        if(isSuccess) {
            loadCart();
        }
    }

    @Override
    public void onStatus(String status, boolean error) {
        // Error responses hide the shimmer and show the old rows, if any.
        if(!error) {
            cartItems = new ArrayList();

            try {
                // Every key is read with getString, so a missing key throws. The catch below keeps
                // the items parsed so far and skips the rest, and the rows are still rebuilt from
                // those items.
                JSONArray array = new JSONArray(status);
                for(int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    String product_details_id = object.getString("product_details_id");
                    String quantity = object.getString("quantity");
                    String product_id = object.getString("product_id");
                    String product_name = object.getString("product_name");
                    String image = object.getString("image");
                    String size = object.getString("size");
                    String measurement_unit = object.getString("measurement_unit");
                    String unit_name = object.getString("unit_name");
                    String unit_price = object.getString("unit_price");
                    String discount = object.getString("discount");

                    String igstRate = object.getString("igst_rate");
                    String cgstRate = object.getString("cgst_rate");
                    String sgstRate = object.getString("sgst_rate");

                    // Size is normalised for display: "500.00" becomes "500", and a size that does
                    // not parse becomes "0".
                    BigDecimal s = BigDecimal.ZERO;
                    try {
                        s = new BigDecimal(size);
                    } catch (Exception ignored) { }

                    size = s.stripTrailingZeros().toPlainString();

                    Cart cart = new Cart(product_details_id, quantity, product_id, product_name, image, size, measurement_unit, unit_name, unit_price, discount, igstRate, cgstRate, sgstRate);
                    cartItems.add(cart);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LayoutInflater layoutInflater = LayoutInflater.from(CartActivity.this);

            final ArrayList data = cartItems;

            // Old rows are removed first, so after each reply the container holds exactly one row
            // per entry in cartItems.
            cartContainer.removeAllViews();
            for(int i = 0; i < data.size(); i++) {
                View layout = layoutInflater.inflate(R.layout.cart_view, null);

                ImageView ivRemoveProduct = (ImageView) layout.findViewById(R.id.ivRemoveProduct);
                ImageView ivProductImage = (ImageView) layout.findViewById(R.id.ivProductImage);
                TextView tvProductName = (TextView) layout.findViewById(R.id.tvProductName);
                TextView tvProductVariant = (TextView) layout.findViewById(R.id.tvProductVariant);
                TextView tvAmount = (TextView) layout.findViewById(R.id.tvAmount);
                TextView tvQuantity = (TextView) layout.findViewById(R.id.tvQuantity);
                ImageView ivRemove = (ImageView) layout.findViewById(R.id.ivRemove);
                TextView tvCount = (TextView) layout.findViewById(R.id.tvCount);
                ImageView ivAdd = (ImageView) layout.findViewById(R.id.ivAdd);
                View divider = layout.findViewById(R.id.divider);

                // These views hold the row's ids, and the click listeners below receive the views
                // themselves rather than the id strings.
                TextView tvProductDetailsID = (TextView) layout.findViewById(R.id.tvProductDetailsID);
                TextView tvProductID = (TextView) layout.findViewById(R.id.tvProductID);

                Cart cart = (Cart) data.get(i);
                tvProductID.setText(cart.getProduct_id());
                tvProductDetailsID.setText(cart.getProduct_details_id());

                // Each image value is appended to IMAGE_BASE_URL to form the load address.
                AppUtils.loadImage(CartActivity.this, ivProductImage, ApiUrls.IMAGE_BASE_URL + cart.getImage());
                tvProductName.setText(cart.getProduct_name());
                tvProductVariant.setText(cart.getSize() + " " + d_2.v(cart.getUnit_name()));

                BigDecimal unitPrice = BigDecimal.ZERO;
                try {
                    unitPrice = new BigDecimal(cart.getUnit_price());
                } catch (Exception ignored) { }

                BigDecimal discount = BigDecimal.ZERO;
                try {
                    discount = new BigDecimal(cart.getDiscount());
                } catch (Exception ignored) { }

                BigDecimal discountAmount = BigDecimal.ZERO;
                // A positive discount is a percentage taken off the unit price, rounded half up to
                // a whole number: price 199 with discount 15 gives 199 - 29.85 = 169.15, shown as
                // 169. A zero or negative discount shows the unit price with trailing zeros
                // dropped, so 250.00 shows as 250.
                if(discount.compareTo(BigDecimal.ZERO) == 1) {
                    BigDecimal discountApply = discount.multiply(unitPrice);
                    BigDecimal discountOnAmount = discountApply.divide(new BigDecimal(100));
                    discountAmount = unitPrice.subtract(discountOnAmount).setScale(0, RoundingMode.HALF_UP);
                } else discountAmount = unitPrice.stripTrailingZeros();

                tvAmount.setText(discountAmount.toPlainString());

                Integer quantity = 0;
                try {
                    // intValue drops any fraction, so a quantity of "2.0" shows as 2 and "2.7"
                    // also as 2; a quantity that does not parse shows 0.
                    quantity = new BigDecimal(cart.getQuantity()).intValue();
                } catch (Exception ignored) { }

                tvCount.setText(quantity.toString());
                tvQuantity.setText(quantity.toString());

                // The add and minus icons use the same listener class and differ only in the last
                // argument; both get the row's count view and id views.
                ivAdd.setOnClickListener(new QuantityClickListener(this, tvCount, tvProductID, tvProductDetailsID, 0));
                ivRemove.setOnClickListener(new QuantityClickListener(this, tvCount, tvProductID, tvProductDetailsID, 1));

                // The remove icon gets the details-id view, while a tap on the whole row gets the
                // product-id view.
                ivRemoveProduct.setOnClickListener(new ProductClickListener(this, tvProductDetailsID, 0));
                layout.setOnClickListener(new ProductClickListener(this, tvProductID, 1));

                // The last row hides its divider so no line follows the final item.
                if(i == data.size() - 1) {
                    divider.setVisibility(View.GONE);
                }

                // Add view into linear layout
                cartContainer.addView(layout);
            }

            // The total is computed from the row text just set, as amount times count per row:
            // rows of 169 x 2 and 250 x 1 give 588. Text that fails to parse adds nothing.
            BigDecimal total = BigDecimal.ZERO;
            for(int i = 0; i < cartContainer.getChildCount(); i++) {
                View v = cartContainer.getChildAt(i);
                TextView tvCount = (TextView) v.findViewById(R.id.tvCount);
                TextView tvAmount = (TextView) v.findViewById(R.id.tvAmount);

                BigDecimal quantity = BigDecimal.ZERO;
                try {
                    quantity = new BigDecimal(tvCount.getText().toString().trim());
                } catch (Exception e) { }

                BigDecimal amount = BigDecimal.ZERO;
                try {
                    amount = new BigDecimal(tvAmount.getText().toString().trim());
                } catch (Exception e) { }

                total = total.add(amount.multiply(quantity));
            }

            totalText.setText(total.stripTrailingZeros().toPlainString());

            shimmerView.setVisibility(View.GONE);
            cartContainer.setVisibility(View.VISIBLE);

            if(cartContainer.getChildCount() == 0) {
                scrollView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            shimmerView.setVisibility(View.GONE);
            cartContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1111 && resultCode == RESULT_OK) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CartActivity.this);
            // The dialog cannot be dismissed by back or outside taps, and its window background is
            // made transparent so only the inflated layout's own drawing shows. Its button gets a
            // CartNavListener with index 1, the same class the checkout view uses with 0.
            alertDialog.setCancelable(false);
            View alertLayout = LayoutInflater.from(CartActivity.this).inflate(R.layout.order_placed_dialog, null);
            Button btnViewOrders = (Button) alertLayout.findViewById(R.id.btnViewOrders);
            alertDialog.setView(alertLayout);
            final Dialog dialog = alertDialog.create();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            btnViewOrders.setOnClickListener(new CartNavListener(CartActivity.this, 1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        getSupportActionBar().setTitle(R.string.my_cart);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cartContainer = (LinearLayout) findViewById(R.id.llCart);
        totalText = (TextView) findViewById(R.id.tvTotalAmount);
        checkoutView = (RoundRectView) findViewById(R.id.checkoutView);
        shimmerView = (ShimmerFrameLayout) findViewById(R.id.shimmer_cart_view);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        checkoutView.setOnClickListener(new CartNavListener(this, 0));

        // The first load runs here, after every view is bound, because onStatus writes to all of
        // them.
        loadCart();
    }
}
