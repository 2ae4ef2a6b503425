/*
 * Shows four help tiles for recharges; onCreate sets the layout and toolbar, finds the frames and
 * gives each a HelpRechargeClickListener built with this activity and its own type number, which
 * alone decides the help page opened. The up arrow acts like the back key, and both overrides are
 * final.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

/**
 * Recharge help topics: four tiles (prepaid, postpaid, DTH, landline), each opening HelpDetails
 * through HelpRechargeClickListener types 0 to 3.
 */
public class HelpRecharge extends AppCompatActivity {

    public FrameLayout prepaidFrame, postpaidFrame, dthFrame, landlineFrame;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_recharge);

        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        prepaidFrame = findViewById(R.id.cvPrepaid);
        postpaidFrame = findViewById(R.id.cvPostpaid);
        dthFrame = findViewById(R.id.cvDTH);
        landlineFrame = findViewById(R.id.cvLandline);

        // Tile order maps to types: prepaid 0, postpaid 1, DTH 2, landline 3; renumbering here
        // sends the tiles to different pages.
        prepaidFrame.setOnClickListener(new HelpRechargeClickListener(this, 0));
        postpaidFrame.setOnClickListener(new HelpRechargeClickListener(this, 1));
        dthFrame.setOnClickListener(new HelpRechargeClickListener(this, 2));
        landlineFrame.setOnClickListener(new HelpRechargeClickListener(this, 3));
    }
}
