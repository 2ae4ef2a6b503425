/*
 * Forwards a click on a HomeFragment1 service tile to HomeFragment1.openServiceScreen, with the
 * fragment and ServiceStatus stored at construction. Both switch branches make the identical call,
 * so the mode value never changes the result.
 */
package app.ui.listeners;

import android.view.View;

import com.fennotro.data.ServiceStatus;
import com.fennotro.ui.HomeFragment1;

/** Click listener for a service tile; opens the stored service. */
public final class HomeFragment1ServiceClickListener implements View.OnClickListener {

  public final int mode;
  public final HomeFragment1 fragment;
  /**
   * Captured once, so every click passes the same ServiceStatus.
   */
  public final ServiceStatus status;

  public HomeFragment1ServiceClickListener(final HomeFragment1 f, final ServiceStatus serviceStatus, final int mode) {
    this.mode = mode;
    this.fragment = f;
    this.status = serviceStatus;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      case 0: {
        HomeFragment1.openServiceScreen(fragment, status);
        break;
      }
      default: {
        HomeFragment1.openServiceScreen(fragment, status);
        break;
      }
    }
  }
}
