/*
 * Classifies body measurements into integer category codes and turns those codes into Chinese
 * display labels. The four analyzers (body-fat rate, BMI, visceral fat level and weight) each
 * return a code from their own constant group, and bodyTypeAnalyze combines body-fat rate with BMI
 * into a two-digit body-type code. Each getXxxAnalyzeStr method expects the code produced by its
 * matching analyzer and returns the label for it, or an empty string for any code it has no case
 * for. Nothing is stored between calls: the class holds only constants and static methods, so
 * calls can be made in any order.
 */
package com.elverix.doctor.archive.bean;

public class MeasureResultAnalyzeTwo {

    //--------------------------------脂肪率--------------------------------//
    public static final int BFR_BIAS_EMACIATION = 1;    // 偏瘦
    /**
     * Codes 1 to 5 rise with body-fat rate. bfrAnalyze also returns 0, which is outside this
     * group, when it cannot classify the input.
     */
    public static final int BFR_HEALTH = 2;     // 健康型
    public static final int BFR_WARNING_OBESITY = 3;    // 警戒型
    public static final int BFR_MILD_OBESITY = 4;   // 轻度肥胖
    public static final int BFR_SEVERE_OBESITY = 5;     // 重度肥胖


    /**
     * Chooses the band table by gender (1 versus any other value) and age group (18-39, 40-59, 60
     * and over), then finds the band that holds bfr. The bands are half-open, so each edge value
     * belongs to the higher band, except where noted below. Result is 0 when age is under 18, when
     * bfr is below 5, or when bfr is above 45.
     */
    public static int bfrAnalyze(int age, int gender, float bfr) {
        // Stays 0 unless one of the branches below assigns a code, so callers must be ready for 0.
        int type = 0;
        // For any age under 18 the whole block is skipped and the method returns 0.
        if(age >= 18) {
            if(gender == 1) {   //男
                if(age >= 18 && age <= 39) {   //18-39岁
                    // Example: a man aged 30 with bfr 16.5 fails this test, skips the below-5 case
                    // and lands in [11,17), so the result is BFR_HEALTH (2). With bfr exactly 11
                    // the result is also 2, not 1.
                    if(bfr >= 5 && bfr < 11) {  //偏瘦
                        type = BFR_BIAS_EMACIATION;
                    } else if(bfr < 5) { //错误数据

                    } else if(bfr >= 11 && bfr < 17) {  //健康
                        type = BFR_HEALTH;
                    } else if(bfr >= 17 && bfr < 22) {  //警戒
                        type = BFR_WARNING_OBESITY;
                    } else if(bfr >= 22 && bfr < 27) {  //轻度肥胖
                        type = BFR_MILD_OBESITY;
                    } else if(bfr >= 27 && bfr <= 45) {  //重度肥胖
                        type = BFR_SEVERE_OBESITY;
                    } else if(!(bfr > 45)) { //无效数值(NaN)
                        type = BFR_HEALTH;
                    }
                } else if(age >= 40 && age <= 59) {    //40-59岁
                    if(bfr >= 5 && bfr < 12) { //偏瘦
                        type = BFR_BIAS_EMACIATION;
                    } else if(bfr < 5) { //错误数据

                    } else if(bfr >= 12 && bfr < 18) {  //健康
                        type = BFR_HEALTH;
                    } else if(bfr >= 18 && bfr < 23) {  //警戒
                        type = BFR_WARNING_OBESITY;
                    } else if(bfr >= 23 && bfr < 28) {  //轻度肥胖
                        type = BFR_MILD_OBESITY;
                    } else if(bfr >= 28 && bfr <= 45) {  //重度肥胖
                        type = BFR_SEVERE_OBESITY;
                    } else if(!(bfr > 45)) { //无效数值(NaN)
                        type = BFR_HEALTH;
                    }
                } else if(age >= 60) {    //大于60岁
                    if(bfr >= 5 && bfr < 14) { //偏瘦
                        type = BFR_BIAS_EMACIATION;
                    } else if(bfr < 5) { //错误数据

                    } else if(bfr >= 14 && bfr < 20) {  //健康
                        type = BFR_HEALTH;
                    } else if(bfr >= 20 && bfr < 25) {  //警戒
                        type = BFR_WARNING_OBESITY;
                    } else if(bfr >= 25 && bfr < 30) {  //轻度肥胖
                        type = BFR_MILD_OBESITY;
                    } else if(bfr >= 30 && bfr <= 45) {  //重度肥胖
                        type = BFR_SEVERE_OBESITY;
                    } else if(!(bfr > 45)) { //无效数值(NaN)
                        type = BFR_HEALTH;
                    }
                } else {
                    type = BFR_HEALTH;
                }
            } else {   //女
                if(age >= 18 && age <= 39) {   //18-39岁
                    if(bfr >= 5 && bfr < 21) {  //偏瘦
                        type = BFR_BIAS_EMACIATION;
                    } else if(bfr < 5) { //错误数据

                    } else if(bfr >= 21 && bfr < 28) {  //健康
                        type = BFR_HEALTH;
                    } else if(bfr >= 28 && bfr < 35) {  //警戒
                        type = BFR_WARNING_OBESITY;
                    } else if(bfr >= 35 && bfr < 40) {  //轻度肥胖
                        type = BFR_MILD_OBESITY;
                    } else if(bfr >= 40 && bfr <= 45) {  //重度肥胖
                        type = BFR_SEVERE_OBESITY;
                    } else if(!(bfr > 45)) { //无效数值(NaN)
                        type = BFR_HEALTH;
                    }
                } else if(age >= 40 && age <= 59) {    //40-59岁
                    if(bfr >= 5 && bfr < 22) { //偏瘦
                        type = BFR_BIAS_EMACIATION;
                    } else if(bfr < 5) { //错误数据

                    } else if(bfr >= 22 && bfr < 29) {  //健康
                        type = BFR_HEALTH;
                    } else if(bfr >= 29 && bfr < 36) {  //警戒
                        type = BFR_WARNING_OBESITY;
                    } else if(bfr >= 36 && bfr < 41) {  //轻度肥胖
                        type = BFR_MILD_OBESITY;
                    } else if(bfr >= 41 && bfr <= 45) {  //重度肥胖
                        type = BFR_SEVERE_OBESITY;
                    } else if(!(bfr > 45)) { //无效数值(NaN)
                        type = BFR_HEALTH;
                    }
                } else if(age >= 60) {    //大于60岁
                    // This band includes its upper edge, unlike the other groups, so a woman aged
                    // 60 or over with bfr exactly 23 gets BFR_BIAS_EMACIATION (1) and never
                    // reaches the healthy band.
                    if(bfr >= 5 && bfr <= 23) { //偏瘦
                        type = BFR_BIAS_EMACIATION;
                    } else if(bfr < 5) { //错误数据

                    } else if(bfr >= 23 && bfr < 30) {  //健康
                        type = BFR_HEALTH;
                    } else if(bfr >= 30 && bfr < 37) {  //警戒
                        type = BFR_WARNING_OBESITY;
                    } else if(bfr >= 37 && bfr < 42) {  //轻度肥胖
                        type = BFR_MILD_OBESITY;
                    } else if(bfr >= 42 && bfr <= 45) {  //重度肥胖
                        type = BFR_SEVERE_OBESITY;
                    } else if(!(bfr > 45)) { //无效数值(NaN)
                        type = BFR_HEALTH;
                    }
                } else {
                    type = BFR_HEALTH;
                }
            }
        }

        return type;
    }

