/*
 * Parses a JSON array of floats into a ColorGradient, and also works as a size test on Bounds,
 * with a small integer type choosing the test and the toString output. parseGradient reads groups
 * of four values (position, red, green, blue). Any values after them are read as position/opacity
 * pairs. It merges the two sets of positions and computes one ARGB color for each merged stop. The
 * mutable count field is shared state: it sets how many color stops parseGradient reads (-1 means
 * derive it from the input) and is the threshold in matches. parseGradient and toString (for types
 * 8 through 29) both overwrite it, so the order of calls changes results.
 */
package app.gradient;

import android.graphics.Color;
import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import b2.ColorGradient;
import f2.PointConstants;
import v5.Bounds;
import v5.ValueParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One object does both the parsing and the bounds test; which result a caller gets depends on type
 * and on the value count holds at that moment.
 */
public final class GradientParser implements JsonValueParser, ValueParser {

    /**
     * Reads every number of the current array as a float; f is not used. The first count*4 values
     * are color stops, each given as position, red, green and blue in 0..1, and anything after
     * them is position/opacity pairs. Returns a ColorGradient whose positions are the sorted union
     * of the color and opacity positions.
     */
    @Override
    public final Object parseGradient(JsonReader jsonReader, float f) throws IOException {
        // All values are collected first, so count can be derived from the list size and the
        // trailing opacity pairs can be sliced off afterwards.
        ArrayList arrayList = new ArrayList();
        // The flag records only whether an array was opened here, so endArray is called exactly
        // when beginArray was.
        boolean zHasNext = jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (zHasNext) {
            jsonReader.beginArray();
        }
        // nextDouble requires every element to be numeric; each double is narrowed to float before
        // it is stored, so positions are later compared as floats.
        while (jsonReader.hasNext()) {
            arrayList.add(Float.valueOf((float) jsonReader.nextDouble()));
        }
        // A single stop whose first value is 1.0 becomes two stops of the same color at 0 and 1.
        // For example [1, r, g, b] becomes [0, r, g, b, 1, r, g, b] and count is forced to 2, so a
        // lone color still yields a two-stop gradient. This case needs exactly four values, so no
        // opacity pairs can follow.
        if (arrayList.size() == 4 && ((Float) arrayList.get(0)).floatValue() == 1.0f) {
            arrayList.set(0, Float.valueOf(0.0f));
            arrayList.add(Float.valueOf(1.0f));
            // Indices 1 to 3 still hold the original red, green and blue, because only index 0 was
            // overwritten.
            arrayList.add((Float) arrayList.get(1));
            arrayList.add((Float) arrayList.get(2));
            arrayList.add((Float) arrayList.get(3));
            this.count = 2;
        }
        if (zHasNext) {
            jsonReader.endArray();
        }
        // Only -1 starts derivation; the single-argument constructor leaves count at 0, which
        // reads no color stops and treats every value as an opacity pair. Integer division drops a
        // partial group, so 10 values give count 2. The derived value stays in the field for later
        // calls and for matches.
        if (this.count == -1) {
            this.count = arrayList.size() / 4;
        }
        // count*4 must not exceed the number of values read, or ArrayList.get throws
        // IndexOutOfBoundsException; fArr receives positions and iArr ARGB colors, one slot per
        // stop.
        int i = this.count;
        float[] fArr = new float[i];
        int[] iArr = new int[i];
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        // Walks the quadruples: i6 is the stop index and i7 the slot within the stop. Red and
        // green wait in i2 and i3 until the blue slot completes the stop.
        for (int i5 = 0; i5 < this.count * 4; i5++) {
            int i6 = i5 / 4;
            double dFloatValue = ((Float) arrayList.get(i5)).floatValue();
            int i7 = i5 % 4;
            if (i7 == 0) {
                // A position that does not exceed the previous stored one is set to its own value
                // plus 0.01, so stops at 0.5 and 0.5 become 0.5 and 0.51 and the span between them
                // used later in interpolation is not zero.
                if (i6 > 0) {
                    int i8 = i6 - 1;
                    if (fArr[i8] >= ((float) dFloatValue)) {
                        fArr[i6] = ((float) dFloatValue) + 0.01f;
                    } else {
                        fArr[i6] = (float) dFloatValue;
                    }
                } else {
                    fArr[i6] = (float) dFloatValue;
                }
            } else if (i7 == 1) {
                // Channels are multiplied by 255 and truncated, so 0.5 gives 127 and 1.0 gives
                // 255; inputs outside 0..1 are not clamped.
                i2 = (int) (dFloatValue * 255.0d);
            } else if (i7 == 2) {
                i3 = (int) (dFloatValue * 255.0d);
            } else if (i7 == 3) {
                i4 = (int) (dFloatValue * 255.0d);
                // Color stops are always fully opaque here; opacity comes only from the trailing
                // pairs.
                iArr[i6] = Color.argb(255, i2, i3, i4);
            }
        }
        // This gradient is returned unchanged when no opacity pairs follow.
        ColorGradient colorGradient = new ColorGradient(fArr, iArr);
        if (arrayList.size() > this.count * 4) {
            // The remaining values are (position, opacity) pairs
            int size = (arrayList.size() - (this.count * 4)) / 2;
            // fArr2 holds opacity positions and fArr3 their opacities, aligned by index; i9
            // advances only after an opacity is stored, so each pair lands in one slot.
            float[] fArr2 = new float[size];
            float[] fArr3 = new float[size];
            int i9 = 0;
            // The walk starts at count*4, which is always even, so even indices are positions and
            // odd ones are opacities.
            for (int i10 = this.count * 4; i10 < arrayList.size(); i10++) {
                if (i10 % 2 == 0) {
                    fArr2[i9] = ((Float) arrayList.get(i10)).floatValue();
                } else {
                    fArr3[i9] = ((Float) arrayList.get(i10)).floatValue();
                    i9++;
                }
            }
            // Merge the sorted color positions with the sorted opacity positions, dropping duplicates
            float[] fArrMergeFloatArrays = colorGradient.positions;
            // With no color stops, the opacity positions are used directly as the merged
            // positions.
            if (fArrMergeFloatArrays.length == 0) {
                fArrMergeFloatArrays = fArr2;
            } else if (size != 0) {
                int mergedLength = fArrMergeFloatArrays.length + size;
                float[] merged = new float[mergedLength];
                int duplicates = 0;
                int colorIndex = 0;
                int opacityIndex = 0;
                // Example: colors at [0, 1] and opacities at [0, 0.5, 1] give 0 (a duplicate), 0.5
                // and 1 (a duplicate), then two NaN slots. duplicates is 2, so copyOf trims the
                // result to [0, 0.5, 1]. Each duplicate leaves exactly one unfilled slot at the
                // end, so trimming by the duplicate count removes only those slots.
                for (int i16 = 0; i16 < mergedLength; i16++) {
                    float colorPosition = colorIndex < fArrMergeFloatArrays.length ? fArrMergeFloatArrays[colorIndex] : Float.NaN;
                    float opacityPosition = opacityIndex < size ? fArr2[opacityIndex] : Float.NaN;
                    // The opacity side is taken only when it is present and not greater than the
                    // color position; equal values go to the inner test, are written once, and
                    // advance both indices.
                    if (!Float.isNaN(opacityPosition) && !(colorPosition < opacityPosition)) {
                        if (!Float.isNaN(colorPosition) && !(opacityPosition < colorPosition)) {
                            merged[i16] = colorPosition;
                            colorIndex++;
                            opacityIndex++;
                            duplicates++;
                        } else {
                            merged[i16] = opacityPosition;
                            opacityIndex++;
                        }
                    } else {
                        merged[i16] = colorPosition;
                        colorIndex++;
                    }
                }
                fArrMergeFloatArrays = duplicates == 0 ? merged : Arrays.copyOf(merged, mergedLength - duplicates);
            }
            // One ARGB color is built for each merged position, from whichever source that
            // position belongs to.
            int[] iArr2 = new int[fArrMergeFloatArrays.length];
            for (int i11 = 0; i11 < fArrMergeFloatArrays.length; i11++) {
                float f2 = fArrMergeFloatArrays[i11];
                // Both lookups rely on ascending order; a negative result means the position is
                // absent from that array.
                int iBinarySearch = Arrays.binarySearch(colorGradient.positions, f2);
                int iBinarySearch2 = Arrays.binarySearch(fArr2, f2);
                // A position takes the color-interpolating branch when it is not a color position,
                // or when it matches an opacity stop above index 0 even if it is also a color
                // position. A color position that matches no opacity stop, or only the first one,
                // goes to the else branch.
                if (iBinarySearch < 0 || iBinarySearch2 > 0) {
                    // Stop taken from an opacity stop: interpolate the color between color stops
                    if (iBinarySearch2 < 0) {
                        // Turns a not-found result into its insertion point, so -2 becomes 1 and
                        // the next opacity stop up supplies the opacity.
                        iBinarySearch2 = (-iBinarySearch2) - 1;
                    }
                    // f3 becomes the alpha of the interpolated color, after it is scaled by 255.
                    float f3 = fArr3[iBinarySearch2];
                    int i12;
                    interpolateColor:
                    {
                        // With one color, or a position exactly at the first color stop, colors[0]
                        // is used as it is, keeping its alpha of 255 instead of f3.
                        if (colorGradient.colors.length >= 2 && f2 != colorGradient.positions[0]) {
                            // Finds the first color stop at or after f2, stopping at the last one;
                            // f5 is the fraction across that span. Example: red at 0, blue at 1,
                            // f2 0.5 and opacity 0.5 give f5 0.5. Red is (0-255)*0.5+255 = 127.5,
                            // truncated to 127; blue is 127 and alpha 127. Past the last stop, f5
                            // is above 1.
                            for (int i13 = 1; i13 < this.count; i13++) {
                                float[] fArr4 = colorGradient.positions;
                                if (fArr4[i13] < f2 && i13 != this.count - 1) {
                                    continue;
                                }
                                float f4 = fArr4[i13 - 1];
                                float f5 = (f2 - f4) / (fArr4[i13] - f4);
                                int[] iArr3 = colorGradient.colors;
                                PointF point = PointConstants.point;
                                i12 = Color.argb((int) (f3 * 255.0f),
                                        (int) ((Color.red(iArr3[i13]) - Color.red(iArr3[i13 - 1])) * f5 + Color.red(iArr3[i13 - 1])),
                                        (int) ((Color.green(iArr3[i13]) - Color.green(iArr3[i13 - 1])) * f5 + Color.green(iArr3[i13 - 1])),
                                        (int) (f5 * (Color.blue(iArr3[i13]) - Color.blue(iArr3[i13 - 1])) + Color.blue(iArr3[i13 - 1])));
                                break interpolateColor;
                            }
                            // colors.length equals count here, so with at least two colors the
                            // loop always breaks by its last index and this throw is not reached.
                            throw new IllegalArgumentException("Unreachable code.");
                        }
                        i12 = colorGradient.colors[0];
                    }
                    iArr2[i11] = i12;
                } else {
                    // Stop taken from a color stop: interpolate the opacity between opacity stops
                    int i14 = colorGradient.colors[iBinarySearch];
                    float f6;
                    interpolateOpacity:
                    {
                        // With one opacity stop, or a position at or before the first opacity
                        // position, the first opacity is used, which clamps the low end.
                        if (size >= 2 && !(f2 <= fArr2[0])) {
                            // Finds the first opacity position at or after f2, or the last one. An
                            // exact match, or a position past the last stop, takes that stop's
                            // opacity directly, which clamps the high end.
                            for (int i15 = 1; i15 < size; i15++) {
                                float f8 = fArr2[i15];
                                if (f8 < f2 && i15 != size - 1) {
                                    continue;
                                }
                                if (f8 <= f2) {
                                    f6 = fArr3[i15];
                                    break interpolateOpacity;
                                }
                                // Otherwise the two neighbouring opacities and the fraction (f2 -
                                // f9) / (f8 - f9) go to a_2.a; opacity positions 0 and 1 with f2
                                // at 0.25 give a fraction of 0.25.
                                float f9 = fArr2[i15 - 1];
                                float f7 = fArr3[i15 - 1];
                                PointF point = PointConstants.point;
                                f6 = com.google.android.gms.internal.auth.a_2.a(fArr3[i15], f7, (f2 - f9) / (f8 - f9), f7);
                                break interpolateOpacity;
                            }
                            // With size at least two, the loop always breaks by index size - 1, so
                            // this throw is not reached.
                            throw new IllegalArgumentException("Unreachable code.");
                        }
                        f6 = fArr3[0];
                    }
                    // The opacity is multiplied by 255 and truncated, so 0.5 gives alpha 127. Red,
                    // green and blue come from the color stop that the binary search found.
                    iArr2[i11] = Color.argb((int) (f6 * 255.0f), Color.red(i14), Color.green(i14), Color.blue(i14));
                }
            }
            // Replaces the color-only gradient with the merged positions and their computed
            // colors.
            colorGradient = new ColorGradient(fArrMergeFloatArrays, iArr2);
        }
        return colorGradient;
    }
    /**
     * Set once by the constructors; it chooses the comparison in matches and the string built by
     * toString.
     */
    public final int type;
    /**
     * Compares width, height or their product with count. Types 2 to 6 each pick one comparison,
     * and every other type falls to area >= count. Example: type 6 with count 100 accepts a 10 by
     * 10 bounds and rejects 10 by 11.
     */
    @Override
    public final boolean matches(Bounds bounds) {
        switch (this.type) {
            case 2:
                return bounds.width <= this.count;
            case 3:
                return bounds.width >= this.count;
            case 4:
                return bounds.height <= this.count;
            case 5:
                return bounds.height >= this.count;
            case 6:
                return bounds.height * bounds.width <= this.count;
            default:
                return bounds.height * bounds.width >= this.count;
        }
    }
    /**
     * Shared by parseGradient (number of color stops, with -1 meaning derive it), matches
     * (threshold) and toString (overwritten for types 8 through 29); changing it in one place
     * alters the results of the others.
     */
    public int count;

