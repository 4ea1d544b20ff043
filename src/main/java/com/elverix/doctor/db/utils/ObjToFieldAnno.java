/*
 * Marks a field whose object's annotated fields are stored in the owner's row, each column named
 * prefix plus the field name or alias.
 */
package com.elverix.doctor.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于对象字段被拆成多个对象元素中
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface ObjToFieldAnno {
	public String prefix();
}
