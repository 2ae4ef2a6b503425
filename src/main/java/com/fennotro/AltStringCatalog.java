/*
 * Maps an integer mode, fixed at construction, to a text value produced on demand by toString.
 * Each mode from 0 to 28 owns its own byte array literal: toString switches on the mode and either
 * builds that array inline or delegates to one private helper, and any other mode falls back to a
 * shared default helper. Every array is made of int literals narrowed with a (byte) cast, so only
 * the low eight bits of each literal reach the array, and the bytes become text through the
 * platform default charset. Nothing is cached, so every call allocates a new array and a new
 * String.
 */
package com.fennotro;

/**
 * Instances hold no state besides mode, so two catalogs built with the same mode return equal
 * strings from toString within one process.
 */
public final class AltStringCatalog {
   /**
    * Any int is accepted, including negatives and values above 28; no range check happens here,
    * and such values only matter later, when toString routes them to the default branch.
    */
   public AltStringCatalog(int mode) {
      this.mode = mode;
   }

   /**
    * Used only for mode 26; builds a 12-byte array and decodes it. The literals lie far outside
    * the byte range, but the cast keeps just their low eight bits, so two literals that differ
    * only above bit seven yield the same byte.
    */
   private String labelForMode26() {
      byte[] bytes = new byte[]{
         (byte)14687605, (byte)1392, (byte)1049232740, (byte)60562529, (byte)94836, (byte)1856222309, (byte)338, (byte)685669, (byte)455542, (byte)3737449, (byte)2416741, (byte)119
      };
      // new String(byte[]) uses the platform default charset; under a multi-byte charset such as
      // UTF-8, bytes of 0x80 and above may merge into one character or become replacement
      // characters, so the string length need not equal the array length.
      return new String(bytes);
   }

   /**
    * Reached only from case 18 of toString; its 14 bytes are narrowed and decoded the same way as
    * in every other helper.
    */
   private String labelForMode18() {
      byte[] bytes = new byte[]{
         (byte)11113, (byte)1138, (byte)72, (byte)22377, (byte)3699, (byte)1652, (byte)1135, (byte)18034, (byte)118649, (byte)15797059, (byte)7587951, (byte)294517, (byte)189806, (byte)100980
      };
      return new String(bytes);
   }

   /**
    * Reached from case 20; at 31 bytes this is the longest array in the class, yet it follows the
    * same narrowing and decoding steps.
    */
   private String labelForMode20() {
      byte[] bytes = new byte[]{
         (byte)3535208,
         (byte)340596,
         (byte)12764020,
         (byte)99184,
         (byte)85544051,
         (byte)38540858,
         (byte)121701935,
         (byte)47,
         (byte)315986546,
         (byte)1285221,
         (byte)5278563,
         (byte)187496,
         (byte)97,
         (byte)283213938,
         (byte)19359079,
         (byte)5477,
         (byte)80228,
         (byte)15610482,
         (byte)105,
         (byte)43126,
         (byte)357,
         (byte)49198,
         (byte)14448,
         (byte)97,
         (byte)6503,
         (byte)2405,
         (byte)2862,
         (byte)20844,
         (byte)604323433,
         (byte)5680494,
         (byte)619
      };
      return new String(bytes);
   }

   /**
    * Mode 21 source: nine bytes, decoded again on every call.
    */
   private String labelForMode21() {
      byte[] bytes = new byte[]{
         (byte)16237,
         (byte)622702457,
         (byte)20549,
         (byte)47396193,
         (byte)1188978,
         (byte)75093614,
         (byte)31337,
         (byte)33646,
         (byte)378215
      };
      return new String(bytes);
   }

   /**
    * Mode 22 source: ten bytes.
    */
   private String labelForMode22() {
      byte[] bytes = new byte[]{
         (byte)44645,
         (byte)26992739,
         (byte)919919,
         (byte)109,
         (byte)1042805058,
         (byte)13921,
         (byte)24686,
         (byte)213137262,
         (byte)190929253,
         (byte)19265394
      };
      return new String(bytes);
   }

