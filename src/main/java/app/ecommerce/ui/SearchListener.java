package app.ecommerce.ui;

import listeners.SearchResultListener;
import app.listeners.SuggestionQueryListener;

import com.fennotro.ecommerce.SearchActivity;

/**
 * Holds the SearchActivity; it declares no methods of its own.
 */
public final class SearchListener implements SuggestionQueryListener, SearchResultListener {

    public final SearchActivity activity;

    public SearchListener(SearchActivity activity) {
        this.activity = activity;
    }
}
