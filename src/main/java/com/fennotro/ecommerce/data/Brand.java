/*
 * Immutable brand record holding id, name and image path, set once by the constructor and read
 * through getters.
 */
package com.fennotro.ecommerce.data;

import java.io.Serializable;

/**
 * One brand of a sub-category: id, name and image path. Serializable: it is passed to
 * BrandActivity as the "Brand" extra.
 */
public class Brand implements Serializable {
    String brandID;
    String brandName;
    String brandImage;

    /**
     * Arguments follow id, name, image order; all three are Strings, so a swap still compiles.
     */
    public Brand(String brandID, String brandName, String brandImage) {
        this.brandID = brandID;
        this.brandName = brandName;
        this.brandImage = brandImage;
    }

    public String getBrandID() {
        return brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandImage() {
        return brandImage;
    }
}
