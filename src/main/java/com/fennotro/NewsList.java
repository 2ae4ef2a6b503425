/*
 * Lists the records passed in the NewsList intent extra through RecordListAdapter, and shows an
 * empty layout when there are none.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public class NewsList extends AppCompatActivity {

    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        getSupportActionBar().setTitle(R.string.news);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvNews);

        Intent intent = getIntent();
        if(intent.hasExtra("NewsList")){
            // Without this extra no adapter is set, and the empty view added below is what shows.
            ArrayList newsList = (ArrayList) intent.getSerializableExtra("NewsList");
            RecordListAdapter adapter = new RecordListAdapter(this, NewsList.this, R.layout.news_view, newsList, 1);
            listView.setAdapter(adapter);
        }

        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        // The empty layout is added over the content with the list's layout parameters, so it
        // takes the list's place whenever the list has no items.
        addContentView(emptyView, listView.getLayoutParams());
        listView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts like back and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
