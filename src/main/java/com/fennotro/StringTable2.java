/*
 * Turns an int kind, fixed at construction, into one of thirty strings, each rebuilt from a
 * literal byte array every time toString is called. The constructor only stores kind, and toString
 * dispatches on it through a switch to a private builder. No other state exists and nothing is
 * cached, so each call allocates a new array and a new String. Every builder narrows int literals
 * to bytes and decodes them with the platform default charset.
 */
package com.fennotro;

public final class StringTable2 {

    /**
     * This is the only input toString reads, and it is final, so every call on one instance picks
     * the same builder.
     */
    public final int kind;

    /**
     * Accepts any int without a range check; the default branch in toString absorbs out-of-range
     * values.
     */
    public StringTable2(int kind) {
        this.kind = kind;
    }

    // Builds the string that belongs to the given kind.
    @Override
    public final String toString() {
        // Values 0 through 28 go to the builder with the same number, and any other value, such as
        // -1 or 29, goes to constant29, so no kind throws and those two kinds return the same
        // string.
        return switch (kind) {
            case 0 -> constant0();
            case 1 -> constant1();
            case 2 -> constant2();
            case 3 -> constant3();
            case 4 -> constant4();
            case 5 -> constant5();
            case 6 -> constant6();
            case 7 -> constant7();
            case 8 -> constant8();
            case 9 -> constant9();
            case 10 -> constant10();
            case 11 -> constant11();
            case 12 -> constant12();
            case 13 -> constant13();
            case 14 -> constant14();
            case 15 -> constant15();
            case 16 -> constant16();
            case 17 -> constant17();
            case 18 -> constant18();
            case 19 -> constant19();
            case 20 -> constant20();
            case 21 -> constant21();
            case 22 -> constant22();
            case 23 -> constant23();
            case 24 -> constant24();
            case 25 -> constant25();
            case 26 -> constant26();
            case 27 -> constant27();
            case 28 -> constant28();
            default -> constant29();
        };
    }

    /**
     * Builds from sixteen bytes; each (byte) cast keeps only the low eight bits of its int
     * literal, so an int such as 300 would become 44, and the high bits of the large literals are
     * dropped.
     */
    private String constant0() {
        byte[] bytes = {(byte) 61452142, (byte) 350309, (byte) 189044, (byte) 3392108, (byte) 10007913,
                (byte) 110, (byte) 1270379, (byte) 740168495, (byte) 15458, (byte) 4607333, (byte) 366,
                (byte) 55214181, (byte) 35408716, (byte) 12649, (byte) 1139, (byte) 372};
        // new String(byte[]) decodes with the platform default charset, so the text depends on
        // that charset; under UTF-8, bytes outside 0 to 127 can merge with their neighbours or
        // turn into replacement characters.
        return new String(bytes);
    }

    /**
     * Twenty bytes, returned as a new String on each call with nothing stored in a field.
     */
    private String constant1() {
        byte[] bytes = {(byte) 627869294, (byte) 1763941, (byte) 476985460, (byte) 660084076,
                (byte) 1576610921, (byte) 121022318, (byte) 112328811, (byte) 13342767, (byte) 65778294,
                (byte) 173923429, (byte) 1986674, (byte) 1074565737, (byte) 4966, (byte) 87673,
                (byte) 44268371, (byte) 101, (byte) 2446190, (byte) 33276516, (byte) 14676581, (byte) 11122};
        return new String(bytes);
    }

    /**
     * Twenty-one bytes; a literal whose low byte is 128 or more narrows to a negative byte value.
     */
    private String constant2() {
        byte[] bytes = {(byte) 100707694, (byte) 48072037, (byte) 1396, (byte) 13676, (byte) 64857449,
                (byte) 5247342, (byte) 3179, (byte) 64675631, (byte) 14701, (byte) 3183, (byte) 79214,
                (byte) 341018981, (byte) 633, (byte) 357204, (byte) 370, (byte) 999009, (byte) 112750,
                (byte) 2060403, (byte) 42854, (byte) 292965, (byte) 154226};
        return new String(bytes);
    }

    /**
     * Seventeen bytes, narrowed and decoded like the other builders.
     */
    private String constant3() {
        byte[] bytes = {(byte) 1534062, (byte) 5089125, (byte) 1977239412, (byte) 364, (byte) 1014479721,
                (byte) 18030, (byte) 288478315, (byte) 1839, (byte) 97, (byte) 8756068, (byte) 26576740,
                (byte) 6995, (byte) 2567525, (byte) 195694, (byte) 221284, (byte) 1893, (byte) 1971826};
        return new String(bytes);
    }

