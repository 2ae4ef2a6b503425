/*
 * Downloads an image on the AsyncTask's background thread and shows it on the main thread.
 * doInBackground opens the URL in args[0] through FirebasePerfUrlConnection.openStream and decodes
 * it with BitmapFactory. In mode 0, onPostExecute puts the bitmap in a non-cancelable dialog with
 * a close icon and sets HomeActivity.isHomeShown to FALSE. Any other mode puts it on profilePhoto
 * instead. Both paths touch the views only when the fragment's attachedContext is non-null.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.ecommerce.ui.ClickDispatcher;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.HomeActivity;
import com.fennotro.rechargedrive.R;
import com.fennotro.ui.HomeFragment;

import java.net.URL;

/** Async image loader. */
public final class HomeImageLoadTask extends AsyncTask<java.lang.String, java.lang.String, Bitmap> {

  /**
   * Both doInBackground branches are identical, so mode only changes what onPostExecute does with
   * the bitmap.
   */
  public int mode;
  public final HomeFragment fragment;

  public HomeImageLoadTask(final HomeFragment f, final int mode) {
    this.mode = mode;
    this.fragment = f;
  }

  @Override
  public final Bitmap doInBackground(final String... args) {
    switch (mode) {
      case 0: {
        // Only the first argument is read. It sits outside the try, so calling execute with no
        // arguments throws ArrayIndexOutOfBoundsException.
        final String url = args[0];
        Bitmap mIcon11 = null;
        try {
          final URL newurl = new URL(url);
          mIcon11 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(newurl));
        } catch (final Exception e) {
          e.printStackTrace();
        }
        return mIcon11;
      }
      default: {
        final String url = args[0];
        Bitmap mIcon11 = null;
        try {
          final URL newurl = new URL(url);
          mIcon11 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(newurl));
        } catch (final Exception e) {
          e.printStackTrace();
        }
        return mIcon11;
      }
    }
  }

  @Override
  public final void onPostExecute(final Bitmap result) {
    switch (mode) {
      case 0: {
        super.onPostExecute(result);
        final HomeFragment f = fragment;
        // When attachedContext is null, no view is created or changed and the bitmap is dropped.
        if (f.attachedContext != null) {
          final AlertDialog.Builder dialog = new AlertDialog.Builder(f.requireContext());
          final View popupView = LayoutInflater.from(f.requireContext()).inflate(R.layout.alert_image, null);
          final ImageView ivClose = popupView.findViewById(R.id.ivClose);
          final ImageView imageView = popupView.findViewById(R.id.imageView);
          imageView.setImageBitmap(result);
          dialog.setView(popupView);
          // A non-cancelable dialog ignores back presses and outside taps, so the close icon's
          // listener is what ends it.
          dialog.setCancelable(false);
          final Dialog alertDialog = dialog.create();
          // A transparent window background lets only the inflated alert_image layout show.
          alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          alertDialog.show();
          ivClose.setOnClickListener(new ClickDispatcher(29, this, alertDialog));
          HomeActivity.isHomeShown = Boolean.FALSE;
        }
        break;
      }
      default: {
        super.onPostExecute(result);
        final HomeFragment f = fragment;
        if (f.attachedContext != null) {
          // The other mode sets the bitmap on profilePhoto, and a null result clears whatever
          // image it showed.
          f.profilePhoto.setImageBitmap(result);
        }
        break;
      }
    }
  }

  /** Any mode other than 1 runs as mode 0; the last argument is not used. */
  public HomeImageLoadTask(final HomeFragment f, final int mode, final int flags) {
    this(f, mode != 1 ? 0 : 1);
  }
}
