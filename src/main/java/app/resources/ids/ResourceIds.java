/*
 * Holds a fixed table of int arrays, STYLEABLE_000 through STYLEABLE_129, and a set of int
 * positions into some of them. All of them are assigned once in the static initializer, and no
 * code in the class changes them afterwards. A caller pairs an array with one of its own index
 * constants, as in STYLEABLE_030[STYLEABLE_030_INDEX_5], to pick out one value without writing a
 * literal position. Each index constant holds exactly the number after INDEX_ in its name and is
 * smaller than the length of its array, so such a read stays in bounds. Nothing here takes input
 * or computes anything; the class is pure data, readable once the class has been initialized.
 */
package app.resources.ids;

/**
 * Attribute id arrays for styled views. Each STYLEABLE_nnn_INDEX_k constant is the
 * position of an attribute within the array STYLEABLE_nnn.
 */
public final class ResourceIds {
    /**
     * The index fields are blank finals. They get no value in their declarations and are each
     * assigned exactly once in the static block below. For that reason they are not compile-time
     * constant variables: other classes read them at run time instead of inlining them, and they
     * cannot serve as case labels in a switch. Declaring a field here without an assignment below,
     * or assigning one twice, is a compile error. Example: STYLEABLE_025_INDEX_9 is set to 9 and
     * selects the tenth value of STYLEABLE_025, which is 2130968807.
     */
    public static final int STYLEABLE_025_INDEX_9;
    /**
     * STYLEABLE_030 has 20 values, and every position from 0 to 19 has a constant. This one,
     * position 0, selects 2130968855, the first value in that array's initializer.
     */
    public static final int STYLEABLE_030_INDEX_0;
    /**
     * STYLEABLE_044 has 17 values, so 16 is its last valid position and selects 2130969865. Its
     * constants cover 0 to 12, 15 and 16. Positions 13 and 14, holding 2130969604 and 2130969607,
     * can only be reached with a literal index.
     */
    public static final int STYLEABLE_044_INDEX_16;
    /**
     * STYLEABLE_067 has 21 values, counted from 0 in its initializer: position 19 is 2130969680
     * and position 20, the last, is 2130969681. Constants exist for 0 to 16, 19 and 20, but none
     * for 17 or 18.
     */
    public static final int STYLEABLE_067_INDEX_19;
    /**
     * STYLEABLE_107 has eight values with a constant for each position from 0 to 7. Position 3,
     * counted from 0, holds 2130968659.
     */
    public static final int STYLEABLE_107_INDEX_3;
    /**
     * STYLEABLE_117 has 16 values. Its constants cover 0 to 10, 12 and 14, so positions 11, 13 and
     * 15 have none. Counting from 0, position 7 holds 16843106: the first six values are 16842901
     * to 16842907 with 16842905 absent, then 16843105 at 6.
     */
    public static final int STYLEABLE_117_INDEX_7;
    /**
     * STYLEABLE_119 has 65 values, positions 0 to 64. Constants cover 0 to 54 and 57 to 64, so 55
     * and 56 have none. Position 43 holds 2130969144, the value just before the run that starts at
     * 2130969491.
     */
    public static final int STYLEABLE_119_INDEX_43;
    public static final int STYLEABLE_025_INDEX_10;
    public static final int STYLEABLE_030_INDEX_1;
    public static final int STYLEABLE_067_INDEX_20;
    public static final int STYLEABLE_107_INDEX_4;
    public static final int STYLEABLE_117_INDEX_8;
    public static final int STYLEABLE_119_INDEX_44;
    public static final int STYLEABLE_025_INDEX_11;
    public static final int STYLEABLE_030_INDEX_2;
    /**
     * STYLEABLE_045 holds the single value 2130968674, so 0 is its only valid position. The same
     * value is also the first element of STYLEABLE_043, which is reached through
     * STYLEABLE_043_INDEX_0.
     */
    public static final int STYLEABLE_045_INDEX_0;
    public static final int STYLEABLE_107_INDEX_5;
    public static final int STYLEABLE_117_INDEX_9;
    public static final int STYLEABLE_119_INDEX_45;
    /**
     * STYLEABLE_018 has seven values, and positions 0 to 6 all have constants. Position 0 holds
     * 2130968654.
     */
    public static final int STYLEABLE_018_INDEX_0;
    public static final int STYLEABLE_025_INDEX_12;
    public static final int STYLEABLE_030_INDEX_3;
    /**
     * STYLEABLE_068 has three values, 2130968801, 2130969599 and 2130969633, reached through
     * INDEX_0 to INDEX_2.
     */
    public static final int STYLEABLE_068_INDEX_0;
    public static final int STYLEABLE_107_INDEX_6;
    public static final int STYLEABLE_117_INDEX_10;
    public static final int STYLEABLE_119_INDEX_46;
    public static final int STYLEABLE_018_INDEX_1;
    public static final int STYLEABLE_025_INDEX_13;
    public static final int STYLEABLE_030_INDEX_4;
    /**
     * STYLEABLE_046 has two values, so only INDEX_0 and INDEX_1 exist. This one selects
     * 2130969200.
     */
    public static final int STYLEABLE_046_INDEX_0;
    public static final int STYLEABLE_068_INDEX_1;
    public static final int STYLEABLE_107_INDEX_7;
    /**
     * In STYLEABLE_117 the constants jump from 10 to 12 and then to 14. Position 12 holds
     * 2130969104, and the value at 11, 16844165, has no named position.
     */
    public static final int STYLEABLE_117_INDEX_12;
    public static final int STYLEABLE_119_INDEX_47;
    public static final int STYLEABLE_018_INDEX_2;
    public static final int STYLEABLE_025_INDEX_14;
    public static final int STYLEABLE_030_INDEX_5;
    public static final int STYLEABLE_046_INDEX_1;
    public static final int STYLEABLE_068_INDEX_2;
    /**
     * Position 14 of STYLEABLE_117 holds 2130969740. Position 15, the last one, holding
     * 2130969774, has no constant.
     */
    public static final int STYLEABLE_117_INDEX_14;
    public static final int STYLEABLE_119_INDEX_48;
    public static final int STYLEABLE_018_INDEX_3;
    public static final int STYLEABLE_025_INDEX_15;
    public static final int STYLEABLE_030_INDEX_6;
    public static final int STYLEABLE_119_INDEX_49;
    public static final int STYLEABLE_018_INDEX_4;
    public static final int STYLEABLE_025_INDEX_16;
    public static final int STYLEABLE_030_INDEX_7;
    /**
     * STYLEABLE_069 has ten values, but its constants are only 1, 2, 3, 4, 6, 7, 8 and 9. Position
     * 0 (16843277) and position 5 (2130969461) are left without names. Position 1 holds
     * 2130968957.
     */
    public static final int STYLEABLE_069_INDEX_1;
    /**
     * STYLEABLE_088 has 11 values with a constant for each position from 0 to 10. Position 0 holds
     * 2130968662, a value that also appears in several other arrays at other positions.
     */
    public static final int STYLEABLE_088_INDEX_0;
    /**
     * STYLEABLE_118 holds the single value 2130969772, so INDEX_0 is the only valid position.
     */
    public static final int STYLEABLE_118_INDEX_0;
    public static final int STYLEABLE_119_INDEX_50;
    public static final int STYLEABLE_018_INDEX_5;
    public static final int STYLEABLE_025_INDEX_17;
    public static final int STYLEABLE_030_INDEX_8;
    public static final int STYLEABLE_069_INDEX_2;
    public static final int STYLEABLE_088_INDEX_1;
    public static final int STYLEABLE_119_INDEX_51;
    public static final int STYLEABLE_018_INDEX_6;
    public static final int STYLEABLE_025_INDEX_18;
    public static final int STYLEABLE_030_INDEX_9;
    /**
     * STYLEABLE_049 has three values, 16843017, 16843264 and 2130969116, reached through INDEX_0
     * to INDEX_2.
     */
    public static final int STYLEABLE_049_INDEX_0;
    public static final int STYLEABLE_069_INDEX_3;
    public static final int STYLEABLE_088_INDEX_2;
    /**
     * A value can sit at different positions in different arrays, so an index constant is only
     * meaningful with its own array. This one and STYLEABLE_044_INDEX_0 both select 16842766, yet
     * in STYLEABLE_080 the same value is at position 1.
     */
    public static final int STYLEABLE_119_INDEX_0;
    public static final int STYLEABLE_119_INDEX_52;
    public static final int STYLEABLE_025_INDEX_19;
    public static final int STYLEABLE_030_INDEX_10;
    public static final int STYLEABLE_049_INDEX_1;
    public static final int STYLEABLE_069_INDEX_4;
    public static final int STYLEABLE_088_INDEX_3;
    public static final int STYLEABLE_119_INDEX_1;
    public static final int STYLEABLE_119_INDEX_53;
    /**
     * STYLEABLE_019 has nine values, and its constants run from 1 to 8. Position 0, holding
     * 16843065, has no constant. Position 1 holds 2130969135.
     */
    public static final int STYLEABLE_019_INDEX_1;
    public static final int STYLEABLE_025_INDEX_20;
    public static final int STYLEABLE_030_INDEX_11;
    public static final int STYLEABLE_049_INDEX_2;
    public static final int STYLEABLE_069_INDEX_6;
    public static final int STYLEABLE_088_INDEX_4;
    public static final int STYLEABLE_119_INDEX_2;
    public static final int STYLEABLE_119_INDEX_54;
    public static final int STYLEABLE_019_INDEX_2;
    public static final int STYLEABLE_025_INDEX_21;
    public static final int STYLEABLE_030_INDEX_12;
    public static final int STYLEABLE_069_INDEX_7;
    public static final int STYLEABLE_088_INDEX_5;
    /**
     * STYLEABLE_114 holds the single value 2130969866. The same value is the second element of
     * both STYLEABLE_072 and STYLEABLE_073.
     */
    public static final int STYLEABLE_114_INDEX_0;
    public static final int STYLEABLE_119_INDEX_3;
    /**
     * The jump from 54 to 57 passes over positions 55 and 56 of STYLEABLE_119, which hold
     * 2130969604 and 2130969607. Position 57 holds 2130969665.
     */
    public static final int STYLEABLE_119_INDEX_57;
    public static final int STYLEABLE_019_INDEX_3;
    public static final int STYLEABLE_025_INDEX_22;
    public static final int STYLEABLE_030_INDEX_13;
    public static final int STYLEABLE_069_INDEX_8;
    public static final int STYLEABLE_088_INDEX_6;
    public static final int STYLEABLE_119_INDEX_4;
    public static final int STYLEABLE_119_INDEX_58;
    public static final int STYLEABLE_019_INDEX_4;
    public static final int STYLEABLE_025_INDEX_23;
    public static final int STYLEABLE_030_INDEX_14;
    public static final int STYLEABLE_069_INDEX_9;
    public static final int STYLEABLE_088_INDEX_7;
    /**
     * STYLEABLE_115 has three values, 16842754, 16842994 and 16843087. Each has a constant from
     * INDEX_0 to INDEX_2.
     */
    public static final int STYLEABLE_115_INDEX_0;
    public static final int STYLEABLE_119_INDEX_5;
    public static final int STYLEABLE_119_INDEX_59;
    public static final int STYLEABLE_019_INDEX_5;
    public static final int STYLEABLE_025_INDEX_24;
    public static final int STYLEABLE_030_INDEX_15;
    public static final int STYLEABLE_088_INDEX_8;
    public static final int STYLEABLE_115_INDEX_1;
    public static final int STYLEABLE_119_INDEX_6;
    public static final int STYLEABLE_119_INDEX_60;
    public static final int STYLEABLE_019_INDEX_6;
    public static final int STYLEABLE_025_INDEX_25;
    public static final int STYLEABLE_030_INDEX_16;
    /**
     * STYLEABLE_070 has ten values with constants for every position from 0 to 9. Its first four
     * values, 16843191 to 16843194, are the same four that sit at positions 1 to 4 of
     * STYLEABLE_067.
     */
    public static final int STYLEABLE_070_INDEX_0;
    public static final int STYLEABLE_088_INDEX_9;
    public static final int STYLEABLE_115_INDEX_2;
    public static final int STYLEABLE_119_INDEX_7;
    public static final int STYLEABLE_119_INDEX_61;
    public static final int STYLEABLE_019_INDEX_7;
    public static final int STYLEABLE_025_INDEX_26;
    public static final int STYLEABLE_030_INDEX_17;
    public static final int STYLEABLE_070_INDEX_1;
    public static final int STYLEABLE_088_INDEX_10;
    public static final int STYLEABLE_119_INDEX_8;
    public static final int STYLEABLE_119_INDEX_62;
    public static final int STYLEABLE_019_INDEX_8;
    public static final int STYLEABLE_025_INDEX_27;
    public static final int STYLEABLE_030_INDEX_18;
    public static final int STYLEABLE_070_INDEX_2;
    /**
     * STYLEABLE_116 has 26 values with a constant for every position from 0 to 25. Position 0
     * holds 2130969707.
     */
    public static final int STYLEABLE_116_INDEX_0;
    public static final int STYLEABLE_119_INDEX_9;
    public static final int STYLEABLE_119_INDEX_63;
    public static final int STYLEABLE_025_INDEX_28;
    public static final int STYLEABLE_030_INDEX_19;
    public static final int STYLEABLE_070_INDEX_3;
    public static final int STYLEABLE_116_INDEX_1;
    public static final int STYLEABLE_119_INDEX_10;
    /**
     * Position 64 is the last one in STYLEABLE_119 and holds 2130969692. A constant of 65 or more
     * would step past the end and throw ArrayIndexOutOfBoundsException when used.
     */
    public static final int STYLEABLE_119_INDEX_64;
    public static final int STYLEABLE_025_INDEX_29;
    public static final int STYLEABLE_070_INDEX_4;
    public static final int STYLEABLE_116_INDEX_2;
    public static final int STYLEABLE_119_INDEX_11;
    /**
     * STYLEABLE_021 holds the single value 2130969186, so 0 is its only valid position.
     */
    public static final int STYLEABLE_021_INDEX_0;
    public static final int STYLEABLE_025_INDEX_30;
    public static final int STYLEABLE_031_INDEX_0;
    public static final int STYLEABLE_070_INDEX_5;
    public static final int STYLEABLE_116_INDEX_3;
    public static final int STYLEABLE_119_INDEX_12;
    /**
     * STYLEABLE_120 has three values, 16842804, 2130969031 and 2130969032, reached through INDEX_0
     * to INDEX_2.
     */
    public static final int STYLEABLE_120_INDEX_0;
    public static final int STYLEABLE_025_INDEX_31;
    public static final int STYLEABLE_031_INDEX_1;
    public static final int STYLEABLE_070_INDEX_6;
    public static final int STYLEABLE_116_INDEX_4;
    public static final int STYLEABLE_119_INDEX_13;
    public static final int STYLEABLE_120_INDEX_1;
    /**
     * STYLEABLE_022 has 18 values, and its constants run from 0 to 16. The last position, 17,
     * holds 2130969607 and has no constant.
     */
    public static final int STYLEABLE_022_INDEX_0;
    public static final int STYLEABLE_025_INDEX_32;
    public static final int STYLEABLE_070_INDEX_7;
    public static final int STYLEABLE_116_INDEX_5;
    public static final int STYLEABLE_119_INDEX_14;
    public static final int STYLEABLE_120_INDEX_2;
    public static final int STYLEABLE_022_INDEX_1;
    public static final int STYLEABLE_025_INDEX_33;
    public static final int STYLEABLE_070_INDEX_8;
    public static final int STYLEABLE_116_INDEX_6;
    public static final int STYLEABLE_119_INDEX_15;
    public static final int STYLEABLE_022_INDEX_2;
    public static final int STYLEABLE_025_INDEX_34;
    public static final int STYLEABLE_070_INDEX_9;
    public static final int STYLEABLE_116_INDEX_7;
    public static final int STYLEABLE_119_INDEX_16;
    public static final int STYLEABLE_022_INDEX_3;
    public static final int STYLEABLE_025_INDEX_35;
    /**
     * STYLEABLE_096 holds the single value 2130969374. The same value is at position 1 of
     * STYLEABLE_029.
     */
    public static final int STYLEABLE_096_INDEX_0;
    public static final int STYLEABLE_116_INDEX_8;
    public static final int STYLEABLE_119_INDEX_17;
    public static final int STYLEABLE_022_INDEX_4;
    public static final int STYLEABLE_025_INDEX_36;
    public static final int STYLEABLE_064_INDEX_0;
    public static final int STYLEABLE_116_INDEX_9;
    public static final int STYLEABLE_119_INDEX_18;
    public static final int STYLEABLE_022_INDEX_5;
    public static final int STYLEABLE_025_INDEX_37;
    public static final int STYLEABLE_064_INDEX_1;
    /**
     * STYLEABLE_072 and STYLEABLE_073 hold the same two values in the same order, so
     * STYLEABLE_072[STYLEABLE_072_INDEX_1] and STYLEABLE_073[STYLEABLE_073_INDEX_1] both give
     * 2130969866. They are still two separate array objects, so comparing them with == yields
     * false.
     */
    public static final int STYLEABLE_072_INDEX_0;
    public static final int STYLEABLE_116_INDEX_10;
    public static final int STYLEABLE_119_INDEX_19;
    public static final int STYLEABLE_022_INDEX_6;
    /**
     * The constants for STYLEABLE_025 jump from 37 to 39. Position 38, holding 2130969607, has no
     * constant, and position 39 holds 2130969614. Position 41 is the last one in that 42-value
     * array.
     */
    public static final int STYLEABLE_025_INDEX_39;
    public static final int STYLEABLE_064_INDEX_2;
    public static final int STYLEABLE_072_INDEX_1;
    public static final int STYLEABLE_116_INDEX_11;
    public static final int STYLEABLE_119_INDEX_20;
    public static final int STYLEABLE_022_INDEX_7;
    public static final int STYLEABLE_025_INDEX_40;
    public static final int STYLEABLE_064_INDEX_3;
    public static final int STYLEABLE_116_INDEX_12;
    public static final int STYLEABLE_119_INDEX_21;
    public static final int STYLEABLE_022_INDEX_8;
    public static final int STYLEABLE_025_INDEX_41;
    public static final int STYLEABLE_073_INDEX_0;
    public static final int STYLEABLE_116_INDEX_13;
    public static final int STYLEABLE_119_INDEX_22;
    public static final int STYLEABLE_022_INDEX_9;
    public static final int STYLEABLE_073_INDEX_1;
    public static final int STYLEABLE_101_INDEX_0;
    public static final int STYLEABLE_116_INDEX_14;
    public static final int STYLEABLE_119_INDEX_23;
    public static final int STYLEABLE_022_INDEX_10;
    public static final int STYLEABLE_026_INDEX_0;
    /**
     * STYLEABLE_066 holds the single value 16843296, which also sits at position 2 of
     * STYLEABLE_102.
     */
    public static final int STYLEABLE_066_INDEX_0;
    public static final int STYLEABLE_116_INDEX_15;
    public static final int STYLEABLE_119_INDEX_24;
    public static final int STYLEABLE_022_INDEX_11;
    public static final int STYLEABLE_026_INDEX_1;
    /**
     * STYLEABLE_074 has exactly two values, 2130969604 and 2130969607, reached through INDEX_0 and
     * INDEX_1.
     */
    public static final int STYLEABLE_074_INDEX_0;
    public static final int STYLEABLE_116_INDEX_16;
    public static final int STYLEABLE_119_INDEX_25;
    public static final int STYLEABLE_022_INDEX_12;
    public static final int STYLEABLE_026_INDEX_2;
    public static final int STYLEABLE_043_INDEX_0;
    public static final int STYLEABLE_067_INDEX_0;
    public static final int STYLEABLE_074_INDEX_1;
    public static final int STYLEABLE_103_INDEX_0;
    public static final int STYLEABLE_116_INDEX_17;
    public static final int STYLEABLE_119_INDEX_26;
    public static final int STYLEABLE_022_INDEX_13;
    public static final int STYLEABLE_026_INDEX_3;
    public static final int STYLEABLE_043_INDEX_1;
    public static final int STYLEABLE_067_INDEX_1;
    public static final int STYLEABLE_103_INDEX_1;
    public static final int STYLEABLE_116_INDEX_18;
    public static final int STYLEABLE_119_INDEX_27;
    /**
     * STYLEABLE_010 has eight values with constants for each position from 0 to 7. Its first
     * value, 16842964, is also the first value of STYLEABLE_067, STYLEABLE_090 and STYLEABLE_127.
     */
    public static final int STYLEABLE_010_INDEX_0;
    public static final int STYLEABLE_022_INDEX_14;
    public static final int STYLEABLE_026_INDEX_4;
    public static final int STYLEABLE_067_INDEX_2;
    /**
     * STYLEABLE_075 and STYLEABLE_076 differ only at position 0: 16843958 in one and 16842804 in
     * the other. Their positions 1 and 2, 16844159 and 2130969304, match.
     */
    public static final int STYLEABLE_075_INDEX_0;
    public static final int STYLEABLE_103_INDEX_2;
    public static final int STYLEABLE_116_INDEX_19;
    public static final int STYLEABLE_119_INDEX_28;
    public static final int STYLEABLE_010_INDEX_1;
    public static final int STYLEABLE_022_INDEX_15;
    public static final int STYLEABLE_026_INDEX_5;
    public static final int STYLEABLE_044_INDEX_0;
    public static final int STYLEABLE_067_INDEX_3;
    public static final int STYLEABLE_075_INDEX_1;
    public static final int STYLEABLE_103_INDEX_3;
    public static final int STYLEABLE_116_INDEX_20;
    public static final int STYLEABLE_119_INDEX_29;
    public static final int STYLEABLE_010_INDEX_2;
    public static final int STYLEABLE_022_INDEX_16;
    public static final int STYLEABLE_026_INDEX_6;
    public static final int STYLEABLE_044_INDEX_1;
    public static final int STYLEABLE_067_INDEX_4;
    public static final int STYLEABLE_075_INDEX_2;
    public static final int STYLEABLE_103_INDEX_4;
    public static final int STYLEABLE_116_INDEX_21;
    public static final int STYLEABLE_119_INDEX_30;
    public static final int STYLEABLE_010_INDEX_3;
    public static final int STYLEABLE_044_INDEX_2;
    public static final int STYLEABLE_067_INDEX_5;
    public static final int STYLEABLE_103_INDEX_5;
    public static final int STYLEABLE_116_INDEX_22;
    public static final int STYLEABLE_119_INDEX_31;
    public static final int STYLEABLE_010_INDEX_4;
    public static final int STYLEABLE_027_INDEX_0;
    public static final int STYLEABLE_044_INDEX_3;
    public static final int STYLEABLE_067_INDEX_6;
    public static final int STYLEABLE_076_INDEX_0;
    public static final int STYLEABLE_103_INDEX_6;
    public static final int STYLEABLE_116_INDEX_23;
    public static final int STYLEABLE_119_INDEX_32;
    public static final int STYLEABLE_010_INDEX_5;
    public static final int STYLEABLE_027_INDEX_1;
    public static final int STYLEABLE_044_INDEX_4;
    public static final int STYLEABLE_067_INDEX_7;
    public static final int STYLEABLE_076_INDEX_1;
    public static final int STYLEABLE_103_INDEX_7;
    public static final int STYLEABLE_116_INDEX_24;
    public static final int STYLEABLE_119_INDEX_33;
    public static final int STYLEABLE_010_INDEX_6;
    public static final int STYLEABLE_025_INDEX_0;
    public static final int STYLEABLE_027_INDEX_2;
    public static final int STYLEABLE_044_INDEX_5;
    public static final int STYLEABLE_067_INDEX_8;
    public static final int STYLEABLE_076_INDEX_2;
    public static final int STYLEABLE_103_INDEX_8;
    public static final int STYLEABLE_116_INDEX_25;
    public static final int STYLEABLE_119_INDEX_34;
    public static final int STYLEABLE_010_INDEX_7;
    public static final int STYLEABLE_025_INDEX_1;
    public static final int STYLEABLE_044_INDEX_6;
    public static final int STYLEABLE_067_INDEX_9;
    public static final int STYLEABLE_103_INDEX_9;
    public static final int STYLEABLE_119_INDEX_35;
    public static final int STYLEABLE_025_INDEX_2;
    public static final int STYLEABLE_028_INDEX_0;
    public static final int STYLEABLE_044_INDEX_7;
    public static final int STYLEABLE_067_INDEX_10;
    public static final int STYLEABLE_117_INDEX_0;
    public static final int STYLEABLE_119_INDEX_36;
    public static final int STYLEABLE_025_INDEX_3;
    public static final int STYLEABLE_028_INDEX_1;
    public static final int STYLEABLE_044_INDEX_8;
    public static final int STYLEABLE_067_INDEX_11;
    public static final int STYLEABLE_078_INDEX_0;
    public static final int STYLEABLE_117_INDEX_1;
    public static final int STYLEABLE_119_INDEX_37;
    public static final int STYLEABLE_012_INDEX_0;
    public static final int STYLEABLE_025_INDEX_4;
    public static final int STYLEABLE_044_INDEX_9;
    public static final int STYLEABLE_067_INDEX_12;
    public static final int STYLEABLE_078_INDEX_1;
    public static final int STYLEABLE_117_INDEX_2;
    public static final int STYLEABLE_119_INDEX_38;
    public static final int STYLEABLE_012_INDEX_1;
    public static final int STYLEABLE_025_INDEX_5;
    public static final int STYLEABLE_029_INDEX_0;
    public static final int STYLEABLE_044_INDEX_10;
    public static final int STYLEABLE_067_INDEX_13;
    public static final int STYLEABLE_078_INDEX_2;
    public static final int STYLEABLE_117_INDEX_3;
    public static final int STYLEABLE_119_INDEX_39;
    public static final int STYLEABLE_025_INDEX_6;
    public static final int STYLEABLE_029_INDEX_1;
    public static final int STYLEABLE_044_INDEX_11;
    public static final int STYLEABLE_067_INDEX_14;
    public static final int STYLEABLE_107_INDEX_0;
    public static final int STYLEABLE_117_INDEX_4;
    public static final int STYLEABLE_119_INDEX_40;
    public static final int STYLEABLE_025_INDEX_7;
    public static final int STYLEABLE_029_INDEX_2;
    public static final int STYLEABLE_044_INDEX_12;
    public static final int STYLEABLE_067_INDEX_15;
    public static final int STYLEABLE_107_INDEX_1;
    public static final int STYLEABLE_117_INDEX_5;
    public static final int STYLEABLE_119_INDEX_41;
    public static final int STYLEABLE_025_INDEX_8;
    /**
     * Here STYLEABLE_044 resumes at 15 after 12. Position 15 holds 2130969614.
     */
    public static final int STYLEABLE_044_INDEX_15;
    public static final int STYLEABLE_067_INDEX_16;
    public static final int STYLEABLE_107_INDEX_2;
    public static final int STYLEABLE_117_INDEX_6;
    public static final int STYLEABLE_119_INDEX_42;
    /**
     * The array fields are final only as references. A field cannot be pointed at another array,
     * but any code holding the array can overwrite its elements, and every later reader sees that
     * change because all of them share the one object built in the static block. There are 130
     * arrays. Only 42 of them have index constants; for the rest, a position is found by counting
     * from 0 in the initializer below.
     */
    public static final int[] STYLEABLE_000;
    public static final int[] STYLEABLE_001;
    public static final int[] STYLEABLE_002;
    public static final int[] STYLEABLE_003;
    public static final int[] STYLEABLE_004;
    public static final int[] STYLEABLE_005;
    public static final int[] STYLEABLE_006;
    /**
     * STYLEABLE_007 and STYLEABLE_110 are built from the same six values in the same order, but
     * each initializer creates its own array.
     */
    public static final int[] STYLEABLE_007;
    public static final int[] STYLEABLE_008;
    public static final int[] STYLEABLE_009;
    public static final int[] STYLEABLE_010;
    public static final int[] STYLEABLE_011;
    public static final int[] STYLEABLE_012;
    public static final int[] STYLEABLE_013;
    public static final int[] STYLEABLE_014;
    public static final int[] STYLEABLE_015;
    public static final int[] STYLEABLE_016;
    public static final int[] STYLEABLE_017;
    public static final int[] STYLEABLE_018;
    public static final int[] STYLEABLE_019;
    public static final int[] STYLEABLE_020;
    public static final int[] STYLEABLE_021;
    public static final int[] STYLEABLE_022;
    public static final int[] STYLEABLE_023;
    public static final int[] STYLEABLE_024;
    /**
     * STYLEABLE_025 has 42 values. Its constants cover every position from 0 to 41 except 38.
     */
    public static final int[] STYLEABLE_025;
    public static final int[] STYLEABLE_026;
    public static final int[] STYLEABLE_027;
    public static final int[] STYLEABLE_028;
    public static final int[] STYLEABLE_029;
    public static final int[] STYLEABLE_030;
    public static final int[] STYLEABLE_031;
    public static final int[] STYLEABLE_032;
    public static final int[] STYLEABLE_033;
    public static final int[] STYLEABLE_034;
    public static final int[] STYLEABLE_035;
    public static final int[] STYLEABLE_036;
    public static final int[] STYLEABLE_037;
    public static final int[] STYLEABLE_038;
    public static final int[] STYLEABLE_039;
    public static final int[] STYLEABLE_040;
    public static final int[] STYLEABLE_041;
    public static final int[] STYLEABLE_042;
    public static final int[] STYLEABLE_043;
    public static final int[] STYLEABLE_044;
    public static final int[] STYLEABLE_045;
    public static final int[] STYLEABLE_046;
    public static final int[] STYLEABLE_047;
    public static final int[] STYLEABLE_048;
    public static final int[] STYLEABLE_049;
    public static final int[] STYLEABLE_050;
    public static final int[] STYLEABLE_051;
    public static final int[] STYLEABLE_052;
    public static final int[] STYLEABLE_053;
    public static final int[] STYLEABLE_054;
    public static final int[] STYLEABLE_055;
    public static final int[] STYLEABLE_056;
    public static final int[] STYLEABLE_057;
    public static final int[] STYLEABLE_058;
    public static final int[] STYLEABLE_059;
    public static final int[] STYLEABLE_060;
    public static final int[] STYLEABLE_061;
    public static final int[] STYLEABLE_062;
    public static final int[] STYLEABLE_063;
    public static final int[] STYLEABLE_064;
    public static final int[] STYLEABLE_065;
    public static final int[] STYLEABLE_066;
    public static final int[] STYLEABLE_067;
    public static final int[] STYLEABLE_068;
    public static final int[] STYLEABLE_069;
    public static final int[] STYLEABLE_070;
    public static final int[] STYLEABLE_071;
    public static final int[] STYLEABLE_072;
    public static final int[] STYLEABLE_073;
    public static final int[] STYLEABLE_074;
    public static final int[] STYLEABLE_075;
    public static final int[] STYLEABLE_076;
    public static final int[] STYLEABLE_077;
    public static final int[] STYLEABLE_078;
    public static final int[] STYLEABLE_079;
    public static final int[] STYLEABLE_080;
    public static final int[] STYLEABLE_081;
    public static final int[] STYLEABLE_082;
    public static final int[] STYLEABLE_083;
    public static final int[] STYLEABLE_084;
    public static final int[] STYLEABLE_085;
    public static final int[] STYLEABLE_086;
    public static final int[] STYLEABLE_087;
    public static final int[] STYLEABLE_088;
    public static final int[] STYLEABLE_089;
    public static final int[] STYLEABLE_090;
    public static final int[] STYLEABLE_091;
    public static final int[] STYLEABLE_092;
    public static final int[] STYLEABLE_093;
    public static final int[] STYLEABLE_094;
    public static final int[] STYLEABLE_095;
    public static final int[] STYLEABLE_096;
    public static final int[] STYLEABLE_097;
    public static final int[] STYLEABLE_098;
    public static final int[] STYLEABLE_099;
    public static final int[] STYLEABLE_100;
    public static final int[] STYLEABLE_101;
    public static final int[] STYLEABLE_102;
    public static final int[] STYLEABLE_103;
    public static final int[] STYLEABLE_104;
    public static final int[] STYLEABLE_105;
    public static final int[] STYLEABLE_106;
    public static final int[] STYLEABLE_107;
    public static final int[] STYLEABLE_108;
    public static final int[] STYLEABLE_109;
    public static final int[] STYLEABLE_110;
    public static final int[] STYLEABLE_111;
    public static final int[] STYLEABLE_112;
    public static final int[] STYLEABLE_113;
    public static final int[] STYLEABLE_114;
    public static final int[] STYLEABLE_115;
    public static final int[] STYLEABLE_116;
    public static final int[] STYLEABLE_117;
    public static final int[] STYLEABLE_118;
    /**
     * STYLEABLE_119 has 65 values and the largest index constant in the class, INDEX_64.
     */
    public static final int[] STYLEABLE_119;
    public static final int[] STYLEABLE_120;
    public static final int[] STYLEABLE_121;
    public static final int[] STYLEABLE_122;
    public static final int[] STYLEABLE_123;
    public static final int[] STYLEABLE_124;
    public static final int[] STYLEABLE_125;
    public static final int[] STYLEABLE_126;
    public static final int[] STYLEABLE_127;
    public static final int[] STYLEABLE_128;
    public static final int[] STYLEABLE_129;

