/*
 * Shows a list of PaymentMode items, each as an icon, a title and a message, with at most one row
 * highlighted. setSelectedPosition stores the chosen index and redraws the list. getView then
 * gives that row a bordered background and shows its triangle layout, while all other rows get the
 * gray border with the triangle hidden. Each row's click goes to an OperatorClickListener built
 * from this adapter and the row's position.
 */
package payment.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listeners.OperatorClickListener;

import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import app.submit.FormUtils;

public final class PaymentModeAdapter extends ArrayAdapter {
    public final Context context;
    public final ArrayList items;
    /**
     * -1 matches no position, so no row is highlighted until a selection is made.
     */
    public int selectedPosition = -1;
    public final int layoutId;

    public PaymentModeAdapter(Context context, ArrayList items) {
        super(context, R.layout.payment_mode_view, items);
        this.context = context;
        this.layoutId = R.layout.payment_mode_view;
        this.items = items;
    }

    /** Marks the row at position as the selected one and redraws the list. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Without this redraw the previously highlighted row would keep its border until the list
        // refreshes for another reason.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // A new view is inflated on every call and convertView is not reused; with a null parent
        // the layout root's own layout params are not applied.
        View view = inflater.inflate(this.layoutId, null);

        ImageView imageview = view.findViewById(R.id.ivImage);
        TextView title = view.findViewById(R.id.tvPaymentMode);
        RelativeLayout backgroundLayout = view.findViewById(R.id.background_layout);
        LinearLayout triangleLayout = view.findViewById(R.id.triangle_layout);
        TextView message = view.findViewById(R.id.tvMessage);

        Object item = this.items.get(position); // Get the current item from the list

        // Cast the item to PaymentMode
        PaymentMode paymentMode = (PaymentMode) item;

        imageview.setImageResource(paymentMode.imageResId);
        title.setText(paymentMode.title);
        message.setText(paymentMode.message);

        Resources resources = context.getResources();
        if (selectedPosition == position) {
            backgroundLayout.setBackground(resources.getDrawable(R.drawable.background_white_color1_border, null));
            triangleLayout.setVisibility(View.VISIBLE);
        } else {
            backgroundLayout.setBackground(resources.getDrawable(R.drawable.background_white_gray_border, null));
            triangleLayout.setVisibility(View.GONE);
        }

        view.setOnClickListener(new OperatorClickListener(this, position, 1));
        FormUtils.applyStyle(view);
        return view;
    }
}
