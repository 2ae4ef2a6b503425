/*
 * Immutable id and name pair for one telecom circle, both kept as strings as received; a changed
 * value needs a new object.
 */
package com.fennotro.data;

/**
 * One telecom circle of the circle list: its id and its name.
 */
public class Circle {
    String circle_id;
    String circle_name;

    public Circle(String circle_id, String circle_name) {
        this.circle_id = circle_id;
        this.circle_name = circle_name;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }
}
