/*
 * An id and name pair for a channel or section, set field by field and carried inside a Parcel.
 */
package com.elverix.doctor.circle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news channel or a community section.
 */
public class TabCategory implements Parcelable {
	private int id;
	private String name;

	public TabCategory() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes id then name. createFromParcel reads them in the same order, so the two must
		// change together.
		dest.writeInt(id);
		dest.writeString(name);
	}

	public static final Creator<TabCategory> CREATOR = new Creator<TabCategory>() {
		public TabCategory createFromParcel(Parcel in) {
			TabCategory tab = new TabCategory();
			tab.id = in.readInt();
			tab.name = in.readString();
			return tab;
		}

		public TabCategory[] newArray(int size) {
			return new TabCategory[size];
		}
	};
}