    /**
     * count keeps its default of 0, so parseGradient reads no color stops unless count is set
     * before the call.
     */
    public GradientParser(int i) {
        this.type = i;
    }

    /**
     * For types 8 to 26, builds a string from a fixed byte array; types 27 to 29 delegate to the
     * helpers below, and any other type uses Object's form. Every branch except the default also
     * assigns count a fixed value, so one call changes later results of matches and parseGradient.
     * Casting each int to byte keeps only its low 8 bits, and new String(bytes) decodes with the
     * platform's default charset.
     */
    @Override
    public final String toString() {
        switch (this.type) {
            case 8: {
                byte[] bytes = new byte[13];
                bytes[0] = (byte) 6503;
                bytes[1] = (byte) 3941;
                bytes[2] = (byte) 116;
                bytes[3] = (byte) 67;
                bytes[4] = (byte) 3986529;
                bytes[5] = (byte) 77172;
                bytes[6] = (byte) 1593445;
                bytes[7] = (byte) 288103;
                bytes[8] = (byte) 367;
                bytes[9] = (byte) 1614101618;
                bytes[10] = (byte) 5481;
                bytes[11] = (byte) 122981;
                count = -548084091;
                bytes[12] = (byte) 7318131;
                return new String(bytes);
            }
            case 9: {
                byte[] bytes = new byte[9];
                bytes[0] = (byte) 3427;
                bytes[1] = (byte) 775784;
                bytes[2] = (byte) 257121;
                bytes[3] = (byte) 4079730;
                bytes[4] = (byte) 62836;
                bytes[5] = (byte) 38724;
                bytes[6] = (byte) 19019105;
                bytes[7] = (byte) 1190441588;
                count = -1408486798;
                bytes[8] = (byte) 352353;
                return new String(bytes);
            }
            case 10: {
                byte[] bytes = new byte[9];
                bytes[0] = (byte) 48487;
                bytes[1] = (byte) 357;
                bytes[2] = (byte) 412966004;
                bytes[3] = (byte) 186467907;
                bytes[4] = (byte) 45929;
                bytes[5] = (byte) 92287858;
                bytes[6] = (byte) 95740003;
                bytes[7] = (byte) 37705324;
                count = -2108280155;
                bytes[8] = (byte) 17083493;
                return new String(bytes);
            }
            case 11: {
                byte[] bytes = new byte[13];
                bytes[0] = (byte) 381539;
                bytes[1] = (byte) 10869;
                bytes[2] = (byte) 371;
                bytes[3] = (byte) 884;
                bytes[4] = (byte) 32192879;
                bytes[5] = (byte) 34285165;
                bytes[6] = (byte) 211813;
                bytes[7] = (byte) 1023530098;
                bytes[8] = (byte) 2626;
                bytes[9] = (byte) 153697;
                bytes[10] = (byte) 366;
                bytes[11] = (byte) 9278827;
                count = -442032920;
                bytes[12] = (byte) 60202099;
                return new String(bytes);
            }
            case 12: {
                byte[] bytes = new byte[19];
                bytes[0] = (byte) 49251;
                bytes[1] = (byte) 373;
                bytes[2] = (byte) 881011;
                bytes[3] = (byte) 421492;
                bytes[4] = (byte) 1903;
                bytes[5] = (byte) 26396013;
                bytes[6] = (byte) 2129707621;
                bytes[7] = (byte) 370;
                bytes[8] = (byte) 119905602;
                bytes[9] = (byte) 97;
                bytes[10] = (byte) 2373998;
                bytes[11] = (byte) 3362411;
                bytes[12] = (byte) 2628;
                bytes[13] = (byte) 613;
                bytes[14] = (byte) 11554164;
                bytes[15] = (byte) 385889;
                bytes[16] = (byte) 247186793;
                bytes[17] = (byte) 620;
                count = 1148722636;
                bytes[18] = (byte) 287180659;
                return new String(bytes);
            }
            case 13: {
                byte[] bytes = new byte[15];
                bytes[0] = (byte) 229987;
                bytes[1] = (byte) 62837;
                bytes[2] = (byte) 7256691;
                bytes[3] = (byte) 3700;
                bytes[4] = (byte) 31649135;
                bytes[5] = (byte) 259437;
                bytes[6] = (byte) 89957;
                bytes[7] = (byte) 114;
                bytes[8] = (byte) 80;
                bytes[9] = (byte) 179275634;
                bytes[10] = (byte) 2806639;
                bytes[11] = (byte) 6758;
                bytes[12] = (byte) 14697;
                bytes[13] = (byte) 11537004;
                count = -56756643;
                bytes[14] = (byte) 264888165;
                return new String(bytes);
            }
            case 14: {
                byte[] bytes = new byte[14];
                bytes[0] = (byte) 865379;
                bytes[1] = (byte) 3911541;
                bytes[2] = (byte) 122338675;
                bytes[3] = (byte) 13684;
                bytes[4] = (byte) 328303;
                bytes[5] = (byte) 109;
                bytes[6] = (byte) 381285;
                bytes[7] = (byte) 727922;
                bytes[8] = (byte) 261819218;
                bytes[9] = (byte) 7013;
                bytes[10] = (byte) 118;
                bytes[11] = (byte) 1267817;
                bytes[12] = (byte) 485022053;
                count = -1832035875;
                bytes[13] = (byte) 615732855;
                return new String(bytes);
            }
            case 15: {
                byte[] bytes = new byte[12];
                bytes[0] = (byte) 3175;
                bytes[1] = (byte) 1667751013;
                bytes[2] = (byte) 34420;
                bytes[3] = (byte) 2483780;
                bytes[4] = (byte) 105825;
                bytes[5] = (byte) 2179443;
                bytes[6] = (byte) 296498024;
                bytes[7] = (byte) 2402;
                bytes[8] = (byte) 122735;
                bytes[9] = (byte) 353;
                bytes[10] = (byte) 65138;
                count = -954646725;
                bytes[11] = (byte) 203876;
                return new String(bytes);
            }
            case 16: {
                byte[] bytes = new byte[15];
                bytes[0] = (byte) 868;
                bytes[1] = (byte) 357;
                bytes[2] = (byte) 108;
                bytes[3] = (byte) 371297385;
                bytes[4] = (byte) 3271798;
                bytes[5] = (byte) 15461;
                bytes[6] = (byte) 22361970;
                bytes[7] = (byte) 5654137;
                bytes[8] = (byte) 11843;
                bytes[9] = (byte) 2152;
                bytes[10] = (byte) 21843041;
                bytes[11] = (byte) 199765362;
                bytes[12] = (byte) 288485735;
                bytes[13] = (byte) 63218277;
                count = 818472524;
                bytes[14] = (byte) 1598579;
                return new String(bytes);
            }
            case 17: {
                byte[] bytes = new byte[13];
                bytes[0] = (byte) 787815;
                bytes[1] = (byte) 1558629;
                bytes[2] = (byte) 24679284;
                bytes[3] = (byte) 850635076;
                bytes[4] = (byte) 331656557;
                bytes[5] = (byte) 628;
                bytes[6] = (byte) 223371331;
                bytes[7] = (byte) 104;
                bytes[8] = (byte) 1889;
                bytes[9] = (byte) 6965362;
                bytes[10] = (byte) 359;
                bytes[11] = (byte) 192745829;
                count = -1635981819;
                bytes[12] = (byte) 5193331;
                return new String(bytes);
            }
            case 18: {
                byte[] bytes = new byte[14];
                bytes[0] = (byte) 20833;
                bytes[1] = (byte) 357;
                bytes[2] = (byte) 970352;
                bytes[3] = (byte) 63603;
                bytes[4] = (byte) 4080724;
                bytes[5] = (byte) 788600;
                bytes[6] = (byte) 110;
                bytes[7] = (byte) 399087176;
                bytes[8] = (byte) 458601;
                bytes[9] = (byte) 867804019;
                bytes[10] = (byte) 628;
                bytes[11] = (byte) 2671;
                bytes[12] = (byte) 42866;
                count = -1359828067;
                bytes[13] = (byte) 22393;
                return new String(bytes);
            }
            case 19: {
                byte[] bytes = new byte[11];
                bytes[0] = (byte) 105575;
                bytes[1] = (byte) 26404709;
                bytes[2] = (byte) 173798516;
                bytes[3] = (byte) 1360;
                bytes[4] = (byte) 51414369;
                bytes[5] = (byte) 508003;
                bytes[6] = (byte) 9835;
                bytes[7] = (byte) 124445537;
                bytes[8] = (byte) 31079;
                bytes[9] = (byte) 185957;
                count = 972303473;
                bytes[10] = (byte) 115;
                return new String(bytes);
            }
            case 20: {
                byte[] bytes = new byte[6];
                bytes[0] = (byte) 1738665830;
                bytes[1] = (byte) 1652;
                bytes[2] = (byte) 65;
                bytes[3] = (byte) 13394549;
                bytes[4] = (byte) 33396;
                count = 1281948582;
                bytes[5] = (byte) 19560;
                return new String(bytes);
            }
            case 21: {
                byte[] bytes = new byte[15];
                bytes[0] = (byte) 3940;
                bytes[1] = (byte) 959725929;
                // The byte stored at index 2 is kept in b and written again at index 14.
                byte b = bytes[2] = (byte) 883;
                bytes[3] = (byte) 624;
                bytes[4] = (byte) 130677;
                bytes[5] = (byte) 4724;
                bytes[6] = (byte) 121445;
                bytes[7] = (byte) 41375043;
                bytes[8] = (byte) 227695;
                bytes[9] = (byte) 43383661;
                bytes[10] = (byte) 18896237;
                bytes[11] = (byte) 538639461;
                bytes[12] = (byte) 464478318;
                bytes[13] = (byte) 13961076;
                count = 463364357;
                bytes[14] = b;
                return new String(bytes);
            }
            case 22: {
                byte[] bytes = new byte[14];
                bytes[0] = (byte) 2690406;
                // The byte stored at index 1 is kept in b and written again at index 12.
                byte b = bytes[1] = (byte) 108;
                bytes[2] = (byte) 214625;
                bytes[3] = (byte) 35397748;
                bytes[4] = (byte) 135491;
                bytes[5] = (byte) 10848111;
                bytes[6] = (byte) 214158701;
                bytes[7] = (byte) 50574148;
                bytes[8] = (byte) 101;
                bytes[9] = (byte) 628;
                bytes[10] = (byte) 8289;
                bytes[11] = (byte) 242559081;
                bytes[12] = b;
                count = 482568876;
                bytes[13] = (byte) 115;
                return new String(bytes);
            }
            case 23: {
                byte[] bytes = new byte[18];
                bytes[0] = (byte) 11367;
                bytes[1] = (byte) 1611621;
                bytes[2] = (byte) 1140;
                bytes[3] = (byte) 42314054;
                bytes[4] = (byte) 117;
                bytes[5] = (byte) 55023470;
                bytes[6] = (byte) 356;
                bytes[7] = (byte) 338;
                bytes[8] = (byte) 628325;
                bytes[9] = (byte) 1888625;
                bytes[10] = (byte) 1227381;
                bytes[11] = (byte) 1406309;
                bytes[12] = (byte) 371;
                bytes[13] = (byte) 57665908;
                bytes[14] = (byte) 1022273612;
                bytes[15] = (byte) 77260143;
                bytes[16] = (byte) 611;
                count = -788088675;
                bytes[17] = (byte) 856171;
                return new String(bytes);
            }
            case 24: {
                byte[] bytes = new byte[10];
                bytes[0] = (byte) 356;
                bytes[1] = (byte) 3181;
                bytes[2] = (byte) 424583284;
                bytes[3] = (byte) 68;
                bytes[4] = (byte) 1156282213;
                bytes[5] = (byte) 3700;
                bytes[6] = (byte) 143969;
                bytes[7] = (byte) 3198057;
                bytes[8] = (byte) 117553260;
                count = 1727123305;
                bytes[9] = (byte) 1686643;
                return new String(bytes);
            }
            case 25: {
                byte[] bytes = new byte[12];
                bytes[0] = (byte) 9716079;
                bytes[1] = (byte) 6676336;
                bytes[2] = (byte) 1637;
                bytes[3] = (byte) 5490;
                bytes[4] = (byte) 865;
                bytes[5] = (byte) 277108;
                bytes[6] = (byte) 3668591;
                bytes[7] = (byte) 198514;
                bytes[8] = (byte) 1345100;
                bytes[9] = (byte) 105;
                bytes[10] = (byte) 42991987;
                count = -518186185;
                bytes[11] = (byte) 230516;
                return new String(bytes);
            }
            case 26: {
                byte[] bytes = new byte[15];
                bytes[0] = (byte) 1387164271;
                bytes[1] = (byte) 29872752;
                bytes[2] = (byte) 2098277;
                bytes[3] = (byte) 1244377714;
                bytes[4] = (byte) 92411489;
                bytes[5] = (byte) 1093506420;
                bytes[6] = (byte) 623;
                bytes[7] = (byte) 2367090;
                bytes[8] = (byte) 37555780;
                bytes[9] = (byte) 101409125;
                bytes[10] = (byte) 372;
                bytes[11] = (byte) 1649286241;
                bytes[12] = (byte) 1641;
                bytes[13] = (byte) 449564780;
                count = 1916389088;
                bytes[14] = (byte) 58483;
                return new String(bytes);
            }
            case 27:
                // Types 27, 28 and 29 map to buildKeyC, buildKeyD and buildKeyB respectively.
                return buildKeyC();
            case 28:
                return buildKeyD();
            case 29:
                return buildKeyB();
            default:
                return super.toString();
        }
    }

