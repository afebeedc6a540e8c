/*
 * Rounds doubles and int ratios to three decimals with Math.round on the value times 1000.
 */
package com.dorraria.comm.util;

/**
 * 数学运算工具包
 */
public class MathUtils {

    /**
     * 四舍五入保留3位小数
     */
    public static double roundToThreeDecimals(double number) {
        return (double) (Math.round(number * 1000)) / 1000d;
    }

    /**
     * 计算分子除以分母的值，保留3位小数（四舍五入）
     */
    public static double roundRatio(int numerator, int denominator) {
        // For example, 2 and 3 give round(666.67)=667, which is 0.667.
        return (double) (Math.round(numerator * 1000.0 / denominator)) / 1000d;
    }

}
