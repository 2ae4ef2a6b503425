/*
 * Forwards every touch on the OTP field to OtpTouchListener.keypadTouch, whose result decides
 * whether the event is consumed.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import app.listeners.OtpTouchListener;

/**
 * Touch listener of the registration OTP field (case 4): typing goes through the in-app keypad,
 * so the system keyboard is kept hidden.
 */
public final class OtpTouchHandler implements View.OnTouchListener {

    public final Object owner;
    public final int type;

    public OtpTouchHandler(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // If keypadTouch returns true the event is consumed and the field's own touch handling is
        // skipped.
        return OtpTouchListener.keypadTouch(view, event);
    }
}
