/*
 * Product record whose only changing parts are the wishlist flag and the variant list; everything
 * else is set once by the constructor. Its variants are ProductDetails objects, which are also
 * Serializable, so a product and its variants serialize as one graph.
 */
package com.fennotro.ecommerce.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One store product with its variants (details_list). average_rating is shown with at most one
 * decimal. Serializable: product lists travel as Intent extras.
 */
public class Product implements Serializable {
    String product_id;
    String product_name;
    String description;
    String brand_id;
    String brand_name;
    String image;
    String average_rating;
    /**
     * A boxed Boolean that may be null; unboxing it in a condition throws NullPointerException, so
     * Boolean.TRUE.equals is the null-tolerant test.
     */
    Boolean inWishlist;
    ArrayList<ProductDetails> details_list;

    public Product(String product_id, String product_name, String description, String brand_id,
                   String brand_name, String image, String average_rating, Boolean inWishlist,
                   ArrayList<ProductDetails> details_list) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.description = description;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.image = image;
        this.average_rating = average_rating;
        this.inWishlist = inWishlist;
        // The list is stored, not copied, and getDetails_list returns that same object, so changes
        // a caller makes to it show up in this product.
        this.details_list = details_list;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getDescription() {
        return description;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getImage() {
        return image;
    }

    public String getAverage_rating() {
        return average_rating;
    }

    public Boolean getInWishlist() {
        return inWishlist;
    }

    public ArrayList<ProductDetails> getDetails_list() {
        return details_list;
    }

    public void setInWishlist(Boolean inWishlist) {
        this.inWishlist = inWishlist;
    }

    public void setDetails_list(ArrayList<ProductDetails> details_list) {
        this.details_list = details_list;
    }
}
