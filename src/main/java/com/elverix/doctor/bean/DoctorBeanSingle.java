/*
 * Holds one doctor's profile, credential-paper fields, photo paths and URLs, and audit state as a
 * single-object request result. It can pass between Android components through a Parcel, and
 * writeToParcel and the Parcel constructor must keep the same field order. createParmasMap and
 * createParmasFilesMap split the data into text parameters and photo files. isChange compares the
 * profile fields with an earlier copy, and createDoctorBean copies the data into a DoctorBean. The
 * fields id and docType are not parcelled, so a copy rebuilt from a Parcel reads them back as 0.
 */
package com.elverix.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elverix.net.ObjectRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DoctorBeanSingle extends ObjectRequest<DoctorBeanSingle> implements Parcelable {
	
	private int id;
	private int doctorUID;
	private String realName;
	private String brithday;
	private int sex;
	private String province;
	private String city;
	private String county;
	private String hospital;
	private String officeID;
	private int professionaltitleID;
	private String specialty;
	private String doctorPaperNO;
	private String doctorPaperRA;
	private String doctorPaperRegNO;
	/**
	 * headPhoto, doctorPhoto and professionalPhoto are turned into File objects by
	 * createParmasFilesMap. The three URL fields below are only copied, parcelled and printed.
	 */
	private String headPhoto;
	private String doctorPhoto;
	private String professionalPhoto;
	private String headPhotoURL;
	private String doctorPhotoURL;
	private String professionalPhotoURL;
	private int auditStatus;
	private String auditSuggestion;
	private String auditDate;
	private String operateDate;
	/**
	 * Not written to the Parcel and not printed by toString; in this class only createDoctorBean
	 * reads it.
	 */
	private int docType;
	
	
	public DoctorBeanSingle() {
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




	@Override
	public int describeContents() {
		// 0 tells Android the parcelled data holds no special objects such as file descriptors.
		return 0;
	}




	/**
	 * Writes 24 fields in a fixed order that the Parcel constructor reads back one for one.
	 * Adding, removing or reordering a field here needs the same change there, or every later
	 * value lands in the wrong field. id and docType are not written.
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
	}
	
	/**
	 * Android finds this static field by its name when unparcelling; createFromParcel hands the
	 * Parcel to the Parcel constructor below.
	 */
	public static final Parcelable.Creator<DoctorBeanSingle> CREATOR = new Creator<DoctorBeanSingle>() {
		
		@Override
		public DoctorBeanSingle[] newArray(int size) {
			return new DoctorBeanSingle[size];
		}
		
		@Override
		public DoctorBeanSingle createFromParcel(Parcel in) {
			return new DoctorBeanSingle(in);
		}
	};
	
	/**
	 * Reads in exactly the order writeToParcel wrote. id and docType are not read and keep their
	 * default 0.
	 */
	public DoctorBeanSingle(Parcel in) {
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
	}
	
	/**
	 * Builds 14 text parameters. The three int fields become decimal strings, so sex 1 gives "1",
	 * and the eleven String fields go in unchanged. A null field therefore puts a null value into
	 * the HashMap, which HashMap accepts. Photos, URLs, audit fields and id are not included.
	 */
	public Map<String, String> createParmasMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("doctorUID", doctorUID+"");
		map.put("realName", realName);
		map.put("brithday", brithday);
		map.put("sex", sex+"");
		map.put("province", province);
		map.put("city", city);
		map.put("county", county);
		map.put("hospital", hospital);
		map.put("officeID", officeID);
		map.put("professionaltitleID", professionaltitleID+"");
		map.put("specialty", specialty);
		map.put("doctorPaperNO", doctorPaperNO);
		map.put("doctorPaperRA", doctorPaperRA);
		map.put("doctorPaperRegNO", doctorPaperRegNO);
		return map;
	}
	
	/**
	 * Wraps each photo path as a File under a key equal to the field name; the files are not
	 * checked for existence. new File throws NullPointerException on a null path, so all three
	 * paths must be set before this is called.
	 */
	public Map<String, File> createParmasFilesMap() {
		Map<String, File> filesMap = new HashMap<String, File>();
		filesMap.put("headPhoto", new File(headPhoto) );
		filesMap.put("doctorPhoto", new File(doctorPhoto) );
		filesMap.put("professionalPhoto", new File(professionalPhoto) );
		return filesMap;
	}

	/**
	 * Prints every field except docType, under the prefix DoctorBean.
	 */
	@Override
	public String toString() {
		return "DoctorBean [id=" + id + ", doctorUID=" + doctorUID
				+ ", realName=" + realName + ", brithday=" + brithday
				+ ", sex=" + sex + ", province=" + province + ", city=" + city
				+ ", county=" + county + ", hospital=" + hospital
				+ ", officeID=" + officeID + ", professionaltitleID="
				+ professionaltitleID + ", specialty=" + specialty
				+ ", doctorPaperNO=" + doctorPaperNO + ", doctorPaperRA="
				+ doctorPaperRA + ", doctorPaperRegNO=" + doctorPaperRegNO
				+ ", headPhoto=" + headPhoto + ", doctorPhoto=" + doctorPhoto
				+ ", professionalPhoto=" + professionalPhoto
				+ ", headPhotoURL=" + headPhotoURL + ", doctorPhotoURL="
				+ doctorPhotoURL + ", professionalPhotoURL="
				+ professionalPhotoURL + ", auditStatus=" + auditStatus
				+ ", auditSuggestion=" + auditSuggestion + ", auditDate="
				+ auditDate + ", operateDate=" + operateDate + "]";
	}

	/**
	 * Returns true as soon as any of 13 fields differs from lastDoc; these are the fields
	 * createParmasMap sends, minus doctorUID. Each String is compared by calling equals on this
	 * object's value, so this object's values must be non-null, while a null in lastDoc simply
	 * counts as a change. Photos, URLs and audit fields are not compared, so a photo-only edit
	 * returns false. Example: if only sex differs (1 here, 2 in lastDoc), the && chain turns false
	 * at sex and the method returns true.
	 */
	public boolean isChange(DoctorBeanSingle lastDoc) {
		return !(realName.equals(lastDoc.getRealName())&&
		brithday.equals(lastDoc.getBrithday())&&
		sex==lastDoc.getSex()&&
		city.equals(lastDoc.getCity())&&
		province.equals(lastDoc.getProvince())&&
		county.equals(lastDoc.getCounty())&&
		hospital.equals(lastDoc.getHospital())&&
		officeID.equals(lastDoc.getOfficeID())&&
		professionaltitleID==lastDoc.getProfessionaltitleID()&&
		specialty.equals(lastDoc.getSpecialty())&&
		doctorPaperNO.equals(lastDoc.getDoctorPaperNO())&&
		doctorPaperRA.equals(lastDoc.getDoctorPaperRA())&&
		doctorPaperRegNO.equals(lastDoc.getDoctorPaperRegNO()));

	}

	/**
	 * Copies id, the profile fields, the photo URLs, the audit fields and docType. doctorUID and
	 * the local photo paths are not copied.
	 */
	public DoctorBean createDoctorBean(){
		DoctorBean doctorBean = new DoctorBean();
		doctorBean.setId(this.id);
		doctorBean.setRealName(this.realName);
		doctorBean.setBrithday(this.brithday);
		doctorBean.setSex(this.sex);
		doctorBean.setProvince(this.province);
		doctorBean.setCity(this.city);
		doctorBean.setCounty(this.county);
		doctorBean.setHospital(this.hospital);
		doctorBean.setOfficeID(this.officeID);
		doctorBean.setProfessionaltitleID(this.professionaltitleID);
		doctorBean.setSpecialty(this.specialty);
		doctorBean.setDoctorPaperNO(this.doctorPaperNO);
		doctorBean.setDoctorPaperRA(this.doctorPaperRA);
		doctorBean.setDoctorPaperRegNO(this.doctorPaperRegNO);
		doctorBean.setHeadPhotoURL(this.headPhotoURL);
		doctorBean.setDoctorPhotoURL(this.doctorPhotoURL);
		doctorBean.setProfessionalPhotoURL(this.professionalPhotoURL);
		doctorBean.setAuditStatus(this.auditStatus);
		doctorBean.setAuditDate(this.auditDate);
		doctorBean.setAuditSuggestion(this.auditSuggestion);
		doctorBean.setOperateDate(this.operateDate);
		// docType is copied here even though it is not parcelled, so a DoctorBean made from an
		// unparcelled copy gets 0.
		doctorBean.setDocType(this.docType);
		return doctorBean;

	}


}
