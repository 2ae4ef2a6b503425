/*
 * Keeps item decorations, and in one case an empty-state view, in step with an adapter's data. A
 * RecyclerView.Adapter this observer is registered on calls one of its callbacks on each notify
 * call; every callback switches on kind, casts target to the matching screen or view, and
 * refreshes it. Kinds 0 to 10 invalidate the item decorations of that screen's list so they are
 * recomputed for the new items; any other kind treats target as an EmptyRecyclerView. Both fields
 * are fixed at construction, so one instance serves one list for its lifetime.
 */
package app.ecommerce.ui;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.ecommerce.BrandActivity;
import com.fennotro.ecommerce.CategoryActivity;
import com.fennotro.ecommerce.OrdersActivity;
import com.fennotro.ecommerce.ProductsActivity;
import com.fennotro.ecommerce.ReviewActivity;
import com.fennotro.ecommerce.SearchActivity;
import com.fennotro.ecommerce.SubCategoryActivity;
import com.fennotro.ecommerce.WishlistActivity;
import com.fennotro.home.DTHWrongRechargeList;
import com.fennotro.home.uti_services.UTIServices;
import com.fennotro.reports.QRCollectionReport;
import com.fennotro.views.EmptyRecyclerView;

public final class RefreshObserver extends RecyclerView.AdapterDataObserver {
   /**
    * Picks both the cast and the list: 0 Brand productsView, 1 Category productsView, 2 Orders
    * ordersView, 3 Products productList, 4 Review reviewList, 5 Search resultList, 6 SubCategory
    * productList, 7 Wishlist productList, 8 DTHWrongRechargeList historyList, 9 UTIServices
    * couponsRecycler, 10 QRCollectionReport reportList. This numbering differs from
    * ActivityViewHolder's position, e.g. 4 is ReviewActivity here but SearchActivity there.
    */
   public final int kind;
   /**
    * Typed as KeyEvent.Callback because both Activity and View implement it, so one field can hold
    * an activity for kinds 0 to 10 or the EmptyRecyclerView for any other kind; a target of the
    * wrong class makes the cast throw ClassCastException on the first notification.
    */
   public final KeyEvent.Callback target;

