/*
 * Looks up its five TextViews once, when the row view is created, so binding can set text without
 * repeated searches. The layout must contain tvName, tvAmount, tvDate, tvDescription and tvStatus,
 * or the matching field stays null.
 */
package payments;

import android.view.View;
import android.widget.TextView;

import com.fennotro.rechargedrive.R;

import delegate.ItemViewHolder;

/** Row of a payment list (name, amount, date, description and status). */
public final class PaymentHolder extends ItemViewHolder {

    public final TextView nameView, amountView, dateView, descriptionView, statusView;

    public PaymentHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.tvName);
        amountView = view.findViewById(R.id.tvAmount);
        dateView = view.findViewById(R.id.tvDate);
        descriptionView = view.findViewById(R.id.tvDescription);
        statusView = view.findViewById(R.id.tvStatus);
    }
}
