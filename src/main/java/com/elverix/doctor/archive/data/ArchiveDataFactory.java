/*
 * Shared base for the per-archive factories: each subclass builds a summary view, a trend chart
 * and a detail list adapter, and this class supplies the rounding, min/max/average and
 * axis-scaling helpers they use. getYLabelDatas ties the helpers together: it finds the data range
 * with getMinAndMax, picks a label interval with getStep, and then widens the range to whole
 * multiples of that interval. The helpers read no fields, so they can be called in any order.
 */
package com.elverix.doctor.archive.data;

import android.view.View;

import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;

/**
 * @description 档案数据生成
 * @title ArchiveDataFactory.java
 */
public abstract class ArchiveDataFactory {
    public abstract View getDataView();

    public abstract TrendChart getTrendData();

    public abstract DetailArchiveAdapter getDetailData() ;

    /**
     * Rounds to two decimals, not one: 3.456 becomes round(345.6) = 346, then 3.46. This float
     * overload multiplies in float precision before rounding.
     */
    protected double getOnePoint(float d) {
        return ((double) Math.round(d * 100)) / 100;
    }

    protected double getOnePoint(double d) {
        return ((double) Math.round(d * 100)) / 100;
    }

    /**
     * Rounds to one decimal, with halves going up: 5.25 * 10 = 52.5 rounds to 53, giving 5.3.
     */
    protected double getPoint(double d) {
        return ((double) Math.round(d * 10)) / 10;
    }

    /**
     * 获取数组最大值和最小值
     */
    protected double[] getMinAndMax(double[] arr) {
        // Seeded from arr[0], so arr must be non-null and non-empty; otherwise this line throws.
        // Returns {min, max}.
        double[] minAndMax = {arr[0],
                arr[0]};
        for (int j = 0; j < arr.length; j++) {
            minAndMax[0] = Math.min(minAndMax[0], arr[j]);
            minAndMax[1] = Math.max(minAndMax[1], arr[j]);
        }
        return minAndMax;
    }

    /**
     * @param hasMin true 存在某个特定值
     * @param min    若存在 特定值的值
     */
    protected double[] getMinAndMaxAndAvg(double[] arr, boolean hasMin,
                                          double min) {
        // Min and max cover every element, but when hasMin is set the average skips values at or
        // below min. For {0, 5, 7} with min 0 this gives {0, 7, 6}. A null or empty array returns
        // null.
        if (arr == null || arr.length == 0) {
            return null;
        }
        double[] minAndMax = {arr[0], arr[0], 0};
        int count = 0;
        double sum_v = 0;
        for (int j = 0; j < arr.length; j++) {
            minAndMax[0] = Math.min(minAndMax[0], arr[j]);
            minAndMax[1] = Math.max(minAndMax[1], arr[j]);
            if (!hasMin || !(min >= arr[j])) {
                sum_v += arr[j];// 求平均值
                count++;
            }
        }
        // If every value was skipped, the average slot stays 0.
        if (count > 0) {
            double avg = sum_v / count;
            minAndMax[2] = avg;
        }
        return minAndMax;
    }

    /**
     * @param min    若存在 特定值的值
     * @param hasMin true 存在某个特定值
     */
    protected double[] getMinAndMaxAndAvg(double[] arr, double min,
                                          boolean hasMin) {
        if (arr == null || arr.length == 0) {
            return null;
        }
        double[] minAndMax = {arr[0], arr[0], 0};
        int count = 0;
        double sum_v = 0;
        // Unlike the other overload, values at or below min are left out of min, max and average
        // alike. minUnset makes the minimum start from the first kept value instead of arr[0]. For
        // {0, 4, 6} with min 0 this gives {4, 6, 5}. If every value is left out, the result is
        // {arr[0], arr[0], 0}.
        boolean minUnset = hasMin;
        for (int j = 0; j < arr.length; j++) {
            if (hasMin && min >= arr[j]) {
                continue;
            }
            if (minUnset) {
                minAndMax[0] = arr[j];
                minUnset = false;
            } else {
                minAndMax[0] = Math.min(minAndMax[0], arr[j]);
            }
            minAndMax[1] = Math.max(minAndMax[1], arr[j]);
            sum_v += arr[j];// 求平均值
            count++;
        }
        if (count > 0) {
            double avg = sum_v / count;
            minAndMax[2] = avg;
        }
        return minAndMax;
    }

