/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no mutable
 * state and no lookup by name. Every field is a static final int with a literal initializer, so it
 * is a compile-time constant. javac copies the value into each class that reads it, so those
 * classes must be recompiled after a value here is edited. The fields form an upper-letter block
 * and a lower-letter block, and each letter has a bare name plus numbered variants. Sorted by
 * value, the groups run lower bare, upper bare, lower 0, upper 0, and so on through upper 4, lower
 * 5, upper 5. So every value is distinct, and any of them can share one switch as case labels.
 */
package app.core;

/**
 * Declared final so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one and instances can be created, though they hold no instance state. Members are
 * read through the class name, as in ResourceIds.resIdUpperA.
 */
final public class ResourceIds
{
    /**
     * Upper-letter block, 162 fields. Letters A to F have seven names each (bare, then suffixes 0
     * to 5), while G to Z have six (bare, then 0 to 4). So a name such as resIdUpperG5 does not
     * exist, and code that refers to it fails to compile. Within one suffix the values rise from A
     * to Z, for example bare A 2131362060, B 2131362065, C 2131362067.
     */
    public static final int resIdUpperA = 2131362060;
    /**
     * The suffix-0 run rises from 2131362270 here to 2131362450 at Z0. The whole suffix-0 group,
     * lower and upper, sits above every bare value, because the largest bare one, resIdUpperZ =
     * 2131362149, is below the smallest suffix-0 one, resIdLowerA0 = 2131362172.
     */
    public static final int resIdUpperA0 = 2131362270;
    /**
     * The suffix-1 run spans 2131362510 here to 2131362710 at Z1. resIdLowerZ1 = 2131362509 is
     * exactly one less, so the lower-letter suffix-1 run ends just before this one starts.
     */
    public static final int resIdUpperA1 = 2131362510;
    /**
     * The suffix-2 run spans 2131362923 to 2131363002 at Z2, only 79 apart end to end.
     * resIdLowerZ2 = 2131362879 sits 44 below its start, so, unlike suffixes 1, 4 and 5, the two
     * blocks leave a gap here.
     */
    public static final int resIdUpperA2 = 2131362923;
    /**
     * The suffix-3 run spans 2131363118 to 2131363238 at Z3. resIdLowerZ3 = 2131363115 is 3 below
     * its start, and resIdLowerA4 = 2131363239 is one above its end.
     */
    public static final int resIdUpperA3 = 2131363118;
    /**
     * The suffix-4 run spans 2131363400 to 2131363597 at Z4, which lies above resIdLowerZ4 =
     * 2131363395.
     */
    public static final int resIdUpperA4 = 2131363400;
    /**
     * Only A to F carry suffix 5 in this block. Their values are 2131363696, 2131363707,
     * 2131363708, 2131363709, 2131363710 and 2131363713, and resIdUpperF5 is the largest value in
     * the class. resIdLowerZ5 = 2131363695 is one below this field.
     */
    public static final int resIdUpperA5 = 2131363696;
    public static final int resIdUpperB = 2131362065;
    public static final int resIdUpperB0 = 2131362279;
    public static final int resIdUpperB1 = 2131362522;
    public static final int resIdUpperB2 = 2131362929;
    public static final int resIdUpperB3 = 2131363119;
    public static final int resIdUpperB4 = 2131363420;
    public static final int resIdUpperB5 = 2131363707;
    public static final int resIdUpperC = 2131362067;
    public static final int resIdUpperC0 = 2131362282;
    public static final int resIdUpperC1 = 2131362536;
    public static final int resIdUpperC2 = 2131362930;
    public static final int resIdUpperC3 = 2131363120;
    public static final int resIdUpperC4 = 2131363437;
    public static final int resIdUpperC5 = 2131363708;
    public static final int resIdUpperD = 2131362082;
    public static final int resIdUpperD0 = 2131362283;
    public static final int resIdUpperD1 = 2131362537;
    public static final int resIdUpperD2 = 2131362931;
    public static final int resIdUpperD3 = 2131363121;
    public static final int resIdUpperD4 = 2131363439;
    public static final int resIdUpperD5 = 2131363709;
    public static final int resIdUpperE = 2131362083;
    public static final int resIdUpperE0 = 2131362284;
    public static final int resIdUpperE1 = 2131362544;
    public static final int resIdUpperE2 = 2131362932;
    public static final int resIdUpperE3 = 2131363122;
    public static final int resIdUpperE4 = 2131363446;
    public static final int resIdUpperE5 = 2131363710;
    public static final int resIdUpperF = 2131362084;
    public static final int resIdUpperF0 = 2131362285;
    public static final int resIdUpperF1 = 2131362559;
    public static final int resIdUpperF2 = 2131362933;
    public static final int resIdUpperF3 = 2131363125;
    public static final int resIdUpperF4 = 2131363465;
    public static final int resIdUpperF5 = 2131363713;
    /**
     * From G onward each upper letter stops at suffix 4. So resIdUpperF5 is the last suffix-5 name
     * in this block, and the next one by value does not exist.
     */
    public static final int resIdUpperG = 2131362085;
    public static final int resIdUpperG0 = 2131362286;
    public static final int resIdUpperG1 = 2131362560;
    public static final int resIdUpperG2 = 2131362934;
    public static final int resIdUpperG3 = 2131363129;
    public static final int resIdUpperG4 = 2131363466;
    public static final int resIdUpperH = 2131362098;
    public static final int resIdUpperH0 = 2131362287;
    public static final int resIdUpperH1 = 2131362561;
    public static final int resIdUpperH2 = 2131362935;
    public static final int resIdUpperH3 = 2131363130;
    public static final int resIdUpperH4 = 2131363484;
    public static final int resIdUpperI = 2131362109;
    public static final int resIdUpperI0 = 2131362288;
    public static final int resIdUpperI1 = 2131362566;
    public static final int resIdUpperI2 = 2131362938;
    public static final int resIdUpperI3 = 2131363131;
    public static final int resIdUpperI4 = 2131363487;
    public static final int resIdUpperJ = 2131362114;
    public static final int resIdUpperJ0 = 2131362289;
    public static final int resIdUpperJ1 = 2131362567;
    public static final int resIdUpperJ2 = 2131362946;
    public static final int resIdUpperJ3 = 2131363136;
    public static final int resIdUpperJ4 = 2131363488;
    public static final int resIdUpperK = 2131362127;
    public static final int resIdUpperK0 = 2131362307;
    public static final int resIdUpperK1 = 2131362569;
    public static final int resIdUpperK2 = 2131362959;
    public static final int resIdUpperK3 = 2131363138;
    public static final int resIdUpperK4 = 2131363489;
    public static final int resIdUpperL = 2131362129;
    public static final int resIdUpperL0 = 2131362308;
    public static final int resIdUpperL1 = 2131362570;
    public static final int resIdUpperL2 = 2131362963;
    public static final int resIdUpperL3 = 2131363140;
    public static final int resIdUpperL4 = 2131363490;
    public static final int resIdUpperM = 2131362130;
    public static final int resIdUpperM0 = 2131362309;
    public static final int resIdUpperM1 = 2131362572;
    public static final int resIdUpperM2 = 2131362964;
    public static final int resIdUpperM3 = 2131363144;
    public static final int resIdUpperM4 = 2131363491;
    public static final int resIdUpperN = 2131362131;
    public static final int resIdUpperN0 = 2131362310;
    public static final int resIdUpperN1 = 2131362573;
    public static final int resIdUpperN2 = 2131362965;
    public static final int resIdUpperN3 = 2131363163;
    public static final int resIdUpperN4 = 2131363493;
    public static final int resIdUpperO = 2131362133;
    public static final int resIdUpperO0 = 2131362333;
    public static final int resIdUpperO1 = 2131362574;
    public static final int resIdUpperO2 = 2131362966;
    public static final int resIdUpperO3 = 2131363164;
    public static final int resIdUpperO4 = 2131363502;
    public static final int resIdUpperP = 2131362134;
    public static final int resIdUpperP0 = 2131362337;
    public static final int resIdUpperP1 = 2131362575;
    public static final int resIdUpperP2 = 2131362970;
    public static final int resIdUpperP3 = 2131363165;
    public static final int resIdUpperP4 = 2131363517;
    public static final int resIdUpperQ = 2131362135;
    public static final int resIdUpperQ0 = 2131362338;
    public static final int resIdUpperQ1 = 2131362577;
    public static final int resIdUpperQ2 = 2131362971;
    public static final int resIdUpperQ3 = 2131363166;
    public static final int resIdUpperQ4 = 2131363518;
    public static final int resIdUpperR = 2131362136;
    public static final int resIdUpperR0 = 2131362340;
    public static final int resIdUpperR1 = 2131362585;
    public static final int resIdUpperR2 = 2131362972;
    public static final int resIdUpperR3 = 2131363185;
    public static final int resIdUpperR4 = 2131363520;
    public static final int resIdUpperS = 2131362137;
    public static final int resIdUpperS0 = 2131362341;
    public static final int resIdUpperS1 = 2131362605;
    public static final int resIdUpperS2 = 2131362974;
    public static final int resIdUpperS3 = 2131363187;
    public static final int resIdUpperS4 = 2131363521;
    public static final int resIdUpperT = 2131362138;
    public static final int resIdUpperT0 = 2131362358;
    public static final int resIdUpperT1 = 2131362659;
    public static final int resIdUpperT2 = 2131362986;
    public static final int resIdUpperT3 = 2131363220;
    public static final int resIdUpperT4 = 2131363565;
    public static final int resIdUpperU = 2131362139;
    public static final int resIdUpperU0 = 2131362364;
    public static final int resIdUpperU1 = 2131362660;
    public static final int resIdUpperU2 = 2131362987;
    public static final int resIdUpperU3 = 2131363226;
    public static final int resIdUpperU4 = 2131363566;
    public static final int resIdUpperV = 2131362140;
    public static final int resIdUpperV0 = 2131362369;
    public static final int resIdUpperV1 = 2131362667;
    public static final int resIdUpperV2 = 2131362988;
    public static final int resIdUpperV3 = 2131363227;
    public static final int resIdUpperV4 = 2131363573;
    public static final int resIdUpperW = 2131362141;
    public static final int resIdUpperW0 = 2131362372;
    public static final int resIdUpperW1 = 2131362668;
    public static final int resIdUpperW2 = 2131362989;
    public static final int resIdUpperW3 = 2131363228;
    public static final int resIdUpperW4 = 2131363579;
    public static final int resIdUpperX = 2131362142;
    public static final int resIdUpperX0 = 2131362373;
    public static final int resIdUpperX1 = 2131362673;
    public static final int resIdUpperX2 = 2131362998;
    public static final int resIdUpperX3 = 2131363232;
    public static final int resIdUpperX4 = 2131363580;
    public static final int resIdUpperY = 2131362143;
    public static final int resIdUpperY0 = 2131362386;
    public static final int resIdUpperY1 = 2131362705;
    public static final int resIdUpperY2 = 2131362999;
    public static final int resIdUpperY3 = 2131363235;
    public static final int resIdUpperY4 = 2131363581;
    /**
     * Z closes every upper run except suffix 5, where F ends it. Z is 2131362149, Z0 2131362450,
     * Z1 2131362710, Z2 2131363002, Z3 2131363238 and Z4 2131363597, and each is the largest value
     * for its suffix across both blocks.
     */
    public static final int resIdUpperZ = 2131362149;
    public static final int resIdUpperZ0 = 2131362450;
    public static final int resIdUpperZ1 = 2131362710;
    public static final int resIdUpperZ2 = 2131363002;
    public static final int resIdUpperZ3 = 2131363238;
    /**
     * Last upper field. resIdUpperZ4 = 2131363597 is one below resIdLowerA5 = 2131363598, so the
     * upper suffix-4 run and the lower suffix-5 run meet with no gap between them.
     */
    public static final int resIdUpperZ4 = 2131363597;

