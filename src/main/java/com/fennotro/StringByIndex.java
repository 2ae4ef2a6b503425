package com.fennotro;

/**
 * Maps a fixed int index to one text value, which is rebuilt from a byte literal every time
 * toString runs. Nothing is cached, so each call allocates a new array and a new String.
 */
public final class StringByIndex {
    /**
     * This field is final, so an instance always yields the same text. To get a different text,
     * create an instance with a different index.
     */
    public final int index;

    public StringByIndex(int index) {
        this.index = index;
    }

    /**
     * Indexes 0 to 28 each have their own literal. Any other value, whether negative or above 28,
     * falls to the default branch instead of throwing.
     */
    @Override
    public final String toString() {
        switch (index) {
            case 0:
                // Each (byte) cast keeps only the low 8 bits of the int literal, so large literals
                // wrap: (byte) 300 is 44 and (byte) 200 is -56. Changing only the higher bits of a
                // literal leaves the text unchanged. The bytes are decoded with the platform
                // default charset, so the same array can give different text where that charset
                // differs.
                return new String(new byte[]{
                    (byte) 57961, (byte) 366, (byte) 897701491, (byte) 5719156, (byte) 10849, (byte) 1045870, (byte) 493390196, (byte) 2416, (byte) 2778469, (byte) 25567042, (byte) 3425, (byte) 110, (byte) 107, (byte) 178291
                });
            case 1:
                return new String(new byte[]{
                    (byte) 5090409, (byte) 112, (byte) 2625, (byte) 10954851, (byte) 39523, (byte) 3439, (byte) 1397, (byte) 381294, (byte) 77341044, (byte) 342, (byte) 1374561, (byte) 12652, (byte) 8041, (byte) 230756, (byte) 4284769, (byte) 78708, (byte) 1641, (byte) 79986543, (byte) 57454
                });
            case 2:
                return new String(new byte[]{
                    (byte) 20811, (byte) 2260568, (byte) 634, (byte) 4705, (byte) 368, (byte) 2666, (byte) 998201, (byte) 310, (byte) 354, (byte) 86, (byte) 1137, (byte) 2178379, (byte) 49, (byte) 3232373, (byte) 65350476, (byte) 221589363, (byte) 40538, (byte) 27852137, (byte) 73, (byte) 11299402, (byte) 488757, (byte) 5476912, (byte) 857, (byte) 95555, (byte) 121, (byte) 1893, (byte) 1180754, (byte) 3436, (byte) 547258948, (byte) 51, (byte) 22150497, (byte) 7472
                });
            case 3:
                return new String(new byte[]{
                    (byte) 19275625, (byte) 792947824, (byte) 173889, (byte) 1636, (byte) 741988, (byte) 47596098, (byte) 104173925, (byte) 34862190, (byte) 37989, (byte) 437862, (byte) 121133417, (byte) 99, (byte) 41743977, (byte) 29281, (byte) 8450674, (byte) 120473977
                });
            case 4:
                return new String(new byte[]{
                    (byte) 72297, (byte) 69488, (byte) 68, (byte) 7781, (byte) 280428, (byte) 1381, (byte) 116, (byte) 230358629, (byte) 21339970, (byte) 869, (byte) 5334382, (byte) 57545829, (byte) 591, (byte) 14452, (byte) 715376
                });
            case 5:
                return new String(new byte[]{
                    (byte) 99, (byte) 204790881, (byte) 1748332, (byte) 235875, (byte) 117365, (byte) 108, (byte) 12897, (byte) 23924, (byte) 3243365, (byte) 6457411, (byte) 1128, (byte) 150113, (byte) 100104818, (byte) 103, (byte) 474981, (byte) 447091
                });
            case 6:
                return new String(new byte[]{
                    (byte) 12137, (byte) 11888, (byte) 77, (byte) 25732975, (byte) 66637166, (byte) 23318629, (byte) 14713, (byte) 731988, (byte) 15354994, (byte) 136938849, (byte) 65902, (byte) 1929843, (byte) 1057751654, (byte) 101586533, (byte) 50802
                });
            case 7:
                return new String(new byte[]{
                    (byte) 361, (byte) 112, (byte) 59734, (byte) 783973, (byte) 101505650, (byte) 5993, (byte) 501040230, (byte) 926329, (byte) 40531, (byte) 191443557, (byte) 58251374, (byte) 59748, (byte) 243557, (byte) 626
                });
            case 8:
                return new String(new byte[]{
                    (byte) 4178281, (byte) 23494000, (byte) 226369, (byte) 1636, (byte) 883812, (byte) 213075, (byte) 1381, (byte) 110, (byte) 67867492, (byte) 101, (byte) 5490
                });
            case 9:
                return new String(new byte[]{
                    (byte) 873, (byte) 646553968, (byte) 98104655, (byte) 585588, (byte) 59248, (byte) 459527254, (byte) 29285, (byte) 22642, (byte) 505961, (byte) 11952742, (byte) 166553449, (byte) 432227, (byte) 30305, (byte) 173940, (byte) 319081, (byte) 36975, (byte) 18795118
                });
            case 10:
                return new String(new byte[]{
                    (byte) 199273, (byte) 229998, (byte) 3956, (byte) 101, (byte) 9637486, (byte) 267372660, (byte) 1925970, (byte) 17509, (byte) 56974691, (byte) 2664, (byte) 8100193, (byte) 114, (byte) 164384615, (byte) 44133
                });
            case 11:
                return new String(new byte[]{
                    (byte) 228713, (byte) 6510, (byte) 49780, (byte) 1718629, (byte) 90994, (byte) 2442350, (byte) 21900129, (byte) 139884, (byte) 479558, (byte) 2165, (byte) 25951598, (byte) 113673060, (byte) 24347476, (byte) 4978, (byte) 14689, (byte) 878, (byte) 26739, (byte) 13158, (byte) 87210341, (byte) 15218
                });
            case 12:
                return new String(new byte[]{
                    (byte) 44146, (byte) 6460788, (byte) 701524, (byte) 189810, (byte) 19577441, (byte) 2036078, (byte) 246131, (byte) 27238, (byte) 101, (byte) 119666, (byte) 5970, (byte) 79625829, (byte) 50694000, (byte) 75228015, (byte) 23922, (byte) 6004
                });
            case 13:
                return new String(new byte[]{
                    (byte) 13773159, (byte) 869, (byte) 116, (byte) 3906, (byte) 746552673, (byte) 1048143468, (byte) 353, (byte) 211900526, (byte) 65891, (byte) 357
                });
            case 14:
                return new String(new byte[]{
                    (byte) 2419828, (byte) 103193164, (byte) 506679, (byte) 1756744, (byte) 19616068, (byte) 3942, (byte) 2626, (byte) 340, (byte) 2669, (byte) 115547439, (byte) 10065, (byte) 3444, (byte) 51277, (byte) 339419217, (byte) 19275, (byte) 110197, (byte) 4286818, (byte) 1014409320, (byte) 2381, (byte) 1015412, (byte) 15618159, (byte) 13883203, (byte) 13756017, (byte) 344, (byte) 56167, (byte) 2878004, (byte) 13957419, (byte) 8335464, (byte) 7509097, (byte) 12897, (byte) 241547864, (byte) 619
                });
            // Indexes 15 to 28 delegate to helper methods whose names do not follow index order.
            // 15 to 23 use readChunkTwo to readChunkTen, 24 uses readChunkOne, and 25 to 28 use
            // readChunkEleven to readChunkFourteen. Renaming or reordering the helpers must keep
            // this mapping.
            case 15:
                return readChunkTwo();
            case 16:
                return readChunkThree();
            case 17:
                return readChunkFour();
            case 18:
                return readChunkFive();
            case 19:
                return readChunkSix();
            case 20:
                return readChunkSeven();
            case 21:
                return readChunkEight();
            case 22:
                return readChunkNine();
            case 23:
                return readChunkTen();
            case 24:
                return readChunkOne();
            case 25:
                return readChunkEleven();
            case 26:
                return readChunkTwelve();
            case 27:
                return readChunkThirteen();
            case 28:
                return readChunkFourteen();
            // Catch-all for every index outside 0 to 28, so out-of-range input still returns text.
            // It is the same text for all such values.
            default:
                return readChunkFifteen();
        }
    }

