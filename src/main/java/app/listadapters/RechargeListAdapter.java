/*
 * Serves one of two item kinds in a delegating list, chosen by kind. Kind 0 handles
 * IncorrectRechargeItem rows with RechargeViewHolder, and any other value handles PaymentItem rows
 * with PaymentHolder. isItemOfType lets the list pick this delegate, createHolder inflates
 * layoutId into the matching holder, and bindItem fills it. Both kinds show server timestamps in a
 * day-first 12-hour form and a status word colored by state.
 */
package app.listadapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.FundRequestStatus;
import com.fennotro.home.DTHWrongRechargeList;
import com.fennotro.rechargedrive.R;

import delegate.AdapterDelegate;
import delegate.ItemViewHolder;
import payments.PaymentHolder;
import payments.PaymentItem;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RechargeListAdapter extends AdapterDelegate {

	public final int kind;
	public final AppCompatActivity activity;
	public final Context context;
	public final int layoutId;

	public RechargeListAdapter(AppCompatActivity activity, Context context, int layoutId, int kind) {
		super();
		this.kind = kind;
		this.activity = activity;
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public boolean isItemOfType(Object item) {
		switch (kind) {
			case 0:
				return item instanceof IncorrectRechargeItem;
			default:
				return item instanceof PaymentItem;
		}
	}

	@Override
	public ItemViewHolder createHolder(ViewGroup list) {
		// createHolder and bindItem switch on the same kind as isItemOfType, so the holder and
		// item casts in bindItem always match.
		int LAYOUT = layoutId;
		switch (kind) {
			case 0:
				return new RechargeViewHolder(inflate(list, LAYOUT));
			default:
				return new PaymentHolder(inflate(list, LAYOUT));
		}
	}

	@Override
	public void bindItem(ItemViewHolder holder, Object item) {
		Context context = this.context;
		int kind = this.kind;
		switch (kind) {
			case 0:
				RechargeViewHolder dayHolder = (RechargeViewHolder) holder;
				IncorrectRechargeItem dayItem = (IncorrectRechargeItem) item;

				String imagePath = ApiUrls.OPERATOR_IMAGE_URL + dayItem.imageName;
				AppUtils.loadImage(context, dayHolder.operatorImage, imagePath);
				dayHolder.referenceNumber.setText(dayItem.referenceNumber);
				dayHolder.wrongNumber.setText(dayItem.wrongNumber);
				dayHolder.rightNumber.setText(dayItem.rightNumber);
				dayHolder.description.setText(dayItem.description);
				dayHolder.remark.setText(dayItem.remark);
				String dateStr = "";
				try {
					// Server times arrive as "yyyy-MM-dd HH:mm:ss"; a time of 13:05:09 is shown as
					// 01:05:09 with the default locale's afternoon marker. If parsing fails, the
					// date text is left empty.
					Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dayItem.date);
					dateStr = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dayHolder.date.setText(dateStr);
				int textRes;
				// Status is compared with the FundRequestStatus names and with "0" for a new
				// request, so dayItem.status must be non-null.
				if (dayItem.status.equals(FundRequestStatus.APPROVED.toString())) {
					// For this kind the activity must be a DTHWrongRechargeList, since it is cast
					// for each color lookup.
					dayHolder.status.setTextColor(((DTHWrongRechargeList) activity).getResources().getColor(R.color.green));
					textRes = R.string.approved;
				} else if (dayItem.status.equals(FundRequestStatus.REJECTED.toString())) {
					dayHolder.status.setTextColor(((DTHWrongRechargeList) activity).getResources().getColor(android.R.color.holo_red_dark));
					textRes = R.string.rejected;
				} else if (dayItem.status.equals(FundRequestStatus.PROCESSING.toString())) {
					dayHolder.status.setTextColor(((DTHWrongRechargeList) activity).getResources().getColor(R.color.yellow));
					textRes = R.string.processing;
				} else if (dayItem.status.equals(FundRequestStatus.FAILED.toString())) {
					dayHolder.status.setTextColor(((DTHWrongRechargeList) activity).getResources().getColor(android.R.color.holo_red_dark));
					textRes = R.string.failed;
				} else if (dayItem.status.equals("0")) {
					dayHolder.status.setTextColor(((DTHWrongRechargeList) activity).getResources().getColor(R.color.gray));
					textRes = R.string.request;
				} else {
					// An unknown status returns before any status text or color is set.
					return;
				}
				dayHolder.status.setText(textRes);
				break;
			default:
				PaymentHolder order = (PaymentHolder) holder;
				PaymentItem book = (PaymentItem) item;

				order.nameView.setText(book.name);
				BigDecimal amount;
				try {
					amount = new BigDecimal(book.amount);
				} catch (Exception ex) {
					amount = BigDecimal.ZERO;
				}
				// "250.00" becomes 250 and "12.50" becomes 12.5; an amount that doesn't parse
				// shows 0.
				String amountString = amount.stripTrailingZeros().toPlainString();
				order.amountView.setText(amountString);
				String dateStr2 = "";
				try {
					Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(book.date);
					dateStr2 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				order.dateView.setText(dateStr2);
				order.descriptionView.setText(book.description);
				// Codes 1, 2 and 3 map to processing, success and rejected; any other code leaves
				// the status view unchanged.
				if (book.status.equals("1")) {
					order.statusView.setText(R.string.processing);
					order.statusView.setTextColor(ContextCompat.getColor(context, R.color.yellow));
				} else if (book.status.equals("2")) {
					order.statusView.setText(R.string.success);
					order.statusView.setTextColor(ContextCompat.getColor(context, R.color.green));
				} else if (book.status.equals("3")) {
					order.statusView.setText(R.string.rejected);
					order.statusView.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
				}
				break;
		}
	}
}
