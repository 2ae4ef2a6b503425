/*
 * Static helpers shared by the form screens. Most read an EditText, trim its text, and then
 * measure it, return it, or store it in a map after AppUtils.encrypt. Others set a
 * ShimmerFrameLayout's visibility and hand back a fresh empty list, write a rounded BigDecimal
 * into a TextView, or throw ClassCastException for a non-null argument. Several methods have
 * identical bodies under different names, so callers can use either one.
 */
package app.format;

import android.widget.EditText;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.AppUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import cast.CastTarget;

/** Small shared helpers for reading inputs and updating views. */
public abstract class FormHelpers {

  /**
   * Measures after trimming, so "  12 " gives 2, and an input holding only spaces gives 0.
   */
  public static int getTextLength(final TextInputEditText input) {
    return input.getText().toString().trim().length();
  }

  /**
   * Both pairs go into the raw map, and the second key is boxed and returned. If key equals
   * secondKey, the second put replaces the first value.
   */
  public static Integer putIntegerKeyedPair(final HashMap map, final Integer key, final String value, final int secondKey, final String secondValue) {
    map.put(key, value);
    map.put(secondKey, secondValue);
    return secondKey;
  }

  public static String getTrimmedText(final EditText input) {
    return input.getText().toString().trim();
  }

  /**
   * String.valueOf turns a null argument into the text "null", so the builder never starts empty
   * for null input.
   */
  public static StringBuilder toStringBuilder(final String s) {
    return new StringBuilder().append(String.valueOf(s));
  }

  /**
   * The returned list is new and empty, and it has no link to the view.
   */
  public static ArrayList setShimmerVisibility(final ShimmerFrameLayout v, final int visibility) {
    v.setVisibility(visibility);
    return new ArrayList();
  }

  /**
   * Stores the trimmed text after AppUtils.encrypt under key, replacing any earlier value for that
   * key.
   */
  public static void putEncodedText(final TextInputEditText input, final HashMap map, final String key) {
    map.put(key, AppUtils.encrypt(input.getText().toString().trim()));
  }

  /**
   * For example, 12.345 at scale 2 with HALF_UP shows "12.35". toPlainString keeps large or small
   * values out of exponent notation. RoundingMode.UNNECESSARY throws ArithmeticException when
   * digits would be dropped.
   */
  public static void setScaledText(final BigDecimal value, final int scale, final RoundingMode mode, final TextView target) {
    target.setText(value.setScale(scale, mode).toPlainString());
  }

  /**
   * Returns normally only for null; any non-null value reaches failCast and throws.
   */
  public static void requireNull(final CastTarget in) {
    if (in != null) {
      FormHelpers.failCast(in);
    }
  }


  /** Length of the trimmed text. */
  public static int textLength(final EditText input) {
    return input.getText().toString().trim().length();
  }

  /** Length of the trimmed text. */
  public static int trimmedLength(final EditText input) {
    return input.getText().toString().trim().length();
  }

  /** Length of the trimmed text. */
  public static int getLength(final EditText input) {
    return input.getText().toString().trim().length();
  }

  /** The trimmed text. */
  public static String getText(final EditText input) {
    return input.getText().toString().trim();
  }

  /** The trimmed text. */
  public static String readText(final EditText input) {
    return input.getText().toString().trim();
  }

  /**
   * Same steps as putEncodedText, but it accepts any EditText.
   */
  public static void putEncoded(final EditText input, final HashMap map, final String key) {
    map.put(key, AppUtils.encrypt(input.getText().toString().trim()));
  }

  /**
   * Body identical to putEncoded, so the two are interchangeable.
   */
  public static void putFieldValue(final EditText input, final HashMap map, final String key) {
    map.put(key, AppUtils.encrypt(input.getText().toString().trim()));
  }

  public static StringBuilder builderOf(final String s) {
    return new StringBuilder().append(String.valueOf(s));
  }

  /**
   * Sets the shimmer's visibility; the returned list is new and empty.
   */
  public static ArrayList setVisibilityAndCreateList(final ShimmerFrameLayout v, final int visibility) {
    v.setVisibility(visibility);
    return new ArrayList();
  }

  /**
   * Sets the shimmer's visibility; the returned list is new and empty.
   */
  public static ArrayList hideShimmer(final ShimmerFrameLayout v, final int visibility) {
    v.setVisibility(visibility);
    return new ArrayList();
  }

  /** No-op. */
  public static void doNothing() {
  }

  /** Cast failure. */
  public static void failCast(final Object o) {
    // Throws in every case and never reads its argument.
    throw new ClassCastException();
  }
}
