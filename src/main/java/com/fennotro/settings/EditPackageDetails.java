/*
 * Lists the PackageDetails rows of one service for editing and hands the list back. onCreate takes
 * the service id, name and row list from the intent, and edits come back through onActivityResult
 * under request code 1111, replacing the row with the same details_id. onProceedClick returns the
 * possibly edited list and the service id to EditPackage, which swaps them into the matching
 * group.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fennotro.data.PackageDetails;
import com.fennotro.rechargedrive.R;
import app.submit.FormUtils;

import java.util.ArrayList;

public class EditPackageDetails extends androidx.appcompat.app.AppCompatActivity {

    public ListView commissionList;
    public Button proceedButton;

    public String serviceId;

    public ArrayList<PackageDetails> packageDetailsList = new ArrayList<>();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 with RESULT_OK and data is handled; EditCommission returns the
        // edited row under the "PackageDetails" extra.
        if(requestCode == 1111 && resultCode == RESULT_OK && data != null) {
            PackageDetails packageDetails = (PackageDetails) data.getSerializableExtra("PackageDetails");

            String id = packageDetails.getDetails_id();

            int index = -1;
            // Rows are matched by details_id and only the first match is replaced; a returned row
            // with an unknown id is dropped.
            for(int i = 0; i < packageDetailsList.size(); i++){
                PackageDetails p1 = packageDetailsList.get(i);
                if(p1.getDetails_id().equals(id)){
                    index = i;
                    break;
                }
            }

            // When the intent extras were missing the list is empty, so index stays -1 and the
            // adapter cast below is never reached.
            if(index > -1) {
                packageDetailsList.set(index, packageDetails);
                PackageDetailsAdapter adapter = (PackageDetailsAdapter) commissionList.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_package_details);
        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionList = (ListView) findViewById(R.id.lvCommission);
        proceedButton = (Button) findViewById(R.id.btnProceed);

        Intent intent = getIntent();

        // All three extras are required; if any is absent the list stays empty and no adapter is
        // set.
        if(intent.hasExtra("ServiceID") && intent.hasExtra("PackageList") && intent.hasExtra("ServiceName")) {
            serviceId = intent.getStringExtra("ServiceID");
            String name = intent.getStringExtra("ServiceName");
            packageDetailsList = (ArrayList<PackageDetails>) intent.getSerializableExtra("PackageList");

            getSupportActionBar().setTitle(name);

            PackageDetailsAdapter adapter = new PackageDetailsAdapter(EditPackageDetails.this, EditPackageDetails.this, packageDetailsList);
            commissionList.setAdapter(adapter);
        }

        FormUtils.applyStyle(proceedButton);
    }

    public void onProceedClick(View v){
        // An empty list is never returned, so tapping proceed then does nothing.
        if(packageDetailsList.size() > 0) {
            Intent intent = new Intent(EditPackageDetails.this, EditPackage.class);
            intent.putExtra("PackageList", packageDetailsList);
            intent.putExtra("ServiceID", serviceId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
