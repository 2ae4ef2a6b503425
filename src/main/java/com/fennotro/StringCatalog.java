/*
 * Turns an integer mode, set once in the constructor, into a string each time toString runs. Modes
 * 0 to 28 each have their own byte array literal: the arms for 0 to 16 and 18 build it inline,
 * while 17 and 19 to 28 call a private helper, and every other mode uses one fallback helper. The
 * literals are ints cast to byte, which keeps only their low eight bits, and the bytes are decoded
 * with the platform default charset. The layout matches AltStringCatalog, but the two classes hold
 * different arrays, so the same mode number yields unrelated text in each.
 */
package com.fennotro;

/**
 * The class is final and holds no state beyond mode, so a given instance returns equal text on
 * every call while the default charset stays the same.
 */
public final class StringCatalog {
   /**
    * No validation: out-of-range modes are stored as given and only resolved to the fallback text
    * when toString runs.
    */
   public StringCatalog(int mode) {
      this.mode = mode;
   }

   /**
    * Called only by case 23; ten bytes, each taken from the low byte of its int literal, decoded
    * into a new String on each call.
    */
   private String textForMode23() {
      byte[] bytes = new byte[]{
         (byte)30561, (byte)527460, (byte)100, (byte)717597249, (byte)26331492, (byte)468068, (byte)10963826, (byte)101, (byte)6003, (byte)3955
      };
      // The result depends on the default charset; bytes that are not valid in that charset are
      // replaced rather than raising an exception.
      return new String(bytes);
   }

   /**
    * Case 20 source, thirteen bytes; helper order in the file has no effect, since toString names
    * each helper directly.
    */
   private String textForMode20() {
      byte[] bytes = new byte[]{
         (byte)1654, (byte)4208481, (byte)30103148, (byte)2145385, (byte)972323172, (byte)5473, (byte)6260, (byte)101, (byte)10309, (byte)69646189, (byte)93450081, (byte)361, (byte)620
      };
      return new String(bytes);
   }

   /**
    * Case 17 source, sixteen bytes; mode 17 is the first arm that delegates instead of building
    * inline.
    */
   private String textForMode17() {
      byte[] bytes = new byte[]{
         (byte)1143, (byte)63337, (byte)18293107, (byte)51290472, (byte)23916, (byte)13094249, (byte)115, (byte)346484, (byte)13874256, (byte)114, (byte)5231, (byte)356, (byte)1141, (byte)355, (byte)22644, (byte)115
      };
      return new String(bytes);
   }

   /**
    * Case 19 source, eleven bytes.
    */
   private String textForMode19() {
      byte[] bytes = new byte[]{
         (byte)1869055353, (byte)1135, (byte)10869, (byte)456210804, (byte)3111541, (byte)250722, (byte)2405221, (byte)75395660, (byte)176745, (byte)366, (byte)1869163
      };
      return new String(bytes);
   }

   /**
    * Case 21 source, fourteen bytes.
    */
   private String textForMode21() {
      byte[] bytes = new byte[]{
         (byte)14066806,
         (byte)916154209,
         (byte)28524,
         (byte)15413353,
         (byte)100,
         (byte)51297,
         (byte)1538213236,
         (byte)3941,
         (byte)31107149,
         (byte)2197103,
         (byte)482896738,
         (byte)91497,
         (byte)364,
         (byte)24421
      };
      return new String(bytes);
   }

   /**
    * Case 22 source, ten bytes.
    */
   private String textForMode22() {
      byte[] bytes = new byte[]{
         (byte)3683, (byte)14166376, (byte)47228773, (byte)414798691, (byte)13419, (byte)340, (byte)23672, (byte)6395246, (byte)25465161, (byte)19556
      };
      return new String(bytes);
   }

   /**
    * Case 24 source, ten bytes.
    */
   private String textForMode24() {
      byte[] bytes = new byte[]{
         (byte)867, (byte)2669, (byte)329075, (byte)72, (byte)873, (byte)4996723, (byte)93812, (byte)234863, (byte)2623858, (byte)1416057
      };
      return new String(bytes);
   }

   /**
    * Case 25 source, nineteen bytes, the longest helper array in this class.
    */
   private String textForMode25() {
      byte[] bytes = new byte[]{
         (byte)103,
         (byte)16619365,
         (byte)166978932,
         (byte)67,
         (byte)182248559,
         (byte)53938285,
         (byte)109,
         (byte)1723067241,
         (byte)209214323,
         (byte)579286899,
         (byte)111786089,
         (byte)1447279,
         (byte)622,
         (byte)60754,
         (byte)7781,
         (byte)5102448,
         (byte)12655,
         (byte)71794,
         (byte)628
      };
      return new String(bytes);
   }

   /**
    * Case 26 source, ten bytes.
    */
   private String textForMode26() {
      byte[] bytes = new byte[]{
         (byte)1889, (byte)45794148, (byte)34148, (byte)85328, (byte)16737, (byte)310883, (byte)9031531, (byte)609, (byte)51115623, (byte)19603813
      };
      return new String(bytes);
   }

