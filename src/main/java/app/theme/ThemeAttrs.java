/*
 * Holds a fixed array of thirteen integer attribute ids in one shared static field.
 */
package app.theme;

public abstract class ThemeAttrs {
  public static final int[] attrIds = new int[] {
      16843056,
      16843090,
      2130968999,
      2130969000,
      2130969225,
      2130969287,
      2130969289,
      2130969300,
      2130969309,
      2130969317,
      2130969427,
      2130969435,
      2130970128
  };
}
