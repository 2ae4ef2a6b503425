// Stand-in for AnyChart Android (com.anychart, not served): the bridge that runs queued script lines on a chart view.
package com.anychart;

public class JsListener {

    /** The chart view whose WebView runs the script. */
    public final AnyChartView view;

    public JsListener(AnyChartView view) {
        this.view = view;
    }
}