    /**
     * Every member is static, so an instance carries no state of its own. Creating one still
     * triggers the static initializer first if the class has not yet been initialized.
     */
    public ResourceIds() {
    }

    static {
        // Runs once, at class initialization, for example on the first read of any field here from
        // another class, because none of them is a compile-time constant. The JVM serializes class
        // initialization, so another thread that touches the class meanwhile waits until this
        // block finishes and then sees every assignment. Statements run in textual order, and no
        // statement reads another field, so the order of the assignments does not change any
        // result.
        STYLEABLE_025_INDEX_9 = 9;
        STYLEABLE_030_INDEX_0 = 0;
        STYLEABLE_044_INDEX_16 = 16;
        STYLEABLE_067_INDEX_19 = 19;
        STYLEABLE_107_INDEX_3 = 3;
        STYLEABLE_117_INDEX_7 = 7;
        STYLEABLE_119_INDEX_43 = 43;
        STYLEABLE_025_INDEX_10 = 10;
        STYLEABLE_030_INDEX_1 = 1;
        STYLEABLE_067_INDEX_20 = 20;
        STYLEABLE_107_INDEX_4 = 4;
        STYLEABLE_117_INDEX_8 = 8;
        STYLEABLE_119_INDEX_44 = 44;
        STYLEABLE_025_INDEX_11 = 11;
        STYLEABLE_030_INDEX_2 = 2;
        STYLEABLE_045_INDEX_0 = 0;
        STYLEABLE_107_INDEX_5 = 5;
        STYLEABLE_117_INDEX_9 = 9;
        STYLEABLE_119_INDEX_45 = 45;
        STYLEABLE_018_INDEX_0 = 0;
        STYLEABLE_025_INDEX_12 = 12;
        STYLEABLE_030_INDEX_3 = 3;
        STYLEABLE_068_INDEX_0 = 0;
        STYLEABLE_107_INDEX_6 = 6;
        STYLEABLE_117_INDEX_10 = 10;
        STYLEABLE_119_INDEX_46 = 46;
        STYLEABLE_018_INDEX_1 = 1;
        STYLEABLE_025_INDEX_13 = 13;
        STYLEABLE_030_INDEX_4 = 4;
        STYLEABLE_046_INDEX_0 = 0;
        STYLEABLE_068_INDEX_1 = 1;
        STYLEABLE_107_INDEX_7 = 7;
        STYLEABLE_117_INDEX_12 = 12;
        STYLEABLE_119_INDEX_47 = 47;
        STYLEABLE_018_INDEX_2 = 2;
        STYLEABLE_025_INDEX_14 = 14;
        STYLEABLE_030_INDEX_5 = 5;
        STYLEABLE_046_INDEX_1 = 1;
        STYLEABLE_068_INDEX_2 = 2;
        STYLEABLE_117_INDEX_14 = 14;
        STYLEABLE_119_INDEX_48 = 48;
        STYLEABLE_018_INDEX_3 = 3;
        STYLEABLE_025_INDEX_15 = 15;
        STYLEABLE_030_INDEX_6 = 6;
        STYLEABLE_119_INDEX_49 = 49;
        STYLEABLE_018_INDEX_4 = 4;
        STYLEABLE_025_INDEX_16 = 16;
        STYLEABLE_030_INDEX_7 = 7;
        STYLEABLE_069_INDEX_1 = 1;
        STYLEABLE_088_INDEX_0 = 0;
        STYLEABLE_118_INDEX_0 = 0;
        STYLEABLE_119_INDEX_50 = 50;
        STYLEABLE_018_INDEX_5 = 5;
        STYLEABLE_025_INDEX_17 = 17;
        STYLEABLE_030_INDEX_8 = 8;
        STYLEABLE_069_INDEX_2 = 2;
        STYLEABLE_088_INDEX_1 = 1;
        STYLEABLE_119_INDEX_51 = 51;
        STYLEABLE_018_INDEX_6 = 6;
        STYLEABLE_025_INDEX_18 = 18;
        STYLEABLE_030_INDEX_9 = 9;
        STYLEABLE_049_INDEX_0 = 0;
        STYLEABLE_069_INDEX_3 = 3;
        STYLEABLE_088_INDEX_2 = 2;
        STYLEABLE_119_INDEX_0 = 0;
        STYLEABLE_119_INDEX_52 = 52;
        STYLEABLE_025_INDEX_19 = 19;
        STYLEABLE_030_INDEX_10 = 10;
        STYLEABLE_049_INDEX_1 = 1;
        STYLEABLE_069_INDEX_4 = 4;
        STYLEABLE_088_INDEX_3 = 3;
        STYLEABLE_119_INDEX_1 = 1;
        STYLEABLE_119_INDEX_53 = 53;
        STYLEABLE_019_INDEX_1 = 1;
        STYLEABLE_025_INDEX_20 = 20;
        STYLEABLE_030_INDEX_11 = 11;
        STYLEABLE_049_INDEX_2 = 2;
        STYLEABLE_069_INDEX_6 = 6;
        STYLEABLE_088_INDEX_4 = 4;
        STYLEABLE_119_INDEX_2 = 2;
        STYLEABLE_119_INDEX_54 = 54;
        STYLEABLE_019_INDEX_2 = 2;
        STYLEABLE_025_INDEX_21 = 21;
        STYLEABLE_030_INDEX_12 = 12;
        STYLEABLE_069_INDEX_7 = 7;
        STYLEABLE_088_INDEX_5 = 5;
        STYLEABLE_114_INDEX_0 = 0;
        STYLEABLE_119_INDEX_3 = 3;
        STYLEABLE_119_INDEX_57 = 57;
        STYLEABLE_019_INDEX_3 = 3;
        STYLEABLE_025_INDEX_22 = 22;
        STYLEABLE_030_INDEX_13 = 13;
        STYLEABLE_069_INDEX_8 = 8;
        STYLEABLE_088_INDEX_6 = 6;
        STYLEABLE_119_INDEX_4 = 4;
        STYLEABLE_119_INDEX_58 = 58;
        STYLEABLE_019_INDEX_4 = 4;
        STYLEABLE_025_INDEX_23 = 23;
        STYLEABLE_030_INDEX_14 = 14;
        STYLEABLE_069_INDEX_9 = 9;
        STYLEABLE_088_INDEX_7 = 7;
        STYLEABLE_115_INDEX_0 = 0;
        STYLEABLE_119_INDEX_5 = 5;
        STYLEABLE_119_INDEX_59 = 59;
        STYLEABLE_019_INDEX_5 = 5;
        STYLEABLE_025_INDEX_24 = 24;
        STYLEABLE_030_INDEX_15 = 15;
        STYLEABLE_088_INDEX_8 = 8;
        STYLEABLE_115_INDEX_1 = 1;
        STYLEABLE_119_INDEX_6 = 6;
        STYLEABLE_119_INDEX_60 = 60;
        STYLEABLE_019_INDEX_6 = 6;
        STYLEABLE_025_INDEX_25 = 25;
        STYLEABLE_030_INDEX_16 = 16;
        STYLEABLE_070_INDEX_0 = 0;
        STYLEABLE_088_INDEX_9 = 9;
        STYLEABLE_115_INDEX_2 = 2;
        STYLEABLE_119_INDEX_7 = 7;
        STYLEABLE_119_INDEX_61 = 61;
        STYLEABLE_019_INDEX_7 = 7;
        STYLEABLE_025_INDEX_26 = 26;
        STYLEABLE_030_INDEX_17 = 17;
        STYLEABLE_070_INDEX_1 = 1;
        STYLEABLE_088_INDEX_10 = 10;
        STYLEABLE_119_INDEX_8 = 8;
        STYLEABLE_119_INDEX_62 = 62;
        STYLEABLE_019_INDEX_8 = 8;
        STYLEABLE_025_INDEX_27 = 27;
        STYLEABLE_030_INDEX_18 = 18;
        STYLEABLE_070_INDEX_2 = 2;
        STYLEABLE_116_INDEX_0 = 0;
        STYLEABLE_119_INDEX_9 = 9;
        STYLEABLE_119_INDEX_63 = 63;
        STYLEABLE_025_INDEX_28 = 28;
        STYLEABLE_030_INDEX_19 = 19;
        STYLEABLE_070_INDEX_3 = 3;
        STYLEABLE_116_INDEX_1 = 1;
        STYLEABLE_119_INDEX_10 = 10;
        STYLEABLE_119_INDEX_64 = 64;
        STYLEABLE_025_INDEX_29 = 29;
        STYLEABLE_070_INDEX_4 = 4;
        STYLEABLE_116_INDEX_2 = 2;
        STYLEABLE_119_INDEX_11 = 11;
        STYLEABLE_021_INDEX_0 = 0;
        STYLEABLE_025_INDEX_30 = 30;
        STYLEABLE_031_INDEX_0 = 0;
        STYLEABLE_070_INDEX_5 = 5;
        STYLEABLE_116_INDEX_3 = 3;
        STYLEABLE_119_INDEX_12 = 12;
        STYLEABLE_120_INDEX_0 = 0;
        STYLEABLE_025_INDEX_31 = 31;
        STYLEABLE_031_INDEX_1 = 1;
        STYLEABLE_070_INDEX_6 = 6;
        STYLEABLE_116_INDEX_4 = 4;
        STYLEABLE_119_INDEX_13 = 13;
        STYLEABLE_120_INDEX_1 = 1;
        STYLEABLE_022_INDEX_0 = 0;
        STYLEABLE_025_INDEX_32 = 32;
        STYLEABLE_070_INDEX_7 = 7;
        STYLEABLE_116_INDEX_5 = 5;
        STYLEABLE_119_INDEX_14 = 14;
        STYLEABLE_120_INDEX_2 = 2;
        STYLEABLE_022_INDEX_1 = 1;
        STYLEABLE_025_INDEX_33 = 33;
        STYLEABLE_070_INDEX_8 = 8;
        STYLEABLE_116_INDEX_6 = 6;
        STYLEABLE_119_INDEX_15 = 15;
        STYLEABLE_022_INDEX_2 = 2;
        STYLEABLE_025_INDEX_34 = 34;
        STYLEABLE_070_INDEX_9 = 9;
        STYLEABLE_116_INDEX_7 = 7;
        STYLEABLE_119_INDEX_16 = 16;
        STYLEABLE_022_INDEX_3 = 3;
        STYLEABLE_025_INDEX_35 = 35;
        STYLEABLE_096_INDEX_0 = 0;
        STYLEABLE_116_INDEX_8 = 8;
        STYLEABLE_119_INDEX_17 = 17;
        STYLEABLE_022_INDEX_4 = 4;
        STYLEABLE_025_INDEX_36 = 36;
        STYLEABLE_064_INDEX_0 = 0;
        STYLEABLE_116_INDEX_9 = 9;
        STYLEABLE_119_INDEX_18 = 18;
        STYLEABLE_022_INDEX_5 = 5;
        STYLEABLE_025_INDEX_37 = 37;
        STYLEABLE_064_INDEX_1 = 1;
        STYLEABLE_072_INDEX_0 = 0;
        STYLEABLE_116_INDEX_10 = 10;
        STYLEABLE_119_INDEX_19 = 19;
        STYLEABLE_022_INDEX_6 = 6;
        STYLEABLE_025_INDEX_39 = 39;
        STYLEABLE_064_INDEX_2 = 2;
        STYLEABLE_072_INDEX_1 = 1;
        STYLEABLE_116_INDEX_11 = 11;
        STYLEABLE_119_INDEX_20 = 20;
        STYLEABLE_022_INDEX_7 = 7;
        STYLEABLE_025_INDEX_40 = 40;
        STYLEABLE_064_INDEX_3 = 3;
        STYLEABLE_116_INDEX_12 = 12;
        STYLEABLE_119_INDEX_21 = 21;
        STYLEABLE_022_INDEX_8 = 8;
        STYLEABLE_025_INDEX_41 = 41;
        STYLEABLE_073_INDEX_0 = 0;
        STYLEABLE_116_INDEX_13 = 13;
        STYLEABLE_119_INDEX_22 = 22;
        STYLEABLE_022_INDEX_9 = 9;
        STYLEABLE_073_INDEX_1 = 1;
        STYLEABLE_101_INDEX_0 = 0;
        STYLEABLE_116_INDEX_14 = 14;
        STYLEABLE_119_INDEX_23 = 23;
        STYLEABLE_022_INDEX_10 = 10;
        STYLEABLE_026_INDEX_0 = 0;
        STYLEABLE_066_INDEX_0 = 0;
        STYLEABLE_116_INDEX_15 = 15;
        STYLEABLE_119_INDEX_24 = 24;
        STYLEABLE_022_INDEX_11 = 11;
        STYLEABLE_026_INDEX_1 = 1;
        STYLEABLE_074_INDEX_0 = 0;
        STYLEABLE_116_INDEX_16 = 16;
        STYLEABLE_119_INDEX_25 = 25;
        STYLEABLE_022_INDEX_12 = 12;
        STYLEABLE_026_INDEX_2 = 2;
        STYLEABLE_043_INDEX_0 = 0;
        STYLEABLE_067_INDEX_0 = 0;
        STYLEABLE_074_INDEX_1 = 1;
        STYLEABLE_103_INDEX_0 = 0;
        STYLEABLE_116_INDEX_17 = 17;
        STYLEABLE_119_INDEX_26 = 26;
        STYLEABLE_022_INDEX_13 = 13;
        STYLEABLE_026_INDEX_3 = 3;
        STYLEABLE_043_INDEX_1 = 1;
        STYLEABLE_067_INDEX_1 = 1;
        STYLEABLE_103_INDEX_1 = 1;
        STYLEABLE_116_INDEX_18 = 18;
        STYLEABLE_119_INDEX_27 = 27;
        STYLEABLE_010_INDEX_0 = 0;
        STYLEABLE_022_INDEX_14 = 14;
        STYLEABLE_026_INDEX_4 = 4;
        STYLEABLE_067_INDEX_2 = 2;
        STYLEABLE_075_INDEX_0 = 0;
        STYLEABLE_103_INDEX_2 = 2;
        STYLEABLE_116_INDEX_19 = 19;
        STYLEABLE_119_INDEX_28 = 28;
        STYLEABLE_010_INDEX_1 = 1;
        STYLEABLE_022_INDEX_15 = 15;
        STYLEABLE_026_INDEX_5 = 5;
        STYLEABLE_044_INDEX_0 = 0;
        STYLEABLE_067_INDEX_3 = 3;
        STYLEABLE_075_INDEX_1 = 1;
        STYLEABLE_103_INDEX_3 = 3;
        STYLEABLE_116_INDEX_20 = 20;
        STYLEABLE_119_INDEX_29 = 29;
        STYLEABLE_010_INDEX_2 = 2;
        STYLEABLE_022_INDEX_16 = 16;
        STYLEABLE_026_INDEX_6 = 6;
        STYLEABLE_044_INDEX_1 = 1;
        STYLEABLE_067_INDEX_4 = 4;
        STYLEABLE_075_INDEX_2 = 2;
        STYLEABLE_103_INDEX_4 = 4;
        STYLEABLE_116_INDEX_21 = 21;
        STYLEABLE_119_INDEX_30 = 30;
        STYLEABLE_010_INDEX_3 = 3;
        STYLEABLE_044_INDEX_2 = 2;
        STYLEABLE_067_INDEX_5 = 5;
        STYLEABLE_103_INDEX_5 = 5;
        STYLEABLE_116_INDEX_22 = 22;
        STYLEABLE_119_INDEX_31 = 31;
        STYLEABLE_010_INDEX_4 = 4;
        STYLEABLE_027_INDEX_0 = 0;
        STYLEABLE_044_INDEX_3 = 3;
        STYLEABLE_067_INDEX_6 = 6;
        STYLEABLE_076_INDEX_0 = 0;
        STYLEABLE_103_INDEX_6 = 6;
        STYLEABLE_116_INDEX_23 = 23;
        STYLEABLE_119_INDEX_32 = 32;
        STYLEABLE_010_INDEX_5 = 5;
        STYLEABLE_027_INDEX_1 = 1;
        STYLEABLE_044_INDEX_4 = 4;
        STYLEABLE_067_INDEX_7 = 7;
        STYLEABLE_076_INDEX_1 = 1;
        STYLEABLE_103_INDEX_7 = 7;
        STYLEABLE_116_INDEX_24 = 24;
        STYLEABLE_119_INDEX_33 = 33;
        STYLEABLE_010_INDEX_6 = 6;
        STYLEABLE_025_INDEX_0 = 0;
        STYLEABLE_027_INDEX_2 = 2;
        STYLEABLE_044_INDEX_5 = 5;
        STYLEABLE_067_INDEX_8 = 8;
        STYLEABLE_076_INDEX_2 = 2;
        STYLEABLE_103_INDEX_8 = 8;
        STYLEABLE_116_INDEX_25 = 25;
        STYLEABLE_119_INDEX_34 = 34;
        STYLEABLE_010_INDEX_7 = 7;
        STYLEABLE_025_INDEX_1 = 1;
        STYLEABLE_044_INDEX_6 = 6;
        STYLEABLE_067_INDEX_9 = 9;
        STYLEABLE_103_INDEX_9 = 9;
        STYLEABLE_119_INDEX_35 = 35;
        STYLEABLE_025_INDEX_2 = 2;
        STYLEABLE_028_INDEX_0 = 0;
        STYLEABLE_044_INDEX_7 = 7;
        STYLEABLE_067_INDEX_10 = 10;
        STYLEABLE_117_INDEX_0 = 0;
        STYLEABLE_119_INDEX_36 = 36;
        STYLEABLE_025_INDEX_3 = 3;
        STYLEABLE_028_INDEX_1 = 1;
        STYLEABLE_044_INDEX_8 = 8;
        STYLEABLE_067_INDEX_11 = 11;
        STYLEABLE_078_INDEX_0 = 0;
        STYLEABLE_117_INDEX_1 = 1;
        STYLEABLE_119_INDEX_37 = 37;
        STYLEABLE_012_INDEX_0 = 0;
        STYLEABLE_025_INDEX_4 = 4;
        STYLEABLE_044_INDEX_9 = 9;
        STYLEABLE_067_INDEX_12 = 12;
        STYLEABLE_078_INDEX_1 = 1;
        STYLEABLE_117_INDEX_2 = 2;
        STYLEABLE_119_INDEX_38 = 38;
        STYLEABLE_012_INDEX_1 = 1;
        STYLEABLE_025_INDEX_5 = 5;
        STYLEABLE_029_INDEX_0 = 0;
        STYLEABLE_044_INDEX_10 = 10;
        STYLEABLE_067_INDEX_13 = 13;
        STYLEABLE_078_INDEX_2 = 2;
        STYLEABLE_117_INDEX_3 = 3;
        STYLEABLE_119_INDEX_39 = 39;
        STYLEABLE_025_INDEX_6 = 6;
        STYLEABLE_029_INDEX_1 = 1;
        STYLEABLE_044_INDEX_11 = 11;
        STYLEABLE_067_INDEX_14 = 14;
        STYLEABLE_107_INDEX_0 = 0;
        STYLEABLE_117_INDEX_4 = 4;
        STYLEABLE_119_INDEX_40 = 40;
        STYLEABLE_025_INDEX_7 = 7;
        STYLEABLE_029_INDEX_2 = 2;
        STYLEABLE_044_INDEX_12 = 12;
        STYLEABLE_067_INDEX_15 = 15;
        STYLEABLE_107_INDEX_1 = 1;
        STYLEABLE_117_INDEX_5 = 5;
        STYLEABLE_119_INDEX_41 = 41;
        STYLEABLE_025_INDEX_8 = 8;
        STYLEABLE_044_INDEX_15 = 15;
        STYLEABLE_067_INDEX_16 = 16;
        STYLEABLE_107_INDEX_2 = 2;
        STYLEABLE_117_INDEX_6 = 6;
        STYLEABLE_119_INDEX_42 = 42;
        // STYLEABLE_000 has 29 values and no index constants. Its last element, 2130969819, is
        // therefore read as STYLEABLE_000[28]. Its first two values, 2130968653 and 2130968660,
        // also open STYLEABLE_004.
        STYLEABLE_000 = new int[]{2130968653, 2130968660, 2130968661, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907,
                2130968908, 2130968950, 2130968984, 2130968985, 2130969019, 2130969130, 2130969137, 2130969145,
                2130969146, 2130969149, 2130969169, 2130969191, 2130969323, 2130969456, 2130969520, 2130969539,
                2130969540, 2130969685, 2130969689, 2130969807, 2130969819};
        // STYLEABLE_001 holds the single value 16842931, which is also the first value of
        // STYLEABLE_039 and of STYLEABLE_061.
        STYLEABLE_001 = new int[]{16842931};
        STYLEABLE_002 = new int[]{16843071};
        // STYLEABLE_003 has length 0. A loop over it runs zero times, and any index, even 0,
        // throws ArrayIndexOutOfBoundsException, so no index constant can exist for it.
        STYLEABLE_003 = new int[0];
        STYLEABLE_004 = new int[]{2130968653, 2130968660, 2130968851, 2130969130, 2130969689, 2130969819};
        STYLEABLE_005 = new int[]{2130969046, 2130969176};
        STYLEABLE_006 = new int[]{16842994, 2130968716, 2130968717, 2130969311, 2130969312, 2130969451, 2130969618, 2130969630};
        STYLEABLE_007 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_008 = new int[]{16842960, 16843161};
        STYLEABLE_009 = new int[]{16843161, 16843849, 16843850, 16843851};
        STYLEABLE_010 = new int[]{16842964, 16843919, 16844096, 2130969019, 2130969047, 2130969301, 2130969302, 2130969677};
        STYLEABLE_011 = new int[]{2130969671, 2130969672, 2130969674, 2130969675};
        STYLEABLE_012 = new int[]{2130969298, 2130969299};
        STYLEABLE_013 = new int[]{16843033, 2130969661, 2130969804, 2130969806};
        STYLEABLE_014 = new int[]{16843074, 2130969799, 2130969800, 2130969801};
        STYLEABLE_015 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // STYLEABLE_016 has 21 values and no index constants. Its first value, 16842804, also
        // begins STYLEABLE_015, STYLEABLE_025, STYLEABLE_076, STYLEABLE_120 and STYLEABLE_122.
        STYLEABLE_016 = new int[]{16842804, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968997, 2130968998,
                2130968999, 2130969000, 2130969002, 2130969003, 2130969004, 2130969005, 2130969082, 2130969104,
                2130969113, 2130969223, 2130969304, 2130969740, 2130969774};
        // STYLEABLE_017 spans well over a hundred values and has no index constants, so any
        // position in it has to be counted by hand from 0, eight values to a full row here.
        STYLEABLE_017 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                2130968610, 2130968611, 2130968615, 2130968619, 2130968620, 2130968621, 2130968622, 2130968645,
                2130968691, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968719, 2130968720,
                2130968800, 2130968809, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864,
                2130968865, 2130968872, 2130968873, 2130968880, 2130968919, 2130968975, 2130968980, 2130968981,
                2130968987, 2130968991, 2130969008, 2130969009, 2130969012, 2130969013, 2130969015, 2130969145,
                2130969163, 2130969307, 2130969308, 2130969309, 2130969310, 2130969313, 2130969314, 2130969315,
                2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969486, 2130969487,
                2130969488, 2130969519, 2130969521, 2130969547, 2130969550, 2130969551, 2130969552, 2130969587,
                2130969595, 2130969597, 2130969598, 2130969653, 2130969654, 2130969703, 2130969751, 2130969753,
                2130969754, 2130969755, 2130969757, 2130969758, 2130969759, 2130969760, 2130969768, 2130969769,
                2130969822, 2130969823, 2130969825, 2130969826, 2130969876, 2130969891, 2130969892, 2130969893,
                2130969894, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900};
        STYLEABLE_018 = new int[]{2130968654, 2130968665, 2130968667, 2130969147, 2130969382, 2130969464, 2130969875};
        STYLEABLE_019 = new int[]{16843065, 2130969135, 2130969171, 2130969411, 2130969610, 2130969612, 2130969834, 2130969837,
                2130969839};
        STYLEABLE_020 = new int[]{2130968662, 2130969019, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969138,
                2130969479, 2130969481, 2130969482};
        STYLEABLE_021 = new int[]{2130969186};
        STYLEABLE_022 = new int[]{16843039, 16843840, 2130968662, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680,
                2130968682, 2130968683, 2130968684, 2130969122, 2130969479, 2130969481, 2130969482, 2130969485,
                2130969604, 2130969607};
        STYLEABLE_023 = new int[]{2130968627};
        STYLEABLE_024 = new int[]{16843071, 16843072, 2130968735, 2130968736, 2130968737, 2130968739, 2130968740, 2130968741,
                2130968909, 2130968910, 2130968912, 2130968913, 2130968915};
        STYLEABLE_025 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968803, 2130968804,
                2130968807, 2130968808, 2130968810, 2130968811, 2130968812, 2130968814, 2130968815, 2130968816,
                2130968817, 2130968818, 2130968819, 2130968820, 2130968825, 2130968826, 2130968827, 2130968829,
                2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130969033,
                2130969136, 2130969150, 2130969155, 2130969566, 2130969604, 2130969607, 2130969614, 2130969770,
                2130969779};
        STYLEABLE_026 = new int[]{2130968802, 2130968821, 2130968822, 2130968823, 2130969599, 2130969631, 2130969633};
        STYLEABLE_027 = new int[]{2130969172, 2130969174, 2130969175};
        STYLEABLE_028 = new int[]{2130968840, 2130968843};
        STYLEABLE_029 = new int[]{2130968841, 2130969374, 2130969600};
        STYLEABLE_030 = new int[]{2130968855, 2130968856, 2130968917, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053,
                2130969054, 2130969055, 2130969067, 2130969115, 2130969385, 2130969575, 2130969577, 2130969678,
                2130969807, 2130969809, 2130969810, 2130969821};
        STYLEABLE_031 = new int[]{2130969236, 2130969237};
        STYLEABLE_032 = new int[]{16843173, 16843551, 2130968628};
        STYLEABLE_033 = new int[]{16843015, 2130968714, 2130968721, 2130968722};
        STYLEABLE_034 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968633,
                2130968671, 2130968672, 2130968673, 2130968798, 2130968898, 2130968899, 2130968996, 2130969084,
                2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
                2130969093, 2130969094, 2130969095, 2130969096, 2130969098, 2130969099, 2130969100, 2130969101,
                2130969102, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
                2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
                2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
                2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
                2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
                2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969285,
                2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
                2130969296, 2130969300, 2130969445, 2130969446, 2130969496, 2130969505, 2130969513, 2130969542,
                2130969543, 2130969544, 2130969842, 2130969844, 2130969846, 2130969881};
        STYLEABLE_035 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968671, 2130968672, 2130968673,
                2130968798, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968895, 2130968898,
                2130968899, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
                2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969098, 2130969099,
                2130969100, 2130969101, 2130969102, 2130969230, 2130969238, 2130969239, 2130969240, 2130969241,
                2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
                2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
                2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
                2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
                2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
                2130969282, 2130969283, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
                2130969291, 2130969292, 2130969293, 2130969296, 2130969297, 2130969300};
        STYLEABLE_036 = new int[]{2130968901, 2130969509};
        STYLEABLE_037 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968632, 2130968633, 2130968671, 2130968672, 2130968673, 2130968798, 2130968894, 2130968898,
                2130968899, 2130968973, 2130968996, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
                2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096,
                2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969238, 2130969239, 2130969240,
                2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
                2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969257,
                2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
                2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
                2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969280, 2130969281, 2130969282,
                2130969283, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
                2130969292, 2130969293, 2130969296, 2130969300, 2130969445, 2130969446, 2130969496, 2130969505,
                2130969513, 2130969544, 2130969844, 2130969846};
        STYLEABLE_038 = new int[]{2130969211, 2130969676};
        STYLEABLE_039 = new int[]{16842931, 2130969233, 2130969234, 2130969235, 2130969284, 2130969294, 2130969295};
        STYLEABLE_040 = new int[]{2130968643, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968951,
                2130968952, 2130968953, 2130969407};
        STYLEABLE_041 = new int[]{2130968641, 2130968642, 2130968668, 2130968858, 2130969001, 2130969121, 2130969652, 2130969787};
        STYLEABLE_042 = new int[]{2130968854, 2130969019, 2130969063, 2130969136, 2130969614, 2130969628};
        STYLEABLE_043 = new int[]{2130968674, 2130968675};
        STYLEABLE_044 = new int[]{16842766, 2130968662, 2130968663, 2130968688, 2130969019, 2130969033, 2130969073, 2130969074,
                2130969136, 2130969148, 2130969384, 2130969536, 2130969566, 2130969604, 2130969607, 2130969614,
                2130969865};
        STYLEABLE_045 = new int[]{2130968674};
        STYLEABLE_046 = new int[]{2130969200, 2130969305};
        STYLEABLE_047 = new int[]{2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111};
        STYLEABLE_048 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969103, 2130969112, 2130969113, 2130969114,
                2130969852};
        STYLEABLE_049 = new int[]{16843017, 16843264, 2130969116};
        STYLEABLE_050 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        STYLEABLE_051 = new int[]{16843173, 16844052};
        STYLEABLE_052 = new int[]{2130968630, 2130968685, 2130968707, 2130968918, 2130968941, 2130969164, 2130969165, 2130969166,
                2130969167, 2130969477, 2130969568, 2130969569, 2130969570, 2130969883};
        STYLEABLE_053 = new int[]{2130969479, 2130969481, 2130969482, 2130969485};
        STYLEABLE_054 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968943, 2130969120, 2130969445, 2130969447, 2130969842, 2130969844,
                2130969846};
        STYLEABLE_055 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968943, 2130969120, 2130969445, 2130969447, 2130969844, 2130969846, 2130969885,
                2130969886, 2130969887, 2130969888, 2130969889};
        STYLEABLE_056 = new int[]{2130968943, 2130968996, 2130969120, 2130969209, 2130969447, 2130969496, 2130969499, 2130969500,
                2130969501, 2130969502, 2130969634, 2130969844};
        STYLEABLE_057 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968943, 2130969120, 2130969445, 2130969447, 2130969844, 2130969846, 2130969884,
                2130969885, 2130969886, 2130969887, 2130969888};
        STYLEABLE_058 = new int[]{2130969120, 2130969447, 2130969448, 2130969449, 2130969467, 2130969469, 2130969470, 2130969848,
                2130969849, 2130969850, 2130969878, 2130969879, 2130969880};
        STYLEABLE_059 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968671, 2130968672, 2130968673, 2130968798, 2130968898, 2130968899, 2130969238, 2130969239,
                2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
                2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
                2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
                2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
                2130969281, 2130969282, 2130969283, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
                2130969290, 2130969291, 2130969292, 2130969293, 2130969296, 2130969300, 2130969383, 2130969387,
                2130969410, 2130969414};
        STYLEABLE_060 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968985, 2130968989, 2130969388, 2130969613};
        STYLEABLE_061 = new int[]{16842931, 16842996, 16842997, 16843137};
        STYLEABLE_062 = new int[]{2130969168, 2130969173};
        STYLEABLE_063 = new int[]{16843436, 16843437};
        STYLEABLE_064 = new int[]{2130968655, 2130968656, 2130968657, 2130968658};
        STYLEABLE_065 = new int[]{2130969351, 2130969352, 2130969353, 2130969354, 2130969355};
        STYLEABLE_066 = new int[]{16843296};
        STYLEABLE_067 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968927,
                2130969019, 2130969149, 2130969151, 2130969152, 2130969153, 2130969156, 2130969157, 2130969566,
                2130969604, 2130969607, 2130969680, 2130969681};
        STYLEABLE_068 = new int[]{2130968801, 2130969599, 2130969633};
        STYLEABLE_069 = new int[]{16843277, 2130968957, 2130968958, 2130968959, 2130968960, 2130969461, 2130969549, 2130969902,
                2130969903, 2130969904};
        STYLEABLE_070 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969184, 2130969193, 2130969194, 2130969201,
                2130969202, 2130969206};
        STYLEABLE_071 = new int[]{16843237, 2130968738, 2130968803, 2130968805, 2130968806, 2130968807, 2130969566, 2130969604,
                2130969607, 2130969673, 2130969680, 2130969681};
        // The same two values that follow appear again in STYLEABLE_073 on the next line. Each
        // field still gets its own new array.
        STYLEABLE_072 = new int[]{2130968721, 2130969866};
        STYLEABLE_073 = new int[]{2130968721, 2130969866};
        STYLEABLE_074 = new int[]{2130969604, 2130969607};
        STYLEABLE_075 = new int[]{16843958, 16844159, 2130969304};
        STYLEABLE_076 = new int[]{16842804, 16844159, 2130969304};
        STYLEABLE_077 = new int[]{2130968842, 2130969210};
        STYLEABLE_078 = new int[]{2130969455, 2130969686, 2130969808};
        STYLEABLE_079 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // STYLEABLE_080 has 23 values, and its second one, 16842766, is the value that other
        // arrays hold at position 0.
        STYLEABLE_080 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968629, 2130968902,
                2130969156, 2130969157, 2130969465, 2130969611, 2130969828};
        STYLEABLE_081 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969535, 2130969682};
        STYLEABLE_082 = new int[]{2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420};
        STYLEABLE_083 = new int[]{2130968632, 2130968633, 2130968996, 2130969444, 2130969446, 2130969496, 2130969542, 2130969543,
                2130969544, 2130969844};
        STYLEABLE_084 = new int[]{2130969468, 2130969471};
        STYLEABLE_085 = new int[]{2130968638, 2130968942, 2130969230, 2130969422, 2130969445, 2130969615};
        STYLEABLE_086 = new int[]{2130968961, 2130969231};
        STYLEABLE_087 = new int[]{2130969736, 2130969737, 2130969738};
        STYLEABLE_088 = new int[]{2130968662, 2130969019, 2130969183, 2130969188, 2130969189, 2130969192, 2130969204, 2130969205,
                2130969206, 2130969222, 2130969405};
        STYLEABLE_089 = new int[]{2130969129, 2130969406};
        STYLEABLE_090 = new int[]{16842964, 16842973, 16843039, 2130969019, 2130969129, 2130969183, 2130969185, 2130969187,
                2130969188, 2130969189, 2130969190, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197,
                2130969198, 2130969199, 2130969203, 2130969206, 2130969405, 2130969604, 2130969607};
        STYLEABLE_091 = new int[]{2130968839, 2130969734};
        STYLEABLE_092 = new int[]{2130968644, 2130968993, 2130968994, 2130968995, 2130969303, 2130969379, 2130969386, 2130969450,
                2130969460, 2130969473, 2130969567, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660,
                2130969829, 2130969830, 2130969831};
        STYLEABLE_093 = new int[]{16843126, 16843465, 2130969476};
        STYLEABLE_094 = new int[]{2130969670};
        STYLEABLE_095 = new int[]{16842972, 16843551, 2130969272, 2130969445, 2130969881};
        STYLEABLE_096 = new int[]{2130969374};
        STYLEABLE_097 = new int[]{2130969412, 2130969874};
        STYLEABLE_098 = new int[]{2130969478, 2130969484};
        STYLEABLE_099 = new int[]{16842948, 16842987, 16842993, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
                2130969232, 2130969564, 2130969651, 2130969662};
        STYLEABLE_100 = new int[]{2130969179};
        STYLEABLE_101 = new int[]{2130968681};
        STYLEABLE_102 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968844, 2130968893, 2130968966, 2130969123,
                2130969158, 2130969229, 2130969545, 2130969546, 2130969584, 2130969585, 2130969683, 2130969693,
                2130969882};
        STYLEABLE_103 = new int[]{2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968928, 2130968929, 2130968930,
                2130968931, 2130968932};
        STYLEABLE_104 = new int[]{2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130969604,
                2130969607, 2130969680, 2130969681};
        STYLEABLE_105 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969127, 2130969128, 2130969220, 2130969221,
                2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969796, 2130969797, 2130969798,
                2130969802, 2130969834, 2130969835, 2130969836, 2130969838};
        STYLEABLE_106 = new int[]{2130969636, 2130969637, 2130969638};
        // STYLEABLE_107 has eight values and constants for every position. INDEX_7 selects its
        // last value, 2130969380.
        STYLEABLE_107 = new int[]{16843039, 2130968613, 2130968634, 2130968659, 2130968662, 2130968663, 2130969019, 2130969380};
        STYLEABLE_108 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969520};
        STYLEABLE_109 = new int[]{16842960, 2130968900};
        // STYLEABLE_110 repeats the contents of STYLEABLE_007 exactly. Because the two are
        // separate objects, a write to one leaves the other unchanged.
        STYLEABLE_110 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_111 = new int[]{16843161};
        STYLEABLE_112 = new int[]{2130968967};
        STYLEABLE_113 = new int[]{16843044, 16843045, 16843074, 2130969617, 2130969655, 2130969699, 2130969700, 2130969704,
                2130969793, 2130969794, 2130969795, 2130969833, 2130969840, 2130969841};
        STYLEABLE_114 = new int[]{2130969866};
        STYLEABLE_115 = new int[]{16842754, 16842994, 16843087};
        STYLEABLE_116 = new int[]{2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714,
                2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722,
                2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969731,
                2130969732, 2130969733};
        STYLEABLE_117 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969104, 2130969113, 2130969740, 2130969774};
        STYLEABLE_118 = new int[]{2130969772};
        // STYLEABLE_119 has 65 values, eight to a row after the first row of nine. Counting that
        // way, position 55 is 2130969604 and position 56 is 2130969607, the two positions without
        // constants.
        STYLEABLE_119 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968696, 2130968697, 2130968698, 2130968699,
                2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968935,
                2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130969025, 2130969026, 2130969027,
                2130969028, 2130969029, 2130969030, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042,
                2130969043, 2130969044, 2130969048, 2130969131, 2130969132, 2130969133, 2130969134, 2130969141,
                2130969142, 2130969143, 2130969144, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495,
                2130969506, 2130969507, 2130969508, 2130969532, 2130969533, 2130969534, 2130969604, 2130969607,
                2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969690, 2130969691, 2130969692};
        STYLEABLE_120 = new int[]{16842804, 2130969031, 2130969032};
        STYLEABLE_121 = new int[]{16842927, 16843072, 2130968715, 2130968852, 2130968853, 2130968903, 2130968904, 2130968905,
                2130968906, 2130968907, 2130968908, 2130969323, 2130969324, 2130969381, 2130969405, 2130969453,
                2130969454, 2130969520, 2130969685, 2130969687, 2130969688, 2130969807, 2130969811, 2130969812,
                2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818};
        STYLEABLE_122 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662};
        STYLEABLE_123 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969842};
        STYLEABLE_124 = new int[]{16842960, 2130968651, 2130968896, 2130968897, 2130969011, 2130969231, 2130969442, 2130969496,
                2130969663, 2130969843, 2130969845};
        STYLEABLE_125 = new int[]{2130968900, 2130969558, 2130969559, 2130969560, 2130969561};
        STYLEABLE_126 = new int[]{16842752, 16842970, 2130969480, 2130969483, 2130969785};
        STYLEABLE_127 = new int[]{16842964, 2130968662, 2130968663};
        STYLEABLE_128 = new int[]{16842948};
        // STYLEABLE_129 is the last array, with three values and no index constants. Positions 0
        // to 2 hold 16842960, 16842994 and 16842995.
        STYLEABLE_129 = new int[]{16842960, 16842994, 16842995};
    }
}