    /**
     * The argument order differs from the other constructor: the first argument becomes count and
     * the second becomes type.
     */
    public GradientParser(int i, int i1) {
        this.type = i1;
        this.count = i;
    }

    /**
     * Fills each byte with an unsigned right shift of a constant, and the cast keeps the low 8
     * bits. It also sets count to the same constant used for the last byte, which affects later
     * matches and parseGradient calls.
     */
    private String buildKeyB() {
        byte[] keyBytes = new byte[12];
        keyBytes[0] = (byte) (125012748 >>> 3);
        keyBytes[1] = (byte) (1626347094 >>> 4);
        keyBytes[2] = (byte) (725027171 >>> 12);
        keyBytes[3] = (byte) (1936556545 >>> 24);
        keyBytes[4] = (byte) (1417061420 >>> 24);
        keyBytes[5] = (byte) (527926561 >>> 12);
        keyBytes[6] = (byte) (922980166 >>> 23);
        keyBytes[7] = (byte) (-357592015 >>> 4);
        keyBytes[8] = (byte) (1501930153 >>> 10);
        keyBytes[9] = (byte) (374912217 >>> 20);
        keyBytes[10] = (byte) (-1515512408 >>> 11);
        count = -219566761;
        keyBytes[11] = (byte) (-219566761 >>> 10);
        return new String(keyBytes);
    }
    /**
     * Follows the same scheme as buildKeyB with its own constants and shift amounts, and it
     * likewise overwrites count before building the last byte.
     */
    private String buildKeyC() {
        byte[] keyBytes = new byte[12];
        keyBytes[0] = (byte) (-1492404300 >>> 7);
        keyBytes[1] = (byte) (2056636419 >>> 10);
        keyBytes[2] = (byte) (-389486322 >>> 17);
        keyBytes[3] = (byte) (890201347 >>> 8);
        keyBytes[4] = (byte) (382788992 >>> 9);
        keyBytes[5] = (byte) (253605136 >>> 2);
        keyBytes[6] = (byte) (-1085496373 >>> 13);
        keyBytes[7] = (byte) (-192460929 >>> 12);
        keyBytes[8] = (byte) (398134189 >>> 11);
        keyBytes[9] = (byte) (1580022322 >>> 13);
        keyBytes[10] = (byte) (-1368648162 >>> 16);
        count = 1842275698;
        keyBytes[11] = (byte) (1842275698 >>> 18);
        return new String(keyBytes);
    }
    /**
     * Follows the same scheme as buildKeyB, producing 11 bytes instead of 12, and it also
     * overwrites count with the constant used for its last byte.
     */
    private String buildKeyD() {
        byte[] keyBytes = new byte[11];
        keyBytes[0] = (byte) (-646974249 >>> 16);
        keyBytes[1] = (byte) (-749675372 >>> 6);
        keyBytes[2] = (byte) (1687404051 >>> 24);
        keyBytes[3] = (byte) (-1154502228 >>> 19);
        keyBytes[4] = (byte) (-18116456 >>> 11);
        keyBytes[5] = (byte) (273898035 >>> 16);
        keyBytes[6] = (byte) (1733223416 >>> 20);
        keyBytes[7] = (byte) (-1682904093 >>> 15);
        keyBytes[8] = (byte) (-1418794732 >>> 9);
        keyBytes[9] = (byte) (-1348058667 >>> 2);
        count = -2132279583;
        keyBytes[10] = (byte) (-2132279583 >>> 17);
        return new String(keyBytes);
    }

}