    /**
     * Expects a code from bfrAnalyze. Any other value, including the 0 that bfrAnalyze returns for
     * inputs it cannot classify, falls through the switch and yields the empty string.
     */
    public static String getBfrAnalyzeStr(int bfr_analyze) {
        String analyze_str = "";
        switch(bfr_analyze) {
            case BFR_BIAS_EMACIATION:
                analyze_str = "偏瘦";
                break;
            case BFR_HEALTH:
                analyze_str = "健康型";
                break;
            case BFR_WARNING_OBESITY:
                analyze_str = "警戒型";
                break;
            case BFR_MILD_OBESITY:
                analyze_str = "轻度肥胖";
                break;
            case BFR_SEVERE_OBESITY:
                analyze_str = "重度肥胖";
                break;
        }
        return analyze_str;
    }


    //--------------------------------BMI--------------------------------//
    public static final int BMI_BIAS_EMACIATION = 1;    //偏瘦
    /**
     * Codes 1 to 4 come from fixed BMI edges that do not depend on age or gender.
     */
    public static final int BMI_HEALTH = 2; //健康
    public static final int BMI_MILD_OBESITY = 3;   //轻度肥胖
    public static final int BMI_SEVERE_OBESITY = 4; //重度肥胖

    /**
     * Always returns one of the four codes, never 0. Example: 23.9 gives BMI_HEALTH (2), 24.0
     * gives BMI_MILD_OBESITY (3), and 28.0 gives BMI_SEVERE_OBESITY (4).
     */
    public static int bmiAnalyze(float bmi) {
        int type = 0;
        // The float is widened to double for this test. 18.5 is exactly representable, so the edge
        // is exact and a value of 18.5 counts as healthy.
        if(bmi < 18.5) {   //偏瘦
            type = BMI_BIAS_EMACIATION;
        } else if(bmi >= 18.5 && bmi < 24) {   //健康
            type = BMI_HEALTH;
        } else if(bmi >= 24 && bmi < 28) {   //轻度肥胖
            type = BMI_MILD_OBESITY;
        } else {   //重度肥胖
            // Reached for bmi of 28 or more and also for NaN, because NaN fails every comparison
            // above; a NaN reading is therefore reported as severe.
            type = BMI_SEVERE_OBESITY;
        }
        return type;
    }

