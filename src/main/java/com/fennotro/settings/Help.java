package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.p;

import ui.ViewUtils;
import com.fennotro.rechargedrive.R;

public class Help extends p {

    public FrameLayout rechargeFrame, billPaymentFrame;

    @Override
    public final boolean R() {
        onBackPressed();
        return super.R();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Q().u(R.string.help);
        Q().o(true);
        Q().s();

        rechargeFrame = findViewById(R.id.recharge_frame);
        billPaymentFrame = findViewById(R.id.bill_payment_frame);

        rechargeFrame.setOnClickListener(new HelpNavigationClickListener(this, 0));
        billPaymentFrame.setOnClickListener(new HelpNavigationClickListener(this, 1));

        ViewUtils.applyFont(rechargeFrame, billPaymentFrame);
    }
}
