/*
 * Holds float and double helpers: linear interpolation between two Numbers, and half-up rounding
 * to a number of decimal places by scaling with 10^precision.
 */
package com.elverix.utils;

public class MathUtil {
    public static Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        // Fraction 0.25 from 10 to 20 gives 10 + 0.25 * 10 = 12.5.
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }

    /**
     * 精确到小数点后的位数
     * 四舍五入
     * @param precision
     * @return
     */
    public static double roundDouble(double val, int precision) {
        double factor = Math.pow(10, precision);
        // 1.25 with precision 1 gives floor(12.5 + 0.5) / 10 = 1.3. For -1.25 it gives floor(-12)
        // / 10 = -1.2, so halves always go toward positive infinity.
        return Math.floor(val * factor + 0.5) / factor;
    }

    /**
     * 精确到小数点后的位数
     * @param val
     * @param precision
     * @param fix
     * @return
     */
    public static double roundDoubleFix(double val, int precision,double fix) {
        double factor = Math.pow(10, precision);
        // fix is added before flooring. For 1.21, precision 1 and fix 0.4, this gives floor(12.1 +
        // 0.9) / 10 = 1.3.
        return Math.floor(val * factor + 0.5+fix) / factor;
    }

    /**
     * 精确到小数点后的位数
     * 四舍五入
     * @param precision
     * @return
     */
    public static float roundFloat(float val, int precision) {
        double factor = Math.pow(10, precision);
        // val is widened to double before scaling, and the result is narrowed back to float.
        return (float) (Math.floor(val * factor + 0.5) / factor);
    }


}
