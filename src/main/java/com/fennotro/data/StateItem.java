/*
 * Plain holder pairing a state id with its name; both fields are public and writable.
 */
package com.fennotro.data;

/**
 * One state of SelectState: its id and its name.
 */
public class StateItem {
    public String id;
    public String name;

    public StateItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
