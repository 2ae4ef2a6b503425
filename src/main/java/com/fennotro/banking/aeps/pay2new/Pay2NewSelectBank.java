/*
 * Lists the banks passed in the "BankList" extra in a searchable list for the user to pick from.
 * onCreate reads the list and the "isFingpayAEPS" flag, then showBanks binds the banks through
 * RecordListAdapter with the empty view as fallback. The search box gets its query listener after
 * the list is bound.
 */
package com.fennotro.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.c_2;

import com.fennotro.RecordListAdapter;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import app.search.SearchQueryListener;

public class Pay2NewSelectBank extends AppCompatActivity {

    public ListView bankList;
    public ArrayList banks;
    public SearchView searchView;
    public RelativeLayout emptyView;
    /**
     * Read only when a "BankList" extra is present; otherwise it stays false.
     */
    public Boolean isFingpayAeps=false;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void showBanks(ArrayList records) {
        RecordListAdapter recordListAdapter = new RecordListAdapter(Pay2NewSelectBank.this, this, R.layout.circle_view, records, 11);
        bankList.setAdapter(recordListAdapter);
        bankList.setEmptyView(emptyView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_select_bank);

        // Starts empty so banks is not null when no list is passed.
        banks = new ArrayList();
        getSupportActionBar().setTitle(R.string.select_bank);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        bankList = findViewById(R.id.lvBank);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new c_2(this, 15));

        Intent intent = getIntent();
        // Without "BankList", showBanks is never called, so neither an adapter nor an empty view
        // is set and the list stays blank.
        if (intent.hasExtra("BankList")) {
            // The cast assumes the extra holds an ArrayList.
            banks = (ArrayList) intent.getSerializableExtra("BankList");
            showBanks(banks);
            if (intent.hasExtra("isFingpayAEPS")){
                isFingpayAeps= intent.getBooleanExtra("isFingpayAEPS",false);
            }

        }
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));
    }

}
