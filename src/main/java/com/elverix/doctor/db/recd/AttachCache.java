/*
 * Holds one cached photo row: its id, the id of the url cache it belongs to, mraid (the id of the
 * check record it hangs under) and a file path. The annotated fields are the ones mapped to and
 * from table rows by the bean utilities. As a Parcelable, it writes the four fields to a Parcel in
 * a fixed order and rebuilds itself from them.
 */
package com.elverix.doctor.db.recd;

import android.os.Parcel;
import android.os.Parcelable;

import com.elverix.doctor.db.utils.DBFiledAnnotation;

public class AttachCache implements Parcelable {

	public static final int TYPE_LOCAL = 0;
	public static final int TYPE_DELETE = -1;
	
	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private int cacheUrlId;
	@DBFiledAnnotation
	private int mraid;
	@DBFiledAnnotation
	private String path;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getMraid() {
		return mraid;
	}

	public void setMraid(int mraid) {
		this.mraid = mraid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(cacheUrlId);
		dest.writeInt(this.mraid);
		dest.writeString(this.path);
	}

	public static final Parcelable.Creator<AttachCache> CREATOR = new Parcelable.Creator<AttachCache>() {

		@Override
		public AttachCache[] newArray(int size) {
			return new AttachCache[size];
		}

		@Override
		public AttachCache createFromParcel(Parcel source) {
			return new AttachCache(source);
		}
	};

	public AttachCache() {
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them (id, cacheUrlId, mraid,
	 * path); changing one order without the other hands values to the wrong fields.
	 */
	public AttachCache(Parcel in) {
		this.id = in.readInt();
		this.cacheUrlId = in.readInt();
		this.mraid = in.readInt();
		this.path = in.readString();
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}

}
