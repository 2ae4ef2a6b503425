/*
 * Holds the rating bar and three text views of one review row. They are looked up once from the
 * item view, so binding code can set them without repeated findViewById calls.
 */
package com.fennotro.ecommerce.data;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import delegate.ItemViewHolder;

import com.fennotro.rechargedrive.R;

public final class ReviewViewHolder extends ItemViewHolder {

    public final RatingBar ratingBar;
    public final TextView customerName;
    public final TextView reviewText;
    public final TextView reviewDate;

    public ReviewViewHolder(final View itemView) {
        super(itemView);
        ratingBar = itemView.findViewById(R.id.ratingBar);
        customerName = itemView.findViewById(R.id.tvCustomerName);
        reviewText = itemView.findViewById(R.id.tvReview);
        reviewDate = itemView.findViewById(R.id.tvReviewDate);
    }
}
