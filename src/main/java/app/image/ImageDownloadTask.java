/*
 * Fetches a bitmap from a URL on AsyncTask's background thread and delivers it on the main thread
 * to the screen that created the task. The constructor overload picks a kind (photo, pop-up or
 * profile document) and stores the owner. onPostExecute then checks that the owner is still live
 * and routes the bitmap by kind through photoView, profileImage or showPopup. The URL is the first
 * execute argument.
 */
package app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fennotro.HomeActivity;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.MoneyTransferAEPS1;
import com.fennotro.banking.MoneyTransferAEPS2;
import com.fennotro.banking.MoneyTransferAEPS3;
import com.fennotro.home.RTToRTTransferPayment;
import com.fennotro.home.RetailerQRView;
import com.fennotro.profile.Profile;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.ui.HomeFragment1;
import com.fennotro.ui.HomeFragment2;
import com.fennotro.ui.HomeFragment3;
import com.fennotro.ui.HomeFragment5;
import com.fennotro.ui.ProfileFragment;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at execute(url) off the UI thread and hands the bitmap to the screen that
 * started it: the profile photo view of the wallet, report and profile screens, one of the four
 * KYC document images of Profile, or, for the home fragments 1 to 3, the home pop-up image shown
 * in a dialog. A failed download (null bitmap) leaves the screen unchanged, and a fragment that is
 * no longer added is not touched.
 */
