/*
 * Shows a searchable list of circles handed over by the calling screen instead of fetched here.
 * onCreate reads a serialized ArrayList from the "CircleList" extra and passes it to
 * setCircleAdapter. Without that extra no adapter is set and the list stays blank. Search queries
 * go to a SearchQueryListener built with this activity and the value 8.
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

public class SelectCircle extends AppCompatActivity {

    public SearchView searchView;
    public ListView circleList;
    public ArrayList circles = new ArrayList();
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_circle);

        getSupportActionBar().setTitle(R.string.select_circle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        circleList = findViewById(R.id.lvCircle);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(v -> searchView.setIconified(false));

        Intent intent = getIntent();
        if (intent.hasExtra("CircleList")) {
            // The extra must be a Serializable ArrayList, and the type of its elements is not
            // checked here.
            circles = (ArrayList) intent.getSerializableExtra("CircleList");
            setCircleAdapter(circles);
        }
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 8));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts like back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void setCircleAdapter(ArrayList circles) {
        // Each call builds a new adapter with the circle row layout and the value 23, and
        // emptyView shows when the list has no items.
        RecordListAdapter circleAdapter = new RecordListAdapter(SelectCircle.this, SelectCircle.this, R.layout.circle_view, circles, 23);
        circleList.setAdapter(circleAdapter);
        circleList.setEmptyView(emptyView);
    }
}
