/*
 * Maps an integer selector, fixed at construction, to one of a set of strings that toString
 * rebuilds on every call from a hard-coded byte array. Each array entry is an int literal narrowed
 * to a byte, so only its low eight bits survive, and the bytes become text through the
 * String(byte[]) constructor with the platform default charset. Selectors 0 through 15 and 21 are
 * built inline in the switch. Selectors 16 to 20 and 22 to 28 each go to one private builder, and
 * every other value, including negatives, falls to defaultText. No result is cached, so each call
 * allocates a fresh array and String.
 */
package com.fennotro;

public final class StringPool {
    /**
     * Final and set only in the constructor, so one instance always yields the text of the same
     * case; no range check is made, and out-of-range values reach the default branch instead of
     * failing.
     */
    public final int selector;

    public StringPool(int selector) {
        this.selector = selector;
    }

    @Override
    public final String toString() {
        // The switch has no side effects besides allocation, so toString may be called any number
        // of times and from any thread with the same result.
        switch (selector) {
            case 0:
                // A (byte) cast on an int keeps the low eight bits as a signed value, so for
                // example (byte) 300 is 44 and (byte) 200 is -56; the large literals therefore
                // contribute only their last byte, and two very different literals can yield the
                // same byte.
                return new String(new byte[]{(byte) 1136, (byte) 562, (byte) 27758694, (byte) 66, (byte) 10973797, (byte) 1096558, (byte) 1431868005, (byte) 1618, (byte) 357, (byte) 871, (byte) 28009, (byte) 43665523, (byte) 372, (byte) 106354, (byte) 41674081, (byte) 116, (byte) 13916521, (byte) 111, (byte) 110});
            case 1:
                return new String(new byte[]{(byte) 339824, (byte) 1074, (byte) 734085734, (byte) 13295170, (byte) 562789, (byte) 79746670, (byte) 630320485, (byte) 42052, (byte) 8592997, (byte) 176626540, (byte) 245899621, (byte) 219242612, (byte) 361, (byte) 381384815, (byte) 16238});
            case 2:
                return new String(new byte[]{(byte) 434288, (byte) 21079346, (byte) 358, (byte) 353359, (byte) 1140, (byte) 359536, (byte) 20013142, (byte) 11877, (byte) 92786, (byte) 688489, (byte) 772805990, (byte) 3433, (byte) 12387, (byte) 18847073, (byte) 44404, (byte) 251348073, (byte) 85314415, (byte) 366});
            case 3:
                return new String(new byte[]{(byte) 124272, (byte) 10319922, (byte) 133846630, (byte) 97362, (byte) 528229, (byte) 1355328621, (byte) 279401, (byte) 1017619316, (byte) 34881396, (byte) 138597, (byte) 1630578, (byte) 2976080, (byte) 114, (byte) 52591, (byte) 42667878, (byte) 105, (byte) 460140, (byte) 3173});
            case 4:
                return new String(new byte[]{(byte) 72560, (byte) 882226, (byte) 1725025894, (byte) 338, (byte) 25354085, (byte) 60084589, (byte) 448361, (byte) 26001524, (byte) 580724, (byte) 57691237, (byte) 20082, (byte) 1618, (byte) 5131109, (byte) 650855, (byte) 1641, (byte) 66794099, (byte) 9422452, (byte) 57970, (byte) 2185313, (byte) 507252, (byte) 1405801, (byte) 1752943, (byte) 29435246});
            case 5:
                return new String(new byte[]{(byte) 224900720, (byte) 9266, (byte) 358, (byte) 270662, (byte) 2393717, (byte) 41838, (byte) 356, (byte) 32084, (byte) 24434, (byte) 37729, (byte) 52590, (byte) 1220723, (byte) 1031536998, (byte) 55830117, (byte) 56108402});
            case 6:
                return new String(new byte[]{(byte) 8308848, (byte) 562, (byte) 102, (byte) 12009537, (byte) 9829, (byte) 9537904, (byte) 757024115, (byte) 138322, (byte) 101, (byte) 546673, (byte) 117, (byte) 101, (byte) 370117491, (byte) 21766260});
            case 7:
                return new String(new byte[]{(byte) 361584, (byte) 6514482, (byte) 29570406, (byte) 65, (byte) 890057317, (byte) 1080170864, (byte) 405619, (byte) 2165570, (byte) 1457754721, (byte) 951457646, (byte) 107, (byte) 8268, (byte) 25961, (byte) 77939, (byte) 29556});
            case 8:
                return new String(new byte[]{(byte) 550000, (byte) 32487521, (byte) 889, (byte) 161586029, (byte) 394862949, (byte) 110, (byte) 178732148, (byte) 168775, (byte) 100761441, (byte) 116, (byte) 869, (byte) 142967, (byte) 4193, (byte) 633, (byte) 128339, (byte) 129140, (byte) 854369, (byte) 54132, (byte) 51061, (byte) 23923});
            case 9:
                return new String(new byte[]{(byte) 99, (byte) 26209, (byte) 63885678, (byte) 12643, (byte) 8589157, (byte) 205321068, (byte) 6019692, (byte) 2401, (byte) 188760948, (byte) 1129, (byte) 1576815, (byte) 105965166, (byte) 323, (byte) 104, (byte) 585437537, (byte) 1746034, (byte) 615, (byte) 4158821, (byte) 210291});
            case 10:
                return new String(new byte[]{(byte) 115666032, (byte) 45955937, (byte) 121, (byte) 109, (byte) 346636133, (byte) 397613934, (byte) 16118388, (byte) 1023820, (byte) 153961, (byte) 29038, (byte) 635139947});
            case 11:
                return new String(new byte[]{(byte) 51824, (byte) 9313, (byte) 4217, (byte) 116, (byte) 8313709, (byte) 2384, (byte) 62049, (byte) 6521, (byte) 1133, (byte) 1637, (byte) 41326, (byte) 628, (byte) 1359, (byte) 368, (byte) 172660, (byte) 1385, (byte) 128367, (byte) 18731374, (byte) 25715});
            case 12:
                return new String(new byte[]{(byte) 354160, (byte) 101290337, (byte) 121, (byte) 380436084, (byte) 251098733, (byte) 54169935, (byte) 258992242, (byte) 15972, (byte) 73057893, (byte) 114});
            case 13:
                return new String(new byte[]{(byte) 57857648, (byte) 361, (byte) 622, (byte) 2305123, (byte) 560462959, (byte) 205156, (byte) 450996581, (byte) 68, (byte) 195937, (byte) 1140, (byte) 151481953});
            case 14:
                return new String(new byte[]{(byte) 33724016, (byte) 1388, (byte) 3425, (byte) 7090275, (byte) 9015909, (byte) 79, (byte) 2930, (byte) 592228, (byte) 18021, (byte) 11122});
            case 15:
                return new String(new byte[]{(byte) 1901, (byte) 2415, (byte) 2117201506, (byte) 3676009, (byte) 29804, (byte) 6565477, (byte) 26511440, (byte) 364, (byte) 4439905, (byte) 565588846, (byte) 70, (byte) 251520101, (byte) 43226740, (byte) 26211, (byte) 255457896});
            case 16:
                // From here, cases 16 to 20 and 22 to 28 delegate to helpers that fill a
                // fixed-size array index by index; they produce the same kind of String as the
                // inline cases.
                return textForCase16();
            case 17:
                return textForCase17();
            case 18:
                return textForCase18();
            case 19:
                return textForCase19();
            case 20:
                return textForCase20();
            case 21:
                // Case 21 stays inline between the two delegated ranges and uses the shortest
                // array in the class, five bytes.
                return new String(new byte[]{(byte) 94567, (byte) 6757, (byte) 1908, (byte) 21073, (byte) 10372946});
            case 22:
                return textForCase22();
            case 23:
                return textForCase23();
            case 24:
                return textForCase24();
            case 25:
                return textForCase25();
            case 26:
                return textForCase26();
            case 27:
                return textForCase27();
            case 28:
                return textForCase28();
            default:
                // Reached by any selector above 28 or below 0, so an unexpected value still yields
                // text rather than an exception.
                return defaultText();
        }
    }

