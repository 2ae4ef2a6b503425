/*
 * Lets the user pick an operator from a grid, either from a list passed in or from one fetched for
 * a service. With an "OperatorList" extra the list is shown at once. With a "ServiceStatus" extra
 * an empty grid is shown first, then a request is sent with the encrypted service ID, plus the
 * state ID when asked for, and this activity as the StatusCallback. onStatus parses the reply into
 * Operator items and, when exactly one operator results, clicks its row and closes the screen.
 * maxOperatorNameLength chooses between a multi-column grid and single-column rows.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.cardview.widget.CardView;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.search.SearchQueryListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOperator extends AppCompatActivity implements StatusCallback {

    public GridView operatorGrid;
    /**
     * Stays null if the intent has neither extra, and then no adapter is set.
     */
    public ArrayList operators;
    public RelativeLayout emptyView;
    public SearchView searchView;
    public ServiceStatus serviceStatus = null;
    /**
     * Length of the longest operator name in the current list. It must be updated before
     * setOperatorAdapter, because that method picks the layout from it.
     */
    public int maxOperatorNameLength = 0;
    /**
     * These two flags are read from the intent only when the isStateView, StateID and
     * changeOperator extras are all present.
     */
    public Boolean isStateView = false;
    public Boolean changeOperator = false;
    /** A VIP number and its price, passed on to the service form when an operator is picked. */
    public String mobile = null;
    public String amount = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_operator);

        getSupportActionBar().setTitle(R.string.select_operator);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.lvOperators);
        emptyView = findViewById(R.id.empty_view);
        searchView = findViewById(R.id.txtSearch);
        CardView cvWrongRecharge = findViewById(R.id.cvWrongRecharge);

        cvWrongRecharge.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("OperatorList")) {
            operators = (ArrayList) intent.getSerializableExtra("OperatorList");
            maxOperatorNameLength = maxOperatorNameLength(operators);
            setOperatorAdapter(operators);
        } else if (intent.hasExtra("ServiceStatus")) {

            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            operators = new ArrayList();
            // An empty adapter is set before the request, so the grid and its empty view are in
            // place while the reply is pending.
            setOperatorAdapter(operators);

            HashMap<String, String> params = new HashMap<>();
            params.put("service_id", AppUtils.encrypt(serviceStatus.getService_id()));

            // If isStateView is true, the encrypted state ID is added, so the request carries
            // service_id and state_id; otherwise only service_id is sent.
            if (intent.hasExtra("isStateView") && intent.hasExtra("StateID") && intent.hasExtra("changeOperator")) {
                isStateView = intent.getBooleanExtra("isStateView", false);
                changeOperator = intent.getBooleanExtra("changeOperator", false);
                if (isStateView) {
                    params.put("state_id", AppUtils.encrypt(intent.getStringExtra("StateID")));
                }
            }

            ApiRequestTask apiRequestTask = new ApiRequestTask(SelectOperator.this, SelectOperator.this, ApiUrls.OPERATORS_URL, params, SelectOperator.this, Boolean.TRUE);
            apiRequestTask.b();

            // Both extras are required. If either is missing, mobile and amount stay null.
            if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
                mobile = intent.getStringExtra("Number");
                amount = intent.getStringExtra("Amount");
            }
        }

        searchView.setOnClickListener(v -> searchView.setIconified(false));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 10));
    }

    @Override
    public final void onStatus(String result, boolean flag) {
        if (flag == false) {
            // A reply of exactly "1" means no package is assigned and only shows a toast. Any
            // other reply is parsed as a JSON array of operators.
            if (result.equals("1")) {
                AppUtils.showToast(SelectOperator.this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
            } else {
                try {
                    operators = new ArrayList();
                    JSONArray operatorsList = new JSONArray(result);
                    for (int i = 0; i < operatorsList.length(); i++) {
                        JSONObject jsonObject = operatorsList.getJSONObject(i);
                        String operatorId = jsonObject.getString("operator_id");
                        String operatorName = jsonObject.getString("operator_name");
                        String icon = jsonObject.getString("icon");
                        Operator operator = new Operator(operatorId, operatorName, icon, null);
                        operators.add(operator);
                    }
                    maxOperatorNameLength = maxOperatorNameLength(operators);
                    setOperatorAdapter(operators);
                    // With a single operator the choice is made automatically: a new row view is
                    // built from the adapter and clicked, then this screen finishes, so the user
                    // never picks from a one-item grid.
                    if (operatorGrid.getAdapter().getCount() == 1) {
                        operatorGrid.getAdapter().getView(0, null, null).performClick();
                        finish();
                    }
                } catch (JSONException e) {
                    // On a malformed entry the new list is dropped and the grid keeps the adapter
                    // that was set earlier.
                    e.printStackTrace();
                }
            }
        }
    }

    public void onWrongRechargeClick(View view) {
        // Starts DTHWrongRecharge with no extras.
        Intent intent = new Intent(SelectOperator.this, DTHWrongRecharge.class);
        startActivity(intent);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void setOperatorAdapter(ArrayList operatorList) {
        int resource = R.layout.operator_view;
        // Names longer than 20 characters switch the grid to one column and the provider_view row.
        // For example, a longest name of 24 characters gives one column, while a longest name of
        // 20 keeps operator_view and the grid's current column count.
        if (maxOperatorNameLength > 20) {
            operatorGrid.setNumColumns(1);
            resource = R.layout.provider_view;
        }
        RecordListAdapter operatorAdapter = new RecordListAdapter(SelectOperator.this, SelectOperator.this, resource, operatorList, 26);
        operatorGrid.setAdapter(operatorAdapter);
        operatorGrid.setEmptyView(emptyView);
    }

    /**
     * Scans the whole list and returns the length of the longest operator_name, or 0 for an empty
     * list. Every element must be an Operator, or the cast throws ClassCastException.
     */
    public static int maxOperatorNameLength(ArrayList arrayList) {
        int length = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            Operator operator = (Operator) arrayList.get(i);
            if (operator.getOperator_name().length() > length) {
                length = operator.getOperator_name().length();
            }
        }
        return length;
    }
}
