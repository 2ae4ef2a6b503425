/*
 * Turns an int kind into a fixed string: toString selects one of thirty embedded byte tables,
 * casts each int literal down to a byte and decodes the array as a String. Kinds 0 to 20 are built
 * inline, while 21 to 28 and every other value go through private helpers that follow the same
 * pattern. Nothing is cached, so each call allocates a new array and a new String.
 */
package com.fennotro;

public final class StringTable {
    /**
     * Chooses the table; being final, it makes an instance return the same text on every call.
     * Values 0 to 28 map to their own tables, and anything else, negatives included, goes to the
     * fallback.
     */
    public final int kind;

    public StringTable(int kind) {
        this.kind = kind;
    }

    /**
     * Every branch returns, so no case falls through to the next; this override is what string
     * concatenation and String.valueOf invoke on the object.
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 0: {
                // Casting an int to byte keeps only its low eight bits, so literals far above 255
                // compile and land in -128..127; for instance (byte) 300 is 44 and (byte) 200 is
                // -56. This table holds ten bytes.
                byte[] bytes = {
                        (byte) 441703, (byte) 1661541, (byte) 66713460, (byte) 5200,
                        (byte) 265134433, (byte) 272961635, (byte) 2923,
                        (byte) 41994337, (byte) 111975, (byte) 399741797
                };
                // new String(byte[]) decodes with the default charset, UTF-8 on Android, and
                // replaces byte sequences that are invalid in it instead of throwing.
                return new String(bytes);
            }
            case 1: {
                // Seventeen bytes, narrowed the same way; the array is rebuilt on every call.
                byte[] bytes = {
                        (byte) 359, (byte) 8293, (byte) 226932, (byte) 11344,
                        (byte) 21071713, (byte) 867, (byte) 1771371,
                        (byte) 22369, (byte) 20537703, (byte) 253630053,
                        (byte) 63044, (byte) 1458277, (byte) 88180,
                        (byte) 1148001, (byte) 306281, (byte) 39491948,
                        (byte) 371
                };
                return new String(bytes);
            }
            case 2: {
                // Six bytes; only the low eight bits of each literal reach the array.
                byte[] bytes = {
                        (byte) 936434800, (byte) 15201, (byte) 3694,
                        (byte) 166998869, (byte) 2661458, (byte) 39909708
                };
                return new String(bytes);
            }
            case 3: {
                // Seven bytes, following the same narrowing rule as case 0.
                byte[] bytes = {
                        (byte) 256619632, (byte) 777063, (byte) 100687,
                        (byte) 3769202, (byte) 222820, (byte) 4709,
                        (byte) 122552946
                };
                return new String(bytes);
            }
            case 4: {
                // Ten bytes; the larger literals lose everything but their low byte.
                byte[] bytes = {
                        (byte) 8703606, (byte) 873, (byte) 2917,
                        (byte) 259959, (byte) 243476045, (byte) 1326960,
                        (byte) 42092, (byte) 1054817, (byte) 3379310,
                        (byte) 1202330483
                };
                return new String(bytes);
            }
            case 5: {
                // Eleven bytes; literals already within 0..127 pass through the cast unchanged.
                byte[] bytes = {
                        (byte) 61343079, (byte) 95829349, (byte) 55156,
                        (byte) 15696, (byte) 114, (byte) 723433071,
                        (byte) 100, (byte) 373, (byte) 2814563,
                        (byte) 3956, (byte) 6771
                };
                return new String(bytes);
            }
            case 6: {
                // Nine bytes, narrowed as above.
                byte[] bytes = {
                        (byte) 44647, (byte) 357, (byte) 10100,
                        (byte) 579, (byte) 46703, (byte) 95180917,
                        (byte) 80494, (byte) 11124, (byte) 5491
                };
                return new String(bytes);
            }
            case 7: {
                // Ten bytes, decoded by the same default-charset constructor.
                byte[] bytes = {
                        (byte) 359, (byte) 111973, (byte) 4212,
                        (byte) 82512, (byte) 244850, (byte) 133447535,
                        (byte) 122502758, (byte) 1385, (byte) 27500,
                        (byte) 28005
                };
                return new String(bytes);
            }
            case 8: {
                // Thirteen bytes; a literal whose low byte is 128 or more becomes negative, and
                // the decoder still accepts it.
                byte[] bytes = {
                        (byte) 7714663, (byte) 26725, (byte) 116,
                        (byte) 1078533712, (byte) 19442290, (byte) 118845807,
                        (byte) 1956071533, (byte) 34162287, (byte) 867,
                        (byte) 197231, (byte) 43269220, (byte) 418405,
                        (byte) 1427588979
                };
                return new String(bytes);
            }
            case 9: {
                // Six bytes, built fresh on each call.
                byte[] bytes = {
                        (byte) 871, (byte) 3723109, (byte) 509812,
                        (byte) 47493718, (byte) 186224, (byte) 474422881
                };
                return new String(bytes);
            }
            case 10: {
                // Seventeen bytes, the same length as case 1.
                byte[] bytes = {
                        (byte) 35425, (byte) 723557, (byte) 9584,
                        (byte) 627, (byte) 87, (byte) 1935201,
                        (byte) 876, (byte) 8646508, (byte) 87909,
                        (byte) 13215092, (byte) 1407315, (byte) 6106229,
                        (byte) 877, (byte) 126319213, (byte) 15591009,
                        (byte) 1060128114, (byte) 895886201
                };
                return new String(bytes);
            }
            case 11: {
                // Nine bytes.
                byte[] bytes = {
                        (byte) 97395314, (byte) 2894433, (byte) 385658,
                        (byte) 1903, (byte) 2110322, (byte) 413178443,
                        (byte) 3941, (byte) 8057, (byte) 928988275
                };
                return new String(bytes);
            }
            case 12: {
                // Eighteen bytes, the largest inline table along with case 18.
                byte[] bytes = {
                        (byte) 2412, (byte) 353, (byte) 361843,
                        (byte) 537716, (byte) 22093, (byte) 26223,
                        (byte) 99169378, (byte) 742030185, (byte) 3883628,
                        (byte) 9573, (byte) 2110290, (byte) 150390885,
                        (byte) 222198371, (byte) 1500874856, (byte) 27489,
                        (byte) 835478386, (byte) 37735, (byte) 1893
                };
                return new String(bytes);
            }
            case 13: {
                // Twelve bytes.
                byte[] bytes = {
                        (byte) 53572455, (byte) 2487397, (byte) 6898036,
                        (byte) 263762, (byte) 1370033253, (byte) 133381990,
                        (byte) 68912229, (byte) 59762, (byte) 323,
                        (byte) 237506927, (byte) 826190436, (byte) 405093
                };
                return new String(bytes);
            }
            case 14: {
                // Eight bytes.
                byte[] bytes = {
                        (byte) 37427830, (byte) 869, (byte) 17010,
                        (byte) 256617, (byte) 13682022, (byte) 438393,
                        (byte) 36718674, (byte) 852
                };
                return new String(bytes);
            }
            case 15: {
                // Twelve bytes, the same length as cases 13 and 20.
                byte[] bytes = {
                        (byte) 19927911, (byte) 18038373, (byte) 4212,
                        (byte) 1042499, (byte) 57697, (byte) 371,
                        (byte) 104, (byte) 264546, (byte) 13153,
                        (byte) 1034962531, (byte) 107, (byte) 2022771
                };
                return new String(bytes);
            }
            case 16: {
                // Nine bytes.
                byte[] bytes = {
                        (byte) 68074867, (byte) 116, (byte) 609,
                        (byte) 372, (byte) 77458277, (byte) 405324,
                        (byte) 105, (byte) 245748083, (byte) 17524
                };
                return new String(bytes);
            }
            case 17: {
                // Sixteen bytes.
                byte[] bytes = {
                        (byte) 66407, (byte) 3461477, (byte) 1234548,
                        (byte) 25427, (byte) 79221, (byte) 60002,
                        (byte) 1130814051, (byte) 792161, (byte) 12148,
                        (byte) 101, (byte) 39271, (byte) 1783407,
                        (byte) 295282, (byte) 105, (byte) 3991141,
                        (byte) 106987635
                };
                return new String(bytes);
            }
            case 18: {
                // Eighteen bytes.
                byte[] bytes = {
                        (byte) 18808935, (byte) 112543077, (byte) 45902196,
                        (byte) 14524240, (byte) 580868193, (byte) 2681,
                        (byte) 50789, (byte) 222565, (byte) 180256068,
                        (byte) 101, (byte) 628, (byte) 23905,
                        (byte) 105, (byte) 785598316, (byte) 42099,
                        (byte) 78, (byte) 101, (byte) 469623
                };
                return new String(bytes);
            }
            case 19: {
                // Fifteen bytes.
                byte[] bytes = {
                        (byte) 117767015, (byte) 357, (byte) 1396,
                        (byte) 2854480, (byte) 11617, (byte) 455545,
                        (byte) 101, (byte) 26469, (byte) 21289028,
                        (byte) 234763365, (byte) 6772, (byte) 2145,
                        (byte) 105, (byte) 7020, (byte) 2344307
                };
                return new String(bytes);
            }
            case 20: {
                // Twelve bytes, the last table built inline before the helper methods take over.
                byte[] bytes = {
                        (byte) 103, (byte) 127489637, (byte) 1396,
                        (byte) 568405, (byte) 1914759024, (byte) 617,
                        (byte) 105298, (byte) 29797, (byte) 1395325037,
                        (byte) 404833, (byte) 114034, (byte) 155138155
                };
                return new String(bytes);
            }
            // Kinds 21 to 28 each delegate to one private method, whose result is built exactly as
            // the inline cases build theirs.
            case 21:
                return entry21();
            case 22:
                return entry22();
            case 23:
                return entry23();
            case 24:
                return entry24();
            case 25:
                return entry25();
            case 26:
                return entry26();
            case 27:
                return entry27();
            case 28:
                return entry28();
            // Any kind outside 0..28 lands here, so no value of kind raises an error.
            default:
                return defaultEntry();
        }
    }

    /**
     * Thirty-seven bytes, the longest table in the class, narrowed and decoded like the inline
     * cases.
     */
    private String entry21() {
        byte[] b = new byte[] {
            (byte)10637160,(byte)115060,(byte)1908,(byte)941680,(byte)557591411,
            (byte)826,(byte)134959,(byte)657126191,(byte)107692914,(byte)210533,
            (byte)28003,(byte)5224,(byte)29136737,(byte)12146,(byte)21863,
            (byte)1707109,(byte)1889636,(byte)43540594,(byte)170526057,(byte)1910,
            (byte)90213,(byte)15150,(byte)268835427,(byte)106154095,(byte)5229,
            (byte)94767,(byte)164727,(byte)503141,(byte)51963746,(byte)18547,
            (byte)2111845,(byte)103162994,(byte)374,(byte)2153,(byte)185247331,
            (byte)12373605,(byte)89647
        };
        return new String(b);
    }

