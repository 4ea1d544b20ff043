/*
 * Carries a user as parsed from a server answer, stores it as a cache row through its fifteen
 * annotated fields, and passes it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order. CREATOR is what
 * Android uses to rebuild an instance from a Parcel, and getShowName gives the name that screens
 * display.
 */
package com.elverix.doctor.db.user.cache;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elverix.doctor.db.utils.DBFiledAnnotation;
import com.elverix.net.ObjectRequest;

/**
 * A user, doctor or patient, as the server answers it; cached in T_usercache, where type 1000 marks
 * the logged-in user.
 */
public class UserCache extends ObjectRequest<UserCache> implements Parcelable {
	@DBFiledAnnotation()
	private int id;
	@DBFiledAnnotation()
	private int cacheUrlId;
	@DBFiledAnnotation()
	private String username;
	@DBFiledAnnotation()
	private int sex;
	@DBFiledAnnotation()
	private String brithday;
	@DBFiledAnnotation()
	private String level;
	@DBFiledAnnotation()
	private float height;
	@DBFiledAnnotation()
	private String password;
	@DBFiledAnnotation()
	private String nickname;
	@DBFiledAnnotation()
	private String email;
	@DBFiledAnnotation()
	private String phone;
	@DBFiledAnnotation()
	private int status;
	@DBFiledAnnotation()
	private String createDate;
	@DBFiledAnnotation()
	private int type;
	@DBFiledAnnotation()
	private int isDoctor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsDoctor() {
		return isDoctor;
	}

	public void setIsDoctor(int isDoctor) {
		this.isDoctor = isDoctor;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike. A nickname that is null or "" with username
	 * "u01" gives "u01"; a nickname of "nick" gives "nick"; if both are empty, the username's
	 * value is returned, which may be null.
	 */
	public String getShowName() {
		return TextUtils.isEmpty(nickname) ? username : nickname;
	}

	/**
	 * Declared because the private Parcel constructor removes the implicit one; without it, new
	 * UserCache() would not compile.
	 */
	public UserCache() {
	}

	/**
	 * Reads the fifteen fields in exactly the order writeToParcel writes them; adding, dropping or
	 * moving one on a single side shifts every later value into the wrong field.
	 */
	private UserCache(Parcel in) {
		id = in.readInt();
		cacheUrlId = in.readInt();
		username = in.readString();
		sex = in.readInt();
		brithday = in.readString();
		level = in.readString();
		height = in.readFloat();
		password = in.readString();
		nickname = in.readString();
		email = in.readString();
		phone = in.readString();
		status = in.readInt();
		createDate = in.readString();
		type = in.readInt();
		isDoctor = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract with the Parcel constructor above, so change both together.
		dest.writeInt(id);
		dest.writeInt(cacheUrlId);
		dest.writeString(username);
		dest.writeInt(sex);
		dest.writeString(brithday);
		dest.writeString(level);
		dest.writeFloat(height);
		dest.writeString(password);
		dest.writeString(nickname);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeInt(status);
		dest.writeString(createDate);
		dest.writeInt(type);
		dest.writeInt(isDoctor);
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor, which is the only case this
		// flag marks.
		return 0;
	}

	/**
	 * Parcelable requires a public static field named CREATOR; newArray serves arrays of UserCache
	 * sent through a Parcel.
	 */
	public static final Creator<UserCache> CREATOR = new Creator<UserCache>() {
		public UserCache createFromParcel(Parcel in) {
			return new UserCache(in);
		}

		public UserCache[] newArray(int size) {
			return new UserCache[size];
		}
	};
}
