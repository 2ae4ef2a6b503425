/*
 * Collects static helpers that screens call directly; none keeps state except the touch listeners
 * it installs. Input text always passes through getText, so trimming applies everywhere: in the
 * comparison helpers, in the request-parameter helpers that encrypt each value, and in the
 * Intent-extra helpers that don't. The date helpers build a picker whose starting day comes from
 * parsed dd/MM/yyyy text, falling back to the current day through fallbackDate. The view helpers
 * install one PressFeedback per view, optionally with its own ClickThrottle. Each call replaces
 * whatever touch listener the view had, so the last helper applied to a view decides its
 * behaviour.
 */
package app.submit;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fennotro.data.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The app's shared static form and view helpers: reading and comparing the trimmed text of
 * inputs, copying it into request parameters (encrypted with AppUtils.encrypt, as every request
 * parameter is) or into Intent extras (plain), the date picker set-up, the fallback for an
 * unparsable date, small string builders, and the press feedback and double-click guard on
 * buttons and clickable views. Several names do the same thing; the screens use whichever name
 * they were written with.
 */
public final class FormUtils {

    /**
     * Log tag shared by the parse-failure warning and the JSON debug output.
     */
    private static final String TAG = "FormUtils";

    /** Scale a pressed view shrinks to. */
    private static final float PRESSED_SCALE = 0.96f;

    /** Time after an accepted click during which guarded views ignore new touches. */
    private static final long CLICK_GUARD_MILLIS = 1000L;

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private FormUtils() {
    }

    // ---------------------------------------------------------------------------------------
    // Text of inputs and labels

    /** The view's text with leading and trailing white space removed. */
    public static String getText(TextView view) {
        // A null view throws NullPointerException here. Trimming means " 42 " becomes "42" before
        // any comparison, encryption or extra.
        return view.getText().toString().trim();
    }

    /**
     * Same result as getText; the aliases below differ only in name.
     */
    public static String getTrimmedText(TextView view) {
        return getText(view);
    }

    public static String trimmedText(TextView view) {
        return getText(view);
    }

    public static String getTextValue(TextView view) {
        return getText(view);
    }

    public static String textOf(TextView view) {
        return getText(view);
    }

    public static String getValue(TextView view) {
        return getText(view);
    }

    /** The trimmed text, plain: the request classes it is handed to encrypt it themselves. */
    public static String encodedText(TextView view) {
        return getText(view);
    }

    /** True when the view's trimmed text equals value, e.g. textEquals(amountInput, "") for an empty field. */
    public static boolean textEquals(TextView view, String value) {
        // The call goes through equals on the view's text, so a null value gives false instead of
        // throwing. The match is exact and case-sensitive: "Abc" doesn't equal "abc".
        return getText(view).equals(value);
    }