    /**
     * Allocates exactly 14 bytes and assigns every index 0 through 13. If the length were raised
     * without adding assignments, the unset slots would stay zero and end up as NUL characters in
     * the text.
     */
    private String textForCase20() {
        byte[] bytes = new byte[14];
        bytes[0] = (byte) 867;
        bytes[1] = (byte) 141665;
        bytes[2] = (byte) 7283;
        bytes[3] = (byte) 616;
        bytes[4] = (byte) 610;
        bytes[5] = (byte) 41730657;
        bytes[6] = (byte) 99;
        bytes[7] = (byte) 587190123;
        bytes[8] = (byte) 517711;
        bytes[9] = (byte) 614;
        bytes[10] = (byte) 1612390;
        bytes[11] = (byte) 156270181;
        bytes[12] = (byte) 114;
        bytes[13] = (byte) 7247731;
        // The String(byte[]) constructor uses the platform default charset; on Android that is
        // UTF-8, where bytes that do not form a valid sequence decode to replacement characters
        // rather than throwing.
        return new String(bytes);
    }

    /**
     * Builds the longest array in the class, 40 bytes, with every index from 0 to 39 assigned once
     * before conversion.
     */
    private String textForCase16() {
        byte[] bytes = new byte[40];
        bytes[0] = (byte) 360;
        bytes[1] = (byte) 15072884;
        bytes[2] = (byte) 3332212;
        bytes[3] = (byte) 9256048;
        bytes[4] = (byte) 2419;
        bytes[5] = (byte) 118330;
        bytes[6] = (byte) 21551;
        bytes[7] = (byte) 47;
        bytes[8] = (byte) 9056114;
        bytes[9] = (byte) 175205;
        bytes[10] = (byte) 5490787;
        bytes[11] = (byte) 28195432;
        bytes[12] = (byte) 794215777;
        bytes[13] = (byte) 80605042;
        bytes[14] = (byte) 1102951;
        bytes[15] = (byte) 9061;
        bytes[16] = (byte) 100;
        bytes[17] = (byte) 882;
        bytes[18] = (byte) 279657;
        bytes[19] = (byte) 63094;
        bytes[20] = (byte) 14437;
        bytes[21] = (byte) 5678;
        bytes[22] = (byte) 2893155;
        bytes[23] = (byte) 2729327;
        bytes[24] = (byte) 109;
        bytes[25] = (byte) 16175;
        bytes[26] = (byte) 9290608;
        bytes[27] = (byte) 114;
        bytes[28] = (byte) 15465;
        bytes[29] = (byte) 1037942;
        bytes[30] = (byte) 3681;
        bytes[31] = (byte) 99;
        bytes[32] = (byte) 1780500857;
        bytes[33] = (byte) 813;
        bytes[34] = (byte) 3698288;
        bytes[35] = (byte) 34783087;
        bytes[36] = (byte) 3692;
        bytes[37] = (byte) 217449;
        bytes[38] = (byte) 99;
        bytes[39] = (byte) 44722041;
        return new String(bytes);
    }