    /**
     * The helpers are private and build their array on each call. The same narrowing and charset
     * rules as the inline cases apply.
     */
    private String readChunkOne() {
        return new String(new byte[]{
            (byte) 1296487, (byte) 7781, (byte) 1660532, (byte) 178568532, (byte) 221140591, (byte) 211522, (byte) 67169, (byte) 16272238, (byte) 363, (byte) 11891
        });
    }

    private String readChunkTwo() {
        return new String(new byte[]{
            (byte) 73068, (byte) 3439, (byte) 103, (byte) 3441769, (byte) 1970542, (byte) 9606738, (byte) 1893, (byte) 369, (byte) 30837, (byte) 753443685, (byte) 1329267, (byte) 801396
        });
    }

    private String readChunkThree() {
        return new String(new byte[]{
            (byte) 3123821, (byte) 3425, (byte) 2084048754, (byte) 261227, (byte) 14416, (byte) 601830497, (byte) 57961, (byte) 100, (byte) 326, (byte) 113314677, (byte) 29643630, (byte) 117348
        });
    }

    private String readChunkFour() {
        return new String(new byte[]{
            (byte) 724589, (byte) 917605, (byte) 6808932, (byte) 678761, (byte) 939279457, (byte) 2351
        });
    }

    private String readChunkFive() {
        return new String(new byte[]{
            (byte) 628323, (byte) 3186, (byte) 37477, (byte) 3478884, (byte) 615261545, (byte) 719829876, (byte) 4743236, (byte) 13270885, (byte) 1640426338, (byte) 1641, (byte) 510894964, (byte) 14095954, (byte) 104513637, (byte) 7792, (byte) 1201007, (byte) 4148594, (byte) 884
        });
    }

