/*
 * Shows the HTML passed in the htmldata extra in a WebView with JavaScript enabled and a
 * ChartWebViewClient; without the extra, the WebView stays empty.
 */
package com.fennotro.home.nsdl_pan;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

import app.web.ChartWebViewClient;

public class NSDLPanForm extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdlpan_form);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ChartWebViewClient(this, 2));

        Intent intent = getIntent();
        if (intent.hasExtra("htmldata")) {
            String data = intent.getStringExtra("htmldata");
            // loadData uses the string as the page itself, with text/html as its type and UTF-8 as
            // its encoding.
            webView.loadData(data, "text/html", "UTF-8");
        }
    }
}
