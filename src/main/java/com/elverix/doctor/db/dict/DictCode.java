/*
 * String constants naming two glucose-related dictionary code groups.
 */
package com.elverix.doctor.db.dict;

public class DictCode {
	
	public static final String GLUCOSE_XTJCTJ = "XTJCTJ"; // 血糖检测条件-检测时点
	public static final String GLUCOSE_XTCLTJ = "XTCLTJ"; // 血糖处理条件 -病情处理
}
