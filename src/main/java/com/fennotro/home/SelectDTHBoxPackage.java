/*
 * Shows a searchable list of packages handed over by the calling screen instead of fetched here.
 * onCreate reads a serialized ArrayList from the "PackageList" extra and passes it to
 * setPackageAdapter. Without that extra no adapter is set and the list stays blank. Search queries
 * go to a SearchQueryListener built with this activity and the value 9.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.RecordListAdapter;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import app.search.SearchQueryListener;

public class SelectDTHBoxPackage extends AppCompatActivity {

    public SearchView searchView;
    public ListView packageList;
    public ArrayList packages = new ArrayList();
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_dthbox_package);

        getSupportActionBar().setTitle(R.string.select_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        packageList = findViewById(R.id.lvPackage);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(v -> searchView.setIconified(false));

        Intent intent = getIntent();
        if (intent.hasExtra("PackageList")) {
            // The extra must be a Serializable ArrayList, and the type of its elements is not
            // checked here.
            packages = (ArrayList) intent.getSerializableExtra("PackageList");
            setPackageAdapter(packages);
        }
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 9));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts like back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void setPackageAdapter(ArrayList packages) {
        // Each call builds a new adapter with the package row layout and the value 24, and
        // emptyView shows when the list has no items.
        RecordListAdapter packageAdapter = new RecordListAdapter(SelectDTHBoxPackage.this, SelectDTHBoxPackage.this, R.layout.dth_box_package_view, packages, 24);
        packageList.setAdapter(packageAdapter);
        packageList.setEmptyView(emptyView);
    }
}
