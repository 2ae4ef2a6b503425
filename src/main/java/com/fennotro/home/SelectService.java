/*
 * Shows a grid of services to pick from, built from the list HomeActivity already holds in its
 * static serviceStatusList rather than from a new request. onCreate sets up the action bar with an
 * Up arrow and keeps only the matching entries. It then hands them to a RecordListAdapter bound to
 * the grid.
 */
package com.fennotro.home;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.HomeActivity;
import com.fennotro.RecordListAdapter;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public class SelectService extends AppCompatActivity {

    public GridView serviceGrid;
    public RelativeLayout emptyView;

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow runs the same path as the back button before the default Up handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);
        
        getSupportActionBar().setTitle(R.string.select_service);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        serviceGrid = (GridView) findViewById(R.id.lvService);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        // Kept entries must be active, have type "2" and carry the service id of ACTION_CODE_2 or
        // ACTION_CODE_7; when none match, the grid shows emptyView.
        ArrayList<ServiceStatus> serviceStatuses = new ArrayList<>();
        for(ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
            if(serviceStatus.getStatus() && serviceStatus.getType().equals("2")) {
                if(serviceStatus.getService_id().equals(RequestCodes.ACTION_CODE_2.toString()) || serviceStatus.getService_id().equals(RequestCodes.ACTION_CODE_7.toString())) {
                    serviceStatuses.add(serviceStatus);
                }
            }
        }
        RecordListAdapter recordListAdapter = new RecordListAdapter(this, SelectService.this, R.layout.operator_view, serviceStatuses, 27);
        serviceGrid.setAdapter(recordListAdapter);
        serviceGrid.setEmptyView(emptyView);
    }
}
