package app.web;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.anychart.AnyChartView;

public final class ChartConsoleClient extends WebChromeClient {
    public final AnyChartView chartView;

    public ChartConsoleClient(AnyChartView chartView) {
        super();
        this.chartView = chartView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Logs only when isDebug is set, but every console message disables the WebView and is
        // marked handled.
        if (chartView.isDebug)
            Log.e("AnyChart", cm.message());

        chartView.webView.setEnabled(false);
        return true;
    }
}
