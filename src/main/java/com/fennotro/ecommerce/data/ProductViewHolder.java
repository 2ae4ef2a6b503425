/*
 * Holds the views of one product card in an adapter-backed list and wires its six clickable areas
 * to ProductClickListener2 with action codes 0 to 5. It is also the callback for the cart and
 * wishlist requests those clicks start. On success it finds items by product ID in the adapter's
 * ProductList and edits the stored Product. It then signals the change through the list and
 * adapter.callback rather than updating its own views directly.
 */
package com.fennotro.ecommerce.data;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennotro.ecommerce.WishlistActivity;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;

import delegate.ItemViewHolder;
import app.paging.ProductList;

public final class ProductViewHolder extends ItemViewHolder implements CartChangeListener, WishlistUpdateCallback {
    public final ProductAdapter adapter;
    public final RoundRectView discountView;
    public final TextView discountText;
    public final ImageView addWishlistButton;
    public final ImageView removeWishlistButton;
    public final ImageView productImage;
    public final TextView productName;
    public final TextView amountText;
    public final LinearLayout previousAmountLayout;
    public final TextView previousRupeeText;
    public final TextView previousAmountText;
    public final ImageView addToCartButton;
    public final LinearLayout countLayout;
    public final TextView countText;
    public final RatingBar ratingBar;
    public final TextView variantText;
    /**
     * The hidden ID text views hold the product ID and the selected variant ID.
     * ProductClickListener2 reads them at click time, and VariantSelectListener writes the variant
     * ID when a variant is chosen.
     */
    public final TextView productIDText;
    public final TextView productDetailsIDText;

    public ProductViewHolder(ProductAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        discountView = itemView.findViewById(R.id.discountView);
        discountText = itemView.findViewById(R.id.tvDiscount);
        addWishlistButton = itemView.findViewById(R.id.ivAddWishlist);
        removeWishlistButton = itemView.findViewById(R.id.ivRemoveWishlist);
        productImage = itemView.findViewById(R.id.ivProductImage);
        productName = itemView.findViewById(R.id.tvProductName);
        amountText = itemView.findViewById(R.id.tvAmount);
        previousAmountLayout = itemView.findViewById(R.id.llPreviousAmount);
        previousRupeeText = itemView.findViewById(R.id.tvPreviousRupee);
        previousAmountText = itemView.findViewById(R.id.tvPreviousAmount);
        addToCartButton = itemView.findViewById(R.id.ivAddToCart);
        countLayout = itemView.findViewById(R.id.countLayout);
        // The plus and minus buttons are not stored; they are used only to attach listeners below.
        ImageView remove = itemView.findViewById(R.id.ivRemove);
        countText = itemView.findViewById(R.id.tvCount);
        ImageView add = itemView.findViewById(R.id.ivAdd);
        ratingBar = itemView.findViewById(R.id.ratingBar);
        variantText = itemView.findViewById(R.id.tvProductVariant);
        productIDText = itemView.findViewById(R.id.tvProductID);
        productDetailsIDText = itemView.findViewById(R.id.tvProductDetailsID);

        // The codes are 0 for opening details, 1 for add to cart, 2 for plus, 3 for minus, 4 for
        // wishlist add and 5 for wishlist remove, matching the switch in ProductClickListener2.
        itemView.setOnClickListener(new ProductClickListener2(this, 0));
        addToCartButton.setOnClickListener(new ProductClickListener2(this, 1));
        add.setOnClickListener(new ProductClickListener2(this, 2));
        remove.setOnClickListener(new ProductClickListener2(this, 3));
        addWishlistButton.setOnClickListener(new ProductClickListener2(this, 4));
        removeWishlistButton.setOnClickListener(new ProductClickListener2(this, 5));
    }

    /**
     * On success, sets the cart quantity of the matching variant for each item with the product
     * ID. It then calls productList.notifyChanged(i) and notifyDataSetChanged on adapter.callback;
     * the break ends only the variant loop. Items must be non-null Products, and the loop bound
     * comes from productList.size() while entries come from productList.items, so those two must
     * agree. Failed results do nothing.
     */
    @Override
    public void onCartChanged(Boolean success, String productID, String productDetailsID, String quantity) {
        if (success) {
            ProductList productList = adapter.listener;
            for (int i = 0; i < productList.size(); i++) {
                ArrayList products = productList.items;
                Product product = (Product) products.get(i);
                if (product.getProduct_id().equals(productID)) {
                    ArrayList<ProductDetails> detailsArrayList = product.getDetails_list();
                    for (int j = 0; j < detailsArrayList.size(); j++) {
                        ProductDetails details = detailsArrayList.get(j);
                        if (details.getProduct_details_id().equals(productDetailsID)) {
                            details.setCart_quantity(quantity);
                            detailsArrayList.set(j, details);
                            product.setDetails_list(detailsArrayList);
                            products.get(i);
                            products.set(i, product);
                            productList.notifyChanged(i);
                            adapter.callback.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * On success, updates every item with the product ID, and any action other than ADD_ACTION
     * counts as removal. notifyDataSetChanged runs once per matching item, after either branch.
     */
    @Override
    public void onWishlistUpdated(Boolean success, String productID, Integer action) {
        if (success) {
            ProductList productList = adapter.listener;
            for (int i = 0; i < productList.size(); i++) {
                ArrayList products = productList.items;
                Product product = (Product) products.get(i);
                if (product.getProduct_id().equals(productID)) {
                    Activity activity = adapter.activity;
                    boolean isAdd = action == WishlistResponseHandler.ADD_ACTION;
                    // On the wishlist screen a removed product leaves the list
                    if (!isAdd && activity instanceof WishlistActivity) {
                        // The item leaves both items and backingItems at the same index, so the
                        // two lists must stay aligned. The removal notice is skipped while
                        // notifications are suspended.
                        products.remove(i);
                        productList.backingItems.remove(i);
                        if (!productList.notificationsSuspended) {
                            productList.notifyRemoved(i, 1);
                        }
                    } else {
                        // When adding, or outside the wishlist screen, the item stays and only its
                        // flag changes.
                        product.setInWishlist(isAdd);
                        products.get(i);
                        products.set(i, product);
                        productList.notifyChanged(i);
                    }
                    adapter.callback.notifyDataSetChanged();
                }
            }
        }
    }
}