    /**
     * Lower-letter block, 182 fields. Every letter A to Z has seven names, bare then 0 to 5, so
     * unlike the upper block a suffix-5 name exists for each letter. resIdLowerA = 2131361855 is
     * the smallest value in the class, 1858 below the largest, resIdUpperF5 = 2131363713.
     */
    public static final int resIdLowerA = 2131361855;
    /**
     * The suffix-0 lower run goes from 2131362172 here to 2131362269 at Z0, and the upper suffix 0
     * continues at 2131362270. For each suffix the lower letters come before the upper ones in
     * value.
     */
    public static final int resIdLowerA0 = 2131362172;
    /**
     * The suffix-1 lower run starts at 2131362451, one above resIdUpperZ0 = 2131362450, so the two
     * suffix groups touch.
     */
    public static final int resIdLowerA1 = 2131362451;
    public static final int resIdLowerA2 = 2131362711;
    public static final int resIdLowerA3 = 2131363003;
    public static final int resIdLowerA4 = 2131363239;
    /**
     * Suffix 5 in this block spans 2131363598 to 2131363695 at Z5. It sits above every suffix-4
     * value of both blocks and below all six upper suffix-5 values.
     */
    public static final int resIdLowerA5 = 2131363598;
    public static final int resIdLowerB = 2131361887;
    public static final int resIdLowerB0 = 2131362173;
    public static final int resIdLowerB1 = 2131362454;
    public static final int resIdLowerB2 = 2131362712;
    public static final int resIdLowerB3 = 2131363004;
    public static final int resIdLowerB4 = 2131363241;
    public static final int resIdLowerB5 = 2131363609;
    public static final int resIdLowerC = 2131361888;
    public static final int resIdLowerC0 = 2131362174;
    public static final int resIdLowerC1 = 2131362455;
    public static final int resIdLowerC2 = 2131362714;
    public static final int resIdLowerC3 = 2131363005;
    public static final int resIdLowerC4 = 2131363242;
    public static final int resIdLowerC5 = 2131363651;
    public static final int resIdLowerD = 2131361891;
    public static final int resIdLowerD0 = 2131362175;
    public static final int resIdLowerD1 = 2131362456;
    public static final int resIdLowerD2 = 2131362715;
    public static final int resIdLowerD3 = 2131363008;
    public static final int resIdLowerD4 = 2131363243;
    public static final int resIdLowerD5 = 2131363653;
    public static final int resIdLowerE = 2131361898;
    public static final int resIdLowerE0 = 2131362177;
    public static final int resIdLowerE1 = 2131362457;
    public static final int resIdLowerE2 = 2131362716;
    public static final int resIdLowerE3 = 2131363034;
    public static final int resIdLowerE4 = 2131363244;
    public static final int resIdLowerE5 = 2131363659;
    public static final int resIdLowerF = 2131361899;
    public static final int resIdLowerF0 = 2131362180;
    public static final int resIdLowerF1 = 2131362459;
    public static final int resIdLowerF2 = 2131362717;
    public static final int resIdLowerF3 = 2131363041;
    public static final int resIdLowerF4 = 2131363245;
    public static final int resIdLowerF5 = 2131363662;
    /**
     * From G on this block still includes suffix 5, for example resIdLowerG5 = 2131363666, even
     * though the upper block has no resIdUpperG5.
     */
    public static final int resIdLowerG = 2131361901;
    public static final int resIdLowerG0 = 2131362181;
    public static final int resIdLowerG1 = 2131362461;
    public static final int resIdLowerG2 = 2131362718;
    public static final int resIdLowerG3 = 2131363042;
    public static final int resIdLowerG4 = 2131363246;
    public static final int resIdLowerG5 = 2131363666;
    public static final int resIdLowerH = 2131361902;
    public static final int resIdLowerH0 = 2131362182;
    public static final int resIdLowerH1 = 2131362463;
    public static final int resIdLowerH2 = 2131362719;
    public static final int resIdLowerH3 = 2131363043;
    public static final int resIdLowerH4 = 2131363247;
    public static final int resIdLowerH5 = 2131363667;
    public static final int resIdLowerI = 2131361912;
    public static final int resIdLowerI0 = 2131362184;
    public static final int resIdLowerI1 = 2131362467;
    public static final int resIdLowerI2 = 2131362720;
    public static final int resIdLowerI3 = 2131363044;
    public static final int resIdLowerI4 = 2131363248;
    public static final int resIdLowerI5 = 2131363668;
    public static final int resIdLowerJ = 2131361915;
    public static final int resIdLowerJ0 = 2131362199;
    public static final int resIdLowerJ1 = 2131362474;
    public static final int resIdLowerJ2 = 2131362723;
    public static final int resIdLowerJ3 = 2131363045;
    public static final int resIdLowerJ4 = 2131363249;
    public static final int resIdLowerJ5 = 2131363669;
    public static final int resIdLowerK = 2131361916;
    public static final int resIdLowerK0 = 2131362201;
    public static final int resIdLowerK1 = 2131362475;
    public static final int resIdLowerK2 = 2131362727;
    public static final int resIdLowerK3 = 2131363047;
    public static final int resIdLowerK4 = 2131363255;
    public static final int resIdLowerK5 = 2131363670;
    public static final int resIdLowerL = 2131361937;
    public static final int resIdLowerL0 = 2131362210;
    public static final int resIdLowerL1 = 2131362476;
    public static final int resIdLowerL2 = 2131362728;
    public static final int resIdLowerL3 = 2131363048;
    public static final int resIdLowerL4 = 2131363289;
    /**
     * Gaps inside a suffix run can be wide: L4 is 2131363289, while K4, just above, is 2131363255,
     * a step of 34. Spacing is irregular in every run.
     */
    public static final int resIdLowerL5 = 2131363674;
    public static final int resIdLowerM = 2131361959;
    public static final int resIdLowerM0 = 2131362217;
    public static final int resIdLowerM1 = 2131362477;
    public static final int resIdLowerM2 = 2131362729;
    public static final int resIdLowerM3 = 2131363049;
    public static final int resIdLowerM4 = 2131363294;
    public static final int resIdLowerM5 = 2131363675;
    public static final int resIdLowerN = 2131361961;
    public static final int resIdLowerN0 = 2131362223;
    public static final int resIdLowerN1 = 2131362482;
    public static final int resIdLowerN2 = 2131362734;
    public static final int resIdLowerN3 = 2131363051;
    public static final int resIdLowerN4 = 2131363301;
    public static final int resIdLowerN5 = 2131363676;
    public static final int resIdLowerO = 2131361963;
    public static final int resIdLowerO0 = 2131362225;
    public static final int resIdLowerO1 = 2131362483;
    public static final int resIdLowerO2 = 2131362736;
    public static final int resIdLowerO3 = 2131363082;
    public static final int resIdLowerO4 = 2131363324;
    public static final int resIdLowerO5 = 2131363678;
    public static final int resIdLowerP = 2131361964;
    public static final int resIdLowerP0 = 2131362226;
    public static final int resIdLowerP1 = 2131362484;
    public static final int resIdLowerP2 = 2131362762;
    public static final int resIdLowerP3 = 2131363083;
    public static final int resIdLowerP4 = 2131363325;
    public static final int resIdLowerP5 = 2131363679;
    public static final int resIdLowerQ = 2131361970;
    public static final int resIdLowerQ0 = 2131362230;
    public static final int resIdLowerQ1 = 2131362485;
    public static final int resIdLowerQ2 = 2131362766;
    public static final int resIdLowerQ3 = 2131363085;
    public static final int resIdLowerQ4 = 2131363327;
    public static final int resIdLowerQ5 = 2131363681;
    public static final int resIdLowerR = 2131361972;
    public static final int resIdLowerR0 = 2131362231;
    public static final int resIdLowerR1 = 2131362487;
    public static final int resIdLowerR2 = 2131362769;
    public static final int resIdLowerR3 = 2131363086;
    public static final int resIdLowerR4 = 2131363337;
    public static final int resIdLowerR5 = 2131363682;
    public static final int resIdLowerS = 2131361973;
    public static final int resIdLowerS0 = 2131362232;
    public static final int resIdLowerS1 = 2131362490;
    public static final int resIdLowerS2 = 2131362787;
    public static final int resIdLowerS3 = 2131363087;
    public static final int resIdLowerS4 = 2131363338;
    public static final int resIdLowerS5 = 2131363684;
    public static final int resIdLowerT = 2131361974;
    public static final int resIdLowerT0 = 2131362239;
    public static final int resIdLowerT1 = 2131362491;
    public static final int resIdLowerT2 = 2131362788;
    public static final int resIdLowerT3 = 2131363088;
    public static final int resIdLowerT4 = 2131363339;
    public static final int resIdLowerT5 = 2131363685;
    /**
     * Bare lower values jump here. T is 2131361974 and U is 2131362009, a gap of 35, and V at
     * 2131362047 adds another 38. Neighbours elsewhere differ by 1, so no spacing rule holds
     * across the block.
     */
    public static final int resIdLowerU = 2131362009;
    public static final int resIdLowerU0 = 2131362240;
    public static final int resIdLowerU1 = 2131362492;
    public static final int resIdLowerU2 = 2131362789;
    public static final int resIdLowerU3 = 2131363091;
    public static final int resIdLowerU4 = 2131363340;
    public static final int resIdLowerU5 = 2131363690;
    public static final int resIdLowerV = 2131362047;
    public static final int resIdLowerV0 = 2131362245;
    public static final int resIdLowerV1 = 2131362494;
    public static final int resIdLowerV2 = 2131362790;
    public static final int resIdLowerV3 = 2131363111;
    public static final int resIdLowerV4 = 2131363341;
    public static final int resIdLowerV5 = 2131363691;
    public static final int resIdLowerW = 2131362048;
    public static final int resIdLowerW0 = 2131362264;
    public static final int resIdLowerW1 = 2131362495;
    public static final int resIdLowerW2 = 2131362791;
    public static final int resIdLowerW3 = 2131363112;
    public static final int resIdLowerW4 = 2131363342;
    public static final int resIdLowerW5 = 2131363692;
    public static final int resIdLowerX = 2131362049;
    public static final int resIdLowerX0 = 2131362267;
    public static final int resIdLowerX1 = 2131362504;
    /**
     * Suffix-2 lower values leap near the end. W2 is 2131362791 and X2 is 2131362872, a gap of 81,
     * which is wider than the whole upper suffix-2 run.
     */
    public static final int resIdLowerX2 = 2131362872;
    public static final int resIdLowerX3 = 2131363113;
    public static final int resIdLowerX4 = 2131363343;
    public static final int resIdLowerX5 = 2131363693;
    public static final int resIdLowerY = 2131362050;
    public static final int resIdLowerY0 = 2131362268;
    public static final int resIdLowerY1 = 2131362508;
    public static final int resIdLowerY2 = 2131362873;
    public static final int resIdLowerY3 = 2131363114;
    public static final int resIdLowerY4 = 2131363388;
    public static final int resIdLowerY5 = 2131363694;
    /**
     * Z closes every lower run. Z = 2131362059, Z0 = 2131362269 and Z1 = 2131362509 are each one
     * below the upper A value of the same suffix, 2131362060, 2131362270 and 2131362510. Z2 =
     * 2131362879, Z3 = 2131363115 and Z4 = 2131363395 fall short of it by larger amounts.
     */
    public static final int resIdLowerZ = 2131362059;
    public static final int resIdLowerZ0 = 2131362269;
    public static final int resIdLowerZ1 = 2131362509;
    public static final int resIdLowerZ2 = 2131362879;
    public static final int resIdLowerZ3 = 2131363115;
    public static final int resIdLowerZ4 = 2131363395;
    /**
     * Last field, one below resIdUpperA5. Any two values here differ by at most 1858, so their
     * difference fits in an int. The sum of any two does not: 2 × 2131361855 = 4262723710, which
     * exceeds Integer.MAX_VALUE of 2147483647 and wraps negative in int arithmetic.
     */
    public static final int resIdLowerZ5 = 2131363695;
}
