/*
 * Shows VIP numbers offered by the server in a searchable grid. onCreate keeps the optional
 * ServiceStatus extra in selectedService and sends an ApiRequestTask to GET_VIP_NUMBERS with empty
 * parameters and this activity as the StatusCallback. It also hooks up the search box listeners.
 * onStatus parses the JSON reply into VipNumber entries, and loadList binds them to the grid
 * through a ReportRowAdapter.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.listadapters.ActionClickListener;
import app.listadapters.ReportRowAdapter;
import app.listadapters.VipNumber;
import app.search.SearchQueryListener;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectVIPNumber extends AppCompatActivity implements StatusCallback {

    public ServiceStatus selectedService = null;
    public SearchView searchView;
    public GridView vipGrid;
    public ArrayList<VipNumber> numbers = new ArrayList<>();
    public RelativeLayout emptyView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * A new adapter is built per call; an empty list makes the grid show emptyView.
     */
    public final void loadList(ArrayList<VipNumber> vipNumbers) {
        ReportRowAdapter recordListAdapter = new ReportRowAdapter(this, SelectVIPNumber.this, R.layout.vip_number_view, vipNumbers,0);
        vipGrid.setAdapter(recordListAdapter);
        vipGrid.setEmptyView(emptyView);
    }

    @Override
    public final void onStatus(String Response, boolean isError) {
        // Error replies are ignored, leaving numbers and the grid unchanged.
        if(!isError) {
            numbers = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(Response);
                // Every element must have id, number, amount and discount as strings; a missing
                // one throws and ends the loop, and only the entries before it are shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String ID = jsonObject.getString("id");
                    String Number = jsonObject.getString("number");
                    String Amount = jsonObject.getString("amount");
                    String Discount = jsonObject.getString("discount");

                    // Amount and discount stay as the server's strings; nothing here parses them
                    // as numbers.
                    VipNumber vipNumber = new VipNumber(Number, Amount, Discount);
                    numbers.add(vipNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadList(numbers);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vipnumber);

        getSupportActionBar().setTitle(R.string.select_number);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        vipGrid = (GridView) findViewById(R.id.lvVIPNumber);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        // Without a ServiceStatus extra, selectedService stays null while the list still loads.
        Intent intent = getIntent();
        if(intent.hasExtra("ServiceStatus")) {
            selectedService = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
        }

        searchView.setOnClickListener(new ActionClickListener(this, 1));

        new ApiRequestTask(SelectVIPNumber.this, SelectVIPNumber.this, ApiUrls.GET_VIP_NUMBERS, new HashMap<String, String>(), SelectVIPNumber.this, Boolean.TRUE).b();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 13));
    }
}
