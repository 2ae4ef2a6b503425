package com.fennotro.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.fennotro.rechargedrive.R;

public final class HtmlImageGetter implements Html.ImageGetter {
    public final Context context;
    public TextView textView = null;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public final Drawable getDrawable(String source) {
        HtmlImageDrawable drawable = new HtmlImageDrawable(this);
        com.squareup.picasso.y_2 creator = com.squareup.picasso.s_2.d().e(source);
        creator.c = R.drawable.gray_background;
        creator.d(drawable);
        return drawable;
    }
}
