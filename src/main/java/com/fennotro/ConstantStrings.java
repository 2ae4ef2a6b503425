/*
 * Maps an integer chosen at construction to one of a fixed set of strings, returned through
 * toString. The constructor stores the integer in classId. toString switches on it and either
 * builds the string inline (cases 0 to 13 and 15) or calls a private valueForCase helper (cases 14
 * and 16 to 28); every other value falls to valueForDefault. Each path casts int literals to bytes
 * and decodes them with new String. No state beyond classId is shared, and every call allocates a
 * fresh array and string.
 */
package com.fennotro;

public final class ConstantStrings {
    /**
     * Selector read only by toString. It is public and final, so callers may read it but it cannot
     * change after construction, and one instance selects the same branch on every call.
     */
    public final int classId;

    /**
     * Accepts any int with no range check. Values outside 0 to 28, including negatives, are still
     * stored and later select the default string.
     */
    public ConstantStrings(int n) {
        this.classId = n;
    }

    /**
     * Private helper reached only from the case 23 branch of toString. It holds no state and
     * returns a new String built from fifteen literals on every call.
     */
    private String valueForCase23() {
        // Each (byte) cast narrows an int literal to its low eight bits, so literals far above 127
        // still compile and each contributes a single byte. For instance, 257 would become 1 and
        // 384 would become -128. The array length therefore equals the number of literals, not
        // their magnitude.
        byte[] buffer = new byte[]{(byte) 99, (byte) 23654, (byte) 839, (byte) 2917, (byte) 1902, (byte) 3173, (byte) 2963058,
                (byte) 86636385, (byte) 70772, (byte) 681573, (byte) 340, (byte) 46233455, (byte) 43206763,
                (byte) 781669, (byte) 110};
        // new String(byte[]) decodes with the platform default charset, so the resulting text
        // depends on that charset and its length need not equal the array length.
        return new String(buffer);
    }

    /**
     * Reached only for classId 14. With forty-two literals it builds the longest array among the
     * private helpers, and like them it recomputes the string on every call rather than caching
     * it.
     */
    private String valueForCase14() {
        byte[] buffer = new byte[]{(byte) 360, (byte) 14680692, (byte) 1875060, (byte) 611227760, (byte) 883, (byte) 1594, (byte) 303,
                (byte) 815, (byte) 21638514, (byte) 77925, (byte) 107293283, (byte) 2106984, (byte) 978017,
                (byte) 1048434, (byte) 2330215, (byte) 4453, (byte) 109668, (byte) 1138, (byte) 6103401,
                (byte) 2144483446, (byte) 157995877, (byte) 46, (byte) 16727395, (byte) 96570991, (byte) 476525,
                (byte) 56879, (byte) 35070324, (byte) 16665189, (byte) 125810, (byte) 50177389, (byte) 371,
                (byte) 72237, (byte) 611, (byte) 4434543, (byte) 115454318, (byte) 627354212, (byte) 25705,
                (byte) 82131572, (byte) 1066601, (byte) 1391, (byte) 41519214, (byte) 64258419};
        return new String(buffer);
    }

    /**
     * Case 16 helper: ten narrowed bytes, decoded the same way as in valueForCase23.
     */
    private String valueForCase16() {
        byte[] buffer = new byte[]{(byte) 24221812, (byte) 875128, (byte) 109678, (byte) 60488, (byte) 2505833, (byte) 233365107,
                (byte) 215668, (byte) 879, (byte) 5234, (byte) 121};
        return new String(buffer);
    }

    /**
     * Case 17 helper. Its seventeen literals pass through the same cast-then-decode steps, so
     * nothing here depends on any other method.
     */
    private String valueForCase17() {
        byte[] buffer = new byte[]{(byte) 426356, (byte) 1411954, (byte) 12463969, (byte) 6972526, (byte) 115, (byte) 494397793,
                (byte) 30426979, (byte) 228472948, (byte) 7546473, (byte) 3353711, (byte) 941678, (byte) 1106,
                (byte) 4197, (byte) 977773680, (byte) 424559, (byte) 876339826, (byte) 43380};
        return new String(buffer);
    }

    /**
     * Case 18 helper with thirteen literals. The case label in toString is the only link between a
     * number and its helper, so a change to one needs the same change to the other.
     */
    private String valueForCase18() {
        byte[] buffer = new byte[]{(byte) 3957, (byte) 21457776, (byte) 999027300, (byte) 97, (byte) 628, (byte) 1125,
                (byte) 900757840, (byte) 15955297, (byte) 149859, (byte) 93547, (byte) 12385, (byte) 359,
                (byte) 566087781};
        return new String(buffer);
    }

