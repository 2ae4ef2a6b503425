package app.ecommerce.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.paging.EndlessScrollListener;

/**
 * Endless-scroll listener keeping its activity and position; only the RecyclerView reaches the
 * superclass.
 */
public final class ActivityViewHolder extends EndlessScrollListener {
   public final androidx.appcompat.app.p activity;
   public final int position;

   public ActivityViewHolder(androidx.appcompat.app.p holder, RecyclerView recyclerView, int position) {
      super(recyclerView);
      this.position = position;
      this.activity = holder;
   }
}