public final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

    private static final String TAG = "ImageDownloadTask";

    /** Sets the owner's profile photo view. */
    private static final int PHOTO = 0;
    /** Shows the home pop-up image dialog over the owner fragment. */
    private static final int POPUP = 1;
    /** Sets one of Profile's KYC document images, chosen by which. */
    private static final int PROFILE_DOCUMENT = 2;

    /**
     * The screen that receives the bitmap; it is typed Object so one class serves every owner, and
     * it is cast back through instanceof checks after the download.
     */
    private final Object owner;
    private final int kind;
    /**
     * Only read for PROFILE_DOCUMENT; every other constructor passes 0.
     */
    private final int which;

    /**
     * All public constructors route here, so the kind is fixed by which overload the caller picks,
     * never by a runtime argument.
     */
    private ImageDownloadTask(int kind, Object owner, int which) {
        this.owner = owner;
        this.kind = kind;
        this.which = which;
    }

    public ImageDownloadTask(HomeFragment1 owner) {
        this(POPUP, owner, 0);
    }

    public ImageDownloadTask(HomeFragment2 owner) {
        this(POPUP, owner, 0);
    }

    public ImageDownloadTask(HomeFragment3 owner) {
        this(POPUP, owner, 0);
    }

    /**
     * HomeFragment5 gets the photo kind, unlike fragments 1 to 3, which get the pop-up.
     */
    public ImageDownloadTask(HomeFragment5 owner) {
        this(PHOTO, owner, 0);
    }

    public ImageDownloadTask(ProfileFragment owner) {
        this(PHOTO, owner, 0);
    }

    public ImageDownloadTask(TodaysSalesReport owner) {
        this(PHOTO, owner, 0);
    }

    public ImageDownloadTask(MoneyTransferAEPS owner) {
        this(PHOTO, owner, 0);
    }

    public ImageDownloadTask(MoneyTransferAEPS1 owner) {
        this(PHOTO, owner, 0);
    }

    public ImageDownloadTask(MoneyTransferAEPS2 owner) {
        this(PHOTO, owner, 0);
    }

    public ImageDownloadTask(MoneyTransferAEPS3 owner) {
        this(PHOTO, owner, 0);
    }

    public ImageDownloadTask(RTToRTTransferPayment owner) {
        this(PHOTO, owner, 0);
    }

    public ImageDownloadTask(RetailerQRView owner) {
        this(PHOTO, owner, 0);
    }

    /**
     * For Profile: which picks the image, 0 Aadhaar front, 1 Aadhaar back, 2 PAN, 3 photo. The
     * third argument is not used (callers pass 0).
     */
    public ImageDownloadTask(Profile owner, int which, int unused) {
        this(PROFILE_DOCUMENT, owner, which);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Declared outside the try so the finally block can close it even when decoding throws.
        InputStream in = null;
        try {
            in = new URL(urls[0]).openStream();
            // decodeStream returns null for data it cannot decode as an image, which onPostExecute
            // treats like a failed download.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any failure, such as a bad URL, a network error or a decode exception, becomes a
            // null result instead of a crash on the worker thread.
            Log.w(TAG, "Image download failed: " + urls[0], e);
            return null;
        } finally {
            if (in != null) {
                try {
                    // Close errors are swallowed so they cannot replace the bitmap already being
                    // returned.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A detached fragment or a finishing activity may have no usable views or context, so late
        // results are dropped.
        if (owner instanceof Fragment && !((Fragment) owner).isAdded()) {
            return;
        }
        if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
            return;
        }
        switch (kind) {
            case POPUP:
                // The pop-up owners are the home fragments; they are cast to Fragment for the
                // context used to build the dialog.
                showPopup((Fragment) owner, bitmap);
                break;
            case PROFILE_DOCUMENT:
                setImage(profileImage((Profile) owner), bitmap);
                break;
            default:
                // PHOTO and any unexpected kind both fall through to the owner's photo view.
                setImage(photoView(), bitmap);
                break;
        }
    }

    private ImageView photoView() {
        // Maps each photo owner to its own image field; an owner outside this chain yields null,
        // which setImage ignores.
        if (owner instanceof HomeFragment5) {
            return ((HomeFragment5) owner).photoView;
        } else if (owner instanceof ProfileFragment) {
            return ((ProfileFragment) owner).photo;
        } else if (owner instanceof TodaysSalesReport) {
            return ((TodaysSalesReport) owner).photoView;
        } else if (owner instanceof MoneyTransferAEPS) {
            return ((MoneyTransferAEPS) owner).photoImage;
        } else if (owner instanceof MoneyTransferAEPS1) {
            return ((MoneyTransferAEPS1) owner).photoView;
        } else if (owner instanceof MoneyTransferAEPS2) {
            return ((MoneyTransferAEPS2) owner).photoView;
        } else if (owner instanceof MoneyTransferAEPS3) {
            return ((MoneyTransferAEPS3) owner).photo;
        } else if (owner instanceof RTToRTTransferPayment) {
            return ((RTToRTTransferPayment) owner).ivPhoto;
        } else if (owner instanceof RetailerQRView) {
            return ((RetailerQRView) owner).profileImage;
        }
        return null;
    }

    private ImageView profileImage(Profile profile) {
        // Example: which 2 returns panImage, while 3 and any value outside 0 to 2 fall through to
        // photoImage.
        switch (which) {
            case 0:
                return profile.aadhaarImage;
            case 1:
                return profile.aadhaarBackImage;
            case 2:
                return profile.panImage;
            default:
                return profile.photoImage;
        }
    }

    private static void setImage(ImageView view, Bitmap bitmap) {
        // A null view, from an unknown owner or an unbound field, is skipped instead of throwing.
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * The home pop-up: the image in a dialog with a close icon; it is shown once per home visit
     * (HomeActivity.isHomeShown is cleared).
     */
    private static void showPopup(Fragment fragment, Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.alert_image, null);
        ImageView closeView = view.findViewById(R.id.ivClose);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageBitmap(bitmap);
        builder.setView(view);
        // The dialog is not cancelable, so back presses and outside taps leave it open and the
        // close icon is the only way to dismiss it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // Color 0 is fully transparent, so only the inflated layout shows, without the default
            // dialog background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.show();
        // The listener is attached after show(); it captures the final dialog, so this order still
        // works.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        HomeActivity.isHomeShown = Boolean.FALSE;
    }
}
