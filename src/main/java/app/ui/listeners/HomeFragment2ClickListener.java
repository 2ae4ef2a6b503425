/*
 * Routes clicks from HomeFragment2 tiles to an action chosen by the mode. Mode 0 starts a
 * ModeRequest, modes 1 to 3 open TransactionReport, EcommerceActivity or NewsList, and any other
 * value opens TodaysSale.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ModeRequest;

import com.fennotro.NewsList;
import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.EcommerceActivity;
import com.fennotro.reports.TodaysSale;
import com.fennotro.reports.TransactionReport;
import com.fennotro.ui.HomeFragment2;

import java.util.HashMap;

/** One listener class serving many tiles; behavior varies by tile id. */
public final class HomeFragment2ClickListener implements View.OnClickListener {

  /**
   * Only 0 to 3 are matched; every other value, including negatives, reaches the TodaysSale
   * default.
   */
  public final int mode;
  public final HomeFragment2 fragment;

  public HomeFragment2ClickListener(final HomeFragment2 f, final int mode) {
    this.mode = mode;
    this.fragment = f;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      case 0: {
        final HomeFragment2 f = fragment;
        // This is the same ModeRequest call, with uploadUrl, an empty map, TRUE and 18, as in the other
        // home-tile listeners.
        new ModeRequest(f.requireContext(), f.requireActivity(), ApiUrls.uploadUrl, new HashMap(), f, Boolean.TRUE, 18).l();
        break;
      }
      case 1: {
        final Intent intent2 = new Intent(fragment.requireContext(), TransactionReport.class);
        fragment.startActivity(intent2);
        break;
      }
      case 2: {
        final Intent intent3 = new Intent(fragment.requireContext(), EcommerceActivity.class);
        fragment.startActivity(intent3);
        break;
      }
      case 3: {
        final Intent intent4 = new Intent(fragment.requireContext(), NewsList.class);
        // newsPanels travels under the key "NewsList", like the news tiles on the other home
        // fragments.
        intent4.putExtra("NewsList", fragment.newsPanels);
        fragment.startActivity(intent4);
        break;
      }
      default: {
        // Catch-all branch: TodaysSale starts with no extras.
        final Intent intent5 = new Intent(fragment.requireContext(), TodaysSale.class);
        fragment.startActivity(intent5);
        break;
      }
    }
  }
}
