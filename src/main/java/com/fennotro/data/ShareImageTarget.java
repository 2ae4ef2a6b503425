/*
 * Receives a bitmap from Picasso and either shows it in an ImageView or shares it with a referral
 * message through an ACTION_SEND chooser. kind selects the branch, owner is the ReferAndEarn or
 * ReferAndEarn1 activity for sharing, and payload is the ImageView for kind 0 or the text appended
 * for the others. Sharing saves the bitmap as a PNG in the owner's external Pictures directory and
 * hands it out through the app's FileProvider. A failed load shows a toast for the sharing kinds
 * only.
 */
package com.fennotro.data;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fennotro.profile.ReferAndEarn;
import com.fennotro.profile.ReferAndEarn1;
import com.fennotro.rechargedrive.R;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picasso keeps only a weak reference to a Target, so a caller must hold this object until a
 * callback runs.
 */
public final class ShareImageTarget implements Target {
    /**
     * 0 shows the image, 1 shares from ReferAndEarn, any other value from ReferAndEarn1.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ShareImageTarget(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {

    }

    @Override
    public final void onBitmapLoaded(Bitmap element, com.squareup.picasso.Picasso.LoadedFrom from) {

        switch (kind) {
            case 0:
                ((ImageView)payload).setImageBitmap(element);
                break;
            case 1:
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                ReferAndEarn referAndEarn = (ReferAndEarn) owner;
                i.putExtra(Intent.EXTRA_SUBJECT, referAndEarn.getResources().getString(R.string.app_name));
                // trim drops the leading newline, so the text reads referMessage, a blank line,
                // REFERRAL CODE: code, a blank line, then payload.
                String message = "\n" + referAndEarn.referMessage + "\n\n";
                message += "REFERRAL CODE: " + referAndEarn.referCodeView.getText().toString().trim() + "\n\n";
                message += (String) payload;
                message = message.trim();
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_TEXT, message);
                Uri bmpUri = null;
                try {
                    // createTempFile adds random characters after the millisecond prefix, so
                    // repeated shares do not overwrite one another; PNG is lossless and ignores
                    // the quality value 100.
                    File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", referAndEarn.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    FileOutputStream out = null;
                    out = new FileOutputStream(file);
                    element.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    bmpUri = FileProvider.getUriForFile(referAndEarn, "com.fennotro.rechargedrive.provider", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // After an IOException bmpUri is still null and the chooser opens with a null
                // EXTRA_STREAM.
                i.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // Lets the receiving app read the content URI without a storage permission of its
                // own.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                referAndEarn.startActivity(Intent.createChooser(i, "Share using"));
                break;
            // Same steps as kind 1, for ReferAndEarn1.
            default:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                ReferAndEarn1 referAndEarn1 = (ReferAndEarn1) owner;
                intent.putExtra(Intent.EXTRA_SUBJECT, referAndEarn1.getResources().getString(R.string.app_name));
                String msg = "\n" + referAndEarn1.referMessage + "\n\n";
                msg += "REFERRAL CODE: " + referAndEarn1.referCodeView.getText().toString().trim() + "\n\n";
                msg += (String) payload;
                msg = msg.trim();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                Uri bmpUri2 = null;
                try {
                    File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", referAndEarn1.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    FileOutputStream out = null;
                    out = new FileOutputStream(file);
                    element.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    bmpUri2 = FileProvider.getUriForFile(referAndEarn1, "com.fennotro.rechargedrive.provider", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.putExtra(Intent.EXTRA_STREAM, bmpUri2);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                referAndEarn1.startActivity(Intent.createChooser(intent, "Share using"));
                break;
        }
    }

    @Override
    public final void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
        AppCompatActivity activity;
        // kind 0 fails silently, leaving the ImageView as it was; the sharing kinds toast through
        // their owner activity.
        switch (kind) {
            case 0:
                return;
            case 1:
                activity = (ReferAndEarn)owner;
                break;
            default:
                activity = (ReferAndEarn1)owner;
                break;
        }
        AppUtils.showToast(activity, activity.getResources().getString(R.string.failed_to_fetch_image));
    }
}
