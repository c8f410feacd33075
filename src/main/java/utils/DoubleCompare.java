/*
 * Compares numeric strings and rounds doubles half-up to one or two decimals, using BigDecimal.
 */
package utils;

import java.math.BigDecimal;

/**
 *
 * Double类型精度比较
 *
 **/
public class DoubleCompare {

    /**
     *
     * @param d1
     * @param d2
     * @return 1:d1大于d2 ; -1:d1小于d2;0:d1等于d2
     */
    public static int compare(String d1,String d2) {
        // Both strings are parsed as doubles and expanded exactly, so the result is -1, 0 or 1 by
        // numeric value.
        BigDecimal bd1=new BigDecimal(Double.valueOf(d1));
        BigDecimal bd2=new BigDecimal(Double.valueOf(d2));//默认精度
        return bd1.compareTo(bd2);

    }

    /**
     * 四舍五入保留两位小数
     *
     * @param d1
     * @return 保留两位小数后的值
     */
    public static double getPoint2(double d1) {
        // valueOf goes through Double.toString, so 2.675 stays 2.675 and rounds to 2.68, not down
        // to its binary value.
        BigDecimal bd1=BigDecimal.valueOf(d1);
        double doubleValue = bd1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return doubleValue;

    }
    /**
     * One-decimal version: 0.25 gives 0.3.
     */
    public static double getPoint1(double d1) {
        BigDecimal bd1=BigDecimal.valueOf(d1);
        double doubleValue = bd1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return doubleValue;

    }
}
