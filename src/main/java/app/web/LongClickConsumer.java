/*
 * Consumes every long click by reporting it handled.
 */
package app.web;

import android.view.View;

public final class LongClickConsumer implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
