/*
 * Holds one body-composition measurement together with the owner's birthday and sex, and turns it
 * into display forms. createBodyInfo builds it from a BodyInfoSimpleBean, rounding values to two
 * decimals, clamping them at zero and deriving a body age. getSingleDatas then grades each value
 * through MeasureResultAnalyzeTwo and emits the rows that BodyDetailAdapter shows, ending with the
 * check date. Instances travel between screens as Parcelables, with the field order fixed jointly
 * by writeToParcel and the Parcel constructor.
 */
package com.elverix.doctor.archive.body.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.elverix.doctor.archive.bean.BodyInfoSimpleBean;
import com.elverix.doctor.archive.bean.MeasureResultAnalyzeTwo;
import com.elverix.utils.CalendarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BodyInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = -7637271912833169348L;

    private float weight;
    private float bmi;
    private float fatPercentage;
    private float musclePercentage;
    private float waterPercentage;
    private float boneMass;
    private float visceralFatPercentage;
    private int bodyAge;
    private int BMR;
    /**
     * birthday, sex, checkDate and height are not set by the nine-value constructor; they stay
     * null or zero until the setters or createBodyInfo fill them.
     */
    private String birthday;
    private int sex;
    private String checkDate;
    private float height;

    public BodyInfo() {
    }

    public BodyInfo(float weight, float bmi, float fatPercentage,
                    float musclePercentage, float waterPercentage, float boneMass,
                    float visceralFatPercentage, int bodyAge, int BMR) {
        this.weight = weight;
        this.bmi = bmi;
        this.fatPercentage = fatPercentage;
        this.musclePercentage = musclePercentage;
        this.waterPercentage = waterPercentage;
        this.boneMass = boneMass;
        this.visceralFatPercentage = visceralFatPercentage;
        this.bodyAge = bodyAge;
        this.BMR = BMR;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getFatPercentage() {
        return fatPercentage;
    }

    public void setFatPercentage(float fatPercentage) {
        this.fatPercentage = fatPercentage;
    }

    public float getMusclePercentage() {
        return musclePercentage;
    }

    public void setMusclePercentage(float musclePercentage) {
        this.musclePercentage = musclePercentage;
    }

    public float getWaterPercentage() {
        return waterPercentage;
    }

    public void setWaterPercentage(float waterPercentage) {
        this.waterPercentage = waterPercentage;
    }

    public float getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(float boneMass) {
        this.boneMass = boneMass;
    }

    public float getVisceralFatPercentage() {
        return visceralFatPercentage;
    }

    public void setVisceralFatPercentage(float visceralFatPercentage) {
        this.visceralFatPercentage = visceralFatPercentage;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public int getBMR() {
        return BMR;
    }

    public void setBMR(int bMR) {
        BMR = bMR;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    @Override
    public String toString() {
        // height, sex, birthday and checkDate are left out of this text.
        return "BodyInfo [weight=" + weight + ", bmi=" + bmi
                + ", fatPercentage=" + fatPercentage + ", musclePercentage="
                + musclePercentage + ", waterPercentage=" + waterPercentage
                + ", boneMass=" + boneMass + ", visceralFatPercentage="
                + visceralFatPercentage + ", bodyAge=" + bodyAge + ", BMR="
                + BMR + "]";
    }

    /**
     * 功能描述：说明情况
     * 0	体重	kg
     * 1	体质指数	无单位
     * 2	体脂比率	%
     * 3	基础代谢	kcal
     * 4	内脏脂肪级别	无单位
     * 5	体水分率	%
     * 6	肌肉含量	kg
     * 7	体型判断	文字
     * 8	骨量	kg
     */
    public String[] getStringArray(String birthday, int sex) {
        // The body-type slot uses the birthday and sex arguments, not this object's fields. The
        // slot order matches getSingleDatas and the adapter's icon arrays.
        String[] str = new String[9];
        // Floats print through Java's default conversion, so 60.5f shows as "60.5kg" and a whole
        // 60f as "60.0kg".
        str[0] = weight + "kg";
        str[1] = bmi + "";
        str[2] = fatPercentage + "%";
        str[3] = BMR + "kcal";
        str[4] = visceralFatPercentage + "";
        str[5] = waterPercentage + "%";
        str[6] = musclePercentage + "kg";
        // Without a check date (the nine-value constructor) the age is counted up to today.
        int age = checkDate == null ? CalendarUtils.countAge(birthday) : CalendarUtils.countAge(birthday, checkDate);
        str[7] = getBodyStyle(age, sex, fatPercentage, bmi);
        str[8] = boneMass + "kg";
        return str;

    }

    /**
     * Unlike getStringArray, this always uses the birthday and checkDate stored on this object.
     */
    public String getBodyStyle() {
        int age = CalendarUtils.countAge(birthday, checkDate);
        return getBodyStyle(age, sex, fatPercentage, bmi);
    }

    public int getBodyStyleInt() {
        int age = CalendarUtils.countAge(birthday, checkDate);
        // sex 1 maps to gender 0 and every other value maps to 1 before reaching the analyzer; the
        // same mapping is repeated in getBodyStyle and getSingleDatas.
        int gender = sex == 1 ? 0 : 1;
        int type = MeasureResultAnalyzeTwo.bodyTypeAnalyze(age, gender, fatPercentage, bmi);
        return type;
    }

    public static String getBodyStyle(int age, int sex, float fatPercentage, float bmi) {
        int gender = sex == 1 ? 0 : 1;
        int type = MeasureResultAnalyzeTwo.bodyTypeAnalyze(age, gender, fatPercentage, bmi);
        String str = MeasureResultAnalyzeTwo.getBodyTypeAnalyzeStr(type);
        return str;
    }

    public List<BodySingleData> getSingleDatas() {
        // Age and gender are worked out once here and reused by the fat-rate grading below.
        int age = CalendarUtils.countAge(birthday, checkDate);
        int gender = sex == 1 ? 0 : 1;
        List<BodySingleData> datas = new ArrayList<>();
        // Height is divided by 100 before grading, e.g. 170 becomes 1.7.
        int weightType = MeasureResultAnalyzeTwo.weightAnalyze(height / 100, weight, bmi);
        String weightStr = MeasureResultAnalyzeTwo.getWeightAnalyzeStr(weightType);
        // A value counts as normal only when its analyzer returns 2; any other result makes the
        // adapter draw the row with the warning icon and color.
        datas.add(new BodySingleData("身体重量", weight + "kg", weightStr, weightType == 2));

        int bmiType = MeasureResultAnalyzeTwo.bmiAnalyze(bmi);
        String bmiStr = MeasureResultAnalyzeTwo.getBmiAnalyzeStr(bmiType);
        datas.add(new BodySingleData("身体质量", bmi + "", bmiStr, bmiType == 2));

        int fatRateType = MeasureResultAnalyzeTwo.bfrAnalyze(age, gender, fatPercentage);
        String fatRateStr = MeasureResultAnalyzeTwo.getBfrAnalyzeStr(fatRateType);
        datas.add(new BodySingleData("体脂肪率", fatPercentage + "%", fatRateStr, fatRateType == 2));

        // BMR, water and muscle are not graded: each gets an empty hint and is always marked
        // normal.
        datas.add(new BodySingleData("基础代谢", BMR + "kcal", "", true));

        int vFatRateType = MeasureResultAnalyzeTwo.visceralFatAnalyze(visceralFatPercentage);
        String vFatRateStr = MeasureResultAnalyzeTwo.getVisceralFatAnalyzeStr(vFatRateType);
        datas.add(new BodySingleData("内脏脂肪", visceralFatPercentage + "", vFatRateStr, vFatRateType == 2));

        datas.add(new BodySingleData("体水份率", waterPercentage + "%", "", true));
        datas.add(new BodySingleData("肌肉含量", musclePercentage + "kg", "", true));
        // Body type counts as normal only for analyzer codes 20 to 29. The code is computed here
        // and again inside getBodyStyle.
        int type = getBodyStyleInt();
        datas.add(new BodySingleData("体型判断", getBodyStyle(), "", type >= 20 && type < 30));
        datas.add(new BodySingleData("骨　　量", boneMass + "kg", "", true));
        // The tenth row carries the check date and must stay last, because the adapter treats the
        // final position as the date row.
        datas.add(new BodySingleData("time", checkDate, "", true));
        return datas;
    }

    /**
     * Returns the same nine labels with blank values, all marked normal, plus a default tenth row,
     * so the adapter still finds a date row in last place.
     */
    public static List<BodySingleData> getSingleDatasEmpty() {
        List<BodySingleData> datas = new ArrayList<>();
        datas.add(new BodySingleData("身体重量", "", "", true));
        datas.add(new BodySingleData("身体质量", "", "", true));
        datas.add(new BodySingleData("体脂肪率", "", "", true));
        datas.add(new BodySingleData("基础代谢", "", "", true));
        datas.add(new BodySingleData("内脏脂肪", "", "", true));
        datas.add(new BodySingleData("体水份率", "", "", true));
        datas.add(new BodySingleData("肌肉含量", "", "", true));
        datas.add(new BodySingleData("体型判断", "", "", true));
        datas.add(new BodySingleData("骨　　量", "", "", true));
        datas.add(new BodySingleData());
        return datas;
    }

    public static BodyInfo createBodyInfo(BodyInfoSimpleBean bean, String birthday, int sex) {
        BodyInfo info = new BodyInfo();
        // Rounds BMI to two decimals, e.g. 23.456 becomes 2345.6, rounds to 2346, then divides to
        // 23.46.
        double bmi = 1.0 * (Math.round(100 * bean.getBody_mass())) / 100;
        int age = CalendarUtils.countAge(birthday, bean.getCheck_date());
        // Adding 0.5 before taking the floor rounds halves up, e.g. age 42 and BMI 25 give 31.5 +
        // 9 + 0.5 = 41, so bodyAge is 41.
        int bodyAge = (int) Math.floor(age * 0.75 + Math.abs(bmi - 22) * 3 + 0.5);
        info.setBmi((float) Math.max(0, bmi));
        info.setBodyAge(Math.max(0, bodyAge));
        // Each value is rounded to two decimals the same way; the zero clamp applies to the
        // hundredths count before dividing, so a negative reading becomes 0.
        info.setWeight(Math.max(0, 1.0f * (Math.round(bean.getWeight() * 100))) / 100);
        info.setFatPercentage(Math.max(0, 1.0f * (Math.round(bean.getBody_fat_rate() * 100))) / 100);
        info.setBMR(Math.max(0, bean.getCalorie()));
        info.setVisceralFatPercentage(Math.max(0, 1.0f * (Math.round(bean.getVisceral_fat_level() * 100))) / 100);
        info.setWaterPercentage(Math.max(0, 1.0f * (Math.round(bean.getBody_water_content() * 100))) / 100);
        info.setMusclePercentage(Math.max(0, 1.0f * (Math.round(bean.getMusle_mass() * 100))) / 100);
        info.setBoneMass(Math.max(0, 1.0f * (Math.round(bean.getBone_mass() * 100))) / 100);
        info.setCheckDate(bean.getCheck_date());
        info.setBirthday(birthday);
        info.setSex(sex);
        info.setHeight(bean.getHeight());
        return info;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read fields in exactly this order, with height after the
        // percentages and the two strings last; reordering either side shifts every later field.
        dest.writeFloat(weight);
        dest.writeFloat(bmi);
        dest.writeFloat(fatPercentage);
        dest.writeFloat(musclePercentage);
        dest.writeFloat(waterPercentage);
        dest.writeFloat(boneMass);
        dest.writeFloat(visceralFatPercentage);
        dest.writeFloat(height);
        dest.writeInt(bodyAge);
        dest.writeInt(BMR);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeString(checkDate);
    }

    public static final Parcelable.Creator<BodyInfo> CREATOR = new Parcelable.Creator<BodyInfo>() {

        @Override
        public BodyInfo[] newArray(int size) {
            return new BodyInfo[size];
        }

        @Override
        public BodyInfo createFromParcel(Parcel source) {
            return new BodyInfo(source);
        }
    };

    /**
     * Rebuilds the object in writeToParcel's order; CREATOR calls this when the record list is
     * read back from the Intent.
     */
    public BodyInfo(Parcel source) {
        this.weight = source.readFloat();
        this.bmi = source.readFloat();
        this.fatPercentage = source.readFloat();
        this.musclePercentage = source.readFloat();
        this.waterPercentage = source.readFloat();
        this.boneMass = source.readFloat();
        this.visceralFatPercentage = source.readFloat();
        this.height = source.readFloat();
        this.bodyAge = source.readInt();
        this.BMR = source.readInt();
        this.sex = source.readInt();
        this.birthday = source.readString();
        this.checkDate = source.readString();
    }
}
