/*
 * Click listener that dismisses the PopupWindow given at construction. Types 0, 1 and every other
 * value reach the same dismiss call, so type does not change behaviour.
 */
package com.fennotro;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener implements View.OnClickListener {
    public final int type;
    public final PopupWindow p;

    // Constructor for handling multiple cases based on `type`
    public PopupDismissListener(PopupWindow p, int type) {
        this.type = type;
        this.p = p;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
            case 1:
            default:
                p.dismiss();
                break;
        }
    }
}