    private String entry22() {
        // Seven bytes.
        byte[] b = new byte[] {
            (byte)36469,(byte)116,(byte)30078569,(byte)4642625,(byte)26229,
            (byte)1140,(byte)17815656
        };
        return new String(b);
    }

    private String entry23() {
        // Thirteen bytes.
        byte[] b = new byte[] {
            (byte)13727350,(byte)64361,(byte)64618096,(byte)42020942,(byte)1086581,
            (byte)7277,(byte)130146,(byte)53767781,(byte)4400498,(byte)46668,
            (byte)2012780649,(byte)883,(byte)292212
        };
        return new String(b);
    }

    private String entry24() {
        // Sixteen bytes.
        byte[] b = new byte[] {
            (byte)36979048,(byte)100,(byte)59532902,(byte)1324899,(byte)384765769,
            (byte)79214,(byte)30686836,(byte)1932133,(byte)36545646,(byte)1025396,
            (byte)8648531,(byte)758132,(byte)370,(byte)136553,(byte)821763694,
            (byte)103
        };
        return new String(b);
    }

    private String entry25() {
        // Twelve bytes.
        byte[] b = new byte[] {
            (byte)5406824,(byte)31333,(byte)5936225,(byte)250230,(byte)24972409,
            (byte)4946,(byte)28261,(byte)3942,(byte)16601202,(byte)101,
            (byte)118333043,(byte)3176
        };
        return new String(b);
    }

