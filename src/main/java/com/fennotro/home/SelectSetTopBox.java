/*
 * Lists the set-top boxes the server returns for one operator and lets the user search them.
 * onCreate wires the views. When the launching intent carries an OperatorID, onCreate sends it
 * through AppUtils.encrypt as operator_id in an ApiRequestTask to GET_SET_TOP_BOXES, passing this
 * activity as the StatusCallback. onStatus parses the JSON reply into SetTopBoxItem objects in
 * setTopBoxes, and loadList puts them into the ListView.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.listadapters.SetTopBoxItem;
import app.search.SearchQueryListener;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSetTopBox extends AppCompatActivity implements StatusCallback {

    public SearchView searchView;
    public ListView setTopBoxList;
    public ArrayList<SetTopBoxItem> setTopBoxes = new ArrayList<>();
    public RelativeLayout emptyView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * A new adapter is built on every call from the list passed in; when that list is empty the
     * ListView shows emptyView.
     */
    public final void loadList(ArrayList<SetTopBoxItem> setTopBoxes) {
        RecordListAdapter recordListAdapter = new RecordListAdapter(this, SelectSetTopBox.this, R.layout.set_top_box_view, setTopBoxes, 28);
        setTopBoxList.setAdapter(recordListAdapter);
        setTopBoxList.setEmptyView(emptyView);
    }

    @Override
    public final void onStatus(String Response, boolean isError) {
        // An error reply is ignored, so setTopBoxes and the visible list keep what they had.
        if(!isError){
            // The field is replaced with a new list rather than cleared, so an earlier list object
            // is left as it was.
            setTopBoxes = new ArrayList<>();

            // Each element needs string fields id, name and description; if, say, the second of
            // three lacks description, getString throws and the loop stops. Only the first item
            // then reaches loadList, which still runs after the catch.
            try {
                JSONArray jsonArray = new JSONArray(Response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String ID = jsonObject.getString("id");
                    String Name = jsonObject.getString("name");
                    String Description = jsonObject.getString("description");

                    SetTopBoxItem setTopBoxItem = new SetTopBoxItem(ID, Name, Description);
                    setTopBoxes.add(setTopBoxItem);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            loadList(setTopBoxes);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_set_top_box);

        getSupportActionBar().setTitle(R.string.select_settop_box);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        setTopBoxList = (ListView) findViewById(R.id.lvSetTopBox);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        searchView.setOnClickListener(new c_2(this, 29));

        Intent intent = getIntent();
        // Without an OperatorID extra no request is made, so nothing here reaches loadList and the
        // list gets no adapter.
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("operator_id", AppUtils.encrypt(intent.getStringExtra("OperatorID")));
            new ApiRequestTask(SelectSetTopBox.this, SelectSetTopBox.this, ApiUrls.GET_SET_TOP_BOXES, params, SelectSetTopBox.this, Boolean.TRUE).b();
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 11));
    }
}
