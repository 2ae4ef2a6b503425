/*
 * Shows a web page whose title and address come from the Title and Url intent extras, loading it
 * only when both are present. JavaScript is on and ChartWebViewClient handles the page's
 * navigation. The back key steps through page history before leaving, and the action bar up arrow
 * acts as back.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.web.ChartWebViewClient;
import com.fennotro.rechargedrive.R;

public class WebViewActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ChartWebViewClient(this));

        Intent intent = getIntent();
        if (intent.hasExtra("Title") && intent.hasExtra("Url")) {
            String title = intent.getStringExtra("Title");
            String url = intent.getStringExtra("Url");

            getSupportActionBar().setTitle(title);
            webView.loadUrl(url);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has no history left, the key goes to default handling, which closes the
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