    /**
     * Nineteen bytes; the array is allocated again on every call.
     */
    private String constant4() {
        byte[] bytes = {(byte) 3950, (byte) 7930981, (byte) 67374452, (byte) 25196, (byte) 105, (byte) 1902,
                (byte) 16747, (byte) 47, (byte) 117, (byte) 736653424, (byte) 111240041, (byte) 340,
                (byte) 40813938, (byte) 3937, (byte) 1646, (byte) 627, (byte) 403691878, (byte) 6364005,
                (byte) 114};
        return new String(bytes);
    }

    /**
     * Five bytes, the shortest array among the builders.
     */
    private String constant5() {
        byte[] bytes = {(byte) 2057039202, (byte) 1048161, (byte) 474478, (byte) 107, (byte) 1740847};
        return new String(bytes);
    }

    /**
     * Seventeen bytes; decoded character count can differ from array length under a multibyte
     * charset.
     */
    private String constant6() {
        byte[] bytes = {(byte) 622, (byte) 2371429, (byte) 631, (byte) 262992, (byte) 353, (byte) 5276281,
                (byte) 897547117, (byte) 1033325925, (byte) 4206, (byte) 3444, (byte) 72, (byte) 1641,
                (byte) 6259, (byte) 628, (byte) 3695, (byte) 3442, (byte) 15225};
        return new String(bytes);
    }

    /**
     * Fourteen bytes, decoded with the default charset.
     */
    private String constant7() {
        byte[] bytes = {(byte) 968035, (byte) 3176, (byte) 302972005, (byte) 4140131, (byte) 211051,
                (byte) 181840, (byte) 256932961, (byte) 110, (byte) 47046995, (byte) 128494196,
                (byte) 25697, (byte) 4936308, (byte) 3701, (byte) 883};
        return new String(bytes);
    }

    /**
     * Fourteen bytes; small literals below 128 pass through the cast unchanged.
     */
    private String constant8() {
        byte[] bytes = {(byte) 30636391, (byte) 1595493, (byte) 110, (byte) 2774885, (byte) 93554,
                (byte) 116065, (byte) 116, (byte) 66661, (byte) 3475280, (byte) 781921, (byte) 622,
                (byte) 26965, (byte) 1021298, (byte) 1575276};
        return new String(bytes);
    }

    /**
     * Seventy-two bytes, the longest array here, and so the most allocation per call.
     */
    private String constant9() {
        byte[] bytes = {(byte) 1657655, (byte) 6675760, (byte) 51, (byte) 1011509, (byte) 30512, (byte) 6709,
                (byte) 2010396722, (byte) 560, (byte) 517321521, (byte) 2498358, (byte) 1094715705,
                (byte) 9959479, (byte) 40481069, (byte) 2569318, (byte) 3636, (byte) 55, (byte) 18294,
                (byte) 412513, (byte) 42353, (byte) 100978, (byte) 99157364, (byte) 2917, (byte) 391284,
                (byte) 98, (byte) 143936817, (byte) 2660, (byte) 6194, (byte) 3604323, (byte) 11829,
                (byte) 163892, (byte) 107, (byte) 54, (byte) 139313, (byte) 354, (byte) 171165539,
                (byte) 1834604, (byte) 876, (byte) 45424, (byte) 109104, (byte) 312, (byte) 90679,
                (byte) 1293107, (byte) 351581287, (byte) 13416, (byte) 8758, (byte) 5418542, (byte) 97,
                (byte) 629360, (byte) 5070448, (byte) 21107, (byte) 636462, (byte) 9211239, (byte) 15137647,
                (byte) 2594927, (byte) 401255, (byte) 6513772, (byte) 111973, (byte) 171139189, (byte) 115,
                (byte) 43109, (byte) 589489266, (byte) 511451235, (byte) 111, (byte) 324856174,
                (byte) 162312820, (byte) 58469, (byte) 143101038, (byte) 59473268, (byte) 46, (byte) 8803,
                (byte) 3042671, (byte) 877};
        return new String(bytes);
    }

    /**
     * Twelve bytes, narrowed element by element.
     */
    private String constant10() {
        byte[] bytes = {(byte) 4312687, (byte) 18278, (byte) 102, (byte) 452453, (byte) 95858, (byte) 62160452,
                (byte) 328805, (byte) 484708724, (byte) 4781409, (byte) 3177, (byte) 346773100,
                (byte) 690547};
        return new String(bytes);
    }

