package app.ecommerce.ui;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.MenuItem;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.fennotro.ecommerce.SearchActivity;

import java.util.ArrayList;

/**
 * Query and menu listener of the SearchActivity's FloatingSearchView: a changed query starts a
 * search (an empty one clears the suggestions), and the menu action starts voice input, whose
 * result SearchActivity.onActivityResult reads.
 */
public final class SearchListener implements FloatingSearchView.OnQueryChangeListener, FloatingSearchView.OnMenuItemClickListener {

    public final SearchActivity activity;

    public SearchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchTextChanged(String oldQuery, String newQuery) {
        // Empty text passes an empty list to the activity's search view instead of starting a
        // search for "".
        if (newQuery.equals("")) {
            activity.searchView.swapSuggestions(new ArrayList());
        } else {
            SearchActivity.startSearch(activity, newQuery);
        }
    }

    @Override
    public void onActionMenuItemSelected(MenuItem item) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        activity.startActivityForResult(intent, activity.speechRequestCode);
    }
}
