/*
 * Loads the payment page URL passed in the "url" extra into a WebView with JavaScript enabled; if
 * the extra is absent the WebView is left blank.
 */
package com.fennotro.add_money.upi_all;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

public class UpiAllOrderPage extends AppCompatActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_all_order_page);

        webView = findViewById(R.id.webView);
        // JavaScript is switched on before loading so the page's scripts run from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            String webUrl = intent.getStringExtra("url");
            webView.loadUrl(webUrl);
        }
    }
}
