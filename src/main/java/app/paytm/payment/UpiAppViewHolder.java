/*
 * Holds the icon and name views of one item_upi_app row, found once when the row is created, so
 * UpiAppAdapter can rebind them on every recycle.
 */
package app.paytm.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.rechargedrive.R;

public final class UpiAppViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final TextView nameView;

    public UpiAppViewHolder(@NonNull View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.iv_appIcon);
        nameView = itemView.findViewById(R.id.tv_appName);
    }
}
