/*
 * Adapter delegate that renders one of three row kinds in a list: QR collection transactions,
 * orders or reviews, chosen once by the viewType passed to the constructor. The list machinery
 * asks isForItem whether an item belongs to this delegate, calls createViewHolder to inflate
 * layoutId into the matching holder, then calls bind to fill that holder from the item. All three
 * methods switch on the same viewType, so a delegate built with one value always pairs one item
 * class with one holder class.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import delegate.ItemViewHolder;
import delegate.AdapterDelegate;

import com.fennotro.ecommerce.data.OrderItem;
import com.fennotro.ecommerce.data.OrderStatus;
import com.fennotro.ecommerce.data.OrderViewHolder;
import com.fennotro.ecommerce.data.ReviewItem;
import com.fennotro.ecommerce.data.ReviewViewHolder;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MultiTypeAdapter extends AdapterDelegate {

    /**
     * 0 selects QRCollection rows, 1 selects OrderItem rows, and any other value selects
     * ReviewItem rows; it never changes after construction.
     */
    public final int viewType;
    public final Context context;
    public final int layoutId;
    public final Activity activity;

    public MultiTypeAdapter(Context context, Activity activity, int layoutId, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public final boolean isForItem(Object item) {
        switch (this.viewType) {
            case 0:
                return item instanceof QRCollection;
            case 1:
                return item instanceof OrderItem;
            default:
                return item instanceof ReviewItem;
        }
    }

    @Override
    public final void bind(ItemViewHolder holder, Object item) {
        switch (this.viewType) {
            case 0: {
                // These casts rely on isForItem and createViewHolder having used the same
                // viewType; a mismatch would throw ClassCastException here.
                TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
                QRCollection collection = (QRCollection) item;
                BigDecimal amount;
                try {
                    // An amount that is not a number falls back to zero instead of failing the
                    // bind.
                    amount = new BigDecimal(collection.getAmount());
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                // stripTrailingZeros drops trailing fraction zeros and toPlainString keeps the
                // result out of exponent form, so "150.50" shows as "150.5" and "100" shows as
                // "100" rather than "1E+2".
                viewHolder.amount.setText(amount.stripTrailingZeros().toPlainString());
                String customerName = collection.getCustomerName();
                viewHolder.customerName.setText(customerName);
                String date = "";
                try {
                    // Turns a stored 24-hour timestamp into day-month-year with a 12-hour clock
                    // and AM/PM marker, so a time of 14:30:00 shows as 02:30:00 PM; on a parse
                    // failure the date field is left blank.
                    date = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(collection.getTransactionDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                viewHolder.transactionDate.setText(date);
                viewHolder.referenceNo.setText(collection.getUpiReferenceNumber());
                viewHolder.itemView.setOnClickListener(new androidx.appcompat.widget.c_2(26, this, collection));
                break;
            }
            case 1: {
                OrderViewHolder viewHolder = (OrderViewHolder) holder;
                OrderItem item1 = (OrderItem) item;
                viewHolder.idView.setText(item1.id);
                viewHolder.orderIdView.setText(item1.orderId);
                String status = OrderStatus.getStatusText(context, item1.status);
                viewHolder.statusView.setText(status);
                viewHolder.totalPriceView.setText(item1.totalPrice);
                String date = "";
                try {
                    // Order dates arrive as year-month-day and are shown as day-month with a
                    // two-digit year; text that cannot be parsed leaves the date blank.
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(item1.orderDate);
                    date = new SimpleDateFormat("dd-MM-yy").format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                viewHolder.orderDateView.setText(date);
                break;
            }
            default:
                ReviewViewHolder viewHolder = (ReviewViewHolder) holder;
                ReviewItem reviewItem = (ReviewItem) item;
                viewHolder.customerName.setText(reviewItem.customerName);
                viewHolder.reviewText.setText(reviewItem.review);
                BigDecimal rating;
                try {
                    // The rating text is parsed as a decimal so fractional ratings such as "3.5"
                    // keep their fraction; text that cannot be parsed shows zero.
                    rating = new BigDecimal(reviewItem.rating);
                } catch (Exception e) {
                    rating = BigDecimal.ZERO;
                }
                viewHolder.ratingBar.setRating(rating.floatValue());
                String date = "";
                try {
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(reviewItem.reviewDate);
                    date = new SimpleDateFormat("dd MMM yyyy").format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                viewHolder.reviewDate.setText(date);
                break;
        }
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent) {
        switch (this.viewType) {
            case 0:
                // Each holder wraps the same inflated layoutId, so the layout passed in must
                // contain the views that holder looks up.
                return new TransactionViewHolder(AdapterDelegate.inflate(parent, this.layoutId));
            case 1:
                return new OrderViewHolder(this, AdapterDelegate.inflate(parent, this.layoutId));
            default:
                return new ReviewViewHolder(AdapterDelegate.inflate(parent, this.layoutId));
        }
    }
}