    /**
     * 获取显示数值间隔,最大值最小值差值小于5为1,小于10为2,...依次类推
     *
     * @param min 数据最小值
     * @param max 数据最大值
     */
    protected int getStep(double min, double max) {
        // Maps the range width to an interval from a fixed ladder. For example, 3 to 17 gives a
        // gap of 14, which is below 20, so the interval is 5. A gap of 50000 or more gives 20000,
        // and a negative gap gives 1.
        double gap = max - min;
        if (gap < 5) {
            return 1;
        } else if (gap < 10) {
            return 2;
        } else if (gap < 20) {
            return 5;
        } else if (gap < 50) {
            return 10;
        } else if (gap < 100) {
            return 20;
        } else if (gap < 200) {
            return 50;
        } else if (gap < 500) {
            return 100;
        } else if (gap < 1000) {
            return 200;
        } else if (gap < 2000) {
            return 500;
        } else if (gap < 5000) {
            return 1000;
        } else if (gap < 10000) {
            return 2000;
        } else if (gap < 20000) {
            return 5000;
        } else if (gap < 50000) {
            return 10000;
        }
        return 20000;
    }

    /**
     * 根据数据生成对应的Y轴坐标值 如果datas为空,直接获取默认值 t[0]表示Y轴坐标间隔,t[1]最小值，t[2]最大值，t[3]坐标个数
     *
     * @param datas      参考数据
     * @param defMinData 默认显示最小值
     * @param defMaxData 默认显示最大值
     */
    protected int[] getYLabelDatas(double[] datas, int defMinData,
                                   int defMaxData) {
        // Result layout: [0] interval, [1] lower bound, [2] upper bound, [3] number of labels.
        int[] yDatas = new int[4];
        // The defaults are only used when datas is null or empty.
        double[] minAndMaxdouble = {defMinData, defMaxData};
        if (datas != null && datas.length > 0) {
            minAndMaxdouble = getMinAndMax(datas);
        }
        // Negative values are raised to 0, so the axis never goes below 0.
        minAndMaxdouble[0] = Math.max(0, minAndMaxdouble[0]);
        minAndMaxdouble[1] = Math.max(0, minAndMaxdouble[1]);
        int step = getStep(minAndMaxdouble[0], minAndMaxdouble[1]);
        yDatas[0] = step;
        // 最小值生成
        if (minAndMaxdouble[0] % step >= step / 2.0) {
            yDatas[1] = ((int) (minAndMaxdouble[0] / step)) * step;
        } else {
            yDatas[1] = ((int) (minAndMaxdouble[0] / step) - 1) * step;
        }
        yDatas[1] = Math.max(0, yDatas[1]);
        // 最大值生成
        if (minAndMaxdouble[1] % step >= step / 2.0) {
            yDatas[2] = ((int) (minAndMaxdouble[1] / step) + 2) * step;

        } else {
            yDatas[2] = ((int) (minAndMaxdouble[1] / step) + 1) * step;
        }

        // Labels from lower to upper inclusive: (20 - 0) / 5 + 1 = 5.
        yDatas[3] = (yDatas[2] - yDatas[1]) / step + 1;
        return yDatas;
    }

    /**
     * 判断 val 是否为空,是的话返回默认值def
     */
    protected int defNullInt(Integer val, int def) {
        // Unboxes val when it is present, so a null Integer becomes def instead of failing on
        // unboxing.
        return val != null ? val : def;
    }

}
