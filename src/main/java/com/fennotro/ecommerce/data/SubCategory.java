/*
 * Immutable sub-category record that also carries its parent category's id and name, so a screen
 * receiving it does not need the parent object as well.
 */
package com.fennotro.ecommerce.data;

import java.io.Serializable;

/**
 * One sub-category with the category it belongs to. Serializable: it is passed to
 * SubCategoryActivity as the "SubCategory" extra.
 */
public class SubCategory implements Serializable {
    String subCategoryID;
    String subCategoryName;
    String subCategoryImage;
    String categoryID;
    String categoryName;

    /**
     * Five String parameters in a fixed order; mixing up the sub-category and category ids
     * compiles but points at the wrong parent.
     */
    public SubCategory(String subCategoryID, String subCategoryName, String subCategoryImage,
                       String categoryID, String categoryName) {
        this.subCategoryID = subCategoryID;
        this.subCategoryName = subCategoryName;
        this.subCategoryImage = subCategoryImage;
        this.categoryID = categoryID;
        this.categoryName = categoryName;
    }

    public String getSubCategoryID() {
        return subCategoryID;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSubCategoryImage() {
        return subCategoryImage;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
