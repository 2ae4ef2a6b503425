/*
 * Immutable category record with id, name and image path, set once by the constructor and read
 * through getters.
 */
package com.fennotro.ecommerce.data;

import java.io.Serializable;

/**
 * One product category: id, name and image path. Serializable: the list travels in the
 * "CategoryList" extra.
 */
public class Category implements Serializable {
    String categoryID;
    String categoryName;
    String categoryImage;

    /**
     * All three parameters are Strings in id, name, image order, so a swap still compiles.
     */
    public Category(String categoryID, String categoryName, String categoryImage) {
        this.categoryID = categoryID;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
