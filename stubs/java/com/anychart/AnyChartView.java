// Stand-in for AnyChart Android (com.anychart, not served): the chart view keeps the chart it is given and draws nothing (no WebView renderer is loaded).
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anychart.core.Chart;

/**
 * The public fields are the renderer state the library keeps (script queue, licence key, flags);
 * the stand-in never loads the renderer, so webView stays null and nothing is drawn.
 */
public final class AnyChartView extends FrameLayout {

    public WebView webView;
    public Chart chart;
    public final StringBuilder js = new StringBuilder();
    public String licenceKey = "";
    public boolean isRestored;
    public boolean isRendered;
    public boolean isDebug;
    public View progressBar;
    private final JsListener jsListener = new JsListener(this);

    public AnyChartView(Context context) {
        super(context);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChart(Chart chart) {
        this.chart = chart;
    }

    public Chart getChart() {
        return chart;
    }

    public JsListener getJsListener() {
        return jsListener;
    }

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    public void setLicenceKey(String licenceKey) {
        this.licenceKey = licenceKey;
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }
}