   /**
    * target and kind must agree; nothing checks this here, so a mismatch surfaces only when the
    * adapter first notifies.
    */
   public RefreshObserver(KeyEvent.Callback target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Runs after notifyDataSetChanged, when the adapter gives no range, so the whole list's
    * decorations are invalidated.
    */
   @Override
   public final void onChanged() {
      switch(this.kind) {
      case 0:
         ((BrandActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 1:
         ((CategoryActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 2:
         ((OrdersActivity)this.target).ordersView.invalidateItemDecorations();
         break;
      case 3:
         ((ProductsActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 4:
         ((ReviewActivity)this.target).reviewList.invalidateItemDecorations();
         break;
      case 5:
         ((SearchActivity)this.target).resultList.invalidateItemDecorations();
         break;
      case 6:
         ((SubCategoryActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 7:
         ((WishlistActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 8:
         ((DTHWrongRechargeList)this.target).historyList.invalidateItemDecorations();
         break;
      case 9:
         ((UTIServices)this.target).couponsRecycler.invalidateItemDecorations();
         break;
      case 10:
         ((QRCollectionReport)this.target).reportList.invalidateItemDecorations();
         break;
      // Any kind outside 0 to 10, negatives included, lands here and lets the EmptyRecyclerView
      // re-check whether it is empty; the inserted and removed callbacks share this default.
      default:
         ((EmptyRecyclerView)this.target).updateEmptyState();
      }

   }

   /**
    * No default branch: for a kind outside 0 to 10 a changed range does nothing, and a change
    * leaves the item count as it was, so the empty state could not differ.
    */
   @Override
   public final void onItemRangeChanged(int positionStart, int itemCount) {
      switch(this.kind) {
      case 0:
         ((BrandActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 1:
         ((CategoryActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 2:
         ((OrdersActivity)this.target).ordersView.invalidateItemDecorations();
         break;
      case 3:
         ((ProductsActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 4:
         ((ReviewActivity)this.target).reviewList.invalidateItemDecorations();
         break;
      case 5:
         ((SearchActivity)this.target).resultList.invalidateItemDecorations();
         break;
      case 6:
         ((SubCategoryActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 7:
         ((WishlistActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 8:
         ((DTHWrongRechargeList)this.target).historyList.invalidateItemDecorations();
         break;
      case 9:
         ((UTIServices)this.target).couponsRecycler.invalidateItemDecorations();
         break;
      case 10:
         ((QRCollectionReport)this.target).reportList.invalidateItemDecorations();
      }

   }

   /**
    * Inserting can take the count from zero to above zero, e.g. a first page of 10 results
    * arriving on an empty list, so the default branch updates the empty state here.
    */
   @Override
   public final void onItemRangeInserted(int positionStart, int itemCount) {
      switch(this.kind) {
      case 0:
         ((BrandActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 1:
         ((CategoryActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 2:
         ((OrdersActivity)this.target).ordersView.invalidateItemDecorations();
         break;
      case 3:
         ((ProductsActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 4:
         ((ReviewActivity)this.target).reviewList.invalidateItemDecorations();
         break;
      case 5:
         ((SearchActivity)this.target).resultList.invalidateItemDecorations();
         break;
      case 6:
         ((SubCategoryActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 7:
         ((WishlistActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 8:
         ((DTHWrongRechargeList)this.target).historyList.invalidateItemDecorations();
         break;
      case 9:
         ((UTIServices)this.target).couponsRecycler.invalidateItemDecorations();
         break;
      case 10:
         ((QRCollectionReport)this.target).reportList.invalidateItemDecorations();
         break;
      default:
         ((EmptyRecyclerView)this.target).updateEmptyState();
      }

   }

   /**
    * Like the changed range, moves have no default branch; moving 3 items keeps the count, so only
    * kinds 0 to 10 react.
    */
   @Override
   public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      switch(this.kind) {
      case 0:
         ((BrandActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 1:
         ((CategoryActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 2:
         ((OrdersActivity)this.target).ordersView.invalidateItemDecorations();
         break;
      case 3:
         ((ProductsActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 4:
         ((ReviewActivity)this.target).reviewList.invalidateItemDecorations();
         break;
      case 5:
         ((SearchActivity)this.target).resultList.invalidateItemDecorations();
         break;
      case 6:
         ((SubCategoryActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 7:
         ((WishlistActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 8:
         ((DTHWrongRechargeList)this.target).historyList.invalidateItemDecorations();
         break;
      case 9:
         ((UTIServices)this.target).couponsRecycler.invalidateItemDecorations();
         break;
      case 10:
         ((QRCollectionReport)this.target).reportList.invalidateItemDecorations();
      }

   }

   /**
    * Removing can bring the count to zero, e.g. deleting the last of 1 item, so the default branch
    * again updates the empty state.
    */
   @Override
   public final void onItemRangeRemoved(int positionStart, int itemCount) {
      switch(this.kind) {
      case 0:
         ((BrandActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 1:
         ((CategoryActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 2:
         ((OrdersActivity)this.target).ordersView.invalidateItemDecorations();
         break;
      case 3:
         ((ProductsActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 4:
         ((ReviewActivity)this.target).reviewList.invalidateItemDecorations();
         break;
      case 5:
         ((SearchActivity)this.target).resultList.invalidateItemDecorations();
         break;
      case 6:
         ((SubCategoryActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 7:
         ((WishlistActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 8:
         ((DTHWrongRechargeList)this.target).historyList.invalidateItemDecorations();
         break;
      case 9:
         ((UTIServices)this.target).couponsRecycler.invalidateItemDecorations();
         break;
      case 10:
         ((QRCollectionReport)this.target).reportList.invalidateItemDecorations();
         break;
      default:
         ((EmptyRecyclerView)this.target).updateEmptyState();
      }

   }

   /**
    * Overload the adapter uses for payload updates; each branch first runs the two-argument
    * overload, which for kinds 0 to 10 already invalidates the same list, then invalidates it
    * again. The payload itself is not read.
    */
   @Override
   public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      switch(this.kind) {
      case 0:
         onItemRangeChanged(positionStart, itemCount);
         ((BrandActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 1:
         onItemRangeChanged(positionStart, itemCount);
         ((CategoryActivity)this.target).productsView.invalidateItemDecorations();
         break;
      case 2:
         onItemRangeChanged(positionStart, itemCount);
         ((OrdersActivity)this.target).ordersView.invalidateItemDecorations();
         break;
      case 3:
         onItemRangeChanged(positionStart, itemCount);
         ((ProductsActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 4:
         onItemRangeChanged(positionStart, itemCount);
         ((ReviewActivity)this.target).reviewList.invalidateItemDecorations();
         break;
      case 5:
         onItemRangeChanged(positionStart, itemCount);
         ((SearchActivity)this.target).resultList.invalidateItemDecorations();
         break;
      case 6:
         onItemRangeChanged(positionStart, itemCount);
         ((SubCategoryActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 7:
         onItemRangeChanged(positionStart, itemCount);
         ((WishlistActivity)this.target).productList.invalidateItemDecorations();
         break;
      case 8:
         onItemRangeChanged(positionStart, itemCount);
         ((DTHWrongRechargeList)this.target).historyList.invalidateItemDecorations();
         break;
      case 9:
         onItemRangeChanged(positionStart, itemCount);
         ((UTIServices)this.target).couponsRecycler.invalidateItemDecorations();
         break;
      case 10:
         onItemRangeChanged(positionStart, itemCount);
         ((QRCollectionReport)this.target).reportList.invalidateItemDecorations();
         break;
      default:
         // For other kinds this only reaches the two-argument overload, which has no default
         // branch, so the EmptyRecyclerView is left unchanged.
         onItemRangeChanged(positionStart, itemCount);
      }

   }
}
