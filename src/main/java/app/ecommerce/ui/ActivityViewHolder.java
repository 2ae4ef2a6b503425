/*
 * Requests the next page on one of nine screens whenever the endless-scroll superclass reports
 * that the list end was reached. The constructor keeps the activity and a case number, and
 * onLoadMore casts the activity by that number and calls that screen's paging method.
 */
package app.ecommerce.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.paging.EndlessScrollListener;

import com.fennotro.ecommerce.BrandActivity;
import com.fennotro.ecommerce.CategoryActivity;
import com.fennotro.ecommerce.OrdersActivity;
import com.fennotro.ecommerce.ReviewActivity;
import com.fennotro.ecommerce.SearchActivity;
import com.fennotro.ecommerce.SubCategoryActivity;
import com.fennotro.home.DTHWrongRechargeList;
import com.fennotro.home.uti_services.UTIServices;
import com.fennotro.reports.QRCollectionReport;

/**
 * Endless-scroll listener keeping its activity and position; only the RecyclerView reaches the
 * superclass. position names the screen whose next page onLoadMore requests: 0 BrandActivity,
 * 1 CategoryActivity, 2 OrdersActivity, 3 ReviewActivity, 4 SearchActivity, 5 SubCategoryActivity,
 * 6 DTHWrongRechargeList, 7 UTIServices, 8 QRCollectionReport.
 */
public final class ActivityViewHolder extends EndlessScrollListener {
   /**
    * Must be an instance of the class that position names; a mismatch makes onLoadMore throw
    * ClassCastException the first time scrolling reaches the end.
    */
   public final androidx.appcompat.app.AppCompatActivity activity;
   public final int position;

   public ActivityViewHolder(androidx.appcompat.app.AppCompatActivity holder, RecyclerView recyclerView, int position) {
      super(recyclerView);
      this.position = position;
      this.activity = holder;
   }

   @Override
   public void onLoadMore() {
      // The screens differ in their loader name, e.g. loadOrders for 2 and requestReport for 8; a
      // position outside 0 to 8 falls to default, so reaching the end loads nothing.
      switch (position) {
      case 0:
         ((BrandActivity) activity).loadProducts();
         break;
      case 1:
         ((CategoryActivity) activity).loadProducts();
         break;
      case 2:
         ((OrdersActivity) activity).loadOrders();
         break;
      case 3:
         ((ReviewActivity) activity).loadReviews();
         break;
      case 4:
         ((SearchActivity) activity).loadProducts();
         break;
      case 5:
         ((SubCategoryActivity) activity).loadProducts();
         break;
      case 6:
         ((DTHWrongRechargeList) activity).loadHistoryPage();
         break;
      case 7:
         ((UTIServices) activity).loadCoupons();
         break;
      case 8:
         ((QRCollectionReport) activity).requestReport();
         break;
      default:
         break;
      }
   }
}
