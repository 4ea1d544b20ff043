/*
 * Maps beans to SQLite rows and back by reflection. createValues fills ContentValues from each
 * field marked DBFiledAnnotation, reading it through its get getter and naming the column after
 * the field or its DBFieldAliasAnnotation; fields marked ObjToFieldAnno are flattened through the
 * same fillData with a column prefix. createBean does the reverse, building a new instance and
 * passing each marked field's column from the cursor's current row to the public setter.
 * Reflection errors are printed, not thrown.
 */
package com.elverix.doctor.db.utils;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DBBeanUtils {

	/**
	 * 将JAVA对象属性和值放入contentValues bean为对象
	 */
	public static void createValues(ContentValues values, Object bean) {
		// Clearing first lets one ContentValues be reused across beans without earlier columns
		// leaking in.
		values.clear();

		// getDeclaredFields sees only fields declared in the bean's own class, so inherited fields
		// never become columns.
		Field[] fields = bean.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			fields[i].setAccessible(true);
			if (fields[i].isAnnotationPresent(DBFiledAnnotation.class)) {
				fillData(values, bean, fields[i], "");
			} else if (fields[i].isAnnotationPresent(ObjToFieldAnno.class)) {
				ObjToFieldAnno objToFieldAnno = fields[i].getAnnotation(ObjToFieldAnno.class);
				String prefix = objToFieldAnno.prefix();
				String name = fields[i].getName();
				String mName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
				Class<?> clz = fields[i].getType();
				Field[] newFields = clz.getDeclaredFields();
				Method m;
				try {
					// The getter, get plus the field name with its first letter upper-cased, must
					// be declared on the bean's own class; if it is missing, the error is printed
					// and the whole nested object is skipped.
					m = bean.getClass().getDeclaredMethod(mName);
					Object newObj = m.invoke(bean);
					for (int j = 0; j < newFields.length; j++) {
						newFields[j].setAccessible(true);
						if (newFields[j].isAnnotationPresent(DBFiledAnnotation.class)) {
							// Each nested marked field becomes prefix plus its name or alias:
							// prefix home_ and nested field city give column home_city.
							fillData(values, newObj, newFields[j], prefix);
						}
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			
		}
	}


	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void fillData(ContentValues values, Object bean, Field field, String prefix){
		try {
			String name = field.getName();
			String mName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
			// A getter not declared on this class, or one that throws, is printed and the field is
			// left out of values.
			Method m = bean.getClass().getDeclaredMethod(mName);
			Object object = m.invoke(bean);
			if (field.isAnnotationPresent(DBFieldAliasAnnotation.class)) {
				DBFieldAliasAnnotation dbFieldAliasAnnotation = field.getAnnotation(DBFieldAliasAnnotation.class);
				name = dbFieldAliasAnnotation.value();
			}
			// The alias replaces the name before the prefix is added: alias user_name with prefix
			// p_ gives p_user_name.
			name = prefix + name;
			// A null value is written as an explicit SQL NULL rather than skipped, so the column
			// is set to NULL.
			if (object == null) {
				values.putNull(name);
			} else if (object instanceof String) {
				values.put(name, (String) object);
			} else if (object instanceof Integer) {
				values.put(name, (Integer) object);
			} else if (object instanceof Float) {
				values.put(name, (Float) object);
			} else if (object instanceof Double) {
				values.put(name, (Double) object);
			} else if (object instanceof Character) {
				// Stored as a one-character string because ContentValues has no char type;
				// createBean reads back its first character.
				values.put(name, ((Character) object).charValue() + "");
			} else if (object instanceof Long) {
				values.put(name, (Long) object);
			} else if (object instanceof Byte) {
				values.put(name, (Byte) object);
			} else if (object instanceof Short) {
				values.put(name, (Short) object);
			} else if (object instanceof Boolean) {
				values.put(name, (Boolean) object);
			} else if (object instanceof byte[]) {
				values.put(name, (byte[]) object);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 由一个游标对象返回一个对象 clz 要返回JAVABEAN类
	 */
	public static <T> T createBean(Cursor cursor, Class<T> clz) {
		T obj;
		try {
			// newInstance needs an accessible no-argument constructor; otherwise the exception is
			// printed and null is returned.
			obj = clz.newInstance();

			Field[] fields = obj.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				if (fields[i].isAnnotationPresent(DBFiledAnnotation.class)) {
					String name = fields[i].getName();
					String methodName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
					// Found with getMethod, so the setter must be public (it may be inherited) and
					// take exactly the field's declared type.
					Method m = clz.getMethod(methodName, fields[i].getType());
					if (fields[i].isAnnotationPresent(DBFieldAliasAnnotation.class)) {
						DBFieldAliasAnnotation dbFieldAliasAnnotation = fields[i]
								.getAnnotation(DBFieldAliasAnnotation.class);
						name = dbFieldAliasAnnotation.value();
					}

					String fieldClassname = fields[i].getType().getName();
					// Only the plain name or alias is looked up; no ObjToFieldAnno prefix is
					// applied when reading.
					int dbindex = cursor.getColumnIndex(name);

					// Types are compared by name, so int and Integer take separate branches with
					// the same cursor getter; a type matching no branch is never set and keeps its
					// constructed value.
					if (fieldClassname.equals(String.class.getName())) {
						m.invoke(obj, cursor.getString(dbindex));
					} else if (fieldClassname.equals(int.class.getName())) {
						m.invoke(obj, cursor.getInt(dbindex));
					} else if (fieldClassname.equals(Integer.class.getName())) {
						m.invoke(obj, cursor.getInt(dbindex));
					} else if (fieldClassname.equals(float.class.getName())) {
						m.invoke(obj, cursor.getFloat(dbindex));
					} else if (fieldClassname.equals(Float.class.getName())) {
						m.invoke(obj, cursor.getFloat(dbindex));
					} else if (fieldClassname.equals(double.class.getName())) {
						m.invoke(obj, cursor.getDouble(dbindex));
					} else if (fieldClassname.equals(Double.class.getName())) {
						m.invoke(obj, cursor.getDouble(dbindex));
					} else if (fieldClassname.equals(Character.class.getName())) {
						// 数据库没有character类型，这里的string是字符串，取其首字符
						m.invoke(obj, cursor.isNull(dbindex) ? null : cursor.getString(dbindex).charAt(0));
					} else if (fieldClassname.equals(long.class.getName())) {
						m.invoke(obj, cursor.getLong(dbindex));
					} else if (fieldClassname.equals(Long.class.getName())) {
						m.invoke(obj, cursor.getLong(dbindex));
					} else if (fieldClassname.equals(byte.class.getName())) {

						// SQLite has no byte type, so the value is read as a short and narrowed: a
						// stored 300 becomes 44.
						m.invoke(obj, (byte) cursor.getShort(dbindex));
					} else if (fieldClassname.equals(Byte.class.getName())) {
						m.invoke(obj, (byte) cursor.getShort(dbindex));
					} else if (fieldClassname.equals(Short.class.getName())) {
						m.invoke(obj, cursor.getShort(dbindex));
					} else if (fieldClassname.equals(short.class.getName())) {
						m.invoke(obj, cursor.getShort(dbindex));
					} else if (fieldClassname.equals(boolean.class.getName())) {
						// Booleans are stored as integers; any nonzero value, such as 2, reads as
						// true, and 0 reads as false.
						m.invoke(obj, cursor.getShort(dbindex) != 0);
					} else if (fieldClassname.equals(Boolean.class.getName())) {
						m.invoke(obj, cursor.getShort(dbindex) != 0);
					} else if (fieldClassname.equals(byte[].class.getName())) {
						m.invoke(obj, new Object[] { cursor.getBlob(dbindex) });
					}

				}

			}

			return obj;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Reached after any reflection failure, so callers get null rather than a partly filled
		// bean; UserServer's readers drop such nulls.
		return null;
	}

}