   /**
    * Case 27 source, twelve bytes.
    */
   private String textForMode27() {
      byte[] bytes = new byte[]{
         (byte)32768355, (byte)308341, (byte)80412275, (byte)372, (byte)43874159, (byte)9581, (byte)357, (byte)370, (byte)470849, (byte)2165, (byte)331636, (byte)54810728
      };
      return new String(bytes);
   }

   /**
    * Case 28 source, ten bytes.
    */
   private String textForMode28() {
      byte[] bytes = new byte[]{
         (byte)3169, (byte)32040547, (byte)4025443, (byte)2436453, (byte)5491, (byte)67500915, (byte)3395, (byte)11149423, (byte)94530404, (byte)116325
      };
      return new String(bytes);
   }

   /**
    * Fallback for every mode other than 0 to 28; twelve bytes. Because the switch sends all
    * unknown values here, a mode of -5 and a mode of 100 produce identical text.
    */
   private String textForOtherModes() {
      byte[] bytes = new byte[]{
         (byte)853287523, (byte)13173, (byte)8241011, (byte)564852, (byte)20079, (byte)4558957, (byte)101, (byte)680818, (byte)26179, (byte)49505, (byte)56974962, (byte)1140
      };
      return new String(bytes);
   }

   @Override
   public final String toString() {
      // A switch expression on an int must be exhaustive, and the default arm is what satisfies
      // that; without it the class would not compile.
      return switch(this.mode) {
         // Inline arms use a block because declaring the array needs statements; yield then
         // supplies the arm's value.
         case 0 -> {
         byte[] bytes = new byte[]{
            (byte)740213, (byte)116, (byte)597455209, (byte)2750036, (byte)5109618, (byte)124257, (byte)1134, (byte)62067, (byte)8766049, (byte)57187, (byte)4468, (byte)825432681, (byte)111, (byte)10148206, (byte)3395, (byte)111, (byte)32117, (byte)110, (byte)9629812
         };
         yield new String(bytes);
      }
         case 1 -> {
            byte[] bytes = new byte[]{
               (byte)2532981, (byte)8052, (byte)60521, (byte)858014275, (byte)9064, (byte)92769, (byte)2162, (byte)103, (byte)193915749, (byte)4684403
            };
            yield new String(bytes);
         }
         // Modes 2, 7 and 15 share the shortest arrays here, nine bytes each.
         case 2 -> {
            byte[] bytes = new byte[]{(byte)2742901, (byte)47084660, (byte)105, (byte)323, (byte)3789167, (byte)622, (byte)15393638, (byte)617, (byte)103};
            yield new String(bytes);
         }
         case 3 -> {
            byte[] bytes = new byte[]{
               (byte)117, (byte)19704180, (byte)4121449, (byte)1874, (byte)195752549, (byte)46439, (byte)236393, (byte)218995, (byte)116, (byte)65742962, (byte)61845089, (byte)14794100, (byte)13417, (byte)879, (byte)18542
            };
            yield new String(bytes);
         }
         case 4 -> {
            byte[] bytes = new byte[]{
               (byte)1505379, (byte)155240, (byte)2401, (byte)415786094, (byte)103, (byte)101, (byte)14907472, (byte)8289, (byte)4723, (byte)232819, (byte)84877431, (byte)8546159, (byte)569370482, (byte)402593636
            };
            yield new String(bytes);
         }
         // Mode 5 has the largest array in the class, 25 bytes.
         case 5 -> {
            byte[] bytes = new byte[]{
               (byte)18550,
               (byte)99937,
               (byte)188362092,
               (byte)5665897,
               (byte)865380,
               (byte)3937,
               (byte)23924,
               (byte)21597541,
               (byte)33857,
               (byte)2022755,
               (byte)116,
               (byte)105,
               (byte)118,
               (byte)560225,
               (byte)2701428,
               (byte)672473449,
               (byte)2045551,
               (byte)366,
               (byte)1048132946,
               (byte)266183781,
               (byte)1137,
               (byte)61977717,
               (byte)36965,
               (byte)105557363,
               (byte)372
            };
            yield new String(bytes);
         }
         case 6 -> {
            byte[] bytes = new byte[]{
               (byte)196308342, (byte)1889, (byte)1388, (byte)361, (byte)938914916, (byte)100303713, (byte)27168884, (byte)146789, (byte)21939781, (byte)111469, (byte)29286497, (byte)4969, (byte)48236, (byte)38706
            };
            yield new String(bytes);
         }
         case 7 -> {
            byte[] bytes = new byte[]{
               (byte)248479094,
               (byte)24204645,
               (byte)8825202,
               (byte)361,
               (byte)102,
               (byte)633,
               (byte)7357008,
               (byte)3689,
               (byte)42089582
            };
            yield new String(bytes);
         }
         case 8 -> {
            byte[] bytes = new byte[]{
               (byte)24183414, (byte)702561, (byte)364, (byte)1358441, (byte)868, (byte)353, (byte)55412, (byte)1664101, (byte)1872, (byte)20338, (byte)23328879, (byte)365, (byte)99439, (byte)377139555, (byte)532117871, (byte)25188, (byte)1381
            };
            yield new String(bytes);
         }
         case 9 -> {
            byte[] bytes = new byte[]{
               (byte)44528502, (byte)353, (byte)32108, (byte)187695465, (byte)42852, (byte)96655713, (byte)9268596, (byte)11365, (byte)1836885, (byte)10151796, (byte)5481
            };
            yield new String(bytes);
         }
         case 10 -> {
            byte[] bytes = new byte[]{
               (byte)24688,
               (byte)36307762,
               (byte)709975398,
               (byte)5342287,
               (byte)18542,
               (byte)34736738,
               (byte)33647,
               (byte)28384609,
               (byte)127858,
               (byte)33505380,
               (byte)7510,
               (byte)4593249,
               (byte)1132,
               (byte)121242729,
               (byte)19812,
               (byte)7009,
               (byte)86388,
               (byte)5989
            };
            yield new String(bytes);
         }
         case 11 -> {
            byte[] bytes = new byte[]{
               (byte)11956854,
               (byte)2032741,
               (byte)27159666,
               (byte)5866601,
               (byte)8066150,
               (byte)377,
               (byte)339,
               (byte)617,
               (byte)1639,
               (byte)167790,
               (byte)1477217,
               (byte)116,
               (byte)82269301,
               (byte)114,
               (byte)191077
            };
            yield new String(bytes);
         }
         case 12 -> {
            byte[] bytes = new byte[]{
               (byte)22195319,
               (byte)8476001,
               (byte)108,
               (byte)899692,
               (byte)19140709,
               (byte)42100,
               (byte)387288659,
               (byte)8309,
               (byte)3693,
               (byte)7533,
               (byte)97,
               (byte)1394,
               (byte)4619129
            };
            yield new String(bytes);
         }
         case 13 -> {
            byte[] bytes = new byte[]{
               (byte)30717815,
               (byte)512609,
               (byte)1652,
               (byte)613,
               (byte)97747058,
               (byte)112,
               (byte)3131233,
               (byte)31304306,
               (byte)249653611,
               (byte)56634434,
               (byte)3858273,
               (byte)20271470,
               (byte)110,
               (byte)25508453,
               (byte)12772466
            };
            yield new String(bytes);
         }
         case 14 -> {
            byte[] bytes = new byte[]{
               (byte)8311,
               (byte)78985057,
               (byte)459892,
               (byte)700472677,
               (byte)43890,
               (byte)37744,
               (byte)53345,
               (byte)16754,
               (byte)363,
               (byte)206271604,
               (byte)1719416,
               (byte)6890862,
               (byte)705096,
               (byte)109569897,
               (byte)30132851,
               (byte)92243572,
               (byte)47793263,
               (byte)166254194,
               (byte)3705
            };
            yield new String(bytes);
         }
         case 15 -> {
            byte[] bytes = new byte[]{
               (byte)6243, (byte)461928, (byte)115740769, (byte)3684462, (byte)16743, (byte)101, (byte)7248, (byte)2023529, (byte)32622
            };
            yield new String(bytes);
         }
         case 16 -> {
            byte[] bytes = new byte[]{
               (byte)17729, (byte)51056, (byte)1517663856, (byte)10808947, (byte)258668, (byte)6505, (byte)751716, (byte)13617765, (byte)1276274, (byte)22319
            };
            yield new String(bytes);
         }
         // Mode 17 delegates, but 18 below is built inline again before delegation resumes at 19.
         case 17 -> this.textForMode17();
         case 18 -> {
            byte[] bytes = new byte[]{
               (byte)25977, (byte)866, (byte)295753, (byte)1134, (byte)18628212, (byte)357, (byte)2516846, (byte)880244, (byte)851, (byte)529752948, (byte)5746, (byte)5481, (byte)10094, (byte)13660263
            };
            yield new String(bytes);
         }
         // Modes 19 through 28 each map to the helper bearing their number.
         case 19 -> this.textForMode19();
         case 20 -> this.textForMode20();
         case 21 -> this.textForMode21();
         case 22 -> this.textForMode22();
         case 23 -> this.textForMode23();
         case 24 -> this.textForMode24();
         case 25 -> this.textForMode25();
         case 26 -> this.textForMode26();
         case 27 -> this.textForMode27();
         case 28 -> this.textForMode28();
         // Any mode not listed above, whether negative or greater than 28, reaches this arm.
         default -> this.textForOtherModes();
      };
   }

   /**
    * Public and final: readable by callers, fixed after construction, and read by toString every
    * time it runs.
    */
   public final int mode;
}
