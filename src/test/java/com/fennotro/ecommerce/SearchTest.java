/*
 * Drives the store's search from its options menu to a product list. The fragment's search action
 * starts SearchActivity, which is built from that intent. A typed query then brings up
 * suggestions, and the matching suggestion row is clicked. The pick is checked by the filter it
 * selected and by the result adapter's item count, so the click must come before both checks.
 */
package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import app.ecommerce.ui.EcommerceFragment;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Search from the store's search action: suggestions, then a picked one's products. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    @Test
    public void aSuggestionPickedShowsItsProducts() {
        signIn("9876543210");
        EcommerceFragment store = EcommerceActivityTest.openStore();
        store.onOptionsItemSelected(new RoboMenuItem(R.id.miSearch));
        // SearchActivity is built from the very intent the menu action started, so it gets
        // whatever extras the store put on it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(store.requireActivity()).getNextStartedActivity()).setup().get();

        search.searchView.setSearchText("Soap");
        waitFor(() -> screenText(search.searchView).contains("Neem Soap"));
        ViewGroup suggestions = search.searchView.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
        // Only the first row whose text holds the name is clicked; the break keeps a later match
        // from being clicked as well.
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            if (screenText(suggestions.getChildAt(i)).contains("Neem Soap")) {
                suggestions.getChildAt(i).performClick();
                break;
            }
        }
        // Results load after the click, so the checks wait for the list to show.
        waitFor(() -> search.resultList.getVisibility() == View.VISIBLE);
        assertEquals("104", search.selectedFilter.getId());
        assertEquals(1, search.resultAdapter.getItemCount());
    }
}