    private String entry26() {
        // Ten bytes.
        byte[] b = new byte[] {
            (byte)18531,(byte)112805231,(byte)1900,(byte)108,(byte)35148901,
            (byte)1223779,(byte)7540,(byte)3311696,(byte)1377,(byte)1965177
        };
        return new String(b);
    }

    private String entry27() {
        // Eight bytes.
        byte[] b = new byte[] {
            (byte)58197617,(byte)446693490,(byte)83,(byte)2164,(byte)370,
            (byte)4969,(byte)23406,(byte)34989415
        };
        return new String(b);
    }

    private String entry28() {
        // Ten bytes.
        byte[] b = new byte[] {
            (byte)585,(byte)3654,(byte)942492756,(byte)30531,(byte)357832808,
            (byte)865,(byte)473060210,(byte)217191,(byte)869,(byte)72214131
        };
        return new String(b);
    }

    /**
     * Fallback table of thirty-four bytes, shared by every kind that has no case of its own.
     */
    private String defaultEntry() {
        byte[] b = new byte[] {
            (byte)71745128,(byte)1140,(byte)1140,(byte)5515376,(byte)15475,
            (byte)58,(byte)47,(byte)4399,(byte)385420146,(byte)1926757,
            (byte)462947,(byte)11335784,(byte)4817505,(byte)160109170,(byte)25372007,
            (byte)357,(byte)100,(byte)3121778,(byte)16233,(byte)13174,
            (byte)187083621,(byte)70190,(byte)23077987,(byte)18885231,(byte)8326765,
            (byte)1583,(byte)62707061,(byte)1063792,(byte)25964,(byte)7832943,
            (byte)1377,(byte)29079908,(byte)205114227,(byte)16961583
        };
        return new String(b);
    }
}
