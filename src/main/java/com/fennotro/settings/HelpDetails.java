/*
 * Shows one help page passed in the "Help" extra: onCreate reads the RechargeHelp object, puts its
 * title in both the text view and the toolbar, and lists its steps one per row with the platform's
 * simple list item layout. Without the extra the page stays blank under the generic help title.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.RechargeHelp;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

/**
 * One help page from the "Help" extra (RechargeHelp): its title and its steps in list order.
 */
public class HelpDetails extends AppCompatActivity {

    public TextView titleView;
    public ListView stepsList;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);

        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        titleView = findViewById(R.id.tvTitle);
        stepsList = findViewById(R.id.lvSteps);

        Intent intent = getIntent();
        // Only with the extra present is anything filled in; otherwise the title view and list
        // stay empty.
        if (intent.hasExtra("Help")) {
            // The extra must have been stored as a RechargeHelp; any other Serializable makes this
            // cast throw ClassCastException.
            RechargeHelp help = (RechargeHelp) intent.getSerializableExtra("Help");
            titleView.setText(help.getTitle());
            // Replaces the generic title set a few lines above with the page's own title.
            getSupportActionBar().setTitle(help.getTitle());
            ArrayList<String> steps = help.getDataList();
            // ArrayAdapter shows each step's toString in list order, one row per entry; an empty
            // list gives an empty screen.
            stepsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, steps));
        }
    }
}
