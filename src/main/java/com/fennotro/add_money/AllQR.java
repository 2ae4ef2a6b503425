/*
 * Builds a tappable list from the "QRList" extra of integer codes, turning each known code into a
 * string-resource label in the order received, and keeps the "vpa" extra for the tap. A missing or
 * null list leaves qrCodes empty, so no rows are built and the empty view shows. Every row starts
 * CashfreeQR with the same vpa, because the click handler never reads the tapped position.
 */
package com.fennotro.add_money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.add_money.cashfree.CashfreeQR;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

/**
 * The collection QR codes the user may show: one entry per code of the "QRList" extra (1 DMT,
 * 3 AePS). A tap opens CashfreeQR with the "vpa" extra passed on unchanged.
 */
public class AllQR extends AppCompatActivity {

    public ListView qrList;
    public RelativeLayout emptyView;

    /**
     * Starts empty rather than null, so the label loop below runs safely when the extra is absent.
     */
    public ArrayList<Integer> qrCodes = new ArrayList<>();
    /**
     * Defaults to an empty string so a missing extra still gives a non-null value to pass on.
     */
    public String vpa = "";

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes the screen before the super result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_qr);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        qrList = findViewById(R.id.lvQR);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("QRList")) {
            // The unchecked cast needs the sender to have put an ArrayList of Integer; a list of
            // another element type fails only when the loop below reads an element as Integer.
            ArrayList<Integer> codes = (ArrayList<Integer>) intent.getSerializableExtra("QRList");
            if (codes != null) {
                qrCodes = codes;
            }
        }
        if (intent.hasExtra("vpa")) {
            String value = intent.getStringExtra("vpa");
            vpa = value == null ? "" : value;
        }

        // Labels in the order of the codes; an unknown code is not listed.
        ArrayList<String> labels = new ArrayList<>();
        for (Integer code : qrCodes) {
            // The == comparison unboxes the Integer, so each element must be non-null; codes other
            // than 1 and 3 add no label.
            if (code == 1) {
                labels.add(getResources().getString(R.string.dmt));
            } else if (code == 3) {
                labels.add(getResources().getString(R.string.aeps));
            }
        }
        qrList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // setEmptyView makes the list show emptyView whenever the adapter has no rows, for example
        // when every code was unknown.
        qrList.setEmptyView(emptyView);
        qrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent qrIntent = new Intent(AllQR.this, CashfreeQR.class);
                qrIntent.putExtra("vpa", vpa);
                startActivity(qrIntent);
            }
        });
    }
}
