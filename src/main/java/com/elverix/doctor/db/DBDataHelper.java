/*
 * Opens the local healthassist.db file at schema version 1, a database separate from the htotdoc
 * file that DBHelper manages; DBServer writes SelectedUser rows through it. The table SQL comes
 * from the string constants and runs in onCreate the first time a handle is requested on a device
 * that has no such file yet.
 */
package com.elverix.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBDataHelper extends SQLiteOpenHelper {

	private static final String CREATE_TBL_NOWUSER = "create table NowUser(_id integer primary key autoincrement, name text, birthday text, level text, height text,sex integer,desc _id)";
	private static final String CREATE_TBL_BODYFATDATA = "create table UserBodyFatData(_id integer primary key autoincrement, weight text,height text,bodymass text, fatrate text,age text,bonemass text,muslemass text,visceralfatlevel text,bodywatercontent text,calorie text,name text,time text, desc _id)";
	private static final String CREATE_TBL_USERLOGIN = "create table UserLogin(_id integer primary key autoincrement, name text, passwd text, nickname text, height text,id integer,desc _id)";
	private static final String CREATE_ADD_SELECTED_USER = "create table SelectedUser(_id integer primary key autoincrement, name text, birthday text, gender text, guanxi text, high text, phone text, weight text,desc _id)";
	/**
	 * recordingTime is declared varchar, which SQLite stores with TEXT affinity like the text
	 * columns.
	 */
	private static final String HEART_DETAIL_BEAN = "create table HeartDetailBean(_id Integer primary key autoincrement,recordingTime varchar,cardIdType Integer,symptom text,advice text,cardiograph text)";
	private static final String BINGLI = "create table BingLi(caseId Integer primary key autoincrement,id Integer,time text,userName text,isUpToServes text,status text, frelationuid text,fid Integer)";
	private static final String IMAGE_TABLE1 = "create table ImageTableOne(_id Integer primary key autoincrement, base64 text,uid Integer,caseId Integer)";
	private static final String IMAGE_TABLE2 = "create table ImageTableTwo(_id Integer primary key autoincrement, base64 text,uid Integer,caseId Integer)";
	private static final String IMAGE_TABLE3 = "create table ImageTableThree(_id Integer primary key autoincrement, base64 text,uid Integer,caseId Integer)";
	private static final String DB_NAME = "healthassist.db";

	public DBDataHelper(Context context) {
		// A null factory gives the default cursors; the version passed here is the one the
		// framework compares against the stored one.
		super(context, DB_NAME, null, 1);
	}



	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only HeartDetailBean and SelectedUser are created here. onCreate runs once per new
		// file, so a table added later reaches existing installs only if the version is raised
		// and onUpgrade creates it.
		db.execSQL(HEART_DETAIL_BEAN);
		// Plain CREATE TABLE without IF NOT EXISTS works here because onCreate only runs on a
		// freshly created file.
		db.execSQL(CREATE_ADD_SELECTED_USER);
	}

	/**
	 * The framework calls this only when the stored version is below the one given to the
	 * constructor; with 1 passed, a file this helper created never reaches it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
