/*
 * Holds six constant int arrays of ascending consecutive values, one to seven entries long; the
 * abstract class has only these static fields and needs no instance.
 */
package attrs;

public abstract class AttrIds {
    public static final int[] oneIdAttr = {2130969785};

    public static final int[] twoIdAttrs2 = {2130969783, 2130969784};

    public static final int[] twoIdAttrs = {2130969777, 2130969778};

    public static final int[] fourIdAttrs = {2130969786, 2130969787, 2130969788, 2130969789};

    public static final int[] sixIdAttrs = {2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805};

    public static final int[] sevenIdAttrs = {2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798};
}
