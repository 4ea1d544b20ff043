/*
 * Names the main doctor-info table and its columns, holds the SQL that creates it, and defines the
 * int codes for the audit status and doc type values stored in it. DocInfoDBServer and
 * DocInfoTempData build their statements from these names, so renaming a column here changes both
 * tables.
 */
package com.elverix.doctor.db.info;

public class DocInfoData {
    public static final String TABLE_NAME = "T_Doctorinfo";
    
    /**
     * Primary key; createValues always fills it from the bean, so it carries the record's own id
     * instead of one assigned by SQLite.
     */
    public static final String ID = "id";
    public static final String DOCTOR_UID = "doctorUID";
    public static final String REAL_NAME = "realName";
    public static final String BRITHDAY = "brithday";
    public static final String SEX = "sex";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String COUNTY = "county";
    public static final String HOSPITAL = "hospital";
    public static final String OFFICE_ID = "officeID";
    public static final String PROFESSIONAL_TITLE_ID = "professionaltitleID";
    public static final String SPECIALTY = "specialty";
    public static final String DOCTOR_PAGER_NO = "doctorPaperNO";
    public static final String DOCTOR_PAGER_RA = "doctorPaperRA";
    public static final String DOCTOR_PAGER_REG_NO = "doctorPaperRegNO";
    public static final String HEAD_PHOTO = "headPhoto";
    public static final String DOCTOR_PHOTO = "doctorPhoto";
    public static final String PROFESSIONAL_PHOTO = "professionalPhoto";
    public static final String HEAD_PHOTO_URL = "headPhotoURL";
    public static final String DOCTOR_PHOTO_URL = "doctorPhotoURL";
    public static final String PROFESSIONAL_PHOTO_URL = "professionalPhotoURL";
    public static final String AUDIT_STATUS = "auditStatus";
    public static final String AUDIT_SUGGESTION = "auditSuggestion";
    public static final String AUDIT_DATE = "auditDate";
    public static final String OPERATE_DATE = "operateDate";
    public static final String DOC_TYPE = "docType";
    
    /**
     * This column list must stay in step with DocInfoDBServer.createValues and createDoctorBean,
     * which write and read every column by these names.
     */
    public static final String CREATE_TABLE = "create table " +
            TABLE_NAME + "(" +
            ID + " integer primary key, " +
            DOCTOR_UID + " integer, " +
            REAL_NAME + " text, " +
            BRITHDAY + " text, " +
            SEX + " integer, " +
            PROVINCE + " text, " +
            CITY + " text, " +
            COUNTY + " text, " +
            HOSPITAL + " text, " +
            OFFICE_ID + " text," + 
            PROFESSIONAL_TITLE_ID + " integer, " +
            SPECIALTY + " text, " +
            DOCTOR_PAGER_NO + " text," +
            DOCTOR_PAGER_RA + " text, " +
            DOCTOR_PAGER_REG_NO + " text, " +
            HEAD_PHOTO + " text," +
            DOCTOR_PHOTO + " text, " +
            PROFESSIONAL_PHOTO + " text, " +
            HEAD_PHOTO_URL + " text," +
            DOCTOR_PHOTO_URL + " text, " +
            PROFESSIONAL_PHOTO_URL + " text, " +
            AUDIT_STATUS + " integer," +
            AUDIT_SUGGESTION + " text, " +
            AUDIT_DATE + " text, " +
            OPERATE_DATE + " text, " +
            DOC_TYPE + " integer);";
    
    /**
     * Adds docType to an existing table that lacks it; rows already in the table get DOC_TYPE_DOC.
     * The default is written as the quoted text '1', which the integer column stores as 1.
     */
    public static final String ADD_DOC_TYPE = "ALTER TABLE " + TABLE_NAME
            + " ADD " + DOC_TYPE + " integer default '" + DocInfoData.DOC_TYPE_DOC + "'";

    
    /**
     * Values for the auditStatus column, matched by DocInfoDBServer.query(int, int).
     */
    public static final int AUDIT_STATUS_TEMP     = -1;
    public static final int AUDIT_STATUS_INIT     = 0;    
    public static final int AUDIT_STATUS_COMMIT   = 1;
    public static final int AUDIT_STATUS_PASS     = 2;
    public static final int AUDIT_STATUS_NO_PASS  = 3;
    
    /**
     * Values for the docType column, matched by queryByType and queryTemp.
     */
    public static final int DOC_TYPE_DOC      = 1;
    public static final int DOC_TYPE_HEALTH   = 2;
}
