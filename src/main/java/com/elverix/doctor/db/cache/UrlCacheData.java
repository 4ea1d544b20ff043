/*
 * Names the columns of the T_urlcache table, the type codes stored in its type column and the SQL
 * that creates the table; BaseDBServer and UrlCacheServer build their queries and writes from
 * these names.
 */
package com.elverix.doctor.db.cache;

/**
 * urlCache缓存
 *
 */
public class UrlCacheData {
	// 表名
	public static final String TABLE_NAME = "T_urlcache";
	// 主键
	public static final String _ID = "_id";
	// url
	public static final String URL = "url";
	// params
	public static final String PARAMS = "params";
	// 过期时间
	public static final String OVERDUE = "overdue";
	// 开始时间
	public static final String START_TIME = "startTime";
	// 结束时间
	public static final String END_TIME = "endTime";

	public static final String CACHE_TIME = "cacheTime";
	// 开始id
	public static final String START_ID = "startId";
	// 结束id
	public static final String END_ID = "endId";
	// 类型
	public static final String TYPE = "type";
	// json
	public static final String JSON = "json";

	/** 缓存类型 **/
	public static final int TYPE_ALL = 1;// 请求全部数据

	public static final int TYPE_TIME = 2;// 请求某个时间段数据

	public static final int TYPE_PAGE = 3;// 请求多少条数据，按照主键_id区分

	/**
	 * _id is AUTOINCREMENT, so keys are never reused and newer rows get larger ids, which the _id
	 * descending order used when reading relies on.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE T_urlcache(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "url TEXT, " + "params TEXT, " + "overdue LONG, " + "startTime LONG, " + "cacheTime LONG, " + "endTime LONG, "
			+ "startId INTEGER, " + "endId INTEGER, " + "type INTEGER, " + "json TEXT)";
}
