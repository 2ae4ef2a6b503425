/*
 * Forwards a click on a HomeFragment service tile to HomeFragment.openService, with the fragment
 * and ServiceStatus given at construction. Both branches are the same, so mode has no effect.
 */
package app.ui.listeners;

import android.view.View;

import com.fennotro.data.ServiceStatus;
import com.fennotro.ui.HomeFragment;

/** Click listener for a service tile; opens the stored service. */
public final class HomeServiceClickListener implements View.OnClickListener {

  public final int mode;
  public final HomeFragment fragment;
  /**
   * Fixed at construction; each click passes this same ServiceStatus.
   */
  public final ServiceStatus status;

  public HomeServiceClickListener(final HomeFragment f, final ServiceStatus serviceStatus, final int mode) {
    this.mode = mode;
    this.fragment = f;
    this.status = serviceStatus;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      case 0: {
        HomeFragment.openService(fragment, status);
        break;
      }
      default: {
        HomeFragment.openService(fragment, status);
        break;
      }
    }
  }
}
