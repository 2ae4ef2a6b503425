/*
 * Receives the sub-category list that ResponseHandler builds in mode 0.
 */
package com.fennotro.ecommerce.data;

import java.util.ArrayList;

public interface SubCategoriesListener {
    public void onSubCategoriesLoaded(ArrayList subCategories);
}
