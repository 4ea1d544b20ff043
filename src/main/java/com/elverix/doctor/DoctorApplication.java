/*
 * Holds app-wide state in static fields. onCreate sets up the Universal Image Loader singleton and
 * stores the application context, the base_url string resource and the package name. The static
 * setters and getters let screens share categories, patient groups, the doctor, a date string,
 * comments and patients. Each getter returns whatever was last set, or null before any set.
 */
package com.elverix.doctor;

import android.app.Application;
import android.content.Context;

import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.bean.PatientGroup;
import com.elverix.doctor.circle.TabCategory;
import com.elverix.doctor.main.patient.ServiceComment;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Iterator;
import java.util.List;

public class DoctorApplication extends Application {
	private static Context ctx;
	private static String baseUrl;
	private static String packageName;

	private static List<TabCategory> categories;
	private static List<PatientGroup> groups;
	private static DoctorBean doctorBean;
	private static String curSysDate;

	private static List<PatientBean> patientBeans;
	private static List<ServiceComment> comments;

	@Override
	public void onCreate() {
		super.onCreate();
		// Image loads run below normal thread priority and keep one in-memory size per image. Disk
		// cache files are named by MD5, the disk cache is capped at 50 * 1024 * 1024 = 52,428,800
		// bytes, and the newest queued request is served first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// ImageLoader must be initialised before any display call, and onCreate runs before any
		// activity starts.
		ImageLoader.getInstance().init(config);

		ctx = getApplicationContext();
		baseUrl = getResources().getString(R.string.base_url);
		packageName = getPackageName();
	}

	public static Context getCtx() {
		return ctx;
	}

	public static List<TabCategory> getCategories() {
		return categories;
	}

	public static void setCategories(List<TabCategory> categories) {
		DoctorApplication.categories = categories;
	}

	public static void setPatientGroup(List<PatientGroup> lists) {
		DoctorApplication.groups = lists;
	}

	public static List<PatientGroup> getPatientGroup() {
		return groups;
	}

	/**
	 * Sets five shared fields back to null, so their getters return null until set again; the
	 * values stored in onCreate are kept.
	 */
	public static void clearData() {
		categories = null;
		groups = null;
		doctorBean = null;
		curSysDate = null;
		comments = null;
	}

	public static void setDoctorBean(DoctorBean bean) {
		DoctorApplication.doctorBean = bean;
	}

	public static DoctorBean getDoctorBean() {
		return doctorBean;
	}

	public static void setCurSysDate(String date) {
		DoctorApplication.curSysDate = date;
	}

	public static String getCurSysDate() {
		return curSysDate;
	}

	public static List<ServiceComment> getComments() {
		return comments;
	}

	public static void setComments(List<ServiceComment> comments) {
		DoctorApplication.comments = comments;
	}

	public static List<PatientBean> getPatientBeans() {
		return patientBeans;
	}

	public static void setPatientBeans(List<PatientBean> patientBeans) {
		DoctorApplication.patientBeans = patientBeans;
	}

	/**
	 * Linear search for the first bean whose getDprId equals id, or null if none matches; e.g. for
	 * ids [3, 7, 7] and id 7 the first 7 is returned. setPatientBeans must have stored a non-null
	 * list first, since the iterator is taken without a check.
	 */
	public static PatientBean getPatientBean(int id) {
		PatientBean pb = null;
		Iterator<PatientBean> iterator = patientBeans.iterator();
		while (iterator.hasNext()) {
			PatientBean pbean = iterator.next();
			if (pbean.getDprId() == id) {
				pb = pbean;
				break;
			}
		}
		return pb;
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static String getAppPackageName() {
		return packageName;
	}

}
