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
        // Logs only when p is set, but every console message disables d and is marked handled.
        if (chartView.p)
            Log.e("AnyChart", cm.message());

        chartView.d.setEnabled(false);
        return true;
    }
}
