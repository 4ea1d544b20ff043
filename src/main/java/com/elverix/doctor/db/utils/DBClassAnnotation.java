/*
 * Runtime-retained annotation for a type or field that holds a class reference and a table name
 * for reflection to read.
 */
package com.elverix.doctor.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE, ElementType.FIELD })
public @interface DBClassAnnotation {

	@SuppressWarnings("rawtypes")
	public Class clz();

	public String tableName();

}
