/*
 * Clickable text span that draws as an underlined link in the paint's link colour. On a tap it
 * resets the TextView's selection to position 0 and redraws the view, then passes the click to the
 * OnClickListener stored as the pair's second element.
 */
package com.fennotro.data;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

public final class PairLinkSpan extends ClickableSpan {
    public final Pair target;

    public PairLinkSpan(Pair pair) {
        this.target = pair;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a TextView holding Spannable text, or the casts throw.
        TextView tv = (TextView) view;
        Spannable s = (Spannable) tv.getText();
        Selection.setSelection(s, 0);
        view.invalidate();
        // The pair's second element must be a View.OnClickListener; the first element is not read
        // here.
        View.OnClickListener onClickListener = (View.OnClickListener) target.second;
        onClickListener.onClick(view);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(true);
    }
}
