/*
 * Immutable package record of four strings, set once and read through getters.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * One DTH box package of the Service screen: name, description, amount and package key.
 * Serializable: the list travels to SelectDTHBoxPackage as the "PackageList" extra.
 */
public class DTHBoxPackage implements Serializable {
    String name;
    String description;
    /**
     * Text; a caller that needs a number has to parse it, and a non-numeric value is kept as
     * given.
     */
    String amount;
    String key;

    /**
     * Argument order is name, description, amount, key.
     */
    public DTHBoxPackage(String name, String description, String amount, String key) {
        this.name = name;
        this.description = description;
        this.amount = amount;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getKey() {
        return key;
    }
}