    /**
     * Twenty slots, each written exactly once in index order; the array length and the last index
     * written must stay in step.
     */
    private String textForCase27() {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 507747;
        bytes[1] = (byte) 25383285;
        bytes[2] = (byte) 28729203;
        bytes[3] = (byte) 116;
        bytes[4] = (byte) 230255;
        bytes[5] = (byte) 22381;
        bytes[6] = (byte) 7269;
        bytes[7] = (byte) 879812722;
        bytes[8] = (byte) 192414802;
        bytes[9] = (byte) 101;
        bytes[10] = (byte) 7144807;
        bytes[11] = (byte) 105;
        bytes[12] = (byte) 127091;
        bytes[13] = (byte) 2449780;
        bytes[14] = (byte) 36520818;
        bytes[15] = (byte) 128545121;
        bytes[16] = (byte) 12916;
        bytes[17] = (byte) 1236841;
        bytes[18] = (byte) 879;
        bytes[19] = (byte) 110;
        return new String(bytes);
    }

    /**
     * Eleven bytes, indices 0 through 10, converted in the same way as the inline cases.
     */
    private String textForCase28() {
        byte[] bytes = new byte[11];
        bytes[0] = (byte) 24434;
        bytes[1] = (byte) 104405349;
        bytes[2] = (byte) 91508;
        bytes[3] = (byte) 5986933;
        bytes[4] = (byte) 855302514;
        bytes[5] = (byte) 65276014;
        bytes[6] = (byte) 335;
        bytes[7] = (byte) 99698;
        bytes[8] = (byte) 100;
        bytes[9] = (byte) 13613157;
        bytes[10] = (byte) 58077298;
        return new String(bytes);
    }

