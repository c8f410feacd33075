/*
 * Declares twenty-seven public static final int constants and nothing else: no methods, no mutable
 * state and no instances are needed. Each is a compile-time constant, so Java copies its value
 * into any class that reads it when that class is compiled, and a changed value here takes effect
 * elsewhere only after those classes are recompiled.
 */
package org.telegram.messenger;

public class HttpIntWith16 {
    public static final int _0x246d4e8e = 611143310;
    public static final int _0x3aea199a = 988420506;
    public static final int _0x3e392bb = 65245883;
    public static final int _0x408c0d8a = 1082920330;
    public static final int _0x538b283a = 1401628730;
    public static final int _0x58f01737 = 1492129591;
    public static final int _0x595d8378 = 1499300728;
    public static final int _0x599532e2 = 1502950114;
    public static final int _0x5ae74afa = 1525107450;
    public static final int _0x5ec5aa9c = 1590012572;
    public static final int _0x662f8850 = 1714391120;
    public static final int _0x7c210c23 = 2082540579;
    public static final int _0x7e44b70b = 2118432523;
    /**
     * The negative values are ordinary signed int literals; none is computed from another
     * constant.
     */
    public static final int _0x865907ba = -2040985670;
    public static final int _0x8d22f1fb = -1927089669;
    public static final int _0xadec3aee = -1377027346;
    public static final int _0xb0c87e31 = -1329037775;
    public static final int _0xb4670944 = -1268315836;
    public static final int _0xc81711a = 209809690;
    public static final int _0xdbe9aef7 = -605442313;
    public static final int _0xde0c351e = -569625314;
    public static final int _0xe876b39c = -394873956;
    public static final int _0xed2a16b4 = -316008780;
    public static final int _0xf51b186d = -182773651;
    public static final int _0xf5d27282 = -170757502;
    public static final int _0xf988514b = -108506805;
    public static final int _0xfa469ec3 = -96035133;
}
