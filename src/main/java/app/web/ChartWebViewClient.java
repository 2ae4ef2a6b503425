/*
 * A WebView client whose behaviour depends on mode: 0 renders an AnyChart once the page loads, 1
 * keeps a WebViewActivity on its own site and sends other links outside, and 2 auto-submits a PAN
 * form. host is cast to the view or activity type that the mode needs, so mode and host must
 * match.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.anychart.AnyChartView;
import com.fennotro.WebViewActivity;
import com.fennotro.home.nsdl_pan.NSDLPanForm;
import com.fennotro.rechargedrive.R;


public final class ChartWebViewClient extends WebViewClient {
    /**
     * Read on every callback, so changing it switches behaviour for later page events.
     */
    public int mode;
    public final KeyEvent.Callback host;


    /**
     * Browser-activity use defaults to mode 1.
     */
    public ChartWebViewClient(final WebViewActivity webViewActivity) {
        this(webViewActivity, 1);
    }

    public ChartWebViewClient(final KeyEvent.Callback view, final int mode) {
        super();
        this.mode=mode;
        host = view;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {

        switch (mode){
            case 2:
                // Runs after every finished page, so each page that has the button gets submitted.
                submitPanForm();
                break;
            case 0:
                AnyChartView chartView = (AnyChartView) host;

                // The container and draw calls are appended only while isRestored is unset.
                // Example: variable name chart appends chart.container("container");chart.draw();.
                if (!chartView.isRestored) {
                    // Skipping this while isRestored is set keeps the container and draw calls
                    // from being appended again to script that already holds them.
                    chartView.js.append(chartView.chart.getJsBase()).append(".container(\"container\");")
                            .append(chartView.chart.getJsBase()).append(".draw();");
                }

                final String code = "anychart.licenseKey(\"" +
                        chartView.licenceKey +
                        "\");" +
                        "anychart.onDocumentReady(function () {\n" +
                        chartView.js.toString() +
                        "});";

                // The callback hides the chart's progress bar once the script returns.
                chartView.webView.evaluateJavascript(code, new ScriptResultCallback(this));
                // Clearing isRestored means a later load appends the container and draw calls
                // again.
                chartView.isRestored = false;
                chartView.isRendered = true;
                break;
            default:
                super.onPageFinished(view, url);
                break;
        }
    }

    /**
     * Clicks the element with id submit_button through a javascript: URL.
     */
    private void submitPanForm() {
        ((NSDLPanForm) host).webView.loadUrl("javascript:document.getElementById('submit_button').click()");
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode){
            case 1:

                return loadWebUrl((WebViewActivity) host, url);
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private boolean loadWebUrl(WebViewActivity activity, String url) {
        // URLs whose host exactly equals the website_url resource stay in the WebView; any other
        // host opens through ACTION_VIEW. true is returned even if no activity can handle that
        // intent.
        if (activity.getResources().getString(R.string.website_url).equals(Uri.parse(url).getHost())) {
            return false;
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }



    /**
     * Mode 0 blocks all navigation and mode 2 lets the WebView load everything. Mode 1 falls to
     * the platform default, which delegates to the string overload above.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode){
            case 0:
                return true;
            case 2:
                return false;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
