/*
 * Defines the temp doctor-info table. It copies every column of the main table under the
 * DocInfoData names and adds its own auto-incremented _id, so one doctor can have many rows and
 * the newest row is the one with the highest _id.
 */
package com.elverix.doctor.db.info;

public class DocInfoTempData {
    public static final String TABLE_NAME = "T_DoctorinfoTemp";
    
    /**
     * Row key of the temp table; the copied id column is not unique here.
     */
    public static final String _ID = "_id";    
    public static final String CREATE_TABLE = "create table " +
            TABLE_NAME + "(" +
            _ID + " integer primary key AUTOINCREMENT, " +
            DocInfoData.ID + " integer, " +
            DocInfoData.DOCTOR_UID + " integer, " +
            DocInfoData.REAL_NAME + " text, " +
            DocInfoData.BRITHDAY + " text, " +
            DocInfoData.SEX + " integer, " +
            DocInfoData.PROVINCE + " text, " +
            DocInfoData.CITY + " text, " +
            DocInfoData.COUNTY + " text, " +
            DocInfoData.HOSPITAL + " text, " +
            DocInfoData.OFFICE_ID + " text," + 
            DocInfoData.PROFESSIONAL_TITLE_ID + " integer, " +
            DocInfoData.SPECIALTY + " text, " +
            DocInfoData.DOCTOR_PAGER_NO + " text," +
            DocInfoData.DOCTOR_PAGER_RA + " text, " +
            DocInfoData.DOCTOR_PAGER_REG_NO + " text, " +
            DocInfoData.HEAD_PHOTO + " text," +
            DocInfoData.DOCTOR_PHOTO + " text, " +
            DocInfoData.PROFESSIONAL_PHOTO + " text, " +
            DocInfoData.HEAD_PHOTO_URL + " text," +
            DocInfoData.DOCTOR_PHOTO_URL + " text, " +
            DocInfoData.PROFESSIONAL_PHOTO_URL + " text, " +
            DocInfoData.AUDIT_STATUS + " integer," +
            DocInfoData.AUDIT_SUGGESTION + " text, " +
            DocInfoData.AUDIT_DATE + " text, " +
            DocInfoData.OPERATE_DATE + " text, " +
            DocInfoData.DOC_TYPE + " integer);";
    
    /**
     * Unlike DocInfoData.ADD_DOC_TYPE, rows present before the column is added get 0. That value
     * matches neither DOC_TYPE_DOC nor DOC_TYPE_HEALTH, so queryTemp with either type does not
     * return those rows.
     */
    public static final String ADD_DOC_TYPE = "ALTER TABLE " + TABLE_NAME
            + " ADD " + DocInfoData.DOC_TYPE + " integer default '0'";

    /**
     * Same value as DocInfoData.AUDIT_STATUS_TEMP.
     */
    public static final int AUDIT_STATUS_TEMP     = -1;
}
