/*
 * Shows a help menu with two frames the user can tap. Each frame gets a
 * HelpNavigationClickListener with its own index: 0 for the recharge frame and 1 for the
 * bill-payment frame. The up arrow works as back.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.submit.FormUtils;
import com.fennotro.rechargedrive.R;

public class Help extends AppCompatActivity {

    public FrameLayout rechargeFrame, billPaymentFrame;

    /**
     * Runs the back behaviour, then returns the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        rechargeFrame = findViewById(R.id.recharge_frame);
        billPaymentFrame = findViewById(R.id.bill_payment_frame);

        rechargeFrame.setOnClickListener(new HelpNavigationClickListener(this, 0));
        billPaymentFrame.setOnClickListener(new HelpNavigationClickListener(this, 1));

        FormUtils.applyFont(rechargeFrame, billPaymentFrame);
    }
}
