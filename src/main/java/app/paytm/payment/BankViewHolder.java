/*
 * Finds the icon, name, disabled-label and low-success-label views of one item_nb_bank row once,
 * when the row is created, so BankAdapter can rebind them on every recycle without looking them up
 * again.
 */
package app.paytm.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.rechargedrive.R;

public final class BankViewHolder extends RecyclerView.ViewHolder {

    public final ImageView bankIcon;
    public final TextView bankName;
    public final TextView disabledLabel;
    public final TextView lowSuccessLabel;

    public BankViewHolder(@NonNull View itemView) {
        super(itemView);

        bankIcon = itemView.findViewById(R.id.iv_nbIcon);
        bankName = itemView.findViewById(R.id.tv_nbName);
        // BankAdapter switches both labels between VISIBLE and GONE on each bind.
        disabledLabel = itemView.findViewById(R.id.tvDisabled);
        lowSuccessLabel = itemView.findViewById(R.id.tvLowSuccessRate);
    }
}
