package com.elverix.doctor.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.elverix.doctor.db.recd.AttachCache;

/**
 * One record photo as the photo screens pass it around: the cached row's fields (id, mraid, path),
 * with its own CREATOR so a parcelled list comes back as Attach.
 */
public class Attach extends AttachCache {

	public Attach() {
	}

	public Attach(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<Attach> CREATOR = new Parcelable.Creator<Attach>() {

		@Override
		public Attach[] newArray(int size) {
			return new Attach[size];
		}

		@Override
		public Attach createFromParcel(Parcel source) {
			return new Attach(source);
		}
	};
}
