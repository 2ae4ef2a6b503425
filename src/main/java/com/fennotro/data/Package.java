/*
 * Immutable package record of three strings: id, name and customer type.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * One commission package of Packages: its id, its name and the customer type it is for.
 * Serializable: it is passed to EditPackage and CreatePackage as the "Package" extra.
 */
public class Package implements Serializable {
    String package_id;
    String package_name;
    String customer_type;

    /**
     * Order is id, name, customer type; all strings, so a swap still compiles.
     */
    public Package(String package_id, String package_name, String customer_type) {
        this.package_id = package_id;
        this.package_name = package_name;
        this.customer_type = customer_type;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getCustomer_type() {
        return customer_type;
    }
}