    public static String getBmiAnalyzeStr(int bmi_analyze) {
        String analyze_str = "";
        switch(bmi_analyze) {
            case BMI_BIAS_EMACIATION:
                analyze_str = "偏瘦";
                break;
            case BMI_HEALTH:
                analyze_str = "健康";
                break;
            case BMI_MILD_OBESITY:
                analyze_str = "轻度肥胖";
                break;
            case BMI_SEVERE_OBESITY:
                analyze_str = "重度肥胖";
                break;
        }
        return analyze_str;
    }


    //--------------------------------内脏脂肪等级--------------------------------//
    public static final int VF_BIAS_EMACIATION = 1;     //低于1
    /**
     * Code 1 is for levels below 1. bfrAnalyze's 0 has no counterpart here: visceralFatAnalyze
     * returns 5 instead when no band applies.
     */
    public static final int VF_HEALTH = 2;      //正常
    public static final int VF_MILD_OBESITY = 3;        //偏高
    public static final int VF_SEVERE_OBESITY = 4;      //严重偏高

    /**
     * Splits the level at 1, 10, 14 and 40. Example: 9.5 gives VF_HEALTH (2), 12 gives
     * VF_MILD_OBESITY (3), and 20 gives VF_SEVERE_OBESITY (4).
     */
    public static int visceralFatAnalyze(float vf) {
        int type = 0;
        if(vf < 1) {
            type = VF_BIAS_EMACIATION;
        } else if(vf >= 1 && vf < 10) {
            type = VF_HEALTH;
        } else if(vf >= 10 && vf <= 14) {
            type = VF_MILD_OBESITY;
        } else if(vf >= 14 && vf < 40) {
            type = VF_SEVERE_OBESITY;
        } else {    //40及以上或无效数值
            // Code 5 covers levels of 40 or more and NaN, which fails every test above. It has no
            // named constant.
            type = 5;
        }
        return type;
    }

    /**
     * Code 1 has an empty label, so a level below 1 shows no text.
     */
    public static String getVisceralFatAnalyzeStr(int vf_analyze) {
        // Code 5 from visceralFatAnalyze, like any other value without a case, also falls through
        // and yields the empty string.
        String analyze_str = "";
        switch(vf_analyze) {
            case VF_BIAS_EMACIATION:
                analyze_str = "";
                break;
            case VF_HEALTH:
                analyze_str = "正常";
                break;
            case VF_MILD_OBESITY:
                analyze_str = "偏高";
                break;
            case VF_SEVERE_OBESITY:
                analyze_str = "严重偏高";
                break;
        }
        return analyze_str;
    }

    //--------------------------------体重评价--------------------------------//
    public static final int WEIGHT_BIAS_EMACIATION = 1;     //过轻
    /**
     * Three weight codes. weightAnalyze always returns one of them, never 0.
     */
    public static final int WEIGHT_HEALTH = 2;      //标准
    public static final int WEIGHT_MILD_OBESITY = 3;        //肥胖

    /**
     * Works out the weight range that matches BMI 18.4 to 25 for the given height, then places
     * weight below, inside or above that range.
     */
    public static int weightAnalyze(float height, float weight, float bmi) {
        int type = 0;
        // Example: height 1.7 gives 1.7 * 1.7 = 2.89, so min is about 53.18 and max is 72.25. A
        // weight of 60 is then WEIGHT_HEALTH (2).
        float min = (18.4f) * (height * height);
        float max = (25f) * (height * height);
        // Both edges are inclusive on the healthy side: a weight equal to min or max gives 2. A
        // NaN weight fails both tests and is also reported as 2. A height of 0 makes min and max
        // 0, so any positive weight gives 3.
        if(weight < min) {
            type = WEIGHT_BIAS_EMACIATION;
        } else if(weight > max) {
            type = WEIGHT_MILD_OBESITY;
        } else {
            type = WEIGHT_HEALTH;
        }
        return type;
    }

