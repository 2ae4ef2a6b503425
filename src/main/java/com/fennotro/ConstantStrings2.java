/*
 * Holds a fixed set of byte tables and turns one of them into a String when toString is called,
 * chosen by the int given at construction. Each private reader builds a fresh byte array from cast
 * int literals and decodes it with the platform default charset. toString is the only caller of
 * the readers: it maps kinds 0 through 28 to one reader each and sends every other kind to
 * readSlotDefault. Nothing changes after construction, so an instance yields equal content on
 * every call, though each call allocates a new array and a new String.
 */
package com.fennotro;

public final class ConstantStrings2 {
    /**
     * Selects the table that toString decodes, and is final, so it is set once by the constructor.
     * Values outside 0..28, negatives included, are not rejected and fall to the default table.
     */
    public final int kind;

    /**
     * Accepts any int without checking; the range is handled only by the default branch in
     * toString.
     */
    public ConstantStrings2(int kind) {
        this.kind = kind;
    }

    /**
     * Returned for kind 0; its 15 literals give a 15-byte input.
     */
    private String readSlot0() {
        // The (byte) cast narrows each int literal to its low 8 bits, read as a signed value:
        // (byte) 300 keeps 300 mod 256 = 44, and (byte) 200 becomes 200 - 256 = -56. The cast is
        // required, because an int constant outside -128..127 cannot initialise a byte element
        // without it and the array would not compile.
        byte[] b = {
            (byte) 101, (byte) 23915, (byte) 7539823, (byte) 225405249, (byte) 99, (byte) 46419,
            (byte) 205413, (byte) 13520500, (byte) 102004, (byte) 14674028, (byte) 32613, (byte) 109,
            (byte) 15461, (byte) 23068014, (byte) 158622580
        };
        // new String(byte[]) decodes with the platform default charset, so the text depends on
        // that charset, and the character count can differ from the byte count under a multi-byte
        // encoding.
        return new String(b);
    }

    /**
     * Returned for kind 1; decodes 8 bytes.
     */
    private String readSlot1() {
        byte[] b = {
            (byte) 29342309, (byte) 107, (byte) 623, (byte) 447554, (byte) 391497313, (byte) 110,
            (byte) 107, (byte) 12403
        };
        return new String(b);
    }

    /**
     * Returned for kind 2; decodes 16 bytes.
     */
    private String readSlot2() {
        byte[] b = {
            (byte) 30051, (byte) 871627873, (byte) 115637612, (byte) 296035, (byte) 11381, (byte) 364,
            (byte) 2145, (byte) 2781556, (byte) 101, (byte) 153411, (byte) 3063400, (byte) 371297,
            (byte) 370, (byte) 5735, (byte) 101, (byte) 2457971
        };
        return new String(b);
    }

    /**
     * Returned for kind 3; decodes 12 bytes.
     */
    private String readSlot3() {
        byte[] b = {
            (byte) 55141, (byte) 1025899, (byte) 165743, (byte) 321, (byte) 548964, (byte) 3112548,
            (byte) 4691, (byte) 160869, (byte) 63598, (byte) 3684, (byte) 101, (byte) 114
        };
        return new String(b);
    }

    /**
     * Returned for kind 4; decodes 12 bytes.
     */
    private String readSlot4() {
        byte[] b = {
            (byte) 3251812, (byte) 5502061, (byte) 4212, (byte) 14415, (byte) 112, (byte) 1381,
            (byte) 1650, (byte) 97, (byte) 766785908, (byte) 111, (byte) 63090, (byte) 25141363
        };
        return new String(b);
    }

    /**
     * Returned for kind 5; decodes 15 bytes.
     */
    private String readSlot5() {
        byte[] b = {
            (byte) 5733, (byte) 1062875755, (byte) 111, (byte) 1878, (byte) 999140709,
            (byte) 424562, (byte) 1236841, (byte) 102, (byte) 844153, (byte) 3133779, (byte) 101,
            (byte) 8302, (byte) 61796, (byte) 9297509, (byte) 626
        };
        return new String(b);
    }

