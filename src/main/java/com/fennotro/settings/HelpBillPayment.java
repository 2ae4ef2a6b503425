/*
 * Shows two help tiles for bill payments; onCreate sets the layout and toolbar, finds the two
 * frames and gives each a HelpBillPaymentClickListener built with this activity and a type number,
 * which is all that tells the tiles apart. The up arrow behaves like the back key. Both overrides
 * are final, so a subclass cannot change this wiring.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

/**
 * Bill payment help topics: two tiles (electricity, insurance), each opening HelpDetails through
 * HelpBillPaymentClickListener types 0 and 1.
 */
public class HelpBillPayment extends AppCompatActivity {

    public FrameLayout electricityFrame, insuranceFrame;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_bill_payment);

        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        electricityFrame = findViewById(R.id.cvElectricity);
        insuranceFrame = findViewById(R.id.cvInsurance);

        // Type 0 goes with the electricity tile and 1 with insurance; changing the numbers changes
        // which help page each tile opens.
        electricityFrame.setOnClickListener(new HelpBillPaymentClickListener(this, 0));
        insuranceFrame.setOnClickListener(new HelpBillPaymentClickListener(this, 1));
    }
}