    /**
     * Expects a code from weightAnalyze; any other value yields the empty string.
     */
    public static String getWeightAnalyzeStr(int weight_analyze) {
        String analyze_str = "";
        switch(weight_analyze) {
            case WEIGHT_BIAS_EMACIATION:
                analyze_str = "过轻";
                break;
            case WEIGHT_HEALTH:
                analyze_str = "标准";
                break;
            case WEIGHT_MILD_OBESITY:
                analyze_str = "肥胖";
                break;
        }
        return analyze_str;
    }

    //--------------------------------体型--------------------------------//
    public static final int BT_BIAS_EMACIATION= 11;     //偏瘦型
    /**
     * Body-type codes are two-digit values with gaps, so code arithmetic cannot replace the switch
     * in getBodyTypeAnalyzeStr.
     */
    public static final int BT_BIAS_EMACIATION_MUSCLE= 21;      //偏瘦肌肉型
    public static final int BT_HEALTH = 22;      //标准型
    public static final int BT_HEALTH_MUSCLE = 23;        //标准肌肉型
    public static final int BT_ANOMALY_MUSCLE = 24;        //非常肌肉型
    public static final int BT_FAT_BODY = 31;      //偏胖型
    public static final int BT_OBESITY = 41;        //肥胖型
    public static final int BT_LACK_OF_EXERCISE = 51;        //运动不足型