    /**
     * Returned for kind 6; decodes 14 bytes.
     */
    private String readSlot6() {
        byte[] b = {
            (byte) 271176549, (byte) 6507, (byte) 879, (byte) 108573250, (byte) 1183077,
            (byte) 386989166, (byte) 200209765, (byte) 53060, (byte) 258149, (byte) 181671796,
            (byte) 22625, (byte) 38388073, (byte) 876, (byte) 55411
        };
        return new String(b);
    }

    /**
     * Returned for kind 7; decodes 7 bytes.
     */
    private String readSlot7() {
        byte[] b = {
            (byte) 45153, (byte) 3817572, (byte) 2808164, (byte) 67, (byte) 353, (byte) 8275058,
            (byte) 117108
        };
        return new String(b);
    }

    /**
     * Returned for kind 8; decodes 16 bytes.
     */
    private String readSlot8() {
        byte[] b = {
            (byte) 357, (byte) 12139, (byte) 412015, (byte) 1469840461, (byte) 30881391,
            (byte) 239726, (byte) 31333, (byte) 124793, (byte) 14452052, (byte) 370, (byte) 3018337,
            (byte) 811998062, (byte) 3730547, (byte) 83077222, (byte) 869, (byte) 217562226
        };
        return new String(b);
    }

    /**
     * Returned for kind 9; decodes 12 bytes.
     */
    private String readSlot9() {
        byte[] b = {
            (byte) 10085, (byte) 157547, (byte) 176751, (byte) 850, (byte) 27077989, (byte) 35443,
            (byte) 103781, (byte) 77797742, (byte) 868, (byte) 34200143, (byte) 26484, (byte) 291251312
        };
        return new String(b);
    }

    /**
     * Returned for kind 10; decodes 12 bytes.
     */
    private String readSlot10() {
        byte[] b = {
            (byte) 4965, (byte) 3179, (byte) 109274991, (byte) 854, (byte) 610978661,
            (byte) 811238002, (byte) 467817, (byte) 32870, (byte) 63393145, (byte) 4431, (byte) 6004,
            (byte) 1788016
        };
        return new String(b);
    }

    /**
     * Returned for kind 11; decodes 12 bytes.
     */
    private String readSlot11() {
        byte[] b = {
            (byte) 101, (byte) 20077, (byte) 97, (byte) 107456361, (byte) 62060, (byte) 46931,
            (byte) 8300389, (byte) 32372, (byte) 6004, (byte) 6249, (byte) 6254, (byte) 170237031
        };
        return new String(b);
    }

    /**
     * Returned for kind 12; decodes 13 bytes.
     */
    private String readSlot12() {
        byte[] b = {
            (byte) 1126, (byte) 105072, (byte) 339410753, (byte) 1893, (byte) 112, (byte) 2169971,
            (byte) 338, (byte) 73061, (byte) 369, (byte) 149109, (byte) 26725, (byte) 134095219,
            (byte) 1004916
        };
        return new String(b);
    }

    /**
     * Returned for kind 13; decodes 10 bytes.
     */
    private String readSlot13() {
        byte[] b = {
            (byte) 131174, (byte) 1718384, (byte) 3138, (byte) 9184865, (byte) 32438638,
            (byte) 120939, (byte) 338543948, (byte) 9321, (byte) 29299, (byte) 26740
        };
        return new String(b);
    }

    /**
     * Returned for kind 14; decodes 6 bytes, the shortest table here.
     */
    private String readSlot14() {
        byte[] b = {
            (byte) 24094054, (byte) 3166576, (byte) 494405, (byte) 7275, (byte) 45526393,
            (byte) 15203
        };
        return new String(b);
    }

    /**
     * Returned for kind 15; decodes 13 bytes.
     */
    private String readSlot15() {
        byte[] b = {
            (byte) 358, (byte) 64624, (byte) 31588163, (byte) 370, (byte) 173909861,
            (byte) 598216036, (byte) 10085, (byte) 143214, (byte) 99714676, (byte) 2409, (byte) 52321,
            (byte) 1070956, (byte) 7712883
        };
        return new String(b);
    }