    private String readChunkSix() {
        return new String(new byte[]{
            (byte) 101223, (byte) 32613, (byte) 628, (byte) 580, (byte) 23444591, (byte) 457591, (byte) 9838, (byte) 40160108, (byte) 105, (byte) 11992430, (byte) 1781014117
        });
    }

    private String readChunkSeven() {
        return new String(new byte[]{
            (byte) 601188, (byte) 17519, (byte) 1280119, (byte) 172654, (byte) 25964, (byte) 51561, (byte) 110, (byte) 43159141, (byte) 29690179, (byte) 51061, (byte) 9587, (byte) 116, (byte) 1391, (byte) 1068202349, (byte) 8974949, (byte) 17010, (byte) 850, (byte) 5971301, (byte) 594800, (byte) 623, (byte) 3698, (byte) 1396
        });
    }

    private String readChunkEight() {
        return new String(new byte[]{
            (byte) 246442607, (byte) 3184, (byte) 265675621, (byte) 114, (byte) 330337, (byte) 12916, (byte) 74607, (byte) 22483570, (byte) 11590, (byte) 10085, (byte) 32396148, (byte) 305507, (byte) 6248
        });
    }

    private String readChunkNine() {
        return new String(new byte[]{
            (byte) 13650276, (byte) 2886772, (byte) 13317480, (byte) 329, (byte) 3946350, (byte) 1526886, (byte) 788335, (byte) 834, (byte) 88697, (byte) 232662349, (byte) 111, (byte) 1103426402, (byte) 936553, (byte) 97132, (byte) 1749093
        });
    }

    private String readChunkTen() {
        return new String(new byte[]{
            (byte) 359, (byte) 2149, (byte) 3503220, (byte) 256496973, (byte) 48481657, (byte) 1958126659, (byte) 4898671, (byte) 9443693, (byte) 209005, (byte) 361, (byte) 70003, (byte) 56449395, (byte) 29683305, (byte) 205167, (byte) 110
        });
    }

    private String readChunkEleven() {
        return new String(new byte[]{
            (byte) 1646, (byte) 3941, (byte) 15988, (byte) 8812, (byte) 47721, (byte) 6789486, (byte) 5889387, (byte) 2945839, (byte) 112529526, (byte) 12596833, (byte) 108, (byte) 131016041, (byte) 100, (byte) 97, (byte) 830324, (byte) 101, (byte) 1857, (byte) 3806307, (byte) 15459, (byte) 111, (byte) 201845, (byte) 12398, (byte) 56180
        });
    }

    private String readChunkTwelve() {
        return new String(new byte[]{
            (byte) 110, (byte) 46181, (byte) 290793588, (byte) 4204, (byte) 11233897, (byte) 110, (byte) 1387, (byte) 772313903, (byte) 2913, (byte) 100, (byte) 3029348, (byte) 211305282, (byte) 3429, (byte) 13166, (byte) 1325925, (byte) 358, (byte) 372744297, (byte) 109285219, (byte) 217103721, (byte) 1302625, (byte) 75842674, (byte) 3315577
        });
    }

    private String readChunkThirteen() {
        return new String(new byte[]{
            (byte) 836963, (byte) 5432161, (byte) 15443820, (byte) 481685603, (byte) 3117429, (byte) 415340, (byte) 353, (byte) 12787316, (byte) 7947109, (byte) 40192579, (byte) 616, (byte) 1889, (byte) 1015588466, (byte) 30337895, (byte) 1934769253, (byte) 94921843
        });
    }

    private String readChunkFourteen() {
        return new String(new byte[]{
            (byte) 34217070, (byte) 109669, (byte) 473972, (byte) 2054764, (byte) 2153, (byte) 36544622, (byte) 11269739, (byte) 464796719, (byte) 3601252, (byte) 395830117, (byte) 96626796, (byte) 101, (byte) 135827060, (byte) 11475813, (byte) 2335554, (byte) 9061, (byte) 15726, (byte) 613, (byte) 7298150, (byte) 185295977, (byte) 3450467, (byte) 94929769, (byte) 53345, (byte) 27060338, (byte) 6066297
        });
    }

    private String readChunkFifteen() {
        return new String(new byte[]{
            (byte) 521582, (byte) 60517, (byte) 503160948, (byte) 108, (byte) 105, (byte) 1902, (byte) 1643, (byte) 247599, (byte) 124002, (byte) 353, (byte) 110, (byte) 11883, (byte) 111829068, (byte) 2153, (byte) 504947, (byte) 3188
        });
    }

}