    /**
     * Uses the same gender and age groups and the same bfr band edges as bfrAnalyze, so the two
     * methods stay consistent only if their edges are edited together. In the lowest band the
     * result is BT_BIAS_EMACIATION. In the healthy band, BMI picks one of four muscle types and
     * the method returns at once. In the higher bands, bfr alone picks fat-body, obesity or
     * lack-of-exercise.
     */
    public static int bodyTypeAnalyze(int age, int gender, float bfr, float bmi) {
        // Stays 0 for age under 18, bfr below 5, or bfr above 45.
        int type = 0;
        if(age >= 18) {
            if(gender == 1) {   //男
                if(age >= 18 && age <= 39) {   //18-39岁
                    if(bfr >= 5 && bfr < 11) {  //偏瘦
                        type = BT_BIAS_EMACIATION;
                    } else if(!(bfr < 5)) { //小于5为错误数据
                        // Only this band consults bmi. Each bmi range excludes its lower edge and
                        // includes its upper edge, and a match returns at once, so the bfr tests
                        // below are skipped.
                        if(bfr >= 11 && bfr < 17) {  //偏瘦肌肉型/标准型/标准肌肉型/非常肌肉型
                            // Example: bmi 19.0 gives BT_BIAS_EMACIATION_MUSCLE (21), while 19.01
                            // gives BT_HEALTH (22).
                            if(17 < bmi && bmi <= 19) {
                                type = BT_BIAS_EMACIATION_MUSCLE;
                                return type;
                            } else if(19 < bmi && bmi <= 21) {
                                type = BT_HEALTH;
                                return type;
                            } else if(21 < bmi && bmi <= 23) {
                                type = BT_HEALTH_MUSCLE;
                                return type;
                            } else if(23 < bmi && bmi <= 26) {
                                type = BT_ANOMALY_MUSCLE;
                                return type;
                            }
                        }
                        // A healthy-band bfr with bmi of 17 or less, above 26, or NaN also reaches
                        // this chain. It matches none of these bands, so it ends at the last test
                        // as BT_HEALTH. Example: a man aged 30 with bfr 15 and bmi 28 gives 22.
                        if(bfr >= 17 && bfr < 22) {  //偏胖型
                            type = BT_FAT_BODY;
                        } else if(bfr >= 22 && bfr < 27) {  //肥胖型
                            type = BT_OBESITY;
                        } else if(bfr >= 27 && bfr <= 45) {  //运动不足型
                            type = BT_LACK_OF_EXERCISE;
                        } else if(!(bfr > 45)) { //其余情况视为标准型
                            type = BT_HEALTH;
                        }
                    }
                } else if(age >= 40 && age <= 59) {    //40-59岁
                    if(bfr >= 5 && bfr < 12) { //偏瘦
                        type = BT_BIAS_EMACIATION;
                    } else if(!(bfr < 5)) { //小于5为错误数据
                        if(bfr >= 12 && bfr < 18) {  //偏瘦肌肉型/标准型/标准肌肉型/非常肌肉型
                            if(17 < bmi && bmi <= 19) {
                                type = BT_BIAS_EMACIATION_MUSCLE;
                                return type;
                            } else if(19 < bmi && bmi <= 21) {
                                type = BT_HEALTH;
                                return type;
                            } else if(21 < bmi && bmi <= 23) {
                                type = BT_HEALTH_MUSCLE;
                                return type;
                            } else if(23 < bmi && bmi <= 26) {
                                type = BT_ANOMALY_MUSCLE;
                                return type;
                            }
                        }
                        if(bfr >= 18 && bfr < 23) {  //偏胖型
                            type = BT_FAT_BODY;
                        } else if(bfr >= 23 && bfr < 28) {  //肥胖型
                            type = BT_OBESITY;
                        } else if(bfr >= 28 && bfr <= 45) {  //运动不足型
                            type = BT_LACK_OF_EXERCISE;
                        } else if(!(bfr > 45)) { //其余情况视为标准型
                            type = BT_HEALTH;
                        }
                    }
                } else if(age >= 60) {    //大于60岁
                    if(bfr >= 5 && bfr < 14) { //偏瘦
                        type = BT_BIAS_EMACIATION;
                    } else if(!(bfr < 5)) { //小于5为错误数据
                        if(bfr >= 14 && bfr < 20) {  //偏瘦肌肉型/标准型/标准肌肉型/非常肌肉型
                            if(17 < bmi && bmi <= 19) {
                                type = BT_BIAS_EMACIATION_MUSCLE;
                                return type;
                            } else if(19 < bmi && bmi <= 21) {
                                type = BT_HEALTH;
                                return type;
                            } else if(21 < bmi && bmi <= 23) {
                                type = BT_HEALTH_MUSCLE;
                                return type;
                            } else if(23 < bmi && bmi <= 26) {
                                type = BT_ANOMALY_MUSCLE;
                                return type;
                            }
                        }
                        if(bfr >= 20 && bfr < 25) {  //偏胖型
                            type = BT_FAT_BODY;
                        } else if(bfr >= 25 && bfr < 30) {  //肥胖型
                            type = BT_OBESITY;
                        } else if(bfr >= 30 && bfr <= 45) {  //运动不足型
                            type = BT_LACK_OF_EXERCISE;
                        } else if(!(bfr > 45)) { //其余情况视为标准型
                            type = BT_HEALTH;
                        }
                    }
                } else {
                    type = BT_HEALTH;
                }
            } else {   //女
                if(age >= 18 && age <= 39) {   //18-39岁
                    if(bfr >= 5 && bfr < 21) {  //偏瘦
                        type = BT_BIAS_EMACIATION;
                    } else if(!(bfr < 5)) { //小于5为错误数据
                        if(bfr >= 21 && bfr < 28) {  //偏瘦肌肉型/标准型/标准肌肉型/非常肌肉型
                            if(17 < bmi && bmi <= 19) {
                                type = BT_BIAS_EMACIATION_MUSCLE;
                                return type;
                            } else if(19 < bmi && bmi <= 21) {
                                type = BT_HEALTH;
                                return type;
                            } else if(21 < bmi && bmi <= 23) {
                                type = BT_HEALTH_MUSCLE;
                                return type;
                            } else if(23 < bmi && bmi <= 26) {
                                type = BT_ANOMALY_MUSCLE;
                                return type;
                            }
                        }
                        if(bfr >= 28 && bfr < 35) {  //偏胖型
                            type = BT_FAT_BODY;
                        } else if(bfr >= 35 && bfr < 40) {  //肥胖型
                            type = BT_OBESITY;
                        } else if(bfr >= 40 && bfr <= 45) {  //运动不足型
                            type = BT_LACK_OF_EXERCISE;
                        } else if(!(bfr > 45)) { //其余情况视为标准型
                            type = BT_HEALTH;
                        }
                    }
                } else if(age >= 40 && age <= 59) {    //40-59岁
                    if(bfr >= 5 && bfr < 22) { //偏瘦
                        type = BT_BIAS_EMACIATION;
                    } else if(!(bfr < 5)) { //小于5为错误数据
                        if(bfr >= 22 && bfr < 29) {  //偏瘦肌肉型/标准型/标准肌肉型/非常肌肉型
                            if(17 < bmi && bmi <= 19) {
                                type = BT_BIAS_EMACIATION_MUSCLE;
                                return type;
                            } else if(19 < bmi && bmi <= 21) {
                                type = BT_HEALTH;
                                return type;
                            } else if(21 < bmi && bmi <= 23) {
                                type = BT_HEALTH_MUSCLE;
                                return type;
                            } else if(23 < bmi && bmi <= 26) {
                                type = BT_ANOMALY_MUSCLE;
                                return type;
                            }
                        }
                        if(bfr >= 29 && bfr < 36) {  //偏胖型
                            type = BT_FAT_BODY;
                        } else if(bfr >= 36 && bfr < 41) {  //肥胖型
                            type = BT_OBESITY;
                        } else if(bfr >= 41 && bfr <= 45) {  //运动不足型
                            type = BT_LACK_OF_EXERCISE;
                        } else if(!(bfr > 45)) { //其余情况视为标准型
                            type = BT_HEALTH;
                        }
                    }
                } else if(age >= 60) {    //大于60岁
                    // As in bfrAnalyze, this band includes 23, so bfr exactly 23 is thin and never
                    // reaches the BMI split below.
                    if(bfr >= 5 && bfr <= 23) { //偏瘦
                        type = BT_BIAS_EMACIATION;
                    } else if(!(bfr < 5)) { //小于5为错误数据
                        if(bfr >= 23 && bfr < 30) {  //偏瘦肌肉型/标准型/标准肌肉型/非常肌肉型
                            // This group alone adds two BMI outcomes: below 17 gives
                            // BT_BIAS_EMACIATION (11) and 27 or more gives BT_OBESITY (41). bmi of
                            // exactly 17, or above 26 and below 27, still falls through to
                            // BT_HEALTH.
                            if(17 > bmi) {      //偏瘦
                                type = BT_BIAS_EMACIATION;
                                return type;
                            } else if(17 < bmi && bmi <= 19) {  //偏瘦肌肉型
                                type = BT_BIAS_EMACIATION_MUSCLE;
                                return type;
                            } else if(19 < bmi && bmi <= 21) {      //标准型
                                type = BT_HEALTH;
                                return type;
                            } else if(21 < bmi && bmi <= 23) {      //标准肌肉型
                                type = BT_HEALTH_MUSCLE;
                                return type;
                            } else if(23 < bmi && bmi <= 26) {      //非常肌肉型
                                type = BT_ANOMALY_MUSCLE;
                                return type;
                            } else if(bmi >= 27) {
                                type = BT_OBESITY;
                                return type;
                            }
                        }
                        // Reached with a healthy-band bfr only when bmi matched none of the tests
                        // above, and then it ends as BT_HEALTH.
                        if(bfr >= 30 && bfr < 37) {  //偏胖型
                            type = BT_FAT_BODY;
                        } else if(bfr >= 37 && bfr < 42) {  //肥胖型
                            type = BT_OBESITY;
                        } else if(bfr >= 42 && bfr <= 45) {  //运动不足型
                            type = BT_LACK_OF_EXERCISE;
                        } else if(!(bfr > 45)) { //其余情况视为标准型
                            type = BT_HEALTH;
                        }
                    }
                } else {
                    type = BT_HEALTH;
                }
            }
        }

        return type;
    }

    /**
     * Expects a code from bodyTypeAnalyze. The 0 that method returns for inputs it cannot
     * classify, or any other code without a case, yields the empty string.
     */
    public static String getBodyTypeAnalyzeStr(int bt_analyze) {
        String analyze_str = "";
        switch(bt_analyze) {
            case BT_BIAS_EMACIATION:
                analyze_str = "偏瘦型";
                break;
            case BT_BIAS_EMACIATION_MUSCLE:
                analyze_str = "偏瘦肌肉型";
                break;
            case BT_HEALTH:
                analyze_str = "标准型";
                break;
            case BT_HEALTH_MUSCLE:
                analyze_str = "标准肌肉型";
                break;
            case BT_ANOMALY_MUSCLE:
                analyze_str = "非常肌肉型";
                break;
            case BT_FAT_BODY:
                analyze_str = "偏胖型";
                break;
            case BT_OBESITY:
                analyze_str = "肥胖型";
                break;
            case BT_LACK_OF_EXERCISE:
                analyze_str = "运动不足型";
                break;
        }
        return analyze_str;
    }
}
