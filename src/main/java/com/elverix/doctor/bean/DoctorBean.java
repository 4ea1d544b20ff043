/*
 * Holds one doctor's profile and certification data and moves it three ways: through an Android
 * Parcel between components, as string and file maps for a form upload, and as a before/after
 * comparison. writeToParcel and the Parcel constructor must keep the same field order, since the
 * Parcel carries no field names. There are two parallel paths, a full one and a reduced health
 * one, each pairing a text map, a file map and a change check that compares exactly the text
 * fields its map sends other than doctorUID.
 */
package com.elverix.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elverix.net.ArrayRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DoctorBean extends ArrayRequest<DoctorBean> implements Parcelable {
	/**
	 * Left out of the Parcel and of every upload map; a bean rebuilt by CREATOR therefore has id
	 * 0, and only toString reports it.
	 */
	private int id;// 内码
	private int doctorUID;// 医生内码
	private String realName;// 名
	private String brithday; // 出生日期 1976-01-01
	private int sex;// 性别
	private String province;// 省
	private String city;// 市
	private String county;// 县
	private String hospital;// 机构
	private String officeID;// 科室
	private int professionaltitleID;// 职称
	private String specialty;// 专业擅长
	private String doctorPaperNO;// 证号
	private String doctorPaperRA;// 发证机构
	private String doctorPaperRegNO;// 执业编号
	/**
	 * A path string rather than a URL: the file-map methods wrap this and the other photo paths in
	 * a File for upload.
	 */
	private String headPhoto;// 证件照
	private String doctorPhoto;// 本人手持证件照
	private String professionalPhoto;// 专业资格证书或者学历证书
	/**
	 * The three URL fields travel only through the Parcel and toString; no upload map or change
	 * check reads them.
	 */
	private String headPhotoURL;// 证件照图片访问地址
	private String doctorPhotoURL;// 本人手持证件照图片访问地址
	private String professionalPhotoURL;// 专业资格证书或者学历证书图片访问地址
	/**
	 * The audit fields and operateDate travel through the Parcel but are never sent in an upload
	 * map or compared by a change check.
	 */
	private int auditStatus;// 进入系统的审核结果，状态
	private String auditSuggestion;// 审核结果，原因
	private String auditDate;// 审核时间
	private String operateDate;// 最后修改时间
	private int docType;// 全科医生

	/**
	 * Empty bean for filling through setters; ints start at 0 and Strings at null, so the photo
	 * paths and compared strings must be set before the map and change methods run.
	 */
	public DoctorBean() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDoctorUID() {
		return doctorUID;
	}

	public void setDoctorUID(int doctorUID) {
		this.doctorUID = doctorUID;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getOfficeID() {
		return officeID;
	}

	public void setOfficeID(String officeID) {
		this.officeID = officeID;
	}

	public int getProfessionaltitleID() {
		return professionaltitleID;
	}

	public void setProfessionaltitleID(int professionaltitleID) {
		this.professionaltitleID = professionaltitleID;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getDoctorPaperNO() {
		return doctorPaperNO;
	}

	public void setDoctorPaperNO(String doctorPaperNO) {
		this.doctorPaperNO = doctorPaperNO;
	}

	public String getDoctorPaperRA() {
		return doctorPaperRA;
	}

	public void setDoctorPaperRA(String doctorPaperRA) {
		this.doctorPaperRA = doctorPaperRA;
	}

	public String getDoctorPaperRegNO() {
		return doctorPaperRegNO;
	}

	public void setDoctorPaperRegNO(String doctorPaperRegNO) {
		this.doctorPaperRegNO = doctorPaperRegNO;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getDoctorPhoto() {
		return doctorPhoto;
	}

	public void setDoctorPhoto(String doctorPhoto) {
		this.doctorPhoto = doctorPhoto;
	}

	public String getProfessionalPhoto() {
		return professionalPhoto;
	}

	public void setProfessionalPhoto(String professionalPhoto) {
		this.professionalPhoto = professionalPhoto;
	}

	public String getHeadPhotoURL() {
		return headPhotoURL;
	}

	public void setHeadPhotoURL(String headPhotoURL) {
		this.headPhotoURL = headPhotoURL;
	}

	public String getDoctorPhotoURL() {
		return doctorPhotoURL;
	}

	public void setDoctorPhotoURL(String doctorPhotoURL) {
		this.doctorPhotoURL = doctorPhotoURL;
	}

	public String getProfessionalPhotoURL() {
		return professionalPhotoURL;
	}

	public void setProfessionalPhotoURL(String professionalPhotoURL) {
		this.professionalPhotoURL = professionalPhotoURL;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditSuggestion() {
		return auditSuggestion;
	}

	public void setAuditSuggestion(String auditSuggestion) {
		this.auditSuggestion = auditSuggestion;
	}

	public String getAuditDate() {
		return auditDate;
	}

	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public int getDocType() {
		return docType;
	}

	public void setDocType(int docType) {
		this.docType = docType;
	}

	/**
	 * Rebuilds beans through the Parcel constructor; newArray only allocates, leaving each slot
	 * null.
	 */
	public static final Creator<DoctorBean> CREATOR = new Creator<DoctorBean>() {

		@Override
		public DoctorBean[] newArray(int size) {
			return new DoctorBean[size];
		}

		@Override
		public DoctorBean createFromParcel(Parcel in) {
			return new DoctorBean(in);
		}
	};

	/**
	 * Zero, since no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 25 of the 26 fields, every one except id, in a fixed order; writeString accepts null.
	 * Adding, removing or moving a line here needs the same change in the Parcel constructor, or
	 * every later read picks up the wrong value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(doctorUID);
		dest.writeString(realName);
		dest.writeString(brithday);
		dest.writeInt(sex);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(county);
		dest.writeString(hospital);
		dest.writeString(officeID);
		dest.writeInt(professionaltitleID);
		dest.writeString(specialty);
		dest.writeString(doctorPaperNO);
		dest.writeString(doctorPaperRA);
		dest.writeString(doctorPaperRegNO);
		dest.writeString(headPhoto);
		dest.writeString(doctorPhoto);
		dest.writeString(professionalPhoto);
		dest.writeString(headPhotoURL);
		dest.writeString(doctorPhotoURL);
		dest.writeString(professionalPhotoURL);
		dest.writeInt(auditStatus);
		dest.writeString(auditSuggestion);
		dest.writeString(auditDate);
		dest.writeString(operateDate);
		dest.writeInt(docType);
	}

	/**
	 * Reads back in exactly the order writeToParcel wrote; swapping any two reads misaligns every
	 * field after them. id is not read and stays 0.
	 */
	public DoctorBean(Parcel in) {
		doctorUID = in.readInt();
		realName = in.readString();
		brithday = in.readString();
		sex = in.readInt();
		province = in.readString();
		city = in.readString();
		county = in.readString();
		hospital = in.readString();
		officeID = in.readString();
		professionaltitleID = in.readInt();
		specialty = in.readString();
		doctorPaperNO = in.readString();
		doctorPaperRA = in.readString();
		doctorPaperRegNO = in.readString();
		headPhoto = in.readString();
		doctorPhoto = in.readString();
		professionalPhoto = in.readString();
		headPhotoURL = in.readString();
		doctorPhotoURL = in.readString();
		professionalPhotoURL = in.readString();
		auditStatus = in.readInt();
		auditSuggestion = in.readString();
		auditDate = in.readString();
		operateDate = in.readString();
		docType = in.readInt();
	}

	/**
	 * Builds the full text form of 15 entries keyed by the field names as spelled here, with ints
	 * turned into decimal strings (sex 1 becomes "1"). Strings go in as they are, so an unset one
	 * maps to null, which HashMap allows.
	 */
	public Map<String, String> createParmasMap() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("doctorUID", String.valueOf(doctorUID));
		params.put("realName", realName);
		params.put("brithday", brithday);
		params.put("sex", String.valueOf(sex));
		params.put("province", province);
		params.put("city", city);
		params.put("county", county);
		params.put("hospital", hospital);
		params.put("officeID", officeID);
		params.put("professionaltitleID", String.valueOf(professionaltitleID));
		params.put("specialty", specialty);
		params.put("doctorPaperNO", doctorPaperNO);
		params.put("doctorPaperRA", doctorPaperRA);
		params.put("doctorPaperRegNO", doctorPaperRegNO);
		params.put("docType", String.valueOf(docType));
		return params;
	}
	
	/**
	 * Reduced form of 10 entries: the full map without hospital, officeID, professionaltitleID,
	 * doctorPaperRA and doctorPaperRegNO.
	 */
	public Map<String, String> createHealthParmasMap() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("doctorUID", String.valueOf(doctorUID));
		params.put("realName", realName);
		params.put("brithday", brithday);
		params.put("sex", String.valueOf(sex));
		params.put("province", province);
		params.put("city", city);
		params.put("county", county);
		params.put("specialty", specialty);
		params.put("doctorPaperNO", doctorPaperNO);
		params.put("docType", String.valueOf(docType));
		return params;
	}

	/**
	 * new File throws NullPointerException on a null path, so all three photo fields must be set
	 * first; new File does not check that the file exists.
	 */
	public Map<String, File> createParmasFilesMap() {
		Map<String, File> fileParams = new HashMap<String, File>();
		fileParams.put("headPhoto", new File(headPhoto));
		fileParams.put("doctorPhoto", new File(doctorPhoto));
		fileParams.put("professionalPhoto", new File(professionalPhoto));
		return fileParams;
	}
	
	/**
	 * Same as the full file map but without professionalPhoto, so only headPhoto and doctorPhoto
	 * must be set.
	 */
	public Map<String, File> createHealthParmasFilesMap() {
		Map<String, File> fileParams = new HashMap<String, File>();
		fileParams.put("headPhoto", new File(headPhoto));
		fileParams.put("doctorPhoto", new File(doctorPhoto));
		return fileParams;
	}

	/**
	 * Lists all 26 fields, id included, unlike the Parcel and the upload maps.
	 */
	@Override
	public String toString() {
		return "DoctorBean [id=" + id + ", doctorUID=" + doctorUID + ", realName=" + realName + ", brithday=" + brithday + ", sex=" + sex + ", province=" + province + ", city=" + city + ", county=" + county + ", hospital=" + hospital + ", officeID=" + officeID + ", professionaltitleID=" + professionaltitleID + ", specialty=" + specialty + ", doctorPaperNO=" + doctorPaperNO + ", doctorPaperRA=" + doctorPaperRA + ", doctorPaperRegNO="
				+ doctorPaperRegNO + ", headPhoto=" + headPhoto + ", doctorPhoto=" + doctorPhoto + ", professionalPhoto=" + professionalPhoto + ", headPhotoURL=" + headPhotoURL + ", doctorPhotoURL=" + doctorPhotoURL + ", professionalPhotoURL=" + professionalPhotoURL + ", auditStatus=" + auditStatus + ", auditSuggestion="
				+ auditSuggestion + ", auditDate=" + auditDate + ", operateDate=" + operateDate + ", docType=" + docType + "]";
	}

	/**
	 * Returns true when any of the 14 fields that createParmasMap sends, other than doctorUID,
	 * differs from lastDoc. Ints compare with ==, Strings with equals called on this object's
	 * value, so lastDoc and each of those Strings here must be non-null, while a null String in
	 * lastDoc just counts as a change. The && chain stops at the first mismatch: if docType is 1
	 * here and 2 in lastDoc, nothing else is read and the result is true.
	 */
	public boolean isChange(DoctorBean lastDoc) {
		return !(this.docType == lastDoc.getDocType() && this.realName.equals(lastDoc.getRealName()) && this.brithday.equals(lastDoc.getBrithday()) && this.sex == lastDoc.getSex() && this.city.equals(lastDoc.getCity()) && this.province.equals(lastDoc.getProvince()) && this.county.equals(lastDoc.getCounty()) && this.hospital.equals(lastDoc.getHospital()) && this.officeID.equals(lastDoc.getOfficeID()) && this.professionaltitleID == lastDoc.getProfessionaltitleID() && this.specialty.equals(lastDoc.getSpecialty()) && this.doctorPaperNO.equals(lastDoc.getDoctorPaperNO()) && this.doctorPaperRA.equals(lastDoc.getDoctorPaperRA()) && this.doctorPaperRegNO.equals(lastDoc.getDoctorPaperRegNO()));
	}

	/**
	 * Same test over the nine fields createHealthParmasMap sends besides doctorUID, so a change to
	 * hospital, officeID, professionaltitleID, doctorPaperRA or doctorPaperRegNO alone returns
	 * false.
	 */
	public boolean isChangeHealth(DoctorBean lastDoc) {
		return !(this.docType == lastDoc.getDocType() && this.realName.equals(lastDoc.getRealName()) && this.brithday.equals(lastDoc.getBrithday()) && this.sex == lastDoc.getSex() && this.city.equals(lastDoc.getCity()) && this.province.equals(lastDoc.getProvince()) && this.county.equals(lastDoc.getCounty())  && this.specialty.equals(lastDoc.getSpecialty()) && this.doctorPaperNO.equals(lastDoc.getDoctorPaperNO()) );
	}
}
