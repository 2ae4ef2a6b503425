/*
 * One click listener whose mode decides how its two stored objects are cast and used. It can open
 * a link, dismiss an AlertDialog, open a service screen for a ServiceStatus, or act on an offer
 * banner's type. A mode paired with objects of the wrong types throws ClassCastException at the
 * first cast.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.data.OfferBanner;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StateCodes;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.ui.HomeFragment1;
import com.fennotro.ui.HomeFragment4;
import com.fennotro.ui.HomeFragment5;

/** Holds two references; its click action uses both. */
public final class ObjectClickListener implements View.OnClickListener {

  /**
   * Types each mode expects. Mode 0 takes HomeFragment1 and a String link. Modes 1, 2, 3 and 5
   * need only an AlertDialog in second, and first is never read. Mode 4 takes HomeFragment4 and a
   * ServiceStatus, mode 6 takes HomeFragment5 and an OfferBanner, and every other mode takes
   * HomeFragment5 and a String link.
   */
  public final int mode;
  public final Object first;
  public final Object second;

  public ObjectClickListener(final int mode, final Object o1, final Object o2) {
    this.mode = mode;
    this.first = o1;
    this.second = o2;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      case 0: {
        final HomeFragment1 f = (HomeFragment1) first;
        final String link = (String) second;
        final Boolean status = HomeFragment1.utiRegistration;
        try {
          // Errors from Uri.parse or startActivity are printed and swallowed, including a null
          // link or ActivityNotFoundException when no app handles the link.
          f.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
        } catch (final Exception e) {
          e.printStackTrace();
        }
        break;
      }
      case 1: {
        final AlertDialog alertDialog = (AlertDialog) second;
        alertDialog.dismiss();
        break;
      }
      case 2: {
        final AlertDialog alertDialog = (AlertDialog) second;
        alertDialog.dismiss();
        break;
      }
      case 3: {
        final AlertDialog alertDialog = (AlertDialog) second;
        alertDialog.dismiss();
        break;
      }
      case 4: {
        final HomeFragment4 f = (HomeFragment4) first;
        final ServiceStatus serviceStatus = (ServiceStatus) second;
        final int initialValue = HomeFragment4.initialValue;
        Intent serviceIntent;
        // Services whose id equals ACTION_CODE_1 open MobilePrepaid and all others open
        // RequestCodes.serviceScreen. In both cases the status is passed as the "ServiceStatus" extra.
        if (serviceStatus.getService_id().equals(RequestCodes.ACTION_CODE_1.toString())) {
          serviceIntent = new Intent(f.requireContext(), MobilePrepaid.class);
        } else {
          serviceIntent = new Intent(f.requireContext(), RequestCodes.serviceScreen(serviceStatus.getService_id()));
        }
        serviceIntent.putExtra("ServiceStatus", serviceStatus);
        // The chosen screen gets the full ServiceStatus object as its "ServiceStatus" extra.
        f.startActivity(serviceIntent);
        break;
      }
      case 5: {
        final AlertDialog alertDialog = (AlertDialog) second;
        alertDialog.dismiss();
        break;
      }
      case 6: {
        final OfferBanner offerBanner = (OfferBanner) second;
        // A type equal to StateCodes.ONE clicks addMoneyLayout, and TWO opens a service. Any other
        // type does nothing, and a null type throws NullPointerException here.
        if (offerBanner.type.equals(StateCodes.ONE.toString())) {
          ((HomeFragment5) first).addMoneyLayout.performClick();
        } else if (offerBanner.type.equals(StateCodes.TWO.toString())) {
          final HomeFragment5 f = (HomeFragment5) first;
          // Builds a ServiceStatus from the banner's serviceId, title and imageUrl, with TRUE and
          // an empty string in the other two slots, so openService receives the same type a
          // service tile passes.
          final ServiceStatus serviceStatus2 = new ServiceStatus(offerBanner.serviceId, Boolean.TRUE, offerBanner.title, "", offerBanner.imageUrl);
          HomeFragment5.openService(f, serviceStatus2);
        }
        break;
      }
      default: {
        final HomeFragment5 f = (HomeFragment5) first;
        final String link = (String) second;
        try {
          // Same swallowing as mode 0: a link no app can open only prints a stack trace.
          f.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
        } catch (final Exception e) {
          e.printStackTrace();
        }
        break;
      }
    }
  }
}