    /**
     * Returned for kind 16; decodes 9 bytes.
     */
    private String readSlot16() {
        byte[] b = {
            (byte) 29542, (byte) 421232, (byte) 335, (byte) 1646, (byte) 866, (byte) 2085999,
            (byte) 1032316257, (byte) 38514, (byte) 73316
        };
        return new String(b);
    }

    /**
     * Returned for kind 17; decodes 11 bytes.
     */
    private String readSlot17() {
        byte[] b = {
            (byte) 2145, (byte) 64935780, (byte) 239834724, (byte) 61108823, (byte) 205417,
            (byte) 15731, (byte) 40391528, (byte) 70467436, (byte) 3584873, (byte) 116339, (byte) 372
        };
        return new String(b);
    }

    /**
     * Returned for kind 18; decodes 13 bytes.
     */
    private String readSlot18() {
        byte[] b = {
            (byte) 5222, (byte) 100706160, (byte) 42582, (byte) 65377, (byte) 164936044,
            (byte) 70884969, (byte) 5220, (byte) 865, (byte) 285357172, (byte) 267228517, (byte) 10063,
            (byte) 21007732, (byte) 123240560
        };
        return new String(b);
    }

    /**
     * Returned for kind 19; decodes 7 bytes.
     */
    private String readSlot19() {
        byte[] b = {
            (byte) 3955, (byte) 4055653, (byte) 246126, (byte) 16996, (byte) 80, (byte) 617,
            (byte) 1390
        };
        return new String(b);
    }

    /**
     * Returned for kind 20; decodes 17 bytes.
     */
    private String readSlot20() {
        byte[] b = {
            (byte) 42803559, (byte) 101, (byte) 6053748, (byte) 80, (byte) 91081569, (byte) 121,
            (byte) 890340973, (byte) 118855525, (byte) 301366126, (byte) 2096756, (byte) 8244552, (byte) 2124933481,
            (byte) 627, (byte) 7028, (byte) 1663236463, (byte) 202278258, (byte) 121
        };
        return new String(b);
    }

    /**
     * Returned for kind 21; decodes 17 bytes.
     */
    private String readSlot21() {
        byte[] b = {
            (byte) 2157, (byte) 7192161, (byte) 57926254, (byte) 480629, (byte) 57755233, (byte) 620,
            (byte) 30278, (byte) 706197365, (byte) 366, (byte) 925540, (byte) 594, (byte) 1776229, (byte) 369,
            (byte) 128638581, (byte) 225125, (byte) 115, (byte) 56710260
        };
        return new String(b);
    }

    /**
     * Returned for kind 22; decodes 12 bytes.
     */
    private String readSlot22() {
        byte[] b = {
            (byte) 7270, (byte) 5532789, (byte) 100718, (byte) 26980, (byte) 2644, (byte) 25970, (byte) 29025,
            (byte) 110, (byte) 48499, (byte) 10086, (byte) 1125, (byte) 361586
        };
        return new String(b);
    }

    /**
     * Returned for kind 23; decodes 18 bytes.
     */
    private String readSlot23() {
        byte[] b = {
            (byte) 1034608, (byte) 3634, (byte) 9574, (byte) 619855, (byte) 137838, (byte) 35035490,
            (byte) 111, (byte) 33377, (byte) 1138, (byte) 100, (byte) 329, (byte) 452292974, (byte) 43113,
            (byte) 1908, (byte) 1385, (byte) 124513, (byte) 60414068, (byte) 7269
        };
        return new String(b);
    }

    /**
     * Returned for kind 24; decodes 8 bytes.
     */
    private String readSlot24() {
        byte[] b = {
            (byte) 3634531, (byte) 102502, (byte) 839, (byte) 1031013, (byte) 4847988,
            (byte) 1774678, (byte) 15216, (byte) 6752609
        };
        return new String(b);
    }

