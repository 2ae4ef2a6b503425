/*
 * Shows a payment page in a WebView. The page address comes from the launching intent's "url"
 * extra. JavaScript is enabled, and a UpiGatewayBridge bound to this activity is exposed to the
 * page's scripts as the object Interface.
 */
package com.fennotro.add_money.upigateway;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

import app.upi.UpiGatewayBridge;

public class UpiGatewayOrder extends AppCompatActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_gateway_order);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new UpiGatewayBridge(this), "Interface");

        Intent intent = getIntent();
        // Without a "url" extra nothing is loaded and the WebView stays blank.
        if (intent.hasExtra("url")) {
            String url = intent.getStringExtra("url");
            webView.loadUrl(url);
        }
    }
}