    /**
     * Seven bytes.
     */
    private String constant11() {
        byte[] bytes = {(byte) 3924591, (byte) 12646, (byte) 1913603174, (byte) 1002892901, (byte) 114,
                (byte) 12403, (byte) 3631};
        return new String(bytes);
    }

    /**
     * Seventeen bytes.
     */
    private String constant12() {
        byte[] bytes = {(byte) 100540531, (byte) 347237, (byte) 24180, (byte) 362951540, (byte) 3365484,
                (byte) 101, (byte) 139629, (byte) 142480229, (byte) 30463854, (byte) 42094964, (byte) 49746,
                (byte) 13413, (byte) 113, (byte) 29329781, (byte) 581221, (byte) 115, (byte) 7028};
        return new String(bytes);
    }

    /**
     * Twenty-three bytes.
     */
    private String constant13() {
        byte[] bytes = {(byte) 115, (byte) 4052581, (byte) 116, (byte) 12404, (byte) 26220, (byte) 2209381, (byte) 27501,
                (byte) 1337110885, (byte) 5486, (byte) 238084724, (byte) 82, (byte) 453733, (byte) 28273, (byte) 39541,
                (byte) 101, (byte) 142532211, (byte) 733567092, (byte) 2386, (byte) 34266725, (byte) 880,
                (byte) 38250863, (byte) 1227536754, (byte) 28532};
        return new String(bytes);
    }

    /**
     * Ten bytes.
     */
    private String constant14() {
        byte[] bytes = {(byte) 1322095, (byte) 3952, (byte) 101, (byte) 7109490, (byte) 8235361, (byte) 220489844,
                (byte) 739439, (byte) 114, (byte) 6515, (byte) 1583};
        return new String(bytes);
    }

    /**
     * Fourteen bytes.
     */
    private String constant15() {
        byte[] bytes = {(byte) 11857519, (byte) 23408, (byte) 24677, (byte) 18802, (byte) 353, (byte) 116372084,
                (byte) 232136047, (byte) 25714, (byte) 1874, (byte) 14708069, (byte) 112, (byte) 111, (byte) 2674,
                (byte) 207988};
        return new String(bytes);
    }

    /**
     * Nine bytes.
     */
    private String constant16() {
        byte[] bytes = {(byte) 873, (byte) 240264558, (byte) 614, (byte) 256367, (byte) 936518, (byte) 199781,
                (byte) 12506228, (byte) 14046307, (byte) 156577128};
        return new String(bytes);
    }

    /**
     * Fourteen bytes.
     */
    private String constant17() {
        byte[] bytes = {(byte) 12911, (byte) 297072, (byte) 696494949, (byte) 144658290, (byte) 6380897, (byte) 16728180,
                (byte) 111, (byte) 114, (byte) 217939, (byte) 55819621, (byte) 22358113, (byte) 3008882, (byte) 260195,
                (byte) 4933224};
        return new String(bytes);
    }

    /**
     * Nine bytes.
     */
    private String constant18() {
        byte[] bytes = {(byte) 615, (byte) 2149, (byte) 628, (byte) 719309647, (byte) 1650, (byte) 356, (byte) 7019365,
                (byte) 20594, (byte) 26739};
        return new String(bytes);
    }

    /**
     * Eight bytes.
     */
    private String constant19() {
        byte[] bytes = {(byte) 44399, (byte) 11892, (byte) 225777780, (byte) 209232, (byte) 754284,
                (byte) 27757921, (byte) 569120366, (byte) 366707};
        return new String(bytes);
    }

    /**
     * Twenty-four bytes, the second longest array.
     */
    private String constant20() {
        byte[] bytes = {(byte) 353, (byte) 18156387, (byte) 918371, (byte) 860527, (byte) 2165, (byte) 154734,
                (byte) 199284, (byte) 1413206, (byte) 353, (byte) 876, (byte) 105, (byte) 506665316, (byte) 1305953,
                (byte) 3254132, (byte) 1408873, (byte) 52847, (byte) 2926, (byte) 75215939, (byte) 360, (byte) 45911393,
                (byte) 18802, (byte) 615, (byte) 101, (byte) 27147891};
        return new String(bytes);
    }

