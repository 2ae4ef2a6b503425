/*
 * Sends one API request and turns its JSON reply into app objects for a target chosen by mode.
 * execute starts the request with this object as its StatusCallback, and onStatus passes only
 * successful responses on to parseResponse. Mode 0 reads a sub-category array for a
 * SubCategoriesListener, and any other mode reads a product object for an EcommerceFragment. In
 * the product case it also builds the fragment's top-products grid, padding the list so the
 * two-column layout has no half-filled row.
 */
package com.fennotro.ecommerce.data;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.ecommerce.ui.EcommerceFragment;
import app.ecommerce.ui.GridSizeListener;
import app.ecommerce.ui.ProductSectionClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseHandler implements StatusCallback {

    public final int mode;
    public final Context context;
    public final Activity activity;
    public final String url;
    public final HashMap params;
    public final Object target;
    public final Boolean showProgress;

    public ResponseHandler(Context context, Activity activity, String url, HashMap params, Object target, Boolean showProgress, int mode) {
        this.mode = mode;
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.target = target;
        this.showProgress = showProgress;
    }

    /**
     * Both branches start the same request; the mode matters only when the response is parsed.
     */
    public final void execute() {
        switch (mode) {
            case 0:
                new ApiRequestTask(context, activity, url, params, this, showProgress).b();
                break;
            default:
                new ApiRequestTask(context, activity, url, params, this, showProgress).b();
                break;
        }
    }

    @Override
    public final void onStatus(String response, boolean error) {
        // On error nothing is parsed and the target is not called, so its loading state is left
        // untouched.
        switch (mode) {
            case 0:
                if (!error) {
                    parseResponse(response);
                }
                break;
            default:
                if (!error) {
                    parseResponse(response);
                }
                break;
        }
    }

    public final void parseResponse(String response) {
        switch (mode) {
            case 0:
                // Any missing key or bad JSON ends the loop. Items read before the failure are
                // kept, and the listener is still called with them.
                final ArrayList<SubCategory> subCategories = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String subCategoryID = object.getString("sub_category_id");
                        String subCategoryName = object.getString("sub_category_name");
                        String subCategoryImage = object.getString("sub_category_img");
                        String categoryID = object.getString("category_id");
                        String categoryName = object.getString("category_name");
                        subCategories.add(new SubCategory(subCategoryID, subCategoryName, subCategoryImage, categoryID, categoryName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((SubCategoriesListener) target).onSubCategoriesLoaded(subCategories);
                break;
            default:
                final ArrayList<Product> products = new ArrayList<>();
                try {
                    // Expects an object with a "products" array, where each product holds a
                    // "varients" array of size and price entries. A failure inside a variant also
                    // ends parsing of all remaining products, since only the outer catch handles
                    // it.
                    JSONObject root = new JSONObject(response);
                    JSONArray jsonArray = root.getJSONArray("products");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String productId = object.getString("product_id");
                        String productName = object.getString("product_name");
                        String productDescription = object.getString("description");
                        String productBrandId = object.getString("brand_id");
                        String productBrandName = object.getString("brand_name");
                        String productImage = object.getString("image");
                        // Any value other than the exact string "0" counts as in the wishlist.
                        Boolean productWishlist = !object.getString("in_wishlist").equals("0");
                        String productRating = object.getString("rating");

                        try {
                            // Rounded to one decimal place, half up, then trimmed: "3.96" becomes
                            // "4" and "4.25" becomes "4.3". Non-numeric text becomes "0".
                            productRating = new BigDecimal(productRating).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        } catch (Exception e) {
                            productRating = BigDecimal.ZERO.toPlainString();
                        }

                        ArrayList<ProductDetails> productDetails = new ArrayList<>();
                        JSONArray varients = object.getJSONArray("varients");
                        for (int j = 0; j < varients.length(); j++) {
                            JSONObject productDetailsObject = varients.getJSONObject(j);

                            String productDetailsId = productDetailsObject.getString("product_details_id");
                            String productDetailsSize = productDetailsObject.getString("size");

                            try {
                                // Trailing zeros are dropped, so "2.50" becomes "2.5", and
                                // toPlainString keeps "100" from printing as "1E+2".
                                productDetailsSize = new BigDecimal(productDetailsSize).stripTrailingZeros().toPlainString();
                            } catch (Exception e) {
                                productDetailsSize = BigDecimal.ZERO.toPlainString();
                            }

                            String productDetailsMeasurementUnit = productDetailsObject.getString("measurement_unit");
                            String productDetailsUnitName = productDetailsObject.getString("unit_name");
                            String productDetailsPrice = productDetailsObject.getString("unit_price");
                            String productDetailsDiscount = productDetailsObject.getString("discount");
                            String productDetailsCartQty = productDetailsObject.getString("cart_quantity");
                            try {
                                // Normalised the same way, so a quantity of "2.0" reaches
                                // ProductDetails as "2".
                                productDetailsCartQty = new BigDecimal(productDetailsCartQty).stripTrailingZeros().toPlainString();
                            } catch (Exception e) {
                                productDetailsCartQty = BigDecimal.ZERO.toPlainString();
                            }

                            ProductDetails details = new ProductDetails(productDetailsId, productDetailsSize, productDetailsMeasurementUnit, productDetailsUnitName, productDetailsPrice, productDetailsDiscount, productDetailsCartQty);
                            productDetails.add(details);
                        }

                        Product product = new Product(productId, productName, productDescription, productBrandId, productBrandName, productImage, productRating, productWishlist, productDetails);
                        products.add(product);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EcommerceFragment f = (EcommerceFragment) target;
                // When the fragment's context field is null, nothing is rendered and the shimmer
                // stays visible.
                if (f.context != null) {
                    if (products.size() > 0) {
                        // At most three rows of two cards, six in all. With seven or more
                        // products, only six slots are passed to the renderer.
                        int pairs = 3;
                        if (products.size() < pairs * 2) {
                            pairs = products.size() / 2;
                            // Pad to an even count so the two-column grid stays filled
                            int r = products.size() % 2;
                            if (r != 0) {
                                // r becomes the number of nulls needed to reach an even count. 5
                                // products give pairs 2, then one null makes 6 and pairs becomes
                                // 3. 1 product gets one null and pairs 1. 4 products need no
                                // padding and keep pairs 2.
                                r = 2 - r;
                                for (int i = 0; i < r; i++) {
                                    products.add(null);
                                }
                                pairs = products.size() / 2;
                            }
                        }

                        // The padded list, nulls included, goes to both the renderer and the
                        // view-all listener.
                        ProductCardRenderer adapter = new ProductCardRenderer(
                                f.requireContext(), f.requireActivity(), f.topProductsGrid, R.layout.product_view_2, pairs * 2, products
                        );
                        adapter.render();

                        f.topProductsGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GridSizeListener(f, 0));
                        f.topProductsViewAll.setOnClickListener(new ProductSectionClickListener(f, products, 0));
                    } else {
                        // With no products the whole top-products section is hidden, though the
                        // shimmer and grid visibility below still change.
                        f.topProductsLayout.setVisibility(View.GONE);
                    }
                    f.topProductsShimmer.setVisibility(View.GONE);
                    f.topProductsGrid.setVisibility(View.VISIBLE);
                }
        }
    }
}
