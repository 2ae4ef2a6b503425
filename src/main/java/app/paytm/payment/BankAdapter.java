/*
 * Binds a list of BankItem net-banking entries to RecyclerView rows, showing each bank's logo and
 * name, plus a disabled label and a low-success label. Every bound row gets a
 * PaymentOptionClickListener of type 0. On a tap, that listener reads this adapter's items and
 * paymentHelper fields and starts a net-banking transaction for the row's position. The items list
 * is used by reference, and the positions captured at bind time index into it.
 */
package app.paytm.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennotro.add_money.paytm.data.custom_sdk.PaytmPaymentActivity;
import com.fennotro.MultiActionListener;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.List;

public final class BankAdapter extends RecyclerView.Adapter {

    /**
     * Used only to load bank logos through Glide; the constructor takes the payment activity as
     * this context.
     */
    public final Context context;
    public final List<BankItem> items;
    public final MultiActionListener paymentHelper;

    public BankAdapter(@NonNull PaytmPaymentActivity context, ArrayList<BankItem> items, MultiActionListener paymentHelper) {
        this.context = context;
        this.items = items;
        this.paymentHelper = paymentHelper;
    }

    /**
     * An empty URL sets the placeholder drawable directly. A non-empty URL is loaded by Glide,
     * which shows the same drawable while loading and caches on disk. Any exception, including the
     * NullPointerException a null URL raises at equals, is printed and swallowed, so the view
     * keeps whatever image it had.
     */
    public static void loadBankLogo(Context context, ImageView ivLogo, String logoUrl) {
        try {
            if (!logoUrl.equals("")) {
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                requestManager.load(logoUrl)
                        .placeholder(R.drawable.background_7).apply(requestOptions).into(ivLogo);
            } else {
                ivLogo.setImageResource(R.drawable.background_7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nb_bank, parent, false);
        return new BankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BankViewHolder.
        loadBankLogo(context, ((BankViewHolder) holder).bankIcon, items.get(position).iconUrl);
        ((BankViewHolder) holder).bankName.setText(items.get(position).name);

        // Both branches set the label and the enabled state, because a recycled row keeps the
        // previous item's values. A disabled itemView does not perform clicks on touch, so its
        // click listener does not start a transaction.
        if (items.get(position).disabled) {
            ((BankViewHolder) holder).disabledLabel.setVisibility(View.VISIBLE);
            ((BankViewHolder) holder).itemView.setEnabled(false);
        } else {
            ((BankViewHolder) holder).disabledLabel.setVisibility(View.GONE);
            ((BankViewHolder) holder).itemView.setEnabled(true);
        }

        // The low-success label is reset to GONE for ordinary items for the same recycling reason.
        if (items.get(position).lowSuccess) {
            ((BankViewHolder) holder).lowSuccessLabel.setVisibility(View.VISIBLE);
        } else {
            ((BankViewHolder) holder).lowSuccessLabel.setVisibility(View.GONE);
        }

        ((BankViewHolder) holder).itemView.setOnClickListener(new PaymentOptionClickListener(this, position, 0));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
