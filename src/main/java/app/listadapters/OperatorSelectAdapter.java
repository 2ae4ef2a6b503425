/*
 * Draws operator rows like OperatorAdapter, but its click listener gets the value 4 and it keeps
 * the id of an operator to preselect. When a row's operator id equals that id, the row clicks
 * itself while it is built. This runs the same click handling as a user tap.
 */
package app.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listeners.OperatorClickListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.rechargedrive.R;
import app.submit.FormUtils;

import java.util.ArrayList;

/* Adapter for Operators list */
public final class OperatorSelectAdapter extends ArrayAdapter {

	public final Context context;
	public final int layoutId;
	public final ArrayList operators;
	public int selectedPosition = -1;
	/**
	 * Must be non-null, since equals is called on it for every row.
	 */
	public final String selectedId;

	public OperatorSelectAdapter(Context context, ArrayList operators, String operatorId) {
		super(context, R.layout.operator_view_1,operators);
		this.context = context;
		this.layoutId = com.fennotro.rechargedrive.R.layout.operator_view_1;
		this.operators = operators;
		this.selectedId = operatorId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Every call inflates a fresh view and ignores the recycled one.
		view = LayoutInflater.from(context).inflate(layoutId, null);
		ImageView operator_image = (ImageView) view.findViewById(R.id.operator_image);
		TextView tvOperatorName = (TextView) view.findViewById(R.id.tvOperator);
		RelativeLayout backgroundLayout = view.findViewById(R.id.background_layout);
		LinearLayout triangleLayout = view.findViewById(R.id.triangle_layout);

		Operator operator = (Operator) operators.get(position);
		tvOperatorName.setText(operator.getOperator_name());
		AppUtils.loadImage(context, operator_image, ApiUrls.OPERATOR_IMAGE_URL + operator.getImage_name());

		// With the initial -1 no row matches, so every row starts with the gray border.
		if(selectedPosition == position) {
			backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.background_white_color1_border, null));
			triangleLayout.setVisibility(View.VISIBLE);
		}else {
			backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.background_white_gray_border, null));
			triangleLayout.setVisibility(View.GONE);
		}

		view.setOnClickListener(new OperatorClickListener(this, position, 4));

		FormUtils.setupView(view);
		if(selectedId.equals(operator.getOperator_id())) {
			// The self-click runs every time getView builds this row, for example when it scrolls
			// back into view, not only the first time.
			view.performClick();
		}
		return view;
	}

}
