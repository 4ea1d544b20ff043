package com.elverix.doctor.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注用于报名从表中的内容
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBFiledSubAnnotation {
	/**
	 * 表名
	 * 
	 * @return
	 */
	public String tableName();

	/**
	 * 关联的对象类
	 * 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public Class clz();

	/**
	 * 关联字段名称
	 *
	 * @return
	 */
	public String fieldName();

	/**
	 * 从表关联类型
	 * 
	 * @return
	 */
	public int type();
	

	

}
