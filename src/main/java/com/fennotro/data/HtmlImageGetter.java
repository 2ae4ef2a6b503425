/*
 * Supplies Html with an image for each img source. It returns an empty HtmlImageDrawable at once
 * and asks the shared Picasso instance to load source into it, with a gray placeholder. textView
 * is what that drawable refreshes when its bitmap arrives.
 */
package com.fennotro.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.fennotro.rechargedrive.R;

public final class HtmlImageGetter implements Html.ImageGetter {
    public final Context context;
    /**
     * May be null, and then loaded images do not trigger a relayout.
     */
    public TextView textView = null;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // Each call creates its own drawable and its own request, even for a repeated source.
        HtmlImageDrawable drawable = new HtmlImageDrawable(this);
        com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.get().load(source);
        creator.placeholder(R.drawable.gray_background);
        creator.into(drawable);
        return drawable;
    }
}
