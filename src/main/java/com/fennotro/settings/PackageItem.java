/*
 * Pairs a package id with its name; the fields are package-private, so code outside this package
 * goes through the getters, and toString gives the bare name for list display.
 */
package com.fennotro.settings;

/**
 * One package MemberRegistration can assign: its id and its name. The package dialog's
 * ArrayAdapter shows toString(), that is the name.
 */
public class PackageItem {
    String package_id;
    String package_name;

    public PackageItem(String package_id, String package_name) {
        this.package_id = package_id;
        this.package_name = package_name;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    /**
     * Returning only the name means a list can show it directly while the id stays reachable
     * through getPackage_id.
     */
    @Override
    public String toString() {
        return package_name;
    }
}
