/*
 * A parcelable snapshot of the person whose archive is shown. It is filled from a cached user
 * record by fillData or rebuilt by CREATOR, so it can travel inside a Parcel.
 */
package com.elverix.doctor.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.elverix.doctor.db.user.cache.UserCache;

/**
 * Whose archive is shown: the user (uid), a family member of theirs (fid, 0 for the user's own)
 * and the relation (rid).
 */
public class ArchiveUser implements Parcelable {
	private int uid;
	private int fid;
	private int rid;
	private String birthday;
	private float height;
	private String name;
	private int sex;
	private String createDate;

	public ArchiveUser() {
	}

	/**
	 * Copies the cached profile and always resets fid and rid to 0, so after this call the object
	 * describes the user's own archive even if it held a family member before.
	 */
	public void fillData(UserCache user) {
		uid = user.getId();
		fid = 0;
		rid = 0;
		birthday = user.getBrithday();
		height = user.getHeight();
		name = user.getShowName();
		sex = user.getSex();
		createDate = user.getCreateDate();
	}

	public int getUid() {
		return uid;
	}

	public int getFid() {
		return fid;
	}

	public int getRid() {
		return rid;
	}

	public String getBirthday() {
		return birthday;
	}

	public float getHeight() {
		return height;
	}

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public String getCreateDate() {
		return createDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the eight fields in a fixed order: three ints, birthday, the float height, name, sex,
	 * createDate. CREATOR reads them in exactly this order, so adding or moving a field means
	 * changing both, or every later field is read from the wrong slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeInt(fid);
		dest.writeInt(rid);
		dest.writeString(birthday);
		dest.writeFloat(height);
		dest.writeString(name);
		dest.writeInt(sex);
		dest.writeString(createDate);
	}

	public static final Creator<ArchiveUser> CREATOR = new Creator<ArchiveUser>() {
		// Builds through the empty constructor and assigns the private fields directly, mirroring
		// writeToParcel.
		public ArchiveUser createFromParcel(Parcel in) {
			ArchiveUser user = new ArchiveUser();
			user.uid = in.readInt();
			user.fid = in.readInt();
			user.rid = in.readInt();
			user.birthday = in.readString();
			user.height = in.readFloat();
			user.name = in.readString();
			user.sex = in.readInt();
			user.createDate = in.readString();
			return user;
		}

		public ArchiveUser[] newArray(int size) {
			return new ArchiveUser[size];
		}
	};
}
