/*
 * Bundles three public, mutable view references with no logic; all three stay null until assigned.
 */
package app.image;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

/**
 * What CallbackDispatcher type 11 works on when an image arrives: the progress dialog to dismiss,
 * the view that shows the bitmap and the container that is then made visible.
 */
public class ImageViewHolder {
    public Dialog dialog;
    public ImageView imageView;
    public View container;
}