    /**
     * Returned for kind 25; decodes 11 bytes.
     */
    private String readSlot25() {
        byte[] b = {
            (byte) 1654, (byte) 925563493, (byte) 52554866, (byte) 57705, (byte) 358, (byte) 4985,
            (byte) 589381, (byte) 877, (byte) 1308001, (byte) 1351330409, (byte) 108
        };
        return new String(b);
    }

    /**
     * Returned for kind 26; decodes 15 bytes.
     */
    private String readSlot26() {
        byte[] b = {
            (byte) 1639, (byte) 2661, (byte) 110, (byte) 357, (byte) 1650, (byte) 200144481, (byte) 5123188,
            (byte) 31271781, (byte) 591, (byte) 1967986, (byte) 3428, (byte) 101, (byte) 626, (byte) 77641,
            (byte) 458238308
        };
        return new String(b);
    }

    /**
     * Returned for kind 27; decodes 17 bytes.
     */
    private String readSlot27() {
        byte[] b = {
            (byte) 52823137, (byte) 5009763, (byte) 389446260, (byte) 361, (byte) 802422, (byte) 183137,
            (byte) 146292, (byte) 39529, (byte) 15397999, (byte) 366, (byte) 377318211, (byte) 186472,
            (byte) 1074785, (byte) 9586, (byte) 103, (byte) 57445, (byte) 51593331
        };
        return new String(b);
    }

    /**
     * Returned for kind 28, the highest kind with its own table; decodes 11 bytes.
     */
    private String readSlot28() {
        byte[] b = {
            (byte) 2146, (byte) 6241, (byte) 2111109742, (byte) 67036267, (byte) 19649860, (byte) 455631461,
            (byte) 305012, (byte) 15210849, (byte) 105, (byte) 4838508, (byte) 35126131
        };
        return new String(b);
    }

    /**
     * Overrides Object.toString, so string concatenation and String.valueOf on this object produce
     * the decoded table rather than a class name and hash.
     */
    @Override
    public final String toString() {
        // Every case returns directly, so no case falls through to the next. A fresh String is
        // built on each call rather than cached, which means two calls give equal but not
        // identical strings.
        switch (this.kind) {
            case 0: return readSlot0();
            case 1: return readSlot1();
            case 2: return readSlot2();
            case 3: return readSlot3();
            case 4: return readSlot4();
            case 5: return readSlot5();
            case 6: return readSlot6();
            case 7: return readSlot7();
            case 8: return readSlot8();
            case 9: return readSlot9();
            case 10: return readSlot10();
            case 11: return readSlot11();
            case 12: return readSlot12();
            case 13: return readSlot13();
            case 14: return readSlot14();
            case 15: return readSlot15();
            case 16: return readSlot16();
            case 17: return readSlot17();
            case 18: return readSlot18();
            case 19: return readSlot19();
            case 20: return readSlot20();
            case 21: return readSlot21();
            case 22: return readSlot22();
            case 23: return readSlot23();
            case 24: return readSlot24();
            case 25: return readSlot25();
            case 26: return readSlot26();
            case 27: return readSlot27();
            case 28: return readSlot28();
            // Catches every kind not listed above, such as 29 or -1, so toString never throws for
            // an unexpected kind.
            default: return readSlotDefault();
        }
    }

    /**
     * Fallback table of 20 bytes, decoded the same way as the numbered ones.
     */
    private String readSlotDefault() {
        byte[] b = {
            (byte) 11367, (byte) 22373, (byte) 35700, (byte) 833, (byte) 8344163, (byte) 5441140,
            (byte) 44471913, (byte) 1941110, (byte) 98960481, (byte) 1041524, (byte) 5717609, (byte) 10435695,
            (byte) 16238, (byte) 3247442, (byte) 1023845, (byte) 9841, (byte) 117, (byte) 40805, (byte) 7986291,
            (byte) 116
        };
        return new String(b);
    }
}
