/*
 * Suggestion adapter built on SearchSuggestionAdapter that keeps a View and a SearchableInfo in
 * public fields. Its cursor method writes the inherited cursor field directly.
 */
package androidx.appcompat.widget;

/**
 * Suggestions adapter: view w, searchable x; g queries, c converts a row, b changes the cursor (appcompat SearchView suggestions internals) of app.filter.SearchFilter2 kind 0; no app path reaches it.
 */
import android.app.SearchableInfo;
import android.database.Cursor;
import android.view.View;

import app.filter.SearchSuggestionAdapter;

public class w3_2 extends SearchSuggestionAdapter {
    public View w;
    public SearchableInfo x;

    public Cursor g(SearchableInfo searchable, String query) {
        return null;
    }

    public CharSequence c(Cursor cursor) {
        return null;
    }

    /**
     * The cursor that was there before is not closed here, so its holder stays responsible for it.
     */
    public void b(Cursor cursor) {
        this.cursor = cursor;
    }
}
