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
        waitFor(() -> SERVER.backend.calls.contains("searchUrl")
                && search.searchView.getCurrentSuggestions().size() > 0);
        java.util.List<?> suggestions = search.searchView.getCurrentSuggestions();
        assertEquals(3, suggestions.size()); // Rice and Grains, Basmati Rice, Brown Rice
        SearchFilter subCategory = (SearchFilter) suggestions.get(0);
        assertEquals("Rice and Grains", subCategory.getBody());
        new CallbackDispatcher(search, 29).onSuggestionClicked(subCategory);
        waitFor(() -> search.resultList.getVisibility() == View.VISIBLE);
        assertEquals(2, search.resultData.getCount());
        assertEquals(2, search.total);
    }

    @Test
    public void shortTextSendsNoSearch() {
        signIn("9876543210");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        new SearchListener(search).onSearchTextChanged("", "ri");
        assertFalse(SERVER.backend.calls.contains("searchUrl"));
    }
}
