/*
 * Carries one health assessment report as plain fields with getters and setters and no logic or
 * checks, so each value is whatever the last setter put there. The report list screen reads the
 * report date, the period bounds and the doctor name to fill each row, and passes id on when a row
 * is tapped.
 */
package com.elverix.doctor.archive.assessment;

/**
 * 评估报告需要数据实体
 */
public class Assessment {
    /**
     * Sent as the "hasid" Intent extra when the list opens the detail screen for this report.
     */
    private int id;

    private int mid;

    private String serialNO;//     病历编号

    /**
     * A bare int with no meaning defined here; it reads 0 until set.
     */
    private int status;

    private int levelId;
    /**
     * Kept as the raw string received; the list turns it into a yyyy-MM-dd label through
     * CalendarUtils each time a row is drawn.
     */
    private String reportDate;// 评估报告时间
    /**
     * The list formats this and reportPeriodEnd with the yyyyMMdd pattern and joins them with "-"
     * to make the period label.
     */
    private String reportPeriodStart;// 评估数据周期（开始时间）
    private String reportPeriodEnd;// 评估数据周期（截止时间）
    private int reportOrgId;// 评估机构
    private int reportDoctorId;// 评估医生


    /**
     * These six batch numbers are plain ints, so an unset one reads as 0 rather than null, and
     * nothing here checks that they are filled.
     */
    private int medicalPresentBatchNO;// 现病史
    private int medicalHistoryBatchNO;// 既往史
    private int familyMedicalBatchNo;// 家族史
    private int livingHabitBatchNO;// 生活习惯
    /**
     * icdAssessmentBatchNO and medicinePhysiqueBatchNO carry no note of their own; they follow the
     * same int pattern and default as the batch numbers above.
     */
    private int icdAssessmentBatchNO;
    private int medicinePhysiqueBatchNO;

    private int operateUid;// 操作用户ID
    private int operateOrgId;// 操作机构ID
    private String operateDate;// 操作时间

    /**
     * May be null; the list row then shows an empty string, since it tests for null before calling
     * setText.
     */
    private String reportDoctorName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSerialNO() {
        return serialNO;
    }

    public void setSerialNO(String serialNO) {
        this.serialNO = serialNO;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getReportPeriodStart() {
        return reportPeriodStart;
    }

    public void setReportPeriodStart(String reportPeriodStart) {
        this.reportPeriodStart = reportPeriodStart;
    }

    public String getReportPeriodEnd() {
        return reportPeriodEnd;
    }

    public void setReportPeriodEnd(String reportPeriodEnd) {
        this.reportPeriodEnd = reportPeriodEnd;
    }

    public int getReportOrgId() {
        return reportOrgId;
    }

    public void setReportOrgId(int reportOrgId) {
        this.reportOrgId = reportOrgId;
    }

    public int getReportDoctorId() {
        return reportDoctorId;
    }

    public void setReportDoctorId(int reportDoctorId) {
        this.reportDoctorId = reportDoctorId;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMedicalPresentBatchNO() {
        return medicalPresentBatchNO;
    }

    public void setMedicalPresentBatchNO(int medicalPresentBatchNO) {
        this.medicalPresentBatchNO = medicalPresentBatchNO;
    }

    public int getMedicalHistoryBatchNO() {
        return medicalHistoryBatchNO;
    }

    public void setMedicalHistoryBatchNO(int medicalHistoryBatchNO) {
        this.medicalHistoryBatchNO = medicalHistoryBatchNO;
    }

    public int getFamilyMedicalBatchNo() {
        return familyMedicalBatchNo;
    }

    public void setFamilyMedicalBatchNo(int familyMedicalBatchNo) {
        this.familyMedicalBatchNo = familyMedicalBatchNo;
    }

    public int getLivingHabitBatchNO() {
        return livingHabitBatchNO;
    }

    public void setLivingHabitBatchNO(int livingHabitBatchNO) {
        this.livingHabitBatchNO = livingHabitBatchNO;
    }

    public int getIcdAssessmentBatchNO() {
        return icdAssessmentBatchNO;
    }

    public void setIcdAssessmentBatchNO(int icdAssessmentBatchNO) {
        this.icdAssessmentBatchNO = icdAssessmentBatchNO;
    }

    public int getMedicinePhysiqueBatchNO() {
        return medicinePhysiqueBatchNO;
    }

    public void setMedicinePhysiqueBatchNO(int medicinePhysiqueBatchNO) {
        this.medicinePhysiqueBatchNO = medicinePhysiqueBatchNO;
    }

    public int getOperateUid() {
        return operateUid;
    }

    public void setOperateUid(int operateUid) {
        this.operateUid = operateUid;
    }

    public int getOperateOrgId() {
        return operateOrgId;
    }

    public void setOperateOrgId(int operateOrgId) {
        this.operateOrgId = operateOrgId;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }


    public String getReportDoctorName() {
        return reportDoctorName;
    }

    public void setReportDoctorName(String reportDoctorName) {
        this.reportDoctorName = reportDoctorName;
    }
}
