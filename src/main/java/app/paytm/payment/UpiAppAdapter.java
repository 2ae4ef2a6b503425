/*
 * Shows a list of UpiOptionsModel entries as rows, each with the entry's drawable and app name. It
 * attaches a PaymentOptionClickListener of type 1 to every row, so a tap starts a UPI intent
 * transaction for that entry.
 */
package app.paytm.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q0_2;

import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.List;

import net.one97.paytm.nativesdk.instruments.upicollect.models.UpiOptionsModel;

public final class UpiAppAdapter extends RecyclerView.Adapter {

    public final List<UpiOptionsModel> items;
    /**
     * Binding does not use this helper; PaymentOptionClickListener reads it on a click to reach
     * the activity.
     */
    public final q0_2 upiHelper;

    public UpiAppAdapter(ArrayList<UpiOptionsModel> items, q0_2 upiHelper) {
        this.items = items;
        this.upiHelper = upiHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upi_app, parent, false);
        return new UpiAppViewHolder(view);
    }

    /**
     * The cast holds because only UpiAppViewHolder is created. The listener is replaced on each
     * bind, so it always carries the current position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((UpiAppViewHolder) holder).iconView.setImageDrawable(items.get(position).getDrawable());
        ((UpiAppViewHolder) holder).nameView.setText(items.get(position).getAppName());

        ((UpiAppViewHolder) holder).itemView.setOnClickListener(new PaymentOptionClickListener(this, position, 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
