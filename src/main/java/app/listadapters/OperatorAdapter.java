/*
 * Draws a list of operators, each row showing the operator's name and an image loaded from the
 * operator image base URL plus its image name. The row at selectedPosition gets the colored border
 * and a visible triangle marker; every other row gets the gray border and no marker. Each row gets
 * an OperatorClickListener built with this adapter, its position and the value 5.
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

public final class OperatorAdapter extends ArrayAdapter {

	public final Context context;
	public final int layoutId;
	public final ArrayList operators;
	/**
	 * -1 matches no row, so nothing is highlighted until this is set.
	 */
	public int selectedPosition = -1;

	public OperatorAdapter(Context context, ArrayList operators) {
		super(context, R.layout.operator_view_1,operators);
		this.context = context;
		this.layoutId = com.fennotro.rechargedrive.R.layout.operator_view_1;
		this.operators = operators;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new view is inflated on every call and the recycled view passed in is ignored, so each
		// row is rebuilt from scratch.
		view = LayoutInflater.from(context).inflate(layoutId, null);
		ImageView operator_image = (ImageView) view.findViewById(R.id.operator_image);
		TextView tvOperatorName = (TextView) view.findViewById(R.id.tvOperator);
		RelativeLayout backgroundLayout = view.findViewById(R.id.background_layout);
		LinearLayout triangleLayout = view.findViewById(R.id.triangle_layout);

		Operator operator = (Operator) operators.get(position);
		tvOperatorName.setText(operator.getOperator_name());
		AppUtils.loadImage(context, operator_image, ApiUrls.OPERATOR_IMAGE_URL + operator.getImage_name());

		// Both branches set the background and the marker, so a row's look depends only on whether
		// its position equals selectedPosition.
		if(selectedPosition == position) {
			backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.background_white_color1_border, null));
			triangleLayout.setVisibility(View.VISIBLE);
		}else {
			backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.background_white_gray_border, null));
			triangleLayout.setVisibility(View.GONE);
		}

		view.setOnClickListener(new OperatorClickListener(this, position, 5));

		FormUtils.setupView(view);
		return view;
	}

}
