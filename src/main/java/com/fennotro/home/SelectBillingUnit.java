/*
 * Lists billing units fetched from the server and lets the user filter them with a search box.
 * onCreate sends a request with an empty parameter map and passes this activity as the
 * StatusCallback. onStatus turns the returned JSON array of objects with "bu" and "name" keys into
 * BillingUnit items and hands them to setBillingUnitAdapter. The search box gets a
 * SearchQueryListener built with this activity and the value 7.
 */
package com.fennotro.home;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.listadapters.BillingUnit;
import app.search.SearchQueryListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBillingUnit extends AppCompatActivity implements StatusCallback {

    public SearchView searchView;
    public ListView billingUnitList;
    /**
     * Holds BillingUnit objects. onStatus replaces the list instead of appending to it, so a
     * repeated reply does not duplicate entries.
     */
    public ArrayList billingUnits = new ArrayList();
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_billing_unit);

        getSupportActionBar().setTitle(R.string.select_billing_unit);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        billingUnitList = findViewById(R.id.lvBillingUnit);
        emptyView = findViewById(R.id.empty_view);

        // Tapping anywhere on the collapsed search view expands it, not only tapping its icon.
        searchView.setOnClickListener(v -> searchView.setIconified(false));

        ApiRequestTask apiRequestTask = new ApiRequestTask(SelectBillingUnit.this, SelectBillingUnit.this, ApiUrls.BILLING_UNIT_LIST_URL, new HashMap(), SelectBillingUnit.this, Boolean.TRUE);
        apiRequestTask.b();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 7));
    }

    @Override
    public final void onStatus(String result, boolean flag) {
        // Only a false flag counts as a usable reply. With true, no adapter or empty view is set.
        if (flag == false) {
            billingUnits = new ArrayList();
            // The adapter is set after the catch, so the units parsed before an error are still
            // shown; for example, a reply whose third entry lacks "name" shows two units.
            try {
                JSONArray billingUnitList = new JSONArray(result);
                for (int i = 0; i < billingUnitList.length(); i++) {
                    JSONObject jsonObject = billingUnitList.getJSONObject(i);
                    String bu = jsonObject.getString("bu");
                    String name = jsonObject.getString("name");
                    BillingUnit billingUnit = new BillingUnit(bu, name);
                    billingUnits.add(billingUnit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setBillingUnitAdapter(billingUnits);
        }
    }

    public final void setBillingUnitAdapter(ArrayList billingUnits) {
        // The value 22 is passed to RecordListAdapter as given. Attaching emptyView makes an empty
        // reply show that view instead of a blank list.
        RecordListAdapter billingUnitAdapter = new RecordListAdapter(SelectBillingUnit.this, SelectBillingUnit.this, R.layout.billing_unit_view, billingUnits, 22);
        billingUnitList.setAdapter(billingUnitAdapter);
        billingUnitList.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts like the back button, and onBackPressed runs before the superclass
        // handles navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
