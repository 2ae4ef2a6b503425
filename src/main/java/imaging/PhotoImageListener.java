/*
 * A Volley ImageListener that copies a loaded bitmap into its NetworkImageView and only logs a
 * failed load.
 */
package imaging;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Shows the signed-in account's photo in the registration form once it is loaded. A failed load
 * leaves the view's default image.
 */
public final class PhotoImageListener implements ImageLoader.ImageListener {

    public final NetworkImageView imageView;

    public PhotoImageListener(NetworkImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call onResponse right away with a null bitmap before the load finishes
        // (isImmediate true). The null check keeps the current image until the real bitmap arrives
        // in a later call.
        if (response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only logs, so the view keeps whatever image it already shows.
        error.printStackTrace();
    }
}
