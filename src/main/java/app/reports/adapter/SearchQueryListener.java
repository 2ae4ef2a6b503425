/*
 * Passes search box text to the filter of whichever list adapter the listener was built with. Each
 * adapter keeps its filter in one field. The first text change creates a filter bound to that
 * adapter and stores it there, and later changes reuse the stored filter. Submitting only returns
 * false.
 */
package app.reports.adapter;

import android.widget.ArrayAdapter;
import android.widget.SearchView;

import com.fennotro.settings.MemberAdapter;
import com.fennotro.settings.MemberFilter;

import app.ui.adapter.MultiViewAdapter;
import app.filter.SearchFilter2;

/**
 * Query listener shared by three adapter kinds: 0 is MemberListAdapter, 1 is MultiViewAdapter,
 * and any other value is MemberAdapter. The cast throws if kind and adapter do not match.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final int kind;
    public final ArrayAdapter adapter;

    public SearchQueryListener(ArrayAdapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        int i = this.kind;
        ArrayAdapter adapter = this.adapter;
        if (i == 0) {
            MemberListAdapter listAdapter = (MemberListAdapter) adapter;
            SearchFilter2 searchFilter2 = listAdapter.filter;
            // Created on the first query and kept on the adapter, so every later query reuses the
            // same SearchFilter2.
            if (searchFilter2 == null) {
                searchFilter2 = new SearchFilter2(listAdapter);
                listAdapter.filter = searchFilter2;
            }
            SearchFilter2 searchFilter3 = listAdapter.filter;
            searchFilter3.filter(newText);
        } else if (i != 1) {
            MemberAdapter memberAdapter = (MemberAdapter) adapter;
            MemberFilter memberFilter = memberAdapter.filter;
            // Uses the same create-once pattern with MemberFilter, stored in memberAdapter.filter.
            if (memberFilter == null) {
                memberFilter = new MemberFilter(memberAdapter);
                memberAdapter.filter = memberFilter;
            }
            MemberFilter memberFilter1 = memberAdapter.filter;
            memberFilter1.filter(newText);
        } else {
            MultiViewAdapter multiViewAdapter = (MultiViewAdapter) adapter;
            // MultiViewAdapter keeps its filter in the untyped items field. Anything else stored
            // there makes this cast throw.
            SearchFilter2 searchFilter2 = (SearchFilter2) multiViewAdapter.items;
            // On the first query the items field is null, so a filter bound to this adapter is
            // created and stored there.
            if (searchFilter2 == null) {
                searchFilter2 = new SearchFilter2(multiViewAdapter);
                multiViewAdapter.items = searchFilter2;
            }
            SearchFilter2 searchFilter = (SearchFilter2) multiViewAdapter.items;
            searchFilter.filter(newText);
        }
        // Returning false leaves the change not fully handled here, so SearchView still runs its
        // default suggestion handling.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        // false lets SearchView carry out its default submit action.
        return false;
    }
}
