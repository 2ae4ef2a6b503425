/*
 * Shows a list of plans passed in through the fragment's arguments, with each row drawn by
 * RecordListAdapter using the plan_view_1 layout.
 */
package app.listadapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fennotro.RecordListAdapter;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

/* Fragment for displaying mobile plans */
public class MobilePlansFragment extends Fragment {
	public ListView plansListView;
	public ArrayList plans;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Arguments must be set and must hold the list under "plansList"; there is no fallback for
		// a missing bundle.
		plans = (ArrayList) getArguments().getSerializable("plansList");
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_mobile_plans, container, false);

		plansListView = (ListView) view.findViewById(R.id.lvPlans);
		RecordListAdapter adapter;
		int LAYOUT = R.layout.plan_view_1;
		adapter = new RecordListAdapter(this, requireContext(), LAYOUT, plans, 20);
		plansListView.setAdapter(adapter);
		return view;
	}
}
