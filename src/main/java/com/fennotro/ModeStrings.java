/*
 * Decodes one of ten byte tables into a String on toString, chosen by kind, and as a side effect
 * records a fixed int for that table in lastValue. Both fields are public and mutable, so callers
 * can change kind between calls to get another table, and lastValue reflects only the most recent
 * numbered table read. Kinds outside 0..9, including the no-argument default of 10, return
 * Object's own toString and leave lastValue as it was.
 */
package com.fennotro;

public final class ModeStrings {
    /**
     * Starts at 0 and is overwritten by each numbered reader just before it returns. The default
     * branch never touches it, so after such a call it may still hold a value from an earlier
     * kind.
     */
    public int lastValue;
    /**
     * Not final, so assigning it changes which table the next toString decodes.
     */
    public int kind;

    public ModeStrings(int kind) {
        this.kind = kind;
    }

    private String readSlot0() {
        // The (byte) casts keep only each literal's low 8 bits as a signed value; for example,
        // (byte) 260 is 4. These 17 values form the input to new String, which decodes them with
        // the platform default charset.
        byte[] b = {
            (byte) 674416487, (byte) 12645, (byte) 341876, (byte) 138826305, (byte) 39946083,
            (byte) 88180, (byte) 214524521, (byte) 161911158, (byte) 10853, (byte) 12324178,
            (byte) 922469, (byte) 113, (byte) 25461, (byte) 103781, (byte) 371, (byte) 57736308,
            (byte) 281459
        };
        // Assigned before the return, so the value is already in place when toString hands back
        // the string; each reader assigns its own constant.
        lastValue = 1152857767;
        return new String(b);
    }

    private String readSlot1() {
        byte[] b = {
            (byte) 1687139, (byte) 5237, (byte) 1741976179, (byte) 116, (byte) 22127, (byte) 2669,
            (byte) 82565477, (byte) 530290, (byte) 355149123, (byte) 104, (byte) 3169, (byte) 13777010,
            (byte) 11623, (byte) 387104357, (byte) 46963
        };
        lastValue = 192364173;
        return new String(b);
    }

    private String readSlot2() {
        byte[] b = {
            (byte) 23927, (byte) 5729, (byte) 1415445100, (byte) 1644, (byte) 869, (byte) 53364,
            (byte) 339, (byte) 116, (byte) 142624097, (byte) 19060, (byte) 2394997, (byte) 623822707
        };
        lastValue = 1247645415;
        return new String(b);
    }

    private String readSlot3() {
        byte[] b = {
            (byte) 2105959, (byte) 6178917, (byte) 7028, (byte) 9550913, (byte) 2148, (byte) 2095716,
            (byte) 15356786, (byte) 531045, (byte) 1723763, (byte) 2058895987
        };
        lastValue = -177175322;
        return new String(b);
    }

    private String readSlot4() {
        byte[] b = {
            (byte) 26983, (byte) 153455205, (byte) 14452, (byte) 59713, (byte) 364, (byte) 1240428,
            (byte) 134137922, (byte) 815385185, (byte) 32224622, (byte) 1690219, (byte) 371
        };
        lastValue = -1174782264;
        return new String(b);
    }

    private String readSlot5() {
        byte[] b = {
            (byte) 153082727, (byte) 3791717, (byte) 372, (byte) 565046593, (byte) 37549677, (byte) 111,
            (byte) 405877, (byte) 169003374, (byte) 884, (byte) 914283603, (byte) 824737893, (byte) 228212,
            (byte) 12660, (byte) 182889, (byte) 10862, (byte) 157799
        };
        lastValue = -1709576144;
        return new String(b);
    }

    private String readSlot6() {
        byte[] b = {
            (byte) 252514, (byte) 2409, (byte) 466540, (byte) 78444, (byte) 1897, (byte) 1045945198,
            (byte) 85647207, (byte) 19306069, (byte) 109295470, (byte) 388162665, (byte) 15476
        };
        lastValue = -237952258;
        return new String(b);
    }

    private String readSlot7() {
        byte[] b = {
            (byte) 103, (byte) 130149, (byte) 15988, (byte) 1346, (byte) 1186562674, (byte) 1110625,
            (byte) 83374702, (byte) 100, (byte) 49523
        };
        lastValue = -1049403725;
        return new String(b);
    }

    private String readSlot8() {
        byte[] b = {
            (byte) 87490915, (byte) 235125, (byte) 5491, (byte) 388980, (byte) 367, (byte) 1841005,
            (byte) 2149, (byte) 253997682, (byte) 191043, (byte) 220068961, (byte) 37490, (byte) 87353972,
            (byte) 133996355, (byte) 872836975, (byte) 373, (byte) 110, (byte) 10254452
        };
        lastValue = -1669827581;
        return new String(b);
    }

    private String readSlot9() {
        byte[] b = {
            (byte) 117601, (byte) 613, (byte) 252528, (byte) 7132275, (byte) 594, (byte) 53601893,
            (byte) 611, (byte) 616, (byte) 468321, (byte) 9604466, (byte) 5346663, (byte) 16350565,
            (byte) 269151315, (byte) 101, (byte) 46548084, (byte) 529614452, (byte) 108, (byte) 27928421,
            (byte) 138175597, (byte) 696677, (byte) 1902, (byte) 283252
        };
        lastValue = 1160200349;
        return new String(b);
    }

    @Override
    public final String toString() {
        // Cases 0..9 each delegate to one reader; every case returns, so there is no fall-through.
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
            // Any other kind yields Object.toString, the class name plus a hex hash code, not a
            // decoded table.
            default: return super.toString();
        }
    }

    public ModeStrings() {
        // Delegates with kind 10, which no case matches, so a default-built instance returns
        // Object.toString until kind is reassigned.
        this(10);
    }
}
