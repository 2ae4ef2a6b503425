/*
 * Handles the buttons of an AlertDialog tied to an ImageTask link. Action 0 opens link.data as a
 * URI with ACTION_VIEW, started from link.target as a HomeFragment5, and then dismisses the
 * dialog. Any other action only dismisses it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.imageloader.ImageTask;

import com.fennotro.ui.HomeFragment5;

public final class UrlDialogClickListener implements View.OnClickListener {
   public final int action;
   public final AlertDialog dialog;
   public final ImageTask link;

   public UrlDialogClickListener(ImageTask link, AlertDialog dialog, int action) {
      this.action = action;
      this.link = link;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      AlertDialog dialog = this.dialog;
      switch (action) {
      case 0: {
         ImageTask link = this.link;
         // Any failure in this block is printed and skips dismiss, leaving the dialog open. Such a
         // failure can be a null or non-string data value, a target that is not a HomeFragment5,
         // or no app to handle the URI.
         try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) link.data));
            ((HomeFragment5) link.target).startActivity(intent);
            dialog.dismiss();
         } catch (Exception e) {
            e.printStackTrace();
         }
         return;
      }
      default:
         dialog.dismiss();
         return;
      }
   }
}
