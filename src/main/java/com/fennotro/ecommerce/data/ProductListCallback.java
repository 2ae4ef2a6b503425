package com.fennotro.ecommerce.data;

import java.util.ArrayList;

/**
 * The category list has loaded (request kind 23). CategoriesActivity takes it as a raw
 * ArrayList, which still overrides this method.
 */
public interface ProductListCallback {
    void onProductsLoaded(ArrayList<Category> products);
}
