/*
 * Groups stateless static helpers for formatting dates and amounts, colouring text views, reading
 * a boolean intent extra, comparing trimmed text and interpolating floats. No method keeps state,
 * so they can be called in any order from any screen.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's small static helpers merged into one class: date and amount formatting, status text,
 * balance colours, intent and text checks, and one float interpolation.
 */
public class a_2 {

    /**
     * The date in the given SimpleDateFormat pattern (default locale).
     */
    public static String j(String pattern, Date date) {
        // A new formatter per call; SimpleDateFormat is not thread-safe, so not sharing one avoids
        // cross-thread corruption.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * prefix + the amount at `scale` decimals + suffix, e.g. ("+", 12.5, 2, " CR") gives
     * "+12.50 CR".
     */
    public static String k(BigDecimal amount, int scale, RoundingMode mode, StringBuilder prefix, String suffix) {
        // The caller's StringBuilder is appended to and not copied, so it holds the result
        // afterwards. Example: 12.345 at scale 2 with HALF_UP gives "12.35"; toPlainString keeps
        // 1E+3 as "1000". RoundingMode.UNNECESSARY throws ArithmeticException when rounding is
        // needed.
        prefix.append(amount.setScale(scale, mode).toPlainString());
        prefix.append(suffix);
        return prefix.toString();
    }

    /**
     * Shows the status string in the given colour.
     */
    public static void n(Context context, int colorRes, TextView view, int stringRes) {
        // Text goes in before the colour; the colour is resolved through ContextCompat so it works
        // on every API level.
        view.setText(stringRes);
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Colours the balance label and returns the colour for the balance text.
     */
    public static int c(Resources resources, int labelColorRes, TextView label, Context context, int colorRes) {
        // The label colour is resolved with the context's theme, a Resources.getColor overload
        // that needs API 23; the returned colour is left for the caller to apply.
        label.setTextColor(resources.getColor(labelColorRes, context.getTheme()));
        return ContextCompat.getColor(context, colorRes);
    }

    public static boolean r(Intent intent, String name, boolean defaultValue) {
        // Gives defaultValue when the extra is missing or was stored under another type.
        return intent.getBooleanExtra(name, defaultValue);
    }

    /**
     * True when the view's trimmed text equals the value.
     */
    public static boolean s(TextView view, String value) {
        // Only the view's text is trimmed, not value: " 5 " matches "5" but "5" does not match "
        // 5".
        return view.getText().toString().trim().equals(value);
    }

    /**
     * start + (end - from) * fraction; with from == start this is the linear interpolation from
     * start to end.
     */
    public static float a(float end, float from, float fraction, float start) {
        // Example with from different from start: a(10, 2, 0.5, 0) = 0 + (10 - 2) * 0.5 = 4.
        return start + (end - from) * fraction;
    }
}
