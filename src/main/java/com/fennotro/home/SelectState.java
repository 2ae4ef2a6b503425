/*
 * Lets the user pick a state from a searchable list fetched from the server, then passes an
 * operator choice back to its caller. onCreate reads the optional ServiceStatus and changeOperator
 * extras. It starts an ApiRequestTask to GET_STATES with no parameters and this activity as the
 * StatusCallback. onStatus turns the JSON reply into StateItem objects shown through loadList.
 * When a screen started with request code 8888 returns an operator, onActivityResult copies it
 * into this activity's own result and finishes.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.listadapters.ActionClickListener;
import app.search.SearchQueryListener;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StateItem;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectState extends AppCompatActivity implements StatusCallback {

    /**
     * Stays null unless the launching intent carries a ServiceStatus extra.
     */
    public ServiceStatus selectedService = null;
    public SearchView searchView;
    public ListView stateList;
    public ArrayList<StateItem> states = new ArrayList<>();
    public RelativeLayout emptyView;
    /**
     * Read only when a ServiceStatus extra is also present; otherwise it stays false even if a
     * changeOperator extra is sent.
     */
    public Boolean changeOperator = false;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * A fresh adapter is created for each call; an empty list makes the ListView show emptyView.
     */
    public final void loadList(ArrayList<StateItem> distillers) {
        RecordListAdapter recordListAdapter = new RecordListAdapter(this, SelectState.this, R.layout.state_view, distillers, 29);
        stateList.setAdapter(recordListAdapter);
        stateList.setEmptyView(emptyView);
    }

    @Override
    public final void onStatus(String Response, boolean isError) {
        // An error reply leaves states and the shown list as they were.
        if(!isError) {
            states = new ArrayList<>();

            // Each element needs string fields id and name; a malformed element ends the loop, and
            // the items parsed before it are still shown.
            try {
                JSONArray jsonArray = new JSONArray(Response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String ID = jsonObject.getString("id");
                    String Name = jsonObject.getString("name");

                    StateItem state = new StateItem(ID, Name);
                    states.add(state);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadList(states);
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        // Only results for request code 8888 that are RESULT_OK and carry data are handled;
        // anything else leaves this screen open.
        if (requestCode == 8888) {
            if (resultCode == RESULT_OK) {
                if (Data != null) {
                    String OperatorID = Data.getStringExtra("OperatorID");
                    String OperatorName = Data.getStringExtra("OperatorName");
            
                    // OperatorID and OperatorName are copied unchanged, null included, so the
                    // caller receives the same extras this screen was handed.
                    Intent returnIntent = new Intent(SelectState.this, Service.class);
                    returnIntent.putExtra("OperatorID", OperatorID);
                    returnIntent.putExtra("OperatorName", OperatorName);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_state);

        getSupportActionBar().setTitle(R.string.select_state);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        stateList = (ListView) findViewById(R.id.lvState);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if(intent.hasExtra("ServiceStatus")) {
            selectedService = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            if(intent.hasExtra("changeOperator")) {
                changeOperator = intent.getBooleanExtra("changeOperator", false);
            }
        }
        
        searchView.setOnClickListener(new ActionClickListener(this, 0));

        // The request is sent on every onCreate, so a recreated activity fetches the states again.
        new ApiRequestTask(SelectState.this, SelectState.this, ApiUrls.GET_STATES, new HashMap<String, String>(), SelectState.this, Boolean.TRUE).b();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 12));
    }
}