   /**
    * Mode 23 source: eleven bytes.
    */
   private String labelForMode23() {
      byte[] bytes = new byte[]{
         (byte)33125,
         (byte)119972964,
         (byte)189801,
         (byte)223348,
         (byte)99393,
         (byte)279652,
         (byte)24500836,
         (byte)626,
         (byte)7744613,
         (byte)2675,
         (byte)18291
      };
      return new String(bytes);
   }

   /**
    * Mode 24 source: fifteen bytes; like every helper it reads no fields and has no side effects,
    * so call order does not matter.
    */
   private String labelForMode24() {
      byte[] bytes = new byte[]{
         (byte)357, (byte)32479851, (byte)2059850863, (byte)4417, (byte)139400035, (byte)198502742, (byte)37993057, (byte)5740, (byte)939113, (byte)118750820, (byte)802109793, (byte)372, (byte)1310313, (byte)4051567, (byte)4206
      };
      return new String(bytes);
   }

   /**
    * Mode 25 source: seventeen bytes.
    */
   private String labelForMode25() {
      byte[] bytes = new byte[]{
         (byte)18339173,
         (byte)3691,
         (byte)1135,
         (byte)321,
         (byte)242225252,
         (byte)612,
         (byte)8258,
         (byte)659045,
         (byte)8287598,
         (byte)3846501,
         (byte)1382,
         (byte)4713,
         (byte)8199523,
         (byte)435305,
         (byte)1410949473,
         (byte)4928882,
         (byte)377
      };
      return new String(bytes);
   }

   /**
    * Mode 27 source: nineteen bytes.
    */
   private String labelForMode27() {
      byte[] bytes = new byte[]{
         (byte)401267,
         (byte)3578981,
         (byte)2607732,
         (byte)116,
         (byte)1533548,
         (byte)877,
         (byte)1760101,
         (byte)186317678,
         (byte)251112820,
         (byte)321,
         (byte)126292324,
         (byte)157029988,
         (byte)16193,
         (byte)4813411,
         (byte)21739107,
         (byte)48725615,
         (byte)230069621,
         (byte)937393006,
         (byte)639446388
      };
      return new String(bytes);
   }

   /**
    * Mode 28 source: seventeen bytes.
    */
   private String labelForMode28() {
      byte[] bytes = new byte[]{
         (byte)101491,
         (byte)21605,
         (byte)1320688244,
         (byte)227113076,
         (byte)93815148,
         (byte)12909,
         (byte)357,
         (byte)485749358,
         (byte)600436,
         (byte)65,
         (byte)397411,
         (byte)355,
         (byte)401775,
         (byte)373,
         (byte)878,
         (byte)1003517044,
         (byte)31588979
      };
      return new String(bytes);
   }

   /**
    * Fallback for every mode outside 0 to 28, for example -1 or 29; builds nine bytes, so unknown
    * modes all share one result instead of failing.
    */
   private String labelForOtherModes() {
      byte[] bytes = new byte[]{
         (byte)20127589, (byte)44479339, (byte)198059375, (byte)835, (byte)623, (byte)8046, (byte)310209638, (byte)186333289, (byte)1383
      };
      return new String(bytes);
   }

