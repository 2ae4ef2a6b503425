/*
 * Holds the eight views of one incorrect-recharge row, looked up once when the holder is made so
 * binding can set them directly. The layout must contain every id looked up here, or the matching
 * field is null.
 */
package app.listadapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.rechargedrive.R;

import delegate.ItemViewHolder;

public final class RechargeViewHolder extends ItemViewHolder {

	public final ImageView operatorImage;
	public final TextView referenceNumber, status, wrongNumber, rightNumber, description, remark, date;

	public RechargeViewHolder(View view) {
		super(view);
		operatorImage = (ImageView) view.findViewById(R.id.ivOperator);
		referenceNumber = (TextView) view.findViewById(R.id.tvReferenceNumber);
		status = (TextView) view.findViewById(R.id.tvStatus);
		wrongNumber = (TextView) view.findViewById(R.id.tvWrongNumber);
		rightNumber = (TextView) view.findViewById(R.id.tvRightNumber);
		description = (TextView) view.findViewById(R.id.tvDescription);
		remark = (TextView) view.findViewById(R.id.tvRemark);
		date = (TextView) view.findViewById(R.id.tvDate);
	}
}
