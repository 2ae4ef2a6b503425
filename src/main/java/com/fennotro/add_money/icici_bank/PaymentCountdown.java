/*
 * Shows the amount, UPI ID, app name and app icon passed by CollectPayRequest, and closes itself
 * when a five-minute countdown ends.
 */
package com.fennotro.add_money.icici_bank;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.fennotro.AppConfig;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

public class PaymentCountdown extends AppCompatActivity {

    public TextView tvAmount, tvUPIID, tvApp;
    public CountdownView countdownView;
    public ImageView ivApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_countdown);
        getSupportActionBar().setTitle(R.string.collect_pay_request);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        countdownView = findViewById(R.id.countdownView);
        tvAmount = findViewById(R.id.tvAmount);
        tvUPIID = findViewById(R.id.tvUPIID);
        ivApp = findViewById(R.id.ivApp);
        tvApp = findViewById(R.id.tvApp);

        // 300000 ms is five minutes. The countdown starts before the extras are read, so it runs
        // even when some of them are missing.
        countdownView.start(300000L);

        Intent intent = getIntent();
        // All four extras must be present or every field stays blank. The icon URL is BASE_URL
        // followed by "qr/" and the img name.
        if(intent.hasExtra("Amount") && intent.hasExtra("app") && intent.hasExtra("img") && intent.hasExtra("UPIID")) {
            tvAmount.setText(getResources().getString(R.string.rupee) + " " + intent.getStringExtra("Amount"));
            tvUPIID.setText(intent.getStringExtra("UPIID"));
            tvApp.setText(intent.getStringExtra("app"));
            String img = AppConfig.BASE_URL + "qr/" + intent.getStringExtra("img");
            AppUtils.loadImage(PaymentCountdown.this, ivApp, img);
        }

        countdownView.setOnCountdownEndListener(cv -> finish());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
