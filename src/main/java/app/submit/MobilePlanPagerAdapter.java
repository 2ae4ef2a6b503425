/*
 * Supplies the plan screen's pager. Each page position picks a category from plans and builds a
 * fresh MobilePlansFragment with that category's plan details in its arguments. The tab is titled
 * with that category's type.
 */
package app.submit;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fennotro.data.MobilePlan;

import app.listadapters.MobilePlansFragment;

import java.util.ArrayList;

/**
 * Pages of MobilePlansActivity: one MobilePlansFragment per tab, page i showing the plans of
 * category i (its MobilePlanDetails list, passed as the "plansList" argument).
 */
public class MobilePlanPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Returned as the page count. It must not exceed plans.size(), since getItem and getPageTitle
     * index plans by position.
     */
    public final int tabCount;
    public final ArrayList<MobilePlan> plans;

    /**
     * behavior is FragmentStatePagerAdapter's behaviour flag (0 = BEHAVIOR_SET_USER_VISIBLE_HINT).
     */
    public MobilePlanPagerAdapter(FragmentManager fragmentManager, int tabCount, ArrayList<MobilePlan> plans, int behavior) {
        super(fragmentManager, behavior);
        this.tabCount = tabCount;
        this.plans = plans;
    }

    @Override
    public Fragment getItem(int position) {
        // The data travels in the arguments Bundle rather than a field, so the fragment can be
        // rebuilt from saved state with its plans intact.
        Bundle arguments = new Bundle();
        arguments.putSerializable("plansList", plans.get(position).getPlanDetails());
        MobilePlansFragment fragment = new MobilePlansFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return plans.get(position).getType();
    }
}
