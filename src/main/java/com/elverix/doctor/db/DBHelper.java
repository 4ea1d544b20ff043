/*
 * Manages the htotdoc database at schema version 6 through one shared SQLiteOpenHelper instance
 * reached via getInstance. A fresh install gets the base tables plus every createVersionN step in
 * onCreate, so it lands directly on the version-6 schema. An older file instead goes through
 * onUpgrade, which replays only the steps its version lacks and then adds docType columns. Callers
 * either take a handle from the static getters or pair opendb with closedb; these two share one
 * reference-counted handle that stays open until the last closedb.
 */
package com.elverix.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主表连接
 * 
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
	
	//数据库操作对象
	private static DBHelper mDbHelper;
	private SQLiteDatabase db;
	/**
	 * Lazily creates the single instance; the context given on that first call is the one the
	 * helper keeps, and later contexts are ignored.
	 */
	public static DBHelper getInstance(Context context){
		if (mDbHelper == null)
			mDbHelper = new DBHelper(context);
		return mDbHelper;
	}
	public static SQLiteDatabase getWriteDb(Context context){
		// getWritableDatabase creates or upgrades the file on first use, running onCreate or
		// onUpgrade before it returns.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if(!db.isOpen()){
			SQLiteDatabase.openDatabase(DBHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return db;
	}
	public static SQLiteDatabase getReadDatabase(Context context){
		// SQLiteOpenHelper normally returns the same writable database here and falls back to
		// read-only only when the file cannot be opened for writing.
		SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
		if(!db.isOpen()){
			SQLiteDatabase.openDatabase(DBHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return db;
	}
	/**
	 * Number of opendb calls not yet matched by a closedb.
	 */
	private AtomicInteger count = new AtomicInteger();
	public synchronized SQLiteDatabase opendb(){
		// Only the first of several overlapping callers opens the database; later ones share the
		// handle stored in db.
		if(count.incrementAndGet()==1){
			try {
				db = getWritableDatabase();
			} catch (Exception e) {
				// If opening for writing throws, a read-only handle is used instead, so callers
				// may receive one that rejects writes.
				db = getReadableDatabase();
			}
		}
		return db;
	}
	public synchronized void closedb() {
		// Each closedb must match an earlier opendb. Example: open, open, close leaves the count
		// at 1 and the handle open; the second close reaches 0 and closes it.
		if(count.decrementAndGet()==0){
			db.close();
		}
	}
	//数据库名
	public static final String DB_NAME = "htotdoc";		
	
	//数据库版本		
	public static final int DB_VERSION =				6;					
	
	/**
	 * 构造函数
	 * @param context
	 */
	protected DBHelper(Context context) {
		// Raising DB_VERSION makes the framework call onUpgrade on the next open, with the stored
		// version as oldVersion.
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// newscate and commcate share the same column layout.
		db.execSQL("CREATE TABLE IF NOT EXISTS newscate"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "channelID INTEGER, "
				+ "channelName TEXT, "
				+ "data TEXT )");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS commcate"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "channelID INTEGER, "
				+ "channelName TEXT, "
				+ "data TEXT )");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS news"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "channelID INTEGER, "
				+ "topicID INTEGER, "
				+ "type INTEGER, "
				+ "title TEXT, "
				+ "summary TEXT, "
				+ "content TEXT, "
				+ "picUrl TEXT, "
				+ "refUrl TEXT, "
				+ "author TEXT, "
				+ "publishDate TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS communitries"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "channelID INTEGER, "
				+ "topicID INTEGER, "
				+ "praiseCount INTEGER, "
				+ "title TEXT, "
				+ "summary TEXT, "
				+ "content TEXT, "
				+ "picUrl TEXT, "
				+ "refUrl TEXT, "
				+ "author TEXT, "
				+ "pindex INTEGER, "
				+ "publishDate TEXT )");
		// id is an INTEGER PRIMARY KEY, so it aliases the rowid and SQLite assigns one when an
		// insert omits it; fromUID and toUID are NOT NULL, so every insert must supply them.
		db.execSQL("create table T_Message("
				+ "id integer primary key, "
				+ "type integer default 1, "
				+ "title text, "
				+ "content text, "
				+ "fromUID integer not null, "
				+ "toUID integer not null, "
				+ "status integer default 0, "
				+ "readDate text, "
				+ "operateDate text, "
				+ "local integer default 0"
				+ ");");
		// This table is created with docType already present, so upgradeVersion1To6 must not run
		// on a database built by this onCreate.
		db.execSQL("create table T_Doctorinfo("
				+ "id integer primary key, "
				+ "doctorUID integer, "
				+ "realName text, "
				+ "brithday text, "
				+ "sex integer, "
				+ "province text, "
				+ "city text, "
				+ "county text, "
				+ "hospital text, "
				+ "officeID text,"
				+ "professionaltitleID integer, "
				+ "specialty text, "
				+ "doctorPaperNO text,"
				+ "doctorPaperRA text, "
				+ "doctorPaperRegNO text, "
				+ "headPhoto text,"
				+ "doctorPhoto text, "
				+ "professionalPhoto text, "
				+ "headPhotoURL text,"
				+ "doctorPhotoURL text, "
				+ "professionalPhotoURL text, "
				+ "auditStatus integer,"
				+ "auditSuggestion text, "
				+ "auditDate text, "
				+ "operateDate text, "
				+ "docType integer);");
		
		// These steps use plain CREATE TABLE, so each may run only once per file; onCreate and
		// every onUpgrade branch call a given step at most once.
		createVersion2(db);
		createVersion3(db);
		createVersion4(db);
		createVersion5(db);
	}

	/**
	 * Each branch creates the tables the old version lacks, then adds docType. From 1,
	 * createVersion2 builds T_DoctorinfoTemp with docType already, so only T_Doctorinfo is
	 * altered. From 2 to 5 the temp table already exists, so it is altered too; version 5 has
	 * every table and only takes the two columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//for update
		if(oldVersion==1){
			// An oldVersion of 6 or higher matches no branch, and the upgrade changes nothing.
			createVersion2(db);
			createVersion3(db);
			createVersion4(db);
			createVersion5(db);
			upgradeVersion1To6(db);
		}else if(oldVersion==2){
			createVersion3(db);
			createVersion4(db);
			createVersion5(db);
			upgradeVersion1To6(db);
			upgradeDocInfoTempData2To6(db);
		}else if(oldVersion==3){
			createVersion4(db);
			createVersion5(db);
			upgradeVersion1To6(db);
			upgradeDocInfoTempData2To6(db);
		}else if(oldVersion==4){
			createVersion5(db);
			upgradeVersion1To6(db);
			upgradeDocInfoTempData2To6(db);
		}else if(oldVersion==5){
			upgradeVersion1To6(db);
			upgradeDocInfoTempData2To6(db);
		}
	}
	
	/**
	 * In T_DoctorinfoTemp the autoincrement _id is the key, so id is an ordinary column whose
	 * value may repeat across rows.
	 */
	private void createVersion2(SQLiteDatabase db){
		db.execSQL("CREATE TABLE T_user"
				+ "(id INTEGER PRIMARY KEY, "
				+ "username TEXT, "
				+ "password TEXT, "
				+ "nickname TEXT, "
				+ "height INTEGER, "
				+ "brithday TEXT, "
				+ "sex TEXT, "
				+ "level TEXT, "
				+ "email TEXT, "
				+ "phone TEXT, "
				+ "createdate TEXT"
				+ ")");
		
		db.execSQL("create table T_DoctorinfoTemp("
				+ "_id integer primary key AUTOINCREMENT, "
				+ "id integer, "
				+ "doctorUID integer, "
				+ "realName text, "
				+ "brithday text, "
				+ "sex integer, "
				+ "province text, "
				+ "city text, "
				+ "county text, "
				+ "hospital text, "
				+ "officeID text,"
				+ "professionaltitleID integer, "
				+ "specialty text, "
				+ "doctorPaperNO text,"
				+ "doctorPaperRA text, "
				+ "doctorPaperRegNO text, "
				+ "headPhoto text,"
				+ "doctorPhoto text, "
				+ "professionalPhoto text, "
				+ "headPhotoURL text,"
				+ "doctorPhotoURL text, "
				+ "professionalPhotoURL text, "
				+ "auditStatus integer,"
				+ "auditSuggestion text, "
				+ "auditDate text, "
				+ "operateDate text, "
				+ "docType integer);");
	}
	
	/**
	 * Columns declared LONG get NUMERIC affinity in SQLite, so whole numbers are stored as
	 * integers.
	 */
	private void createVersion3(SQLiteDatabase db){
		db.execSQL("CREATE TABLE T_urlcache"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "url TEXT, "
				+ "params TEXT, "
				+ "overdue LONG, "
				+ "startTime LONG, "
				+ "cacheTime LONG, "
				+ "endTime LONG, "
				+ "startId INTEGER, "
				+ "endId INTEGER, "
				+ "type INTEGER, "
				+ "json TEXT"
				+ ")");
		
		db.execSQL("CREATE TABLE T_dictionary"
				+ "(id integer primary key, "
				+ "urlId integer, "
				+ "codeTitle TEXT, "
				+ "codeTitleDesc TEXT, "
				+ "codeNo TEXT, "
				+ "codeName TEXT, "
				+ "seqNo integer)");
		
		// This table and the three after it declare no primary key, so inserts never conflict and
		// duplicate rows can build up.
		db.execSQL("CREATE TABLE T_mdcrecdcache"
				+ "(id INTEGER, "
				+ "cacheUrlId INTEGER, "
				+ "uid INTEGER, "
				+ "fid INTEGER, "
				+ "checkuid INTEGER, "
				+ "medicalname TEXT, "
				+ "checkDate TEXT, "
				+ "operateDate TEXT)");
		
		db.execSQL("CREATE TABLE T_mrsctcache"
				+ "(id INTEGER, "
				+ "cacheUrlId INTEGER, "
				+ "mdcId INTEGER, "
				+ "checkType TEXT, "
				+ "operateDate TEXT)");

		db.execSQL("CREATE TABLE T_attachcache"
				+ "(id INTEGER, "
				+ "cacheUrlId INTEGER, "
				+ "mraid INTEGER, "
				+ "path TEXT)");
		
		db.execSQL("CREATE TABLE T_healthreport"
				+ "(id INTEGER, "
				+ "cacheUrlId INTEGER, "
				+ "dprid INTEGER, "
				+ "conclusion TEXT, "
				+ "suggestion TEXT, "
				+ "reportYearMonth TEXT, "
				+ "reportDate TEXT, "
				+ "operateDate TEXT)");
	}
	
	private void createVersion4(SQLiteDatabase db){
		db.execSQL("CREATE TABLE T_ecg"
				+ "(id INTEGER, "
				+ "cacheUrlId INTEGER, "
				+ "caseId TEXT, "
				+ "subscriberId TEXT, "
				+ "uid INTEGER, "
				+ "relationuid INTEGER, "
				+ "fid INTEGER, "
				+ "deviceno INTEGER, "
				+ "cardIdType INTEGER, "
				+ "cardId INTEGER, "
				+ "receivingTime TEXT, "
				+ "recordingTime TEXT, "
				+ "diagnosisTime TEXT, "
				+ "heartRhythm TEXT, "
				+ "symptomType INTEGER, "
				+ "symptom TEXT, "
				+ "advice TEXT, "
				+ "cardiograph TEXT, "
				+ "resultError TEXT)");
	}
	/**
	 * 创建第五版
	 * @param db
	 */
	private void createVersion5(SQLiteDatabase db){
		// height is declared float, which SQLite gives REAL affinity.
		db.execSQL("CREATE TABLE T_usercache"
				+ "(id integer, "
				+ "cacheUrlId integer, "
				+ "username text, "
				+ "sex integer, "
				+ "brithday text, "
				+ "level text, "
				+ "height float, "
				+ "password text, "
				+ "nickname text, "
				+ "email text, "
				+ "phone text, "
				+ "status integer, "
				+ "createDate text, "
				+ "type integer, "
				+ "isDoctor integer)");
		
		db.execSQL("CREATE TABLE T_dpr"
						+ "(id INTEGER, "
						+ "cacheUrlId INTEGER, "
						+ "doctorUid INTEGER, "
						+ "patientUid INTEGER, "
						+ "groupId INTEGER, "
						+ "careLevel INTEGER, "
						+ "remark TEXT, "
						+ "operateDate TEXT)");
	}
	/**
	 *从数据库版本1升级到6
	 * @param db
	 */
	private void upgradeVersion1To6(SQLiteDatabase db){
		// The integer affinity converts the quoted default '1', so existing rows read docType 1;
		// the statement fails if the column already exists.
		db.execSQL("ALTER TABLE T_Doctorinfo ADD docType integer default '1'");
	}
	/**
	 * 从数据库版本2升级到6
	 * @param db
	 */
	private void upgradeDocInfoTempData2To6(SQLiteDatabase db){
		// Existing temp rows read docType 0 here, unlike T_Doctorinfo, whose added column defaults
		// to 1.
		db.execSQL("ALTER TABLE T_DoctorinfoTemp ADD docType integer default '0'");
	}
}
