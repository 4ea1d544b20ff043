/*
 * Holds one body composition record and merges a list of records into one averaged record per day.
 * getProcessedData walks the list in its given order, grouping consecutive records whose
 * check_date falls on the same day as the group's first record, and hands each group to
 * processSameDateBean. That method averages the measurements and rounds them through getMinPoints.
 * Float accessors round to two decimals and floor at zero on both read and write.
 */
package com.elverix.doctor.archive.bean;

import com.elverix.net.ArrayRequest;
import com.elverix.utils.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BodyInfoSimpleBean extends ArrayRequest< BodyInfoSimpleBean>  implements Comparable<BodyInfoSimpleBean>{
	private int age;//年龄
	private int height;//身高
	private float weight;//体重
	private int uid;//用户uid，非 0
	private int fid;//记录ID
	private int relationuid;//家人uid
	private float body_fat_rate;//体脂率
	private float bone_mass;//骨量
	private float musle_mass;//肌肉量
	private float visceral_fat_level;//内脏脂肪等级
	private float body_water_content;//身体含水量
	private int  calorie;//消耗热量，以大卡为单位.
	private String  weight_judge;	//体重评测. 
	private float  body_mass;	//身体指数  即BMI
	private String check_date;//监测时间.
	private String operate_date;//创建记录的时间.
	
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public int getRelationuid() {
		return relationuid;
	}
	public void setRelationuid(int relationuid) {
		this.relationuid = relationuid;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * Getter and setter both round to two decimals and clamp negatives to 0, e.g. 70.456 becomes
	 * 70.46 and -1.2 becomes 0; the other float measurements below follow the same pattern.
	 */
	public float getWeight() {
		return Math.max(0, Math.round(weight * 100) / 100f);
	}
	public void setWeight(float weight) {
		this.weight = Math.max(0, Math.round(weight * 100) / 100f);
	}
	public float getBody_fat_rate() {
		return Math.max(0, Math.round(body_fat_rate * 100) / 100f);
	}
	public void setBody_fat_rate(float body_fat_rate) {
		this.body_fat_rate = Math.max(0, Math.round(body_fat_rate * 100) / 100f);
	}
	public float getBone_mass() {
		return Math.max(0, Math.round(bone_mass * 100) / 100f);
	}
	public void setBone_mass(float bone_mass) {
		this.bone_mass = Math.max(0, Math.round(bone_mass * 100) / 100f);
	}
	public float getMusle_mass() {
		return Math.max(0, Math.round(musle_mass * 100) / 100f);
	}
	public void setMusle_mass(float musle_mass) {
		this.musle_mass = Math.max(0, Math.round(musle_mass * 100) / 100f);
	}
	public float getVisceral_fat_level() {
		return Math.max(0, Math.round(visceral_fat_level * 100) / 100f);
	}
	public void setVisceral_fat_level(float visceral_fat_level) {
		this.visceral_fat_level = Math.max(0, Math.round(visceral_fat_level * 100) / 100f);
	}
	public float getBody_water_content() {
		return Math.max(0, Math.round(body_water_content * 100) / 100f);
	}
	public void setBody_water_content(float body_water_content) {
		this.body_water_content = Math.max(0, Math.round(body_water_content * 100) / 100f);
	}
	/**
	 * Negative calorie counts are read and stored as 0.
	 */
	public int getCalorie() {
		return Math.max(0, calorie);
	}
	public void setCalorie(int calorie) {
		this.calorie = Math.max(0, calorie);
	}
	public String getWeight_judge() {
		return weight_judge;
	}
	public void setWeight_judge(String weight_judge) {
		this.weight_judge = weight_judge;
	}
	public float getBody_mass() {
		return Math.max(0, Math.round(body_mass * 100) / 100f);
	}
	public void setBody_mass(float body_mass) {
		this.body_mass = Math.max(0, Math.round(body_mass * 100) / 100f);
	}
	public String getCheck_date() {
		return check_date;
	}
	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}
	public String getOperate_date() {
		return operate_date;
	}
	public void setOperate_date(String operate_date) {
		this.operate_date = operate_date;
	}
	/**
	 * Reverses string order of check_date so later dates sort first; a null check_date on either
	 * side throws NullPointerException.
	 */
	@Override
	public int compareTo(BodyInfoSimpleBean another) {
		return another.getCheck_date().compareTo(getCheck_date());
	}
	
	/**
	 * Returns one averaged bean per run of consecutive same-day records, in input order. Same-day
	 * records that are not adjacent form separate groups, so the input should already be ordered
	 * by check_date.
	 */
	public static List<BodyInfoSimpleBean> getProcessedData(List<BodyInfoSimpleBean> netReceived) {
		List<BodyInfoSimpleBean>  listData  = null;
		if (netReceived != null) {
			listData = new ArrayList<BodyInfoSimpleBean>();
			boolean isSameDate = true;
			Calendar calendar = Calendar.getInstance();
			Calendar weightCalendar = Calendar.getInstance();
			List<BodyInfoSimpleBean> beans = new ArrayList<BodyInfoSimpleBean>();
			for (int i = 0;i < netReceived.size(); i++) {
				BodyInfoSimpleBean weightBean = netReceived.get(i);
				String checkDate = weightBean.getCheck_date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = null;
				try {
					date = sdf.parse(checkDate);
				} catch (ParseException e) {
					// One check_date that fails to parse discards all work and returns null, not a
					// partial list.
					return null;
				}
				weightCalendar.setTime(date);
				// The first record of each group sets the reference day that later records are
				// compared against.
				if (isSameDate) {
					isSameDate = false;
					calendar.setTime(date);
				}
				if (CalendarUtils.compareCalendarDay(calendar, weightCalendar)) {
					beans.add(weightBean);
				} else {
					// 日期变化：合并前一天的数据，并重新处理当前记录
					listData.add(processSameDateBean(netReceived, beans));
					// The merged bean holds copied values, so clearing the group list for reuse
					// leaves it intact.
					beans.clear();
					isSameDate = true;
					// Steps back so the record that started the new day is read again as the first
					// of a fresh group. For days A, A, B: at i=2 group A is flushed, i drops to 1,
					// and the loop returns to i=2 with B as the new reference.
					--i;
				}
				// The last index flushes whatever group is open, so the final day is added. An
				// empty input skips the loop and yields an empty list; a null input yields null.
				if (i == netReceived.size() -1) {
					listData.add(processSameDateBean(netReceived, beans));
				}
			}
		}
		return listData;
	}
	
	/**
	 * Builds one averaged record for a group. uid, fid, relationuid, age and height come from the
	 * first record of the whole input, and both dates come from the group's first record. The
	 * group is never empty when called from getProcessedData, because each group's first record is
	 * added before any flush.
	 */
	private static BodyInfoSimpleBean processSameDateBean(List<BodyInfoSimpleBean> netReceived, List<BodyInfoSimpleBean> sameDateDatas) {
		float weight = 0 , visceral_fat_level = 0 ,body_water_content = 0  ,bone_mass = 0 , body_fat_rate = 0, musle_mass = 0 ,body_mass = 0;
		int calorie = 0;
		BodyInfoSimpleBean bean = new BodyInfoSimpleBean();
		bean.setUid(netReceived.get(0).getUid());
		bean.setFid(netReceived.get(0).getFid());
		bean.setRelationuid(netReceived.get(0).getRelationuid());
		bean.setAge(netReceived.get(0).getAge());
		bean.setHeight(netReceived.get(0).getHeight());
		bean.setCheck_date(sameDateDatas.get(0).getCheck_date());
		bean.setOperate_date(sameDateDatas.get(0).getOperate_date());
		for (int j = 0;j < sameDateDatas.size(); j++) {
			weight += sameDateDatas.get(j).getWeight();
			body_fat_rate += sameDateDatas.get(j).getBody_fat_rate();
			bone_mass += sameDateDatas.get(j).getBone_mass();
			musle_mass += sameDateDatas.get(j).getMusle_mass();
			visceral_fat_level += sameDateDatas.get(j).getVisceral_fat_level();
			body_water_content += sameDateDatas.get(j).getBody_water_content();
			body_mass += sameDateDatas.get(j).getBody_mass();
			calorie += sameDateDatas.get(j).getCalorie();
		}
		bean.setWeight(getMinPoints(weight / sameDateDatas.size()));
		bean.setBody_fat_rate(getMinPoints(body_fat_rate / sameDateDatas.size()));
		bean.setBone_mass(getMinPoints(bone_mass / sameDateDatas.size()));
		bean.setMusle_mass(getMinPoints(musle_mass / sameDateDatas.size()));
		bean.setVisceral_fat_level(getMinPoints(visceral_fat_level / sameDateDatas.size()));
		bean.setBody_water_content(getMinPoints(body_water_content / sameDateDatas.size()));
		bean.setBody_mass(getMinPoints(body_mass / sameDateDatas.size()));
		// Calorie uses integer division, which truncates, e.g. 250 and 251 average to 250.
		bean.setCalorie(calorie / sameDateDatas.size());
		return bean;
	}
	
	/**
	 * Rounds to two decimals and floors at 0, e.g. 3.14159 gives 3.14; the setters then apply the
	 * same rounding again.
	 */
	private static float getMinPoints(double num) {
		return Math.max(0, Math.round(num * 100) / 100f);
	}
}