   @Override
   public final String toString() {
      return switch(this.mode) {
         // Cases 0 through 17 and 19 build their arrays inline inside a block and hand back the
         // string with yield, while 18 and 20 through 28 call a helper; both forms give the same
         // kind of result.
         case 0 -> {
         byte[] bytes = new byte[]{
            (byte)3172,
            (byte)29029,
            (byte)322412,
            (byte)613,
            (byte)22388,
            (byte)101131365,
            (byte)14201921,
            (byte)22884,
            (byte)133988,
            (byte)370,
            (byte)7013,
            (byte)1907,
            (byte)336499
         };
         // yield supplies the block's value to the switch expression; a return statement is not
         // allowed inside a switch expression block.
         yield new String(bytes);
      }
         // Mode 1 source: seventeen bytes.
         case 1 -> {
            byte[] bytes = new byte[]{
               (byte)13305444,
               (byte)3209061,
               (byte)4204,
               (byte)613,
               (byte)3700,
               (byte)1125,
               (byte)498116675,
               (byte)508541025,
               (byte)5868914,
               (byte)9359476,
               (byte)6020176,
               (byte)4357746,
               (byte)109679,
               (byte)49508,
               (byte)885,
               (byte)355,
               (byte)319604
            };
            yield new String(bytes);
         }
         // Mode 2 source: nineteen bytes, the longest inline array in this switch.
         case 2 -> {
            byte[] bytes = new byte[]{
               (byte)40292,
               (byte)9721189,
               (byte)1529927532,
               (byte)4168037,
               (byte)116,
               (byte)1690469,
               (byte)468550,
               (byte)311145,
               (byte)175218,
               (byte)16752229,
               (byte)156002,
               (byte)865,
               (byte)133994099,
               (byte)9829,
               (byte)179028,
               (byte)54331759,
               (byte)109221739,
               (byte)110695525,
               (byte)3810670
            };
            yield new String(bytes);
         }
         case 3 -> {
            byte[] bytes = new byte[]{
               (byte)9063, (byte)953445, (byte)1396, (byte)10052, (byte)1009893737, (byte)862579, (byte)72816, (byte)3445, (byte)1140
            };
            yield new String(bytes);
         }
         case 4 -> {
            // Mode 4 has the shortest array in the class, seven bytes.
            byte[] bytes = new byte[]{(byte)865, (byte)1049994340, (byte)1017687908, (byte)944450, (byte)97, (byte)366, (byte)43627};
            yield new String(bytes);
         }
         case 5 -> {
            byte[] bytes = new byte[]{
               (byte)14962, (byte)786529, (byte)479337, (byte)115, (byte)69647205, (byte)641604, (byte)12192873, (byte)3437939, (byte)112, (byte)941884789, (byte)13940
            };
            yield new String(bytes);
         }
         case 6 -> {
            byte[] bytes = new byte[]{
               (byte)400745, (byte)3062384, (byte)836, (byte)66661, (byte)108, (byte)666209381, (byte)3400308, (byte)20069, (byte)48194, (byte)565349, (byte)12910, (byte)1051943525
            };
            yield new String(bytes);
         }
         case 7 -> {
            byte[] bytes = new byte[]{
               (byte)1390948,
               (byte)63805037,
               (byte)659572,
               (byte)1862,
               (byte)26696309,
               (byte)6510,
               (byte)868,
               (byte)16212,
               (byte)27630450,
               (byte)10795105,
               (byte)57198,
               (byte)16755,
               (byte)224831846,
               (byte)1227877,
               (byte)25643634
            };
            yield new String(bytes);
         }
         case 8 -> {
            byte[] bytes = new byte[]{
               (byte)30823, (byte)15541605, (byte)5236, (byte)68, (byte)2479469, (byte)116, (byte)84188484, (byte)6255215, (byte)375, (byte)22843246, (byte)108, (byte)10089, (byte)78446, (byte)7938917
            };
            yield new String(bytes);
         }
         case 9 -> {
            // Mode 9 source: ten bytes.
            byte[] bytes = new byte[]{(byte)33380, (byte)494445, (byte)116, (byte)1237317, (byte)31841, (byte)1610098, (byte)4289390, (byte)105, (byte)64934766, (byte)347751};
            yield new String(bytes);
         }
         case 10 -> {
            byte[] bytes = new byte[]{
               (byte)4708,
               (byte)5741,
               (byte)47975540,
               (byte)220251476,
               (byte)376,
               (byte)142446,
               (byte)24392,
               (byte)105,
               (byte)803187,
               (byte)116,
               (byte)2671,
               (byte)1888882,
               (byte)589945
            };
            yield new String(bytes);
         }
         case 11 -> {
            byte[] bytes = new byte[]{
               (byte)1317732,
               (byte)365,
               (byte)19637364,
               (byte)228063319,
               (byte)40279905,
               (byte)95498860,
               (byte)33445996,
               (byte)24848485,
               (byte)229236,
               (byte)98643,
               (byte)19854197,
               (byte)14005101,
               (byte)590476397,
               (byte)97,
               (byte)5746,
               (byte)214137
            };
            yield new String(bytes);
         }
         case 12 -> {
            byte[] bytes = new byte[]{
               (byte)29479522, (byte)1166959, (byte)632, (byte)80, (byte)1377, (byte)970339, (byte)62059, (byte)97, (byte)327281767, (byte)101, (byte)115
            };
            yield new String(bytes);
         }
         case 13 -> {
            byte[] bytes = new byte[]{
               (byte)189796,
               (byte)116,
               (byte)596072,
               (byte)6466,
               (byte)208242,
               (byte)1135,
               (byte)685175,
               (byte)133982579,
               (byte)56677,
               (byte)1783182672,
               (byte)8044,
               (byte)636942689,
               (byte)908925550
            };
            yield new String(bytes);
         }
         case 14 -> {
            byte[] bytes = new byte[]{
               (byte)103,
               (byte)935525,
               (byte)1140,
               (byte)1037124,
               (byte)72282740,
               (byte)1074280,
               (byte)19523,
               (byte)386479477,
               (byte)12147,
               (byte)415230836,
               (byte)187386735,
               (byte)15981,
               (byte)5733,
               (byte)52581746
            };
            yield new String(bytes);
         }
         case 15 -> {
            byte[] bytes = new byte[]{
               (byte)78197,
               (byte)112,
               (byte)6403177,
               (byte)121116486,
               (byte)19317,
               (byte)1308733038,
               (byte)769124,
               (byte)257618,
               (byte)886117,
               (byte)12145,
               (byte)93301,
               (byte)101,
               (byte)80755,
               (byte)116
            };
            yield new String(bytes);
         }
         case 16 -> {
            byte[] bytes = new byte[]{
               (byte)12068452,
               (byte)116,
               (byte)616,
               (byte)19795,
               (byte)480101,
               (byte)1030260,
               (byte)446325,
               (byte)27248,
               (byte)46125154,
               (byte)8815,
               (byte)113883768
            };
            yield new String(bytes);
         }
         case 17 -> {
            byte[] bytes = new byte[]{
               (byte)361,
               (byte)1646,
               (byte)10851,
               (byte)3183,
               (byte)2791282,
               (byte)11850610,
               (byte)585069925,
               (byte)99,
               (byte)5492,
               (byte)432947026,
               (byte)13107301,
               (byte)4451,
               (byte)4728424,
               (byte)609,
               (byte)10610,
               (byte)3929959,
               (byte)613
            };
            yield new String(bytes);
         }
         // Mode 18 is the first arm to delegate; such arms are single expressions, so no yield is
         // needed.
         case 18 -> this.labelForMode18();
         // Mode 19 is built inline again, nine bytes, between two delegating arms.
         case 19 -> {
            byte[] bytes = new byte[]{
               (byte)21097, (byte)2999410, (byte)6216, (byte)105, (byte)105075, (byte)1652, (byte)13423, (byte)114, (byte)356473
            };
            yield new String(bytes);
         }
         case 20 -> this.labelForMode20();
         case 21 -> this.labelForMode21();
         case 22 -> this.labelForMode22();
         case 23 -> this.labelForMode23();
         case 24 -> this.labelForMode24();
         case 25 -> this.labelForMode25();
         case 26 -> this.labelForMode26();
         case 27 -> this.labelForMode27();
         case 28 -> this.labelForMode28();
         // Reached for any mode not matched above, including negative values; mode 29 lands here
         // and returns the same text as mode 1000.
         default -> this.labelForOtherModes();
      };
   }

   /**
    * Public and final, so callers can read the mode but never reassign it after construction;
    * toString rereads it on each call.
    */
   public final int mode;
}