    public static boolean textViewEquals(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean inputTextEquals(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean editTextEquals(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isTextEqual(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isTextEqualTo(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isInputEqual(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean inputEquals(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean labelEquals(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean viewTextEquals(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean matchesText(TextView view, String value) {
        return textEquals(view, value);
    }

    /**
     * The caller chooses what counts as empty. isEmpty(view, "") is true for a field holding only
     * spaces, because the text is trimmed first.
     */
    public static boolean isEmpty(TextView view, String empty) {
        return textEquals(view, empty);
    }

    public static boolean isEmptyField(TextView view, String empty) {
        return textEquals(view, empty);
    }

    public static boolean isFieldEmpty(TextView view, String empty) {
        return textEquals(view, empty);
    }

    public static boolean isEmptyInput(TextView view, String empty) {
        return textEquals(view, empty);
    }

    public static boolean isEmptyText(TextView view, String empty) {
        return textEquals(view, empty);
    }

    public static boolean isTextViewEmpty(TextView view, String empty) {
        return textEquals(view, empty);
    }

    /**
     * The same equality check: isBlank(view, "") is true for " " because trimming leaves "", and
     * false for "0".
     */
    public static boolean isBlank(TextView view, String empty) {
        return textEquals(view, empty);
    }

    // ---------------------------------------------------------------------------------------
    // Request parameters (encrypted) and Intent extras (plain)

    /** Puts the view's trimmed text under key, encrypted with AppUtils.encrypt. */
    public static void putText(TextView view, HashMap map, String key) {
        // An existing entry under the same key is replaced, so the last field put for a key wins.
        map.put(key, AppUtils.encrypt(getText(view)));
    }

    public static void putFieldText(TextView view, HashMap map, String key) {
        putText(view, map, key);
    }

    public static void putEncodedText(TextView view, HashMap map, String key) {
        putText(view, map, key);
    }

    public static void putFieldValue(TextView view, HashMap map, String key) {
        putText(view, map, key);
    }

    public static void putTextParam(TextView view, HashMap map, String key) {
        putText(view, map, key);
    }

    public static void putField(TextView view, HashMap map, String key) {
        putText(view, map, key);
    }

    /** Puts two values under their keys, each encrypted with AppUtils.encrypt. */
    public static void putPair(String value, HashMap map, String key, String secondValue, String secondKey) {
        // The two puts run in order. If key and secondKey are equal, the map ends up holding only
        // the encrypted secondValue.
        map.put(key, AppUtils.encrypt(value));
        map.put(secondKey, AppUtils.encrypt(secondValue));
    }

    public static void putParams(String value, HashMap map, String key, String secondValue, String secondKey) {
        putPair(value, map, key, secondValue, secondKey);
    }

    public static void putDateRange(String value, HashMap map, String key, String secondValue, String secondKey) {
        putPair(value, map, key, secondValue, secondKey);
    }

    public static void putEntries(String value, HashMap map, String key, String secondValue, String secondKey) {
        putPair(value, map, key, secondValue, secondKey);
    }

    public static void putIdPair(String value, HashMap map, String key, String secondValue, String secondKey) {
        putPair(value, map, key, secondValue, secondKey);
    }

    public static void putTwoValues(String value, HashMap map, String key, String secondValue, String secondKey) {
        putPair(value, map, key, secondValue, secondKey);
    }

    /** Puts the view's trimmed text into the Intent under key, as plain text. */
    public static void putTextExtra(TextView view, Intent intent, String key) {
        // Unlike putText, the value isn't encrypted. A later putExtra with the same key replaces
        // it.
        intent.putExtra(key, getText(view));
    }

    public static void putFieldExtra(TextView view, Intent intent, String key) {
        putTextExtra(view, intent, key);
    }

    public static void putStringExtra(TextView view, Intent intent, String key) {
        putTextExtra(view, intent, key);
    }

    // ---------------------------------------------------------------------------------------
    // Dates

    /**
     * The date used when a date text can't be parsed: the failure is logged and today is
     * returned, so a date picker opens on the current day.
     */
    public static Date fallbackDate(ParseException e) {
        // Logged at warning level with the exception's stack trace, then the current time is
        // returned, so callers always get a non-null Date.
        Log.w(TAG, "Unparsable date", e);
        return new Date();
    }

    /**
     * Aliases of fallbackDate; each logs the exception and returns the current date.
     */
    public static Date onParseError(ParseException e) {
        return fallbackDate(e);
    }

    public static Date handleParseError(ParseException e) {
        return fallbackDate(e);
    }

    public static Date dateOnError(ParseException e) {
        return fallbackDate(e);
    }

    public static Date dateOnParseError(ParseException e) {
        return fallbackDate(e);
    }

    public static Date dateAfterParseError(ParseException e) {
        return fallbackDate(e);
    }

    public static Date parseFailed(ParseException e) {
        return fallbackDate(e);
    }

    /**
     * Like the other aliases, it returns the current date through fallbackDate; nothing is thrown.
     */
    public static Date rethrow(ParseException e) {
        return fallbackDate(e);
    }

    public static Date handleException(ParseException e) {
        return fallbackDate(e);
    }

    /**
     * Opens a picker on the dd/MM/yyyy date given (today when empty or unparsable), with no date
     * after today allowed.
     */
    public static void openDatePicker(Context context, String current, DatePickerDialog.OnDateSetListener listener) {
        // Starts at the current date and time and is replaced only when current parses.
        Calendar calendar = Calendar.getInstance();
        // current must not be null, since isEmpty is called on it. An empty string skips parsing
        // and keeps today.
        if (!current.isEmpty()) {
            try {
                // Creates a new formatter on each call, in the default locale and time zone.
                // SimpleDateFormat is lenient by default, so "32/01/2024" parses as 1 February
                // 2024 instead of failing. Only text it can't read at all reaches the catch.
                calendar.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(current));
            } catch (ParseException e) {
                // The result matches keeping today, with a log entry added.
                calendar.setTime(fallbackDate(e));
            }
        }
        // Calendar.MONTH is zero-based, as DatePickerDialog expects. So "15/08/2023" opens on year
        // 2023, month 7, day 15 with no adjustment.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        showDatePicker(dialog.getDatePicker(), dialog);
    }

    /** Limits the picker to dates up to today and shows the dialog. */
    public static void showDatePicker(DatePicker picker, DatePickerDialog dialog) {
        // The limit is the current moment at the call, so today itself stays selectable.
        picker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Aliases of showDatePicker; each sets the limit and shows the dialog, nothing more.
     */
    public static void showDatePickerDialog(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void setupDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void configureDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void attachDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void styleDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void showPicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    // ---------------------------------------------------------------------------------------
    // Strings

    /** first followed by second. */
    public static String concat(String first, String second) {
        // A null argument appears as "null", for example concat("A", null) gives "Anull".
        return first + second;
    }

    /** Appends first and second to builder and returns the builder's whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        // The builder is changed in place and keeps any earlier text. A builder holding "A", given
        // "B" and "C", yields "ABC" and still holds it afterwards.
        return builder.append(first).append(second).toString();
    }

    /** A new builder holding first followed by second, for the caller to append to. */
    public static StringBuilder joinToBuilder(String first, String second) {
        // Builds a new builder on each call, so nothing carries over between callers.
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Same fresh builder as joinToBuilder.
     */
    public static StringBuilder builderWith(String first, String second) {
        return joinToBuilder(first, second);
    }

    /** prefix, time stamp and "_", e.g. "IMG_20240131_101500_", the prefix of a temp image file. */
    public static String buildFileName(String prefix, String timeStamp) {
        // No separator goes between prefix and timeStamp; the prefix must supply one if it's
        // needed.
        return prefix + timeStamp + "_";
    }

    // ---------------------------------------------------------------------------------------
    // JSON

    /** Logs a parsed JSON value. */
    public static void handleJson(Object json) {
        // String.valueOf turns a null json into the text "null" instead of throwing.
        Log.d(TAG, String.valueOf(json));
    }

    public static void logJson(Object json) {
        handleJson(json);
    }

    // ---------------------------------------------------------------------------------------
    // Press feedback on clickable views

    /**
     * Gives each view press feedback: it shrinks slightly while pressed and returns to its size
     * when released. The touch is not consumed, so clicks reach the view's own listener.
     */
    public static void applyClickEffect(View... views) {
        // Null entries are skipped, so optional views can be passed directly. Each view gets its
        // own listener, because the listener keeps per-gesture state.
        for (View view : views) {
            if (view != null) {
                // With no throttle, the listener only scales the view and never blocks a touch. It
                // replaces any touch listener already on the view.
                view.setOnTouchListener(new PressFeedback(null));
            }
        }
    }

    /**
     * Press feedback plus a double-click guard: for a second after a click the view ignores new
     * touches.
     */
    public static void setClickGuard(View... views) {
        for (View view : views) {
            if (view != null) {
                // Each view gets a separate ClickThrottle, so a guard on one button doesn't block
                // the other views passed in the same call.
                view.setOnTouchListener(new PressFeedback(new ClickThrottle(CLICK_GUARD_MILLIS)));
            }
        }
    }

    /**
     * Same double-click guard as setClickGuard.
     */
    public static void preventDoubleClick(View... views) {
        setClickGuard(views);
    }

    public static void debounceClicks(View... views) {
        setClickGuard(views);
    }

    /**
     * This alias and the ones that follow only install press feedback, exactly as applyClickEffect
     * does. None of them changes fonts, themes, ripples or styles, despite their names.
     */
    public static void applyStyle(View... views) {
        applyClickEffect(views);
    }

    public static void applyButtonStyle(View... views) {
        applyClickEffect(views);
    }

    public static void applyButtonEffect(View... views) {
        applyClickEffect(views);
    }

    public static void applyScaleEffect(View... views) {
        applyClickEffect(views);
    }

    public static void applyRipple(View... views) {
        applyClickEffect(views);
    }

    public static void enableRipple(View... views) {
        applyClickEffect(views);
    }

    public static void setRippleEffect(View... views) {
        applyClickEffect(views);
    }

    public static void applyFeedback(View... views) {
        applyClickEffect(views);
    }

    public static void applyTouchFeedback(View... views) {
        applyClickEffect(views);
    }

    public static void applyTouchEffect(View... views) {
        applyClickEffect(views);
    }

    public static void addClickEffect(View... views) {
        applyClickEffect(views);
    }

    public static void applyItemStyle(View... views) {
        applyClickEffect(views);
    }

    /**
     * No typeface is touched; this is the plain press feedback.
     */
    public static void applyFont(View... views) {
        applyClickEffect(views);
    }

    public static void applyTheme(View... views) {
        applyClickEffect(views);
    }

    public static void applyTo(View... views) {
        applyClickEffect(views);
    }

    public static void attach(View... views) {
        applyClickEffect(views);
    }

    public static void styleButton(View... views) {
        applyClickEffect(views);
    }

    public static void styleButtons(View... views) {
        applyClickEffect(views);
    }

    public static void styleViews(View... views) {
        applyClickEffect(views);
    }

    public static void setupButton(View... views) {
        applyClickEffect(views);
    }

    public static void setupButtons(View... views) {
        applyClickEffect(views);
    }

    public static void setupView(View... views) {
        applyClickEffect(views);
    }

    public static void setupViews(View... views) {
        applyClickEffect(views);
    }

    public static void setUpViews(View... views) {
        applyClickEffect(views);
    }

    public static void setupClickable(View... views) {
        applyClickEffect(views);
    }

    public static void setupInputs(View... views) {
        applyClickEffect(views);
    }

    public static void setupFab(View... views) {
        applyClickEffect(views);
    }

    /**
     * No click handling is attached here, only press feedback.
     */
    public static void setupDateFields(View... views) {
        applyClickEffect(views);
    }

    public static void bindDateFields(View... views) {
        applyClickEffect(views);
    }

    public static void bindSearchFields(View... views) {
        applyClickEffect(views);
    }

    public static void bindRegisterButton(View... views) {
        applyClickEffect(views);
    }

    public static void prepare(View... views) {
        applyClickEffect(views);
    }

    public static void setup(View... views) {
        applyClickEffect(views);
    }

    public static void setUp(View... views) {
        applyClickEffect(views);
    }

    /**
     * Click-throttle state: while handler holds message 0 (for intervalMillis after a click),
     * further clicks are ignored.
     */
    public static final class ClickThrottle {
        /**
         * Bound to the main looper, so a throttle can be built on any thread. The handler has no
         * handleMessage override, so delivering message 0 does nothing; only whether it is still
         * queued matters.
         */
        public final Handler handler;
        public final long intervalMillis;

        public ClickThrottle(long intervalMillis) {
            this.handler = new Handler(Looper.getMainLooper());
            this.intervalMillis = intervalMillis;
        }
    }

    /** Touch listener behind the press feedback and the double-click guard. */
    static final class PressFeedback implements View.OnTouchListener {
        /**
         * Null for plain press feedback, in which case no touch is ever swallowed.
         */
        private final ClickThrottle throttle;
        /**
         * Decided on ACTION_DOWN and held for the rest of the gesture, so later events follow that
         * decision even if the guard window ends mid-gesture.
         */
        private boolean swallowing;

        PressFeedback(ClickThrottle throttle) {
            this.throttle = throttle;
        }

        /**
         * Lint's performClick warning is suppressed. This listener never calls performClick
         * itself; by returning false, it leaves click delivery to the view.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The masked action sends multi-touch pointer events to the default case instead of
            // matching DOWN or UP.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // True while the delay posted by the last accepted release is still pending,
                    // that is, within intervalMillis of it (one second for setClickGuard).
                    swallowing = throttle != null && throttle.handler.hasMessages(0);
                    if (swallowing) {
                        // Swallows the whole gesture, so no click is delivered.
                        return true;
                    }
                    // Shrinks around the view's pivot, which defaults to its centre.
                    view.setScaleX(PRESSED_SCALE);
                    view.setScaleY(PRESSED_SCALE);
                    break;
                case MotionEvent.ACTION_UP:
                    if (swallowing) {
                        return true;
                    }
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    if (throttle != null) {
                        // The guard window starts at release, on every release that wasn't
                        // swallowed, whether or not the view then treats it as a click. A second
                        // tap 400 ms later is swallowed; one 1200 ms later is accepted.
                        throttle.handler.sendEmptyMessageDelayed(0, throttle.intervalMillis);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (swallowing) {
                        return true;
                    }
                    // A cancelled gesture restores the size but starts no guard window.
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    break;
                default:
                    // Moves and pointer events of a swallowed gesture are consumed too, so the
                    // view never sees part of a gesture.
                    if (swallowing) {
                        return true;
                    }
                    break;
            }
            // Returning false lets the view's own touch handling run, so its OnClickListener still
            // fires.
            return false;
        }
    }
}
