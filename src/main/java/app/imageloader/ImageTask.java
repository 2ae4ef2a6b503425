/*
 * Downloads an image off the main thread and delivers it to one of many screens, with the integer
 * mode deciding every step. The constructor stores mode, target and data; doInBackground picks
 * either a URL download or an operator-image download. onPostExecute then routes the result: mode
 * 0 goes to a palette listener, and all other modes go to handleResult. handleResult either sets a
 * bitmap on the ImageView kept in data, swaps an updated Operator into the target's list, or, for
 * mode 13, shows a dialog. The runtime types of target, data and the execute arguments must match
 * what the chosen mode casts them to, or a ClassCastException is thrown.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.concurrency.KeyEventDispatcher;
import app.ecommerce.ui.EcommerceFragment;
import app.ui.listeners.UrlDialogClickListener;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.HomeActivity;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.data.StatusCallback;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.Service;
import com.fennotro.rechargedrive.R;
import com.fennotro.ui.HomeFragment;
import com.fennotro.ui.HomeFragment1;
import com.fennotro.ui.HomeFragment2;
import com.fennotro.ui.HomeFragment3;
import com.fennotro.ui.HomeFragment4;
import com.fennotro.ui.HomeFragment5;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public final class ImageTask extends AsyncTask {

    // Selects which caller this task works for and how the result is delivered.
    public int mode;
    /**
     * This is the owning screen or callback, cast to a concrete class in handleResult according to
     * mode.
     */
    public final Object target;
    /**
     * This is a per-mode payload: an ImageView for most display modes, an Operator for modes 6 and
     * 7, a String for mode 13 and a palette listener for mode 0. It is not final because
     * loadOperatorImage replaces it.
     */
    public Object data;

    /**
     * Any mode can be chosen here, so the caller must pass a target whose class matches that
     * mode's cast in handleResult.
     */
    public ImageTask(int mode, StatusCallback target, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    /**
     * data is left null here, which only suits modes such as 6 and 7, where loadOperatorImage
     * fills it before it is read.
     */
    public ImageTask(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * This resolves to the (AppCompatActivity, int) constructor, fixing mode 6 so the result
     * updates the target's operatorList.
     */
    public ImageTask(MobilePrepaid target) {
        this(target, 6);
    }

    /**
     * Mode 7 updates the target's operators list instead.
     */
    public ImageTask(Service target) {
        this(target, 7);
    }

    /**
     * Only params[0] is used. An empty array throws outside the try block. Any network or decoding
     * exception is logged and the method returns null, and BitmapFactory.decodeStream also returns
     * null for bytes it cannot decode.
     */
    public final Bitmap downloadBitmap(String... params) {
        String url = params[0];
        Bitmap bitmap = null;
        try {
            InputStream in = FirebasePerfUrlConnection.openStream(new URL(url));
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Stores the first operator in data so handleResult can rebuild it with the bitmap later. An
     * empty image name skips the network entirely and yields null. Otherwise the name is appended
     * directly to ApiUrls.imageBaseUrl with no separator added.
     */
    public final Bitmap loadOperatorImage(Operator... data) {
        this.data = data[0];
        Bitmap bitmap = null;
        if (!((Operator)this.data).getImage_name().equals("")) {
            String url = ApiUrls.imageBaseUrl + ((Operator)this.data).getImage_name();
            try {
                InputStream in = FirebasePerfUrlConnection.openStream(new URL(url));
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Each cast of objArr succeeds only if the array passed to execute has the runtime type
        // String[], or Operator[] for modes 6 and 7. Any mode outside 0–13 falls to a URL
        // download.
        switch (this.mode) {
            case 0:
                try {
                    ((KeyEventDispatcher) this.target).getClass();
                    throw new AssertionError();
                } catch (Exception exception) {
                    Log.e("Palette", "Exception thrown during async generate", exception);
                    return null;
                }
            case 1:
                return downloadBitmap((String[])objArr);
            case 2:
                return downloadBitmap((String[])objArr);
            case 3:
                return downloadBitmap((String[])objArr);
            case 4:
                return downloadBitmap((String[])objArr);
            case 5:
                return downloadBitmap((String[])objArr);
            case 6:
                // This stores the operator in data as a side effect, which handleResult for modes
                // 6 and 7 relies on.
                return loadOperatorImage((Operator[])objArr);
            case 7:
                return loadOperatorImage((Operator[])objArr);
            case 8:
                return downloadBitmap((String[])objArr);
            case 9:
                return downloadBitmap((String[])objArr);
            case 10:
                return downloadBitmap((String[])objArr);
            case 11:
                return downloadBitmap((String[])objArr);
            case 12:
                return downloadBitmap((String[])objArr);
            case 13:
                return downloadBitmap((String[])objArr);
            default:
                return downloadBitmap((String[])objArr);
        }
    }

    @Override
    public final void onPostExecute(Object obj2) {
        // This runs on the main thread once doInBackground returns. Every mode other than 0 casts
        // the result to Bitmap, and a null result from a failed download is passed on unchanged.
        switch (this.mode) {
            case 0:
                ((androidx.palette.graphics.Palette.PaletteAsyncListener)this.data).onGenerated((androidx.palette.graphics.Palette)obj2);
                return;
            case 1:
                handleResult((Bitmap) obj2);
                return;
            case 2:
                handleResult((Bitmap) obj2);
                return;
            case 3:
                handleResult((Bitmap) obj2);
                return;
            case 4:
                handleResult((Bitmap) obj2);
                return;
            case 5:
                handleResult((Bitmap) obj2);
                return;
            case 6:
                handleResult((Bitmap) obj2);
                return;
            case 7:
                handleResult((Bitmap) obj2);
                return;
            case 8:
                handleResult((Bitmap) obj2);
                return;
            case 9:
                handleResult((Bitmap) obj2);
                return;
            case 10:
                handleResult((Bitmap) obj2);
                return;
            case 11:
                handleResult((Bitmap) obj2);
                return;
            case 12:
                handleResult((Bitmap) obj2);
                return;
            case 13:
                handleResult((Bitmap) obj2);
                return;
            default:
                handleResult((Bitmap) obj2);
                return;
        }
    }

    /**
     * Each branch calls the base onPostExecute first and then applies the mode-specific delivery,
     * reading the target cast fresh for that mode.
     */
    public final void handleResult(Bitmap bitmap) {
        int i = this.mode;
        Object target = this.target;
        switch (i) {
            case 1:
                super.onPostExecute(bitmap);
                ((ImageView) this.data).setImageBitmap(bitmap);
                break;
            case 2:
                super.onPostExecute(bitmap);
                ((ImageView) this.data).setImageBitmap(bitmap);
                break;
            case 3:
                super.onPostExecute(bitmap);
                ((ImageView) this.data).setImageBitmap(bitmap);
                break;
            case 4:
                super.onPostExecute(bitmap);
                ((ImageView) this.data).setImageBitmap(bitmap);
                break;
            case 5:
                super.onPostExecute(bitmap);
                // Modes 5, 8–12 and the default update the view only when the fragment's context
                // field is non-null, so a fragment with a null context is left untouched.
                if (((EcommerceFragment) target).context != null) {
                    ((ImageView) this.data).setImageBitmap(bitmap);
                    break;
                }
                break;
            case 6:
                super.onPostExecute(bitmap);
                // A new Operator keeps the id, name and image name of the one loaded and adds the
                // bitmap. It replaces the entry at the index found by id, so list order is
                // preserved.
                Operator _operator = new Operator(((Operator) this.data).getOperator_id(), ((Operator) this.data).getOperator_name(), ((Operator) this.data).getImage_name(), bitmap);
                MobilePrepaid activity = (MobilePrepaid) target;
                ArrayList<Operator> _tempOperators = activity.operatorList;
                _tempOperators.set(AppUtils.indexOfOperator(((Operator) this.data).getOperator_id(), _tempOperators), _operator);
                if (_operator.getOperator_id().equals(activity.operatorIdView.getText().toString().trim())) {

                }
                break;
            case 7:
                super.onPostExecute(bitmap);
                Operator operator = new Operator(((Operator) this.data).getOperator_id(), ((Operator) this.data).getOperator_name(), ((Operator) this.data).getImage_name(), bitmap);
                Service service = (Service) target;
                ArrayList<Operator> operators = service.operators;
                // Same replacement as mode 6, but the target is a Service and its operators list
                // is used.
                operators.set(AppUtils.indexOfOperator(((Operator) this.data).getOperator_id(), operators), operator);
                break;
            case 8:
                super.onPostExecute(bitmap);
                if (((HomeFragment) target).attachedContext != null) {
                    ((ImageView) this.data).setImageBitmap(bitmap);
                    break;
                }
                break;
            case 9:
                super.onPostExecute(bitmap);
                if (((HomeFragment1) target).context != null) {
                    ((ImageView) this.data).setImageBitmap(bitmap);
                    break;
                }
                break;
            case 10:
                super.onPostExecute(bitmap);
                if (((HomeFragment2) target).attachedContext != null) {
                    ((ImageView) this.data).setImageBitmap(bitmap);
                    break;
                }
                break;
            case 11:
                super.onPostExecute(bitmap);
                if (((HomeFragment3) target).mContext != null) {
                    ((ImageView) this.data).setImageBitmap(bitmap);
                    break;
                }
                break;
            case 12:
                super.onPostExecute(bitmap);
                if (((HomeFragment4) target).context != null) {
                    ((ImageView) this.data).setImageBitmap(bitmap);
                    break;
                }
                break;
            case 13:
                super.onPostExecute(bitmap);
                // Here data is a String rather than an ImageView, and the bitmap is shown in a
                // dialog inflated from alert_image. The dialog cannot be dismissed by back or an
                // outside tap, so the close image is the way out. A ColorDrawable of 0 is fully
                // transparent, which leaves only the layout visible.
                HomeFragment5 activity2 = (HomeFragment5) target;
                if (activity2.attachedContext != null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity2.requireContext());
                    LayoutInflater inflater = LayoutInflater.from(activity2.requireContext());
                    View view = inflater.inflate(R.layout.alert_image, null);
                    ImageView dialogIVClose = view.findViewById(R.id.ivClose);
                    ImageView dialogIVImage = view.findViewById(R.id.imageView);
                    dialogIVImage.setImageBitmap(bitmap);
                    alertDialogBuilder.setView(view);
                    alertDialogBuilder.setCancelable(false);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.show();
                    // The image gets a click listener only when the string is neither empty nor
                    // the literal text "null". The close icon always gets one, and the two
                    // listeners differ by their third argument.
                    if (!((String) this.data).equals("") && !((String) this.data).equals("null")) {
                        dialogIVImage.setOnClickListener(new UrlDialogClickListener(this, alertDialog, 0));
                    }
                    dialogIVClose.setOnClickListener(new UrlDialogClickListener(this, alertDialog, 1));
                    // This is cleared only when the dialog was actually shown, meaning
                    // attachedContext was non-null.
                    HomeActivity.isHomeShown = Boolean.FALSE;
                }
                break;
            default:
                super.onPostExecute(bitmap);
                // Unlike mode 13, the default path treats HomeFragment5's data as an ImageView and
                // sets the bitmap directly.
                if (((HomeFragment5) target).attachedContext != null) {
                    ((ImageView) this.data).setImageBitmap(bitmap);
                    break;
                }
                break;
        }
    }

}
