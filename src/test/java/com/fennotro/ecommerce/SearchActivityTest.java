package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.dispatch.CallbackDispatcher;
import app.ecommerce.ui.SearchListener;

import com.fennotro.AppTest;
import com.fennotro.ecommerce.data.SearchFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J110: search (the store home's search item opens SearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTest {

    @Test
    public void typedTextGivesSuggestionsAndAPickedOneListsItsProducts() {
        signIn("9876543210");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // What the search bar's listeners get when the user types and picks a suggestion
        new SearchListener(search).onSearchTextChanged("", "ric");
        // Rice and Grains, Basmati Rice, Brown Rice in the search bar's suggestion list
        androidx.recyclerview.widget.RecyclerView list = suggestionList(search.searchView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // the sub-category suggestion, as the search bar hands it over when tapped
        SearchFilter subCategory = new SearchFilter("11", "Rice and Grains", "2");
        new CallbackDispatcher(search, 29).onSuggestionClicked(subCategory);
        waitFor(() -> search.resultList.getVisibility() == View.VISIBLE);
        assertEquals(2, search.resultData.getCount());
        assertEquals(2, search.total);
    }

    private static androidx.recyclerview.widget.RecyclerView suggestionList(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = suggestionList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shortTextSendsNoSearch() {
        signIn("9876543210");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        new SearchListener(search).onSearchTextChanged("", "ri");
        assertFalse(SERVER.backend.calls.contains("searchUrl"));
    }
}