    /**
     * Case 19 helper, also thirteen literals. It is a separate method from valueForCase18 even
     * though both arrays have the same length.
     */
    private String valueForCase19() {
        byte[] buffer = new byte[]{(byte) 139704949, (byte) 153200, (byte) 37988, (byte) 33113441, (byte) 2667636, (byte) 2375525,
                (byte) 390579280, (byte) 921202, (byte) 1903, (byte) 2845542, (byte) 1465193, (byte) 53868,
                (byte) 115045};
        return new String(buffer);
    }

    /**
     * Case 20 helper: seventeen literals narrowed to bytes and decoded with the default charset.
     */
    private String valueForCase20() {
        byte[] buffer = new byte[]{(byte) 256629, (byte) 4613744, (byte) 158041700, (byte) 39739489, (byte) 7540, (byte) 3429,
                (byte) 1824710740, (byte) 800111, (byte) 136043, (byte) 6501, (byte) 845934, (byte) 339, (byte) 7103604,
                (byte) 831841, (byte) 2676, (byte) 128462965, (byte) 4467};
        return new String(buffer);
    }

    /**
     * Case 21 helper with seventeen literals. As in every helper, the array is local and discarded
     * once the String is built.
     */
    private String valueForCase21() {
        byte[] buffer = new byte[]{(byte) 18293, (byte) 2565232, (byte) 356, (byte) 11105, (byte) 1140, (byte) 101, (byte) 843092,
                (byte) 1200751, (byte) 5602155, (byte) 93285, (byte) 9326, (byte) 1100, (byte) 1143398511,
                (byte) 27874407, (byte) 367, (byte) 54901, (byte) 5208692};
        return new String(buffer);
    }

    /**
     * Case 22 helper building an eleven-byte array.
     */
    private String valueForCase22() {
        byte[] buffer = new byte[]{(byte) 8309, (byte) 4707696, (byte) 1385, (byte) 2881, (byte) 1900, (byte) 71788, (byte) 11220815,
                (byte) 8211826, (byte) 868, (byte) 357, (byte) 370};
        return new String(buffer);
    }

    /**
     * Case 24 helper. At eight literals it has the shortest array among the private helpers.
     */
    private String valueForCase24() {
        byte[] buffer = new byte[]{(byte) 1455221, (byte) 8560, (byte) 54863465, (byte) 180611649, (byte) 9051244, (byte) 277612,
                (byte) 1146705, (byte) 219405426};
        return new String(buffer);
    }

    /**
     * Case 25 helper with twelve literals.
     */
    private String valueForCase25() {
        byte[] buffer = new byte[]{(byte) 117, (byte) 2085232, (byte) 361, (byte) 361025, (byte) 823856748, (byte) 1132, (byte) 83,
                (byte) 1058887796, (byte) 14177, (byte) 48244, (byte) 19088245, (byte) 115};
        return new String(buffer);
    }

    /**
     * Case 26 helper with fifteen literals, the same count as valueForCase23.
     */
    private String valueForCase26() {
        byte[] buffer = new byte[]{(byte) 571509, (byte) 31256176, (byte) 105, (byte) 327, (byte) 256899937, (byte) 116, (byte) 101,
                (byte) 119, (byte) 7940705, (byte) 121, (byte) 1034029647, (byte) 1642866, (byte) 1636, (byte) 1763173,
                (byte) 233683058};
        return new String(buffer);
    }

    /**
     * Case 27 helper with nineteen literals.
     */
    private String valueForCase27() {
        byte[] buffer = new byte[]{(byte) 1035367, (byte) 1932389, (byte) 643956, (byte) 233284, (byte) 436180321, (byte) 35443,
                (byte) 51304, (byte) 146786, (byte) 109423, (byte) 67061089, (byte) 30126194, (byte) 3940, (byte) 6724,
                (byte) 354917, (byte) 33140, (byte) 236027233, (byte) 6505, (byte) 322003820, (byte) 61450355};
        return new String(buffer);
    }

    /**
     * Case 28 helper with fourteen literals. 28 is the highest label in toString, so any larger
     * classId goes to valueForDefault instead.
     */
    private String valueForCase28() {
        byte[] buffer = new byte[]{(byte) 2849141, (byte) 884, (byte) 53537641, (byte) 114923348, (byte) 11540338, (byte) 50890337,
                (byte) 6025582, (byte) 218442867, (byte) 26759777, (byte) 85603, (byte) 2390132, (byte) 14185,
                (byte) 3138415, (byte) 2026606};
        return new String(buffer);
    }

