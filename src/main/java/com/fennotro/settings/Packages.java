/*
 * Lists the packages returned by the server and decides whether the add button stays visible.
 * onCreate reads the create and edit permissions from the intent, shows a shimmer and requests the
 * list. onStatus parses the limit block and the package rows into Package objects and binds them
 * through a ReportRowAdapter. The add button is hidden when create is not allowed or the count has
 * reached the limit, and nothing here shows it again. onActivityResult reloads the list with a
 * progress indicator when one of three request codes returns RESULT_OK.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.Package;
import com.fennotro.data.ServerResponseListener;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.format.FormHelpers;
import app.listadapters.ActionClickListener;
import app.listadapters.ReportRowAdapter;
import app.submit.FormUtils;

public class Packages extends AppCompatActivity implements ServerResponseListener {

    /**
     * Both stay false unless the intent carries both extras. isCreateAllowed decides whether the
     * add button is hidden in onCreate.
     */
    public Boolean isCreateAllowed = false, isEditAllowed = false;
    public FloatingActionButton addPackageButton;
    public ListView packageList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * The first load passes false while the shimmer is showing; reloads after a returned result
     * pass true.
     */
    public final void loadPackages(Boolean isProgressVisible) {
        new ApiRequestTask(Packages.this, Packages.this, ApiUrls.PACKAGE_LIST, new HashMap<>(), Packages.this, isProgressVisible).b();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the list as it is.
        if ((requestCode == 1111 && resultCode == RESULT_OK) || (requestCode == 2222 && resultCode == RESULT_OK) || (requestCode == 3333 && resultCode == RESULT_OK)) {
            loadPackages(true);
        }
    }

    @Override
    public void onStatus(String result, boolean isError) {
        if(!isError) {
            packageList.setVisibility(View.VISIBLE);
            // Package rows are appended to the list returned by FormHelpers.setShimmerVisibility
            // when it hides the shimmer.
            ArrayList packageArrayList = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject limitObject = jsonObject.getJSONObject("limit");
                String packageLimitStr = limitObject.getString("package_limit");
                String packageCountStr = limitObject.getString("package_count");

                // An unparseable limit or count falls back to 0, so a bad limit hides the button
                // for any count of 0 or more.
                Integer packageLimit;
                try{
                    packageLimit = Integer.parseInt(packageLimitStr);
                } catch (Exception e){
                    packageLimit = 0;
                }

                Integer packageCount;
                try{
                    packageCount = Integer.parseInt(packageCountStr);
                } catch (Exception e){
                    packageCount = 0;
                }

                // Limit 5 with count 5 hides the button; count 4 leaves it as it was.
                if(packageCount >= packageLimit){
                    addPackageButton.setVisibility(View.GONE);
                }

                JSONArray jsonArray = jsonObject.getJSONArray("packages");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String packageID = object.getString("package_id");
                    String packageName = object.getString("package_name");
                    String customerType = object.getString("customer_type");

                    Package data = new Package(packageID, packageName, customerType);
                    packageArrayList.add(data);
                }
            } catch (Exception e) {
                // A missing limit or packages key stops parsing here. The adapter below is still
                // built with the rows read so far, possibly none.
                e.printStackTrace();
            }

            ReportRowAdapter adapter = new ReportRowAdapter(Packages.this, Packages.this, R.layout.package_view, packageArrayList, 11);
            packageList.setAdapter(adapter);
            // The empty view appears in place of the list when the adapter has no rows.
            packageList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            packageList.setVisibility(View.VISIBLE);
            packageList.setEmptyView(emptyView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);
        getSupportActionBar().setTitle(R.string.packages);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addPackageButton = findViewById(R.id.fabAddPackage);
        packageList = findViewById(R.id.lvPackages);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // Both extras must be present; if only one is present, neither flag is read.
        if(intent.hasExtra("is_create_package") && intent.hasExtra("is_edit_package")) {
            isCreateAllowed = intent.getBooleanExtra("is_create_package", false);
            isEditAllowed = intent.getBooleanExtra("is_edit_package", false);
        }


        addPackageButton.setOnClickListener(new ActionClickListener(Packages.this, 16));

        packageList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // This runs before the create check below. Both that check and onStatus only ever hide the
        // button, so the order does not change the final visibility.
        loadPackages(false);

        if(!isCreateAllowed){
            addPackageButton.setVisibility(View.GONE);
        }

        FormUtils.setupViews(addPackageButton);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
