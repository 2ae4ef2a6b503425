/*
 * Keeps the activity's view pager in step with the tabs: the selected tab's position becomes the
 * pager page, so tabs and pages must share the same order. Unselecting and reselecting a tab do
 * nothing.
 */
package app.listadapters;

import com.google.android.material.tabs.TabLayout;
import com.fennotro.home.MobilePlansActivity;

/** Switches the plans page when a tab is selected. */
public final class MobilePlansTabListener implements TabLayout.OnTabSelectedListener {

	public final MobilePlansActivity activity;

	public MobilePlansTabListener(MobilePlansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		activity.viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
