/*
 * Wraps a click listener so repeated taps within a set interval are dropped. A tap runs the
 * delegate only when the throttle's handler has no pending message 0, and then posts that message
 * delayed by intervalMillis. Listeners sharing one throttle block each other.
 */
package com.fennotro.data;

import android.os.Handler;
import android.view.View;

public final class ThrottledClickListener implements View.OnClickListener {
    public final app.submit.FormUtils.ClickThrottle throttle;
    public final View.OnClickListener delegate;

    @Override
    public final void onClick(View view) {
        dispatchThrottledClick(view);
    }

    public final void dispatchThrottledClick(View view) {
        Boolean throttled;
        app.submit.FormUtils.ClickThrottle viewUtils = this.throttle;
        // A pending message 0 marks the cool-down; e.g. with intervalMillis 500, taps at 0 ms and
        // 600 ms run, while a tap at 300 ms is ignored.
        throttled = viewUtils.handler.hasMessages(0);
        if (!throttled) {
            if (this.delegate != null) {
                this.delegate.onClick(view);
            }
            // Posted even when delegate is null, so a tap still starts the cool-down.
            viewUtils.handler.sendEmptyMessageDelayed(0, viewUtils.intervalMillis);
        }
    }

    public ThrottledClickListener(View.OnClickListener onClickListener, app.submit.FormUtils.ClickThrottle viewUtils) {
        this.throttle = viewUtils;
        this.delegate = onClickListener;
    }
}
