// Stand-in for AnyChart Android (com.anychart, not served): a linear scale's bounds.
package com.anychart.scales;

public class Linear {

    public Number minimum;

    public Linear minimum(Number minimum) {
        this.minimum = minimum;
        return this;
    }
}
