/*
 * Holds the short string keys for the report body. a, f, o and v name the four sections that a_2.a
 * fills. The fields are public, static and not final, so the key text is whatever they hold at the
 * moment a_2.a runs.
 */
package com.meizu.cloud.pushsdk.a;

/**
 * 数据埋点字段和报文格式常量
 */
public class b {
    /**
     * Of the fields in this class, a_2 reads only a, f, o and v; the rest are used by no code in
     * this document.
     */
    public static String A = "wb";
    public static String B = "lt";
    public static String C = "at";
    public static String D = "lat";
    public static String E = "wl";

    /**
     * Section key for the map from the builder's a(); f, o and v below are the keys for its b(),
     * c() and d() maps.
     */
    public static String a = "ui";

    public static String b = "ie";
    public static String c = "is1";
    public static String d = "is2";
    public static String e = "phn";

    public static String f = "di";

    public static String g = "br";
    public static String h = "dc";
    public static String i = "ma";
    public static String j = "ot";
    public static String k = "ov";
    public static String l = "ss";
    public static String m = "ll";
    public static String n = "op";

    public static String o = "ai";

    public static String p = "st";
    public static String r = "pn";
    public static String s = "pv";
    public static String t = "pvc";
    public static String u = "pl";

    public static String v = "li";

    public static String z = "nt";
}
