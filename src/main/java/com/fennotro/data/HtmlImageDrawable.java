/*
 * Acts both as the drawable that HtmlImageGetter hands to Html at once and as the Picasso target
 * that later receives the bitmap. Until onBitmapLoaded runs, drawable is null and draw paints
 * nothing. Once a bitmap arrives it is wrapped, both drawables get its intrinsic size as bounds,
 * and the owner's TextView text is set again.
 */
package com.fennotro.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class HtmlImageDrawable extends BitmapDrawable implements com.squareup.picasso.Target {
    /**
     * Null until a bitmap arrives, which is why draw checks it.
     */
    public Drawable drawable;
    public final HtmlImageGetter owner;

    public HtmlImageDrawable(HtmlImageGetter owner) {
        this.owner = owner;
    }

    /**
     * Failure and the placeholder are both ignored, so nothing is drawn unless a bitmap loads.
     */
    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {}

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {}

    // Uses the loaded bitmap and re-sets the text so the TextView lays out again.
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        HtmlImageGetter owner = this.owner;
        Drawable drawable = new BitmapDrawable(owner.context.getResources(), bitmap);
        this.drawable = drawable;
        int width = drawable.getIntrinsicWidth();
        int height = this.drawable.getIntrinsicHeight();
        this.drawable.setBounds(0, 0, width, height);
        // This drawable's own bounds must match, because the text layout sizes the image from
        // them.
        setBounds(0, 0, width, height);
        TextView textView = owner.textView;
        // A null textView skips the refresh, so the layout keeps the size it had before.
        if (textView != null) {
            textView.setText(textView.getText());
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