    /**
     * Serves every selector outside 0 to 28; its ten bytes are all assigned, so the decoded length
     * depends only on the charset.
     */
    private String defaultText() {
        byte[] bytes = new byte[10];
        bytes[0] = (byte) 104306;
        bytes[1] = (byte) 357;
        bytes[2] = (byte) 434288758;
        bytes[3] = (byte) 117580393;
        bytes[4] = (byte) 48741;
        bytes[5] = (byte) 119;
        bytes[6] = (byte) 57602380;
        bytes[7] = (byte) 41833;
        bytes[8] = (byte) 883;
        bytes[9] = (byte) 2457460;
        return new String(bytes);
    }

    /**
     * Fifteen bytes assigned in order 0 through 14; the same narrowing cast applies, so only each
     * literal's low byte matters.
     */
    private String textForCase17() {
        byte[] bytes = new byte[15];
        bytes[0] = (byte) 23408;
        bytes[1] = (byte) 4733810;
        bytes[2] = (byte) 1278063;
        bytes[3] = (byte) 99687268;
        bytes[4] = (byte) 531061;
        bytes[5] = (byte) 13219939;
        bytes[6] = (byte) 48222068;
        bytes[7] = (byte) 3423;
        bytes[8] = (byte) 365;
        bytes[9] = (byte) 334689;
        bytes[10] = (byte) 186995;
        bytes[11] = (byte) 372;
        bytes[12] = (byte) 101;
        bytes[13] = (byte) 18802;
        bytes[14] = (byte) 29266735;
        return new String(bytes);
    }

    /**
     * Seventeen bytes, all indices set; after the casts, the resulting character count can be
     * lower than 17 when multi-byte sequences occur.
     */
    private String textForCase18() {
        byte[] bytes = new byte[17];
        bytes[0] = (byte) 113;
        bytes[1] = (byte) 16077170;
        bytes[2] = (byte) 67;
        bytes[3] = (byte) 212335215;
        bytes[4] = (byte) 2668;
        bytes[5] = (byte) 66408044;
        bytes[6] = (byte) 154213;
        bytes[7] = (byte) 3171;
        bytes[8] = (byte) 242548;
        bytes[9] = (byte) 361;
        bytes[10] = (byte) 20295535;
        bytes[11] = (byte) 110;
        bytes[12] = (byte) 835;
        bytes[13] = (byte) 681414511;
        bytes[14] = (byte) 32629;
        bytes[15] = (byte) 16200814;
        bytes[16] = (byte) 47476;
        return new String(bytes);
    }

    /**
     * Eighteen slots filled from index 0 to 17 before the array is handed to the String
     * constructor.
     */
    private String textForCase19() {
        byte[] bytes = new byte[18];
        bytes[0] = (byte) 2052977;
        bytes[1] = (byte) 248637810;
        bytes[2] = (byte) 1603;
        bytes[3] = (byte) 111;
        bytes[4] = (byte) 390013036;
        bytes[5] = (byte) 277868;
        bytes[6] = (byte) 308167781;
        bytes[7] = (byte) 5219;
        bytes[8] = (byte) 118712948;
        bytes[9] = (byte) 808297;
        bytes[10] = (byte) 43887;
        bytes[11] = (byte) 238702;
        bytes[12] = (byte) 503378;
        bytes[13] = (byte) 101;
        bytes[14] = (byte) 7790448;
        bytes[15] = (byte) 30063;
        bytes[16] = (byte) 199800946;
        bytes[17] = (byte) 169844;
        return new String(bytes);
    }

