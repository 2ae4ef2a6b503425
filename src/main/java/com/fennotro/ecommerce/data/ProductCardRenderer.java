/*
 * Builds a product list by inflating one card per entry into a container. Each card gets its name,
 * image, rating, wishlist icons and a popup menu of variants whose selection sets the price and
 * cart count. The same object is the CartChangeListener and WishlistUpdateCallback for those
 * cards. On a successful result it edits the stored Product and calls render again, which clears
 * and rebuilds every card. selectedDetails links the two paths: it remembers, per product, the
 * variant last changed in the cart, so the rebuild reselects that variant.
 */
package com.fennotro.ecommerce.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.ecommerce.ui.ClickDispatcher;

public final class ProductCardRenderer implements CartChangeListener, WishlistUpdateCallback {
    public final Context context;
    public final Activity activity;
    public final ViewGroup container;
    public final int layoutResId;
    /**
     * This is the number of cards drawn; render reads products.get(p) for each index below it, so
     * it must not exceed products.size().
     */
    public final int itemCount;
    /**
     * Holds Product entries, possibly null; the callbacks replace entries by index and render
     * reads them back.
     */
    public final ArrayList products;
    /**
     * Maps a product ID to the product details ID of the variant last changed by a successful cart
     * update. It is never cleared, so it outlives each render.
     */
    private final HashMap<String, String> selectedDetails = new HashMap<>();

    public ProductCardRenderer(Context context, FragmentActivity activity, ViewGroup container,
                               int layoutResId, int itemCount, ArrayList products) {
        this.context = context;
        this.activity = activity;
        this.container = container;
        this.layoutResId = layoutResId;
        this.itemCount = itemCount;
        this.products = products;
    }

