/*
 * Click handler bound to one ServiceStatus entry of HomeFragment3. Every branch calls
 * HomeFragment3.openService with the fragment and the captured status, so the action code makes no
 * difference to what a click does.
 */
package app.ui.listeners;

import android.view.View;

import com.fennotro.data.ServiceStatus;
import com.fennotro.ui.HomeFragment3;

public final class HomeFragment3ServiceClickListener implements View.OnClickListener {
   public final int action;
   public final HomeFragment3 fragment;
   /**
    * Captured at construction, so each listener instance always opens the one service it was
    * created for.
    */
   public final ServiceStatus serviceStatus;

   public HomeFragment3ServiceClickListener(HomeFragment3 fragment, ServiceStatus serviceStatus, int action) {
      this.action = action;
      this.fragment = fragment;
      this.serviceStatus = serviceStatus;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ServiceStatus serviceStatus = this.serviceStatus;
      HomeFragment3 fragment = this.fragment;
      switch(action) {
      case 0:
         HomeFragment3.openService(fragment, serviceStatus);
         return;
      case 1:
         HomeFragment3.openService(fragment, serviceStatus);
         return;
      default:
         HomeFragment3.openService(fragment, serviceStatus);
         return;
      }
   }
}
