/*
 * Reads and writes doctor profile records in two SQLite tables: the main doctor-info table and a
 * temp table that can hold several rows per doctor. One process-wide instance wraps a shared
 * DBHelper. Every public method opens the database through that helper, does its work, and closes
 * it before returning, so no cursor or handle outlives a call. Writes go through createValues,
 * which turns a DoctorBean into column values, and reads go through createDoctorBean, which
 * rebuilds a bean from a cursor row by column name. List queries return rows with the highest id
 * first.
 */
package com.elverix.doctor.db.info;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.msg.MsgDBServer;

import java.util.ArrayList;
import java.util.List;

public class DocInfoDBServer {
    private DBHelper dbHelper ;
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private volatile static DocInfoDBServer instance = null;
    private DocInfoDBServer(Context context){
        this.dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Double-checked lazy creation: only the first call builds the instance, so DBHelper is
     * obtained from the context passed on that call and later contexts are ignored.
     */
    public static DocInfoDBServer getInstance(Context context){
        if(null == instance){
            synchronized (MsgDBServer.class){
                if(null == instance){
                    instance = new DocInfoDBServer(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Inserts each bean into the main table over one open database, reusing a single ContentValues
     * that createValues clears for each bean. The insert results are discarded, so a bean whose id
     * already exists (id is the primary key) is not stored while the others still are. An empty
     * list just opens and closes the database.
     */
    public void insert(List<DoctorBean> doctorBeans){
        SQLiteDatabase database = dbHelper.opendb();
        ContentValues values = new ContentValues();
        for(DoctorBean doctorBean : doctorBeans){
            insertDocinfo(database, values, doctorBean);
        }
        dbHelper.closedb();
    }
    
    /**
     * Returns SQLiteDatabase.insert's result: the new row id, or -1 if the row could not be
     * inserted, for example because the id already exists.
     */
    public long insert(DoctorBean doctorBean){
        SQLiteDatabase database = dbHelper.opendb();
        ContentValues values = new ContentValues();
        long result = insertDocinfo(database, values, doctorBean);
        dbHelper.closedb();        
        return result;
    }
    
    /**
     * _id is left unset, so the temp table assigns it by AUTOINCREMENT. The bean's id goes into a
     * plain column, so saving the same bean twice adds two rows instead of replacing one.
     */
    public void insertTemp(DoctorBean doctorBean){
        SQLiteDatabase database = dbHelper.opendb();
        ContentValues values = new ContentValues();
        createValues(values, doctorBean);
        database.insert(DocInfoTempData.TABLE_NAME, null, values);
        dbHelper.closedb();
    }
    
    /**
     * Returns the most recently inserted temp row for this doctor and type, or null when none
     * match. Only the first row of the highest-_id-first result is read, and createDoctorBean
     * ignores the extra _id column.
     */
    public DoctorBean queryTemp(int doctorId, int docType){
        SQLiteDatabase database = dbHelper.opendb();
        // Ids are bound as text; SQLite's integer affinity on these columns lets the argument '7'
        // compare equal to a stored 7.
        Cursor cursor = database.rawQuery("select * from " +
                DocInfoTempData.TABLE_NAME + " where " +
                DocInfoData.DOCTOR_UID + "=? and " +
                DocInfoData.DOC_TYPE + "=? order by " +
                DocInfoTempData._ID + " desc", 
                new String[]{doctorId+"", docType+""});
        DoctorBean doctorBean= null;
        if(cursor.moveToNext()){
            doctorBean= createDoctorBean(cursor);
        }
        cursor.close();
        dbHelper.closedb();
        return doctorBean;
    }
    
    /**
     * Removes every temp row for the doctor, whatever its docType.
     */
    public void deleteTemp(int doctorUID){
        SQLiteDatabase database = dbHelper.opendb();
        database.delete(DocInfoTempData.TABLE_NAME, 
                DocInfoData.DOCTOR_UID + "=?",
                new String[]{doctorUID+""});
        dbHelper.closedb();
    }
    
    /**
     * Returns all main-table rows for one doctor, of any type or status, or an empty list when
     * none match.
     */
    public List<DoctorBean> query(int doctorUID){
        List<DoctorBean> doctorBeans = new ArrayList<>();
        SQLiteDatabase database = dbHelper.opendb();
        Cursor cursor = database.rawQuery("select * from " +
                DocInfoData.TABLE_NAME + " where " +
                DocInfoData.DOCTOR_UID + "=?" +
                " order by " + DocInfoData.ID + " desc", 
                new String[]{doctorUID+""});
        while(cursor.moveToNext()){
            DoctorBean doctorBean = createDoctorBean(cursor);
            doctorBeans.add(doctorBean);
        }
        cursor.close();
        dbHelper.closedb();
        return doctorBeans;
    }
    
    /**
     * Same as query(int), but also filtered on docType, for example DocInfoData.DOC_TYPE_HEALTH
     * (2).
     */
    public List<DoctorBean> queryByType(int doctorUID, int docType){
        List<DoctorBean> doctorBeans = new ArrayList<>();
        SQLiteDatabase database = dbHelper.opendb();
        Cursor cursor = database.rawQuery("select * from " +
                DocInfoData.TABLE_NAME + " where " +
                DocInfoData.DOCTOR_UID + "=? and " +
                DocInfoData.DOC_TYPE + "=? " +
                "order by " + DocInfoData.ID + " desc", 
                new String[]{doctorUID+"", docType+""});
        while(cursor.moveToNext()){
            DoctorBean doctorBean = createDoctorBean(cursor);
            doctorBeans.add(doctorBean);
        }
        cursor.close();
        dbHelper.closedb();
        return doctorBeans;
    }
    
    public List<DoctorBean> queryAll() {
        List<DoctorBean> doctorBeans = new ArrayList<>();
        SQLiteDatabase database = dbHelper.opendb();
        Cursor cursor = database.rawQuery("select * from " +
                DocInfoData.TABLE_NAME + " order by " + DocInfoData.ID
                + " desc", null);
        while(cursor.moveToNext()){
            DoctorBean doctorBean = createDoctorBean(cursor);
            doctorBeans.add(doctorBean);
        }
        cursor.close();
        dbHelper.closedb();
        return doctorBeans;    
    }

    /**
     * The second int is an audit status such as DocInfoData.AUDIT_STATUS_PASS (2), not a doc type;
     * queryByType is the method that filters on type.
     */
    public List<DoctorBean> query(int doctorUID, int auditStatus){
        List<DoctorBean> doctorBeans = new ArrayList<>();
        SQLiteDatabase database = dbHelper.opendb();
        Cursor cursor = database.rawQuery("select * from " +
                DocInfoData.TABLE_NAME + " where " +
                DocInfoData.DOCTOR_UID + "=? and " +
                DocInfoData.AUDIT_STATUS + "=? " +
                "order by " + DocInfoData.ID + " desc", 
                new String[]{doctorUID+"", auditStatus+""});
        while(cursor.moveToNext()){
            DoctorBean doctorBean = createDoctorBean(cursor);
            doctorBeans.add(doctorBean);
        }
        cursor.close();
        dbHelper.closedb();
        return doctorBeans;
    }
    
    /**
     * Replaces the row carrying the bean's id by deleting it and inserting the bean again, so
     * every column is rewritten from the bean. If no row had that id, this is a plain insert.
     * Returns the insert result.
     */
    public long updateNewInfo(DoctorBean doctorBean){        
        SQLiteDatabase database = dbHelper.opendb();
        database.delete(DocInfoData.TABLE_NAME, DocInfoData.ID + "=?",
                new String[]{doctorBean.getId()+""});
        ContentValues values = new ContentValues();
        long result = insertDocinfo(database, values, doctorBean);
        dbHelper.closedb(); 
        return result;
    }
    
    /**
     * Empties the whole main table first, so afterwards it holds only the given beans; an empty
     * list leaves the table empty.
     */
    public void updateNewInfo(List<DoctorBean> doctorBeans){        
        SQLiteDatabase database = dbHelper.opendb();
        ContentValues values = new ContentValues();
        database.delete(DocInfoData.TABLE_NAME, null, null);
        for(DoctorBean doctorBean : doctorBeans){          
            insertDocinfo(database, values, doctorBean);
        }
        dbHelper.closedb();
    }
    
    private long insertDocinfo(SQLiteDatabase database, ContentValues values, DoctorBean doctorBean){
        createValues(values, doctorBean);
        return database.insert(DocInfoData.TABLE_NAME, null, values);
    }
    
    /**
     * Clears values first because callers reuse one object across rows. It then writes all 26
     * columns, including id, so inserts keep the bean's own id instead of one chosen by SQLite.
     */
    private void createValues(ContentValues values, DoctorBean doctorBean){
        values.clear();
        values.put(DocInfoData.ID, doctorBean.getId());
        values.put(DocInfoData.DOCTOR_UID, doctorBean.getDoctorUID());
        values.put(DocInfoData.REAL_NAME, doctorBean.getRealName());
        values.put(DocInfoData.BRITHDAY, doctorBean.getBrithday());
        values.put(DocInfoData.SEX, doctorBean.getSex());
        values.put(DocInfoData.PROVINCE, doctorBean.getProvince());
        values.put(DocInfoData.CITY, doctorBean.getCity());
        values.put(DocInfoData.COUNTY, doctorBean.getCounty());
        values.put(DocInfoData.HOSPITAL, doctorBean.getHospital());
        values.put(DocInfoData.OFFICE_ID, doctorBean.getOfficeID());
        values.put(DocInfoData.PROFESSIONAL_TITLE_ID, doctorBean.getProfessionaltitleID());
        values.put(DocInfoData.SPECIALTY, doctorBean.getSpecialty());
        values.put(DocInfoData.DOCTOR_PAGER_NO, doctorBean.getDoctorPaperNO());
        values.put(DocInfoData.DOCTOR_PAGER_RA, doctorBean.getDoctorPaperRA());
        values.put(DocInfoData.DOCTOR_PAGER_REG_NO, doctorBean.getDoctorPaperRegNO());
        values.put(DocInfoData.HEAD_PHOTO, doctorBean.getHeadPhoto());
        values.put(DocInfoData.DOCTOR_PHOTO, doctorBean.getDoctorPhoto());
        values.put(DocInfoData.PROFESSIONAL_PHOTO, doctorBean.getProfessionalPhoto());
        values.put(DocInfoData.HEAD_PHOTO_URL, doctorBean.getHeadPhotoURL());
        values.put(DocInfoData.DOCTOR_PHOTO_URL, doctorBean.getDoctorPhotoURL());
        values.put(DocInfoData.PROFESSIONAL_PHOTO_URL, doctorBean.getProfessionalPhotoURL());
        values.put(DocInfoData.AUDIT_STATUS, doctorBean.getAuditStatus());
        values.put(DocInfoData.AUDIT_SUGGESTION, doctorBean.getAuditSuggestion());
        values.put(DocInfoData.AUDIT_DATE, doctorBean.getAuditDate());
        values.put(DocInfoData.OPERATE_DATE, doctorBean.getOperateDate());
        values.put(DocInfoData.DOC_TYPE, doctorBean.getDocType());
    }
    
    /**
     * Reads each column by name through getColumnIndex, so it works on rows from either table
     * regardless of column order. id, doctorUID, sex, professional title, audit status and docType
     * are read as ints; the rest are read as strings.
     */
    private DoctorBean createDoctorBean(Cursor cursor){
        DoctorBean doctorBean = new DoctorBean();
        doctorBean.setId(cursor.getInt(cursor.getColumnIndex(DocInfoData.ID)));
        doctorBean.setDoctorUID(cursor.getInt(cursor.getColumnIndex(DocInfoData.DOCTOR_UID)));
        doctorBean.setSex(cursor.getInt(cursor.getColumnIndex(DocInfoData.SEX)));
        doctorBean.setRealName(cursor.getString(cursor.getColumnIndex(DocInfoData.REAL_NAME)));
        doctorBean.setBrithday(cursor.getString(cursor.getColumnIndex(DocInfoData.BRITHDAY)));
        doctorBean.setProvince(cursor.getString(cursor.getColumnIndex(DocInfoData.PROVINCE)));
        doctorBean.setCity(cursor.getString(cursor.getColumnIndex(DocInfoData.CITY)));
        doctorBean.setCounty(cursor.getString(cursor.getColumnIndex(DocInfoData.COUNTY)));
        doctorBean.setHospital(cursor.getString(cursor.getColumnIndex(DocInfoData.HOSPITAL)));
        doctorBean.setOfficeID(cursor.getString(cursor.getColumnIndex(DocInfoData.OFFICE_ID)));
        doctorBean.setProfessionaltitleID(cursor.getInt(cursor.getColumnIndex(DocInfoData.PROFESSIONAL_TITLE_ID)));
        doctorBean.setSpecialty(cursor.getString(cursor.getColumnIndex(DocInfoData.SPECIALTY)));
        doctorBean.setDoctorPaperNO(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PAGER_NO)));
        doctorBean.setDoctorPaperRA(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PAGER_RA)));
        doctorBean.setDoctorPaperRegNO(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PAGER_REG_NO)));
        doctorBean.setHeadPhoto(cursor.getString(cursor.getColumnIndex(DocInfoData.HEAD_PHOTO)));
        doctorBean.setDoctorPhoto(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PHOTO)));
        doctorBean.setProfessionalPhoto(cursor.getString(cursor.getColumnIndex(DocInfoData.PROFESSIONAL_PHOTO)));
        doctorBean.setHeadPhotoURL(cursor.getString(cursor.getColumnIndex(DocInfoData.HEAD_PHOTO_URL)));
        doctorBean.setDoctorPhotoURL(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PHOTO_URL)));
        doctorBean.setProfessionalPhotoURL(cursor.getString(cursor.getColumnIndex(DocInfoData.PROFESSIONAL_PHOTO_URL)));
        doctorBean.setAuditStatus(cursor.getInt(cursor.getColumnIndex(DocInfoData.AUDIT_STATUS)));
        doctorBean.setAuditSuggestion(cursor.getString(cursor.getColumnIndex(DocInfoData.AUDIT_SUGGESTION)));
        doctorBean.setAuditDate(cursor.getString(cursor.getColumnIndex(DocInfoData.AUDIT_DATE)));
        doctorBean.setOperateDate(cursor.getString(cursor.getColumnIndex(DocInfoData.OPERATE_DATE)));
        doctorBean.setDocType(cursor.getInt(cursor.getColumnIndex(DocInfoData.DOC_TYPE)));
        return doctorBean;
    }
    
    /**
     * Deletes every row of the main table and leaves the temp table untouched. Returns the result
     * of delete.
     */
    public int deleteAll(){
        SQLiteDatabase database = dbHelper.opendb();
        int result = database.delete(DocInfoData.TABLE_NAME, null, null);
        dbHelper.closedb();
        return result;
    }
    

}