    public final void render() {
        ViewGroup parentLayout = container;
        // Clearing first stops repeated calls from the callbacks from stacking duplicate cards.
        parentLayout.removeAllViews();
        for (int p = 0; p < itemCount; p++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(layoutResId, null);
            RoundRectView discountView = itemView.findViewById(R.id.discountView);
            ImageView addWishlist = itemView.findViewById(R.id.ivAddWishlist);
            ImageView removeWishlist = itemView.findViewById(R.id.ivRemoveWishlist);
            ImageView productImage = itemView.findViewById(R.id.ivProductImage);
            TextView productName = itemView.findViewById(R.id.tvProductName);
            TextView amount = itemView.findViewById(R.id.tvAmount);
            LinearLayout previousAmountLayout = itemView.findViewById(R.id.llPreviousAmount);
            TextView previousRupee = itemView.findViewById(R.id.tvPreviousRupee);
            TextView previousAmount = itemView.findViewById(R.id.tvPreviousAmount);
            ImageView addToCart = itemView.findViewById(R.id.ivAddToCart);
            LinearLayout countLayout = itemView.findViewById(R.id.countLayout);
            ImageView remove = itemView.findViewById(R.id.ivRemove);
            TextView count = itemView.findViewById(R.id.tvCount);
            ImageView add = itemView.findViewById(R.id.ivAdd);
            RatingBar ratingBar = itemView.findViewById(R.id.ratingBar);
            TextView productVariant = itemView.findViewById(R.id.tvProductVariant);
            TextView productID = itemView.findViewById(R.id.tvProductID);
            TextView productDetailsID = itemView.findViewById(R.id.tvProductDetailsID);
            TextView discount = itemView.findViewById(R.id.tvDiscount);

            // The old price and its currency label are drawn struck through.
            previousRupee.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            previousAmount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            Product product = (Product) products.get(p);
            // A null entry still gets an invisible card that keeps its place, and the listeners
            // below are attached to it as well.
            if (product == null) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                productID.setText(product.getProduct_id());
                productName.setText(product.getProduct_name());
                AppUtils.loadImage(context, productImage, ApiUrls.imageUrl + product.getImage());

                // Rating
                BigDecimal average_rating;
                // A null or unparsable rating makes the constructor throw; the exception is caught
                // and the rating is treated as zero.
                try {
                    average_rating = new BigDecimal(product.getAverage_rating());
                } catch (Exception e) {
                    average_rating = BigDecimal.ZERO;
                }

                // compareTo ignores scale, so "0.00" also counts as zero and hides the bar, while
                // "3.50" shows 3.5 stars.
                if (average_rating.compareTo(BigDecimal.ZERO) == 0) {
                    ratingBar.setVisibility(View.INVISIBLE);
                } else {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setRating(average_rating.floatValue());
                }

                // Wishlist
                if (product.getInWishlist()) {
                    // Only one wishlist icon shows at a time; the hidden add icon keeps its space,
                    // while the hidden remove icon collapses.
                    addWishlist.setVisibility(View.INVISIBLE);
                    removeWishlist.setVisibility(View.VISIBLE);
                } else {
                    addWishlist.setVisibility(View.VISIBLE);
                    removeWishlist.setVisibility(View.GONE);
                }

                // Product Variants
                ArrayList<ProductDetails> detailsArrayList = product.getDetails_list();

                // Each variant becomes a menu item. The item ID is the product details ID parsed
                // as an int, or 0 when parsing fails. The order is the list position i, and the
                // title joins the size and the unit name.
                PopupMenu popupMenu = new PopupMenu(context, productVariant);
                for (int i = 0; i < detailsArrayList.size(); i++) {
                    ProductDetails details = detailsArrayList.get(i);
                    String size = details.getSize() + " " + com.bumptech.glide.d_2.v(details.getUnit_name());

                    Integer ID = 0;
                    try {
                        ID = Integer.parseInt(details.getProduct_details_id());
                    } catch (Exception e) {}
                    popupMenu.getMenu().add(Menu.NONE, ID, i, size);
                }

                // The click listener must be registered before performIdentifierAction below,
                // because the selection is delivered through it. Swapping the order would leave
                // the card without its initial price and count.
                popupMenu.setOnMenuItemClickListener(new VariantMenuListener(
                        detailsArrayList,
                        productDetailsID,
                        productVariant,
                        discountView,
                        previousAmountLayout,
                        previousAmount,
                        discount,
                        amount,
                        addToCart,
                        countLayout,
                        count));

                // Selecting the variant last changed in the cart, or else the first variant,
                // through the menu fills the initial price, discount and cart count. An empty
                // variant list leaves ID at 0, which matches no item, so nothing is selected.
                Integer ID = 0;
                try {
                    // A remembered variant for this product wins over the first one; if that
                    // variant is no longer in the list, its ID matches no item and nothing is
                    // selected.
                    String selected = selectedDetails.get(product.getProduct_id());
                    ID = Integer.parseInt(selected != null ? selected : detailsArrayList.get(0).getProduct_details_id());
                } catch (Exception e) {}
                popupMenu.getMenu().performIdentifierAction(ID, 0);

                // Taps on the variant label go through a ClickDispatcher that receives this
                // renderer and the popup menu.
                productVariant.setOnClickListener(new ClickDispatcher(
                        3, this, popupMenu));
            }

            // The card's listeners get this renderer and the card's own views, not the Product.
            // Listeners of one class are told apart by their final int argument.
            itemView.setOnClickListener(new ProductClickListener(
                    this, productID, 0));
            addToCart.setOnClickListener(new ActionClickListener(
                    this, addToCart, countLayout, productID, productDetailsID));
            add.setOnClickListener(new QuantityClickListener(
                    this, count, productID, productDetailsID, 0));
            remove.setOnClickListener(new QuantityClickListener(
                    this, count, productID, productDetailsID, 1));
            addWishlist.setOnClickListener(new ProductClickListener(
                    this, productID, 1));
            removeWishlist.setOnClickListener(new ProductClickListener(
                    this, productID, 2));

            parentLayout.addView(itemView);
        }
    }

    /**
     * On success, stores the new quantity in the matching variant and redraws. The break only
     * leaves the variant loop, so a product listed twice is updated and redrawn twice. Each redraw
     * keeps the changed variant selected on its card. Failed results change nothing.
     */
    @Override
    public void onCartChanged(Boolean success, String productID, String productDetailsID, String quantity) {
        if (success) {
            for (int i = 0; i < products.size(); i++) {
                Product product = (Product) products.get(i);
                // Null entries are skipped, matching the invisible cards that render draws for
                // them.
                if (product != null && product.getProduct_id().equals(productID)) {
                    ArrayList<ProductDetails> detailsArrayList = product.getDetails_list();
                    for (int j = 0; j < detailsArrayList.size(); j++) {
                        ProductDetails details = detailsArrayList.get(j);
                        if (details.getProduct_details_id().equals(productDetailsID)) {
                            details.setCart_quantity(quantity);
                            selectedDetails.put(productID, productDetailsID);
                            detailsArrayList.set(j, details);
                            product.setDetails_list(detailsArrayList);
                            products.set(i, product);
                            render();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * On success, sets inWishlist to true only for ADD_ACTION and to false for any other action.
     * This applies to every entry with the product ID, and all cards are redrawn once per match
     * because there is no break. Failures change nothing.
     */
    @Override
    public void onWishlistUpdated(Boolean success, String productID, Integer action) {
        if (success) {
            for (int i = 0; i < products.size(); i++) {
                Product product = (Product) products.get(i);
                if (product != null && product.getProduct_id().equals(productID)) {
                    product.setInWishlist(action == WishlistResponseHandler.ADD_ACTION);
                    products.set(i, product);
                    render();
                }
            }
        }
    }
}
