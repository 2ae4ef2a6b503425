// Stand-in for AnyChart Android (com.anychart, not served): chart factory; charts keep the data they are given and draw nothing.
package com.anychart;

import com.anychart.charts.Cartesian;

public final class AnyChart {

    private AnyChart() {
    }

    public static Cartesian column() {
        return new Cartesian("chart_" + JsObject.nextId());
    }
}
