/*
 * Forwards a click on a HomeFragment2 service tile to HomeFragment2.openService, with the fragment
 * and ServiceStatus fixed at construction. All five switch branches make the same call with the
 * same arguments, so any mode value gives the same result.
 */
package app.ui.listeners;

import android.view.View;

import com.fennotro.data.ServiceStatus;
import com.fennotro.ui.HomeFragment2;

/** Click listener for a service tile; opens the stored service. */
public final class HomeFragment2ServiceClickListener implements View.OnClickListener {

  public final int mode;
  public final HomeFragment2 fragment;
  /**
   * The ServiceStatus is stored at construction, so repeated clicks reopen the same service.
   */
  public final ServiceStatus status;

  public HomeFragment2ServiceClickListener(final HomeFragment2 f, final ServiceStatus serviceStatus, final int mode) {
    this.mode = mode;
    this.fragment = f;
    this.status = serviceStatus;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      case 0: {
        HomeFragment2.openService(fragment, status);
        break;
      }
      case 1: {
        HomeFragment2.openService(fragment, status);
        break;
      }
      case 2: {
        HomeFragment2.openService(fragment, status);
        break;
      }
      case 3: {
        HomeFragment2.openService(fragment, status);
        break;
      }
      default: {
        HomeFragment2.openService(fragment, status);
        break;
      }
    }
  }
}
