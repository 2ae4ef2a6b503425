/*
 * Downloads one image off the main thread and places it on the EKYCProfile screen; mode picks the
 * slot: 0 aadhaar, 1 aadhaarBack, 2 pan, anything else photo. doInBackground opens the given URL
 * through Firebase Performance's wrapped stream and decodes it. onPostExecute then receives that
 * bitmap on the main thread. Both steps switch on the same mode, so a mode change between them
 * would send the image to another slot.
 */
package app.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.URL;

// Loads a remote image into its view, or shows the upload layout when loading fails
public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Public and mutable, and read by both callbacks.
     */
    public int mode;
    public final com.fennotro.profile.EKYCProfile profile;

    public ImageLoadTask(com.fennotro.profile.EKYCProfile profile, int option) {
        mode = option;
        this.profile = profile;
    }

    /**
     * Options other than 1, 2 or 3, such as 7 or -1, become mode 0 (aadhaar). The first
     * constructor keeps the value as given, so 7 there falls to the default case (photo).
     */
    public ImageLoadTask(com.fennotro.profile.EKYCProfile profile, int option, int extra) {
        mode = option;
        this.profile = profile;
        if (option == 1) {
            mode = 1;
        } else if (option == 2) {
            mode = 2;
        } else if (option == 3) {
            mode = 3;
        } else {
            mode = 0;
        }
    }

    @Override
    public final Bitmap doInBackground(String... strings) {
        Bitmap bitmapImage;
        switch (mode) {
            case 0:
                bitmapImage = null;
                String aadhaar = strings[0];
                try {
                    URL url = new URL(aadhaar);
                    bitmapImage = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmapImage;
            case 1:
                bitmapImage = null;
                String backAadhaar = strings[0];
                try {
                    URL url = new URL(backAadhaar);
                    bitmapImage = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmapImage;
            case 2:
                bitmapImage = null;
                String pan = strings[0];
                try {
                    URL url = new URL(pan);
                    bitmapImage = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmapImage;
            default:
                bitmapImage = null;
                String photo = strings[0];
                try {
                    URL url = new URL(photo);
                    bitmapImage = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmapImage;
        }
    }

    @Override
    public final void onPostExecute(Bitmap bitmapImage) {
        switch (mode) {
            case 0:
                super.onPostExecute(bitmapImage);
                if (bitmapImage != null)
                    profile.aadhaarImage.setImageBitmap(bitmapImage);
                else
                    profile.aadhaarLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                super.onPostExecute(bitmapImage);
                if (bitmapImage != null)
                    profile.aadhaarBackImage.setImageBitmap(bitmapImage);
                else
                    profile.aadhaarBackLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                super.onPostExecute(bitmapImage);
                if (bitmapImage != null)
                    profile.panImage.setImageBitmap(bitmapImage);
                else
                    profile.panLayout.setVisibility(View.VISIBLE);
                break;
            default:
                super.onPostExecute(bitmapImage);
                if (bitmapImage != null)
                    profile.photoImage.setImageBitmap(bitmapImage);
                else
                    profile.photoLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
