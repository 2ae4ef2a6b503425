/*
 * Downloads one image off the main thread and shows it in a HomeFragment4, either in a popup
 * dialog or in the fragment's photo view. AsyncTask runs doInBackground on a worker thread, which
 * hands the parameter array to loadBitmap. The decoded bitmap, or null on any failure, then
 * reaches onPostExecute on the main thread, which passes it to showBitmap. The variant field picks
 * only the display path, since both loading branches do the same work.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.HomeActivity;
import com.fennotro.rechargedrive.R;
import com.fennotro.ui.HomeFragment4;

import java.net.URL;

public final class BitmapLoadTask extends AsyncTask {
   // 0 shows the loaded bitmap in a popup dialog, any other value sets it on the fragment's image view
   public int variant;
   public final HomeFragment4 fragment;

   public BitmapLoadTask(HomeFragment4 fragment, int variant) {
      this.variant = variant;
      this.fragment = fragment;
   }

   /**
    * The flags argument is never read; only the variant collapse done through the two-argument
    * constructor matters.
    */
   public BitmapLoadTask(HomeFragment4 fragment, int variant, int flags) {
      // Every variant other than 1 falls back to the popup variant
      this(fragment, variant != 1 ? 0 : 1);
   }

   /**
    * Only urls[0] is read, so an empty array throws before the try block is reached. Any exception
    * from building the URL, opening the stream or decoding is printed and turned into a null
    * result. BitmapFactory.decodeStream also returns null when the bytes are not an image, so
    * callers must expect null.
    */
   public final Bitmap loadBitmap(String... urls) {
      int variant = this.variant;
      Bitmap bitmap = null;
      switch(variant) {
      case 0: {
         String url = urls[0];

         try {
            bitmap = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(url)));
         } catch (Exception e) {
            e.printStackTrace();
         }

         return bitmap;
      }
      default: {
         String url = urls[0];

         try {
            bitmap = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(url)));
         } catch (Exception e) {
            e.printStackTrace();
         }

         return bitmap;
      }
      }
   }

   /**
    * Called on the main thread once the download ends. When fragment.context is null, all UI work
    * is skipped, so a missing context never reaches requireContext.
    */
   public final void showBitmap(Bitmap bitmap) {
      int variant = this.variant;
      HomeFragment4 fragment = this.fragment;
      switch (variant) {
      case 0:
         super.onPostExecute(bitmap);
         if (fragment.context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
            View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.alert_image, null);
            ImageView ivClose = view.findViewById(R.id.ivClose);
            ((ImageView) view.findViewById(R.id.imageView)).setImageBitmap(bitmap);
            builder.setView(view);
            builder.setCancelable(false);
            Dialog dialog = builder.create();
            // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
            // background shows around the image.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            // With setCancelable(false), back presses and outside touches do not close the dialog,
            // so this close icon is the way out of it.
            ivClose.setOnClickListener(new DialogActionClickListener(5, this, dialog));
            HomeActivity.isHomeShown = Boolean.FALSE;
         }
         return;
      default:
         super.onPostExecute(bitmap);
         if (fragment.context != null) {
            // A null bitmap from a failed download clears the photo view rather than leaving the
            // old image.
            fragment.photo.setImageBitmap(bitmap);
         }
         return;
      }
   }

   @Override
   public final Object doInBackground(Object[] params) {
      switch(variant) {
      case 0:
         return this.loadBitmap((String[]) params);
      default:
         return this.loadBitmap((String[]) params);
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      switch(variant) {
      case 0:
         this.showBitmap((Bitmap) result);
         return;
      default:
         this.showBitmap((Bitmap) result);
         return;
      }
   }
}
