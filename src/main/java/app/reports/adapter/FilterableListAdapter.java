package app.reports.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import app.filter.SearchFilter2;

/**
 * List adapter that keeps the search filter SearchQueryListener (kind 0) creates on the first text
 * change.
 */
public class FilterableListAdapter extends ArrayAdapter {
    public SearchFilter2 filter;

    public FilterableListAdapter(Context context, int resource) {
        super(context, resource);
    }
}