    /**
     * Seventeen bytes.
     */
    private String constant21() {
        byte[] bytes = {(byte) 10179952, (byte) 2380850, (byte) 2150, (byte) 294916673, (byte) 7012, (byte) 56720228,
                (byte) 3905, (byte) 357, (byte) 30995312, (byte) 5290099, (byte) 65, (byte) 3683, (byte) 654900067,
                (byte) 80495, (byte) 22645, (byte) 1390, (byte) 16655988};
        return new String(bytes);
    }

    /**
     * Fifteen bytes.
     */
    private String constant22() {
        byte[] bytes = {(byte) 306182256, (byte) 562, (byte) 415846, (byte) 12609, (byte) 357, (byte) 1909616, (byte) 9075,
                (byte) 465006913, (byte) 263113571, (byte) 85347, (byte) 367, (byte) 117, (byte) 1041006,
                (byte) 440979828, (byte) 627};
        return new String(bytes);
    }

    /**
     * Twenty bytes.
     */
    private String constant23() {
        byte[] bytes = {(byte) 3432048, (byte) 5938, (byte) 46182, (byte) 3908, (byte) 102267493, (byte) 364, (byte) 31077,
                (byte) 1901684, (byte) 1049446501, (byte) 245808449, (byte) 3173, (byte) 403056, (byte) 13482867,
                (byte) 38867265, (byte) 229987, (byte) 867, (byte) 111, (byte) 5169269, (byte) 260206, (byte) 1652};
        return new String(bytes);
    }

    /**
     * Seventeen bytes.
     */
    private String constant24() {
        byte[] bytes = {(byte) 229985392, (byte) 432767026, (byte) 6758, (byte) 11033665, (byte) 26717797, (byte) 1776496,
                (byte) 627, (byte) 2346579, (byte) 1946213, (byte) 98932, (byte) 3700, (byte) 20325, (byte) 29292,
                (byte) 7533, (byte) 357, (byte) 13548142, (byte) 1661812};
        return new String(bytes);
    }

    /**
     * Fourteen bytes.
     */
    private String constant25() {
        byte[] bytes = {(byte) 2506083, (byte) 102946920, (byte) 97, (byte) 8050, (byte) 458109543, (byte) 21605,
                (byte) 137843, (byte) 186164292, (byte) 357, (byte) 4468, (byte) 122395489, (byte) 873, (byte) 16779372,
                (byte) 626691443};
        return new String(bytes);
    }

    /**
     * Twenty bytes.
     */
    private String constant26() {
        byte[] bytes = {(byte) 20456560, (byte) 140082, (byte) 2918, (byte) 6998081, (byte) 21603, (byte) 178019,
                (byte) 29551, (byte) 117, (byte) 4206, (byte) 3956, (byte) 74247254, (byte) 3681, (byte) 1900,
                (byte) 16091241, (byte) 8579940, (byte) 7995489, (byte) 10612, (byte) 3805033, (byte) 238191,
                (byte) 52846};
        return new String(bytes);
    }

    /**
     * Eleven bytes.
     */
    private String constant27() {
        byte[] bytes = {(byte) 512611, (byte) 30305, (byte) 1861697902, (byte) 26596963, (byte) 1549454181, (byte) 637292,
                (byte) 4200015, (byte) 1650, (byte) 33124, (byte) 357, (byte) 7979378};
        return new String(bytes);
    }

    /**
     * Fourteen bytes; kind 28 is the highest value with an explicit case.
     */
    private String constant28() {
        byte[] bytes = {(byte) 71811169, (byte) 489315, (byte) 181725812, (byte) 105, (byte) 582774, (byte) 150466657,
                (byte) 220094580, (byte) 109348965, (byte) 54494551, (byte) 865, (byte) 52332, (byte) 839020,
                (byte) 4453, (byte) 1908};
        return new String(bytes);
    }

    /**
     * Fourteen bytes; the default branch reaches this for kind 29 and for every value outside 0 to
     * 28.
     */
    private String constant29() {
        byte[] bytes = {(byte) 416579184, (byte) 26581810, (byte) 1047654, (byte) 2116, (byte) 1901, (byte) 116,
                (byte) 813634, (byte) 669793, (byte) 1833878382, (byte) 58731, (byte) 2818636, (byte) 3433,
                (byte) 2137203, (byte) 2932};
        // Like every builder, it returns a fresh String, so callers comparing results should use
        // equals rather than ==.
        return new String(bytes);
    }
}
