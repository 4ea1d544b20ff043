/*
 * Holds one blood fat reading. Readings can be sorted newest first and carried inside a Parcel.
 */
package com.elverix.doctor.archive.bloodfat;

import android.os.Parcel;
import android.os.Parcelable;

import com.elverix.net.ArrayRequest;

/**
 * One blood fat measurement (mmol/L). The natural order is newest check_date first.
 */
public class BloodFat extends ArrayRequest<BloodFat> implements Comparable<BloodFat>, Parcelable {
	private float tcho;// 总胆固醇
	private float tg;// 甘油三酯
	private float ldl;// 低密度脂蛋白
	private float hdl;// 高密度脂蛋白
	private String check_date;

	public float getTcho() {
		return tcho;
	}

	public float getTg() {
		return tg;
	}

	public float getLdl() {
		return ldl;
	}

	public float getHdl() {
		return hdl;
	}

	public String getCheck_date() {
		return check_date;
	}

	@Override
	public int compareTo(BloodFat another) {
		return another.getCheck_date().compareTo(getCheck_date());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(tcho);
		dest.writeFloat(tg);
		dest.writeFloat(ldl);
		dest.writeFloat(hdl);
		dest.writeString(check_date);
	}

	public static final Parcelable.Creator<BloodFat> CREATOR = new Parcelable.Creator<BloodFat>() {
		@Override
		public BloodFat createFromParcel(Parcel source) {
			// Fills the private fields on an empty instance in writeToParcel's order.
			BloodFat bean = new BloodFat();
			bean.tcho = source.readFloat();
			bean.tg = source.readFloat();
			bean.ldl = source.readFloat();
			bean.hdl = source.readFloat();
			bean.check_date = source.readString();
			return bean;
		}

		@Override
		public BloodFat[] newArray(int size) {
			return new BloodFat[size];
		}
	};
}
