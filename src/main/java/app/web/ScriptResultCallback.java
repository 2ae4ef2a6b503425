/*
 * Hides the chart's progress bar once the chart script has been evaluated.
 */
package app.web;

import android.view.View;
import android.webkit.ValueCallback;

import com.anychart.AnyChartView;

public final class ScriptResultCallback implements ValueCallback {
    public final ChartWebViewClient owner;

    public ScriptResultCallback(ChartWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object s) {
        // host must be an AnyChartView. If it has no progress bar, nothing happens.
        final View progressView = ((AnyChartView) owner.host).progressBar;
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }
}