    /**
     * Fallback used by toString for any classId without its own case, that is, below 0 or above
     * 28. It builds a twenty-one-byte array the same way as the numbered helpers.
     */
    private String valueForDefault() {
        byte[] buffer = new byte[]{(byte) 237758069, (byte) 3334516, (byte) 27753, (byte) 23380, (byte) 21874, (byte) 380277857,
                (byte) 56451950, (byte) 43379, (byte) 197080161, (byte) 207203, (byte) 32337268, (byte) 4037481,
                (byte) 453620591, (byte) 446789742, (byte) 9992520, (byte) 13419113, (byte) 412323955, (byte) 6731636,
                (byte) 367, (byte) 26900082, (byte) 188628345};
        return new String(buffer);
    }

    /**
     * Overrides Object.toString, so string concatenation, String.valueOf and logging of an
     * instance all yield the string selected by classId rather than the class-name form.
     */
    @Override
    public final String toString() {
        // Java matches case labels by value, not by position, so listing default first does not
        // shadow the numbered cases. For example, classId 5 runs case 5, while 29 or -1 runs
        // default. Each branch returns, so none falls through.
        switch (this.classId) {
            default: {
                return this.valueForDefault();
            }
            case 28: {
                return this.valueForCase28();
            }
            case 27: {
                return this.valueForCase27();
            }
            case 26: {
                return this.valueForCase26();
            }
            case 25: {
                return this.valueForCase25();
            }
            case 24: {
                return this.valueForCase24();
            }
            case 23: {
                return this.valueForCase23();
            }
            case 22: {
                return this.valueForCase22();
            }
            case 21: {
                return this.valueForCase21();
            }
            case 20: {
                return this.valueForCase20();
            }
            case 19: {
                return this.valueForCase19();
            }
            case 18: {
                return this.valueForCase18();
            }
            case 17: {
                return this.valueForCase17();
            }
            case 16: {
                return this.valueForCase16();
            }
            // Case 15 builds its nineteen-byte array inline instead of through a helper, yet uses
            // the same narrowing cast and default-charset decode.
            case 15: {
                byte[] buffer = new byte[]{(byte) 1897, (byte) 110, (byte) 24305523, (byte) 101, (byte) 237682, (byte) 29044,
                        (byte) 117171526, (byte) 26757993, (byte) 3186, (byte) 869, (byte) 1021794, (byte) 28257,
                        (byte) 116595, (byte) 2464101, (byte) 5716, (byte) 51270511, (byte) 2411, (byte) 425573,
                        (byte) 414668398};
                return new String(buffer);
            }
            case 14: {
                return this.valueForCase14();
            }
            // Case 13 is inline with seven literals. Case 12 below also has seven, so equal array
            // lengths say nothing about equal strings.
            case 13: {
                byte[] buffer = new byte[]{(byte) 504179, (byte) 1007221, (byte) 195952, (byte) 368, (byte) 11631, (byte) 11890,
                        (byte) 72779124};
                return new String(buffer);
            }
            case 12: {
                byte[] buffer = new byte[]{(byte) 7295331, (byte) 1212021606, (byte) 85063, (byte) 492642405, (byte) 1396,
                        (byte) 849, (byte) 18802};
                return new String(buffer);
            }
            case 11: {
                byte[] buffer = new byte[]{(byte) 30102125, (byte) 17216613, (byte) 120932, (byte) 32597609, (byte) 106337,
                        (byte) 1612, (byte) 361, (byte) 110, (byte) 27946347, (byte) 78600307};
                return new String(buffer);
            }
            // Case 10 holds forty-four literals, the most of any branch in the class. Its length
            // is fixed by the literal count alone.
            case 10: {
                byte[] buffer = new byte[]{(byte) 61032, (byte) 1037996660, (byte) 669556, (byte) 684434288, (byte) 1689459,
                        (byte) 735051834, (byte) 10031, (byte) 149555759, (byte) 7794, (byte) 3027045, (byte) 37475,
                        (byte) 115419240, (byte) 44897, (byte) 1621106, (byte) 5250151, (byte) 4577893,
                        (byte) 1067108, (byte) 24554098, (byte) 241922153, (byte) 1142, (byte) 15630181,
                        (byte) 14126, (byte) 794467, (byte) 117871, (byte) 109, (byte) 10799, (byte) 3054453,
                        (byte) 5744, (byte) 2632300, (byte) 1135, (byte) 13568353, (byte) 97931876, (byte) 7762803,
                        (byte) 303, (byte) 1979898433, (byte) 7047536, (byte) 48567408, (byte) 14195, (byte) 46956,
                        (byte) 431850089, (byte) 59501668, (byte) 357, (byte) 63654002, (byte) 413487};
                return new String(buffer);
            }
            case 9: {
                byte[] buffer = new byte[]{(byte) 405855093, (byte) 1714544, (byte) 5456484, (byte) 97, (byte) 99956,
                        (byte) 4027749, (byte) 30804816, (byte) 353, (byte) 64560755, (byte) 796019, (byte) 7543,
                        (byte) 73795951, (byte) 1036402, (byte) 47972};
                return new String(buffer);
            }
            case 8: {
                byte[] buffer = new byte[]{(byte) 7273, (byte) 795502, (byte) 1652, (byte) 7781, (byte) 12402, (byte) 7455086,
                        (byte) 182369, (byte) 4972, (byte) 8257089, (byte) 95871589, (byte) 3581552, (byte) 115,
                        (byte) 191572, (byte) 403553138, (byte) 506977, (byte) 110, (byte) 371, (byte) 2509926,
                        (byte) 279967845, (byte) 6258};
                return new String(buffer);
            }
            case 7: {
                byte[] buffer = new byte[]{(byte) 44147, (byte) 407133541, (byte) 9074, (byte) 490614, (byte) 242025,
                        (byte) 2024604259, (byte) 636517, (byte) 1907, (byte) 1034250031};
                return new String(buffer);
            }
            case 6: {
                byte[] buffer = new byte[]{(byte) 488797811, (byte) 44645, (byte) 1998706, (byte) 65400182, (byte) 1783069801,
                        (byte) 59009379, (byte) 7689061, (byte) 3251521, (byte) 12431715, (byte) 97396,
                        (byte) 8182121, (byte) 236406, (byte) 47473761, (byte) 4742004, (byte) 197481,
                        (byte) 628847, (byte) 438419566, (byte) 28800594, (byte) 32633189, (byte) 625, (byte) 30837,
                        (byte) 524389, (byte) 115, (byte) 372};
                return new String(buffer);
            }
            case 5: {
                byte[] buffer = new byte[]{(byte) 6771, (byte) 191582053, (byte) 14188, (byte) 31078, (byte) 22569283, (byte) 370,
                        (byte) 29880165, (byte) 406258788, (byte) 52640105, (byte) 243300724, (byte) 32674884,
                        (byte) 17509, (byte) 193754722, (byte) 53865, (byte) 12660, (byte) 338, (byte) 4032613,
                        (byte) 12627824, (byte) 125619055, (byte) 626, (byte) 9305204};
                return new String(buffer);
            }
            case 4: {
                byte[] buffer = new byte[]{(byte) 825901427, (byte) 881509, (byte) 24929, (byte) 14234226, (byte) 69164387,
                        (byte) 428136, (byte) 1350, (byte) 33385, (byte) 224425324, (byte) 118618484,
                        (byte) 9318245, (byte) 1127794};
                return new String(buffer);
            }
            case 3: {
                byte[] buffer = new byte[]{(byte) 53, (byte) 361, (byte) 981090681, (byte) 9551, (byte) 680760, (byte) 970539,
                        (byte) 5451, (byte) 2401, (byte) 252758, (byte) 335739207, (byte) 5992, (byte) 2361,
                        (byte) 16712308, (byte) 935252, (byte) 116687441, (byte) 520443757, (byte) 3649,
                        (byte) 26003760, (byte) 1988199, (byte) 64277075, (byte) 227434, (byte) 8109143,
                        (byte) 94324, (byte) 10325319, (byte) 204288589, (byte) 181167211, (byte) 42988910,
                        (byte) 83566, (byte) 105, (byte) 913483, (byte) 2146, (byte) 567};
                return new String(buffer);
            }
            case 2: {
                byte[] buffer = new byte[]{(byte) 46840947, (byte) 3779169, (byte) 26138732, (byte) 977509, (byte) 82,
                        (byte) 1426533, (byte) 7698800, (byte) 1735023, (byte) 40306, (byte) 117876};
                return new String(buffer);
            }
            case 1: {
                byte[] buffer = new byte[]{(byte) 416027747, (byte) 358, (byte) 7015, (byte) 869, (byte) 506734, (byte) 462693,
                        (byte) 1144434, (byte) 858893409, (byte) 7565172, (byte) 102138469, (byte) 271700,
                        (byte) 879, (byte) 2567019, (byte) 406606949, (byte) 165284462, (byte) 480851, (byte) 2916,
                        (byte) 5483};
                return new String(buffer);
            }
            // Case 0 is the lowest label. Values below it, such as -1, match no numbered case and
            // run the default branch at the top of the switch.
            case 0: {
                byte[] buffer = new byte[]{(byte) 2162, (byte) 5748, (byte) 4330068, (byte) 1650, (byte) 9230177, (byte) 110,
                        (byte) 115, (byte) 618854, (byte) 7781, (byte) 2302578};
                return new String(buffer);
            }
        }
    }
}