    /**
     * Twelve bytes, fully assigned; the new String is built from a copy of the array's contents,
     * so the local array is not kept.
     */
    private String textForCase22() {
        byte[] bytes = new byte[12];
        bytes[0] = (byte) 6474866;
        bytes[1] = (byte) 7781;
        bytes[2] = (byte) 6755;
        bytes[3] = (byte) 19124328;
        bytes[4] = (byte) 865;
        bytes[5] = (byte) 444274;
        bytes[6] = (byte) 3175;
        bytes[7] = (byte) 45973349;
        bytes[8] = (byte) 836;
        bytes[9] = (byte) 929377;
        bytes[10] = (byte) 198260;
        bytes[11] = (byte) 3088993;
        return new String(bytes);
    }

    /**
     * Seventeen-byte array with every index written; reordering these assignments would change the
     * character order of the result.
     */
    private String textForCase23() {
        byte[] bytes = new byte[17];
        bytes[0] = (byte) 4126055;
        bytes[1] = (byte) 7525;
        bytes[2] = (byte) 119998324;
        bytes[3] = (byte) 8492626;
        bytes[4] = (byte) 97381;
        bytes[5] = (byte) 6791267;
        bytes[6] = (byte) 11368;
        bytes[7] = (byte) 609;
        bytes[8] = (byte) 12914;
        bytes[9] = (byte) 10855;
        bytes[10] = (byte) 101;
        bytes[11] = (byte) 82;
        bytes[12] = (byte) 3063909;
        bytes[13] = (byte) 77722224;
        bytes[14] = (byte) 214127;
        bytes[15] = (byte) 114;
        bytes[16] = (byte) 36980;
        return new String(bytes);
    }

    /**
     * Fifteen bytes, 0 through 14, each narrowed from an int literal before being stored.
     */
    private String textForCase24() {
        byte[] bytes = new byte[15];
        bytes[0] = (byte) 99442;
        bytes[1] = (byte) 1893;
        bytes[2] = (byte) 30563;
        bytes[3] = (byte) 494440;
        bytes[4] = (byte) 79923553;
        bytes[5] = (byte) 1650;
        bytes[6] = (byte) 58408295;
        bytes[7] = (byte) 613;
        bytes[8] = (byte) 247606866;
        bytes[9] = (byte) 1046885;
        bytes[10] = (byte) 14961;
        bytes[11] = (byte) 57717;
        bytes[12] = (byte) 228609893;
        bytes[13] = (byte) 132280435;
        bytes[14] = (byte) 1908;
        return new String(bytes);
    }

    /**
     * Eleven bytes, all set; literals already inside the byte range, such as 47 or 101, pass
     * through the cast unchanged.
     */
    private String textForCase25() {
        byte[] bytes = new byte[11];
        bytes[0] = (byte) 24785522;
        bytes[1] = (byte) 1125;
        bytes[2] = (byte) 255846;
        bytes[3] = (byte) 101;
        bytes[4] = (byte) 370;
        bytes[5] = (byte) 73;
        bytes[6] = (byte) 128109;
        bytes[7] = (byte) 97;
        bytes[8] = (byte) 5479;
        bytes[9] = (byte) 1985381;
        bytes[10] = (byte) 47;
        return new String(bytes);
    }

    /**
     * Eighteen bytes assigned from 0 to 17, the last builder in the class, reached only when
     * selector is 26.
     */
    private String textForCase26() {
        byte[] bytes = new byte[18];
        bytes[0] = (byte) 165899879;
        bytes[1] = (byte) 121245807;
        bytes[2] = (byte) 45679;
        bytes[3] = (byte) 12156775;
        bytes[4] = (byte) 11628;
        bytes[5] = (byte) 1125;
        bytes[6] = (byte) 227154;
        bytes[7] = (byte) 188005477;
        bytes[8] = (byte) 378983;
        bytes[9] = (byte) 105;
        bytes[10] = (byte) 26218867;
        bytes[11] = (byte) 5711220;
        bytes[12] = (byte) 1906;
        bytes[13] = (byte) 10847585;
        bytes[14] = (byte) 81898356;
        bytes[15] = (byte) 472937;
        bytes[16] = (byte) 3695;
        bytes[17] = (byte) 366;
        return new String(bytes);
    }
}
