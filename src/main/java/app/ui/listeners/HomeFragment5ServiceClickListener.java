/*
 * Click handler bound to one ServiceStatus entry of HomeFragment5. Both branches call
 * HomeFragment5.openService with the fragment and the captured status, so the action code has no
 * effect.
 */
package app.ui.listeners;

import android.view.View;

import com.fennotro.data.ServiceStatus;
import com.fennotro.ui.HomeFragment5;

public final class HomeFragment5ServiceClickListener implements View.OnClickListener {
   public final int action;
   public final HomeFragment5 fragment;
   public final ServiceStatus serviceStatus;

   public HomeFragment5ServiceClickListener(HomeFragment5 fragment, ServiceStatus serviceStatus, int action) {
      this.action = action;
      this.fragment = fragment;
      this.serviceStatus = serviceStatus;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ServiceStatus serviceStatus = this.serviceStatus;
      HomeFragment5 fragment = this.fragment;
      switch(action) {
      case 0:
         HomeFragment5.openService(fragment, serviceStatus);
         return;
      default:
         HomeFragment5.openService(fragment, serviceStatus);
         return;
      }
   }
}
