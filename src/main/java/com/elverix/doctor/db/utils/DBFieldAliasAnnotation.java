/*
 * Runtime field annotation whose value() replaces the field name as the column name when
 * DBBeanUtils writes or reads.
 */
package com.elverix.doctor.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表字段别名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface DBFieldAliasAnnotation {
	public String value();
}
