package com.fennotro.settings;

/**
 * One package MemberRegistration can assign: its id and its name. The package dialog's
 * ArrayAdapter shows toString(), that is the name.
 */
public class PackageItem {
    public String id;
    public String name;

    public PackageItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
