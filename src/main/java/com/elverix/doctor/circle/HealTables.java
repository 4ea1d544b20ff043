/*
 * Holds the SQLite schema of six local tables as string constants. Each nested class gives a table
 * name, its column names, and CREATE and DROP statements, with no code that runs them. Queries
 * elsewhere, such as those in NewsCateData, use the column constants, while each table is built
 * from the spelled-out SQL, so the two must name the same columns. Every class implements
 * BaseColumns, whose _ID constant names the _id autoincrement key that each table declares.
 */
package com.elverix.doctor.circle;

import android.provider.BaseColumns;

public class HealTables {

	/**
	 * Category tabs for news. NewsCateData reads and writes only channelID and channelName; the
	 * data column is created but is not touched by NewsCateData.
	 */
	public class NewsCategory implements BaseColumns {
		public static final String TABLENAME = "newscate";

		public static final String CHANNEL_ID = "channelID";
		public static final String CHANNEL_NAME = "channelName";

		public static final String DATA = "data";

		/**
		 * IF NOT EXISTS makes a second run on an existing database a no-op, so a changed column
		 * list here reaches an old table only if DROP_SQL_TABLE runs first.
		 */
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, channelID INTEGER, channelName TEXT, data TEXT )";

		/**
		 * IF EXISTS lets the drop run even when the table was never created.
		 */
		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS "
				+ TABLENAME;
	}

	/**
	 * Same layout and column constants as NewsCategory, under the table procate.
	 */
	public class ProductCategory implements BaseColumns {
		public static final String TABLENAME = "procate";

		public static final String CHANNEL_ID = "channelID";
		public static final String CHANNEL_NAME = "channelName";

		public static final String DATA = "data";

		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, channelID INTEGER, channelName TEXT, data TEXT )";

		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS "
				+ TABLENAME;
	}

	/**
	 * Same layout again, under the table commcate.
	 */
	public class CommunitryCategory implements BaseColumns {
		public static final String TABLENAME = "commcate";

		public static final String CHANNEL_ID = "channelID";
		public static final String CHANNEL_NAME = "channelName";

		public static final String DATA = "data";

		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, channelID INTEGER, channelName TEXT, data TEXT )";

		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS "
				+ TABLENAME;
	}

	/**
	 * News items keyed by channelID and topicID. Unlike Commlist and Prolist, this table has a
	 * type column and no pindex column.
	 */
	public class Newslist implements BaseColumns {

		public static final String TABLENAME = "news";

		public static final String CHANNEL_ID = "channelID";

		public static final String TOPIC_ID = "topicID";

		public static final String TITLE = "title";
		public static final String TYPE = "type";
		public static final String SUMMARY = "summary";
		public static final String CONTENT = "content";
		public static final String PIC_URL = "picUrl";
		public static final String REF_URL = "refUrl";
		public static final String AUTHOR = "author";
		public static final String PUBLISH_DATE = "publishDate";

		/**
		 * The CREATE statement lists columns in a different order than the constants. An INSERT
		 * that names its columns is unaffected, but one without a column list follows this CREATE
		 * order.
		 */
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "channelID INTEGER, topicID INTEGER, type INTEGER, title TEXT, summary TEXT, content TEXT, picUrl TEXT, "
				+ "refUrl TEXT, author TEXT, publishDate TEXT )";

		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS "
				+ TABLENAME;
	}

	/**
	 * 交流表
	 * 
	 */
	public class Commlist implements BaseColumns {

		/**
		 * This is the only list table with a praiseCount column.
		 */
		public static final String TABLENAME = "communitries";

		public static final String CHANNEL_ID = "channelID";

		public static final String TOPIC_ID = "topicID";

		public static final String PRAISE_COUNT = "praiseCount";

		/**
		 * The constant's name differs from its column: PAGE_INDEX stands for the column pindex.
		 */
		public static final String PAGE_INDEX = "pindex";
		public static final String TITLE = "title";
		public static final String SUMMARY = "summary";
		public static final String CONTENT = "content";
		public static final String PIC_URL = "picUrl";
		public static final String REF_URL = "refUrl";
		public static final String AUTHOR = "author";

		public static final String PUBLISH_DATE = "publishDate";

		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "channelID INTEGER, topicID INTEGER, praiseCount INTEGER, title TEXT, summary TEXT, content TEXT, "
				+ "picUrl TEXT, refUrl TEXT, author TEXT, pindex INTEGER, publishDate TEXT )";

		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS "
				+ TABLENAME;
	}

	/**
	 * 
	 * 产品列表
	 * 
	 */
	public class Prolist implements BaseColumns {

		/**
		 * Has the same columns as Commlist except praiseCount.
		 */
		public static final String TABLENAME = "pros";

		public static final String CHANNEL_ID = "channelID";

		public static final String TOPIC_ID = "topicID";

		public static final String PAGE_INDEX = "pindex";
		public static final String TITLE = "title";
		public static final String SUMMARY = "summary";
		public static final String CONTENT = "content";
		public static final String PIC_URL = "picUrl";
		public static final String REF_URL = "refUrl";
		public static final String AUTHOR = "author";
		public static final String PUBLISH_DATE = "publishDate";

		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, channelID INTEGER, topicID INTEGER, title TEXT, summary TEXT, content TEXT, "
				+ "picUrl TEXT, refUrl TEXT, author TEXT, pindex INTEGER, publishDate TEXT )";

		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS "
				+ TABLENAME;
	}
}
