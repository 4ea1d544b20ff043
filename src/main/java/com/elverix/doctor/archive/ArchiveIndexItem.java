package com.elverix.doctor.archive;

import android.os.Bundle;

/**
 * One tile of the archive index and the activity it opens. Type 0 shows the month's count; 1 and 2
 * show prefix + count, or the suffix when there is none.
 */
public class ArchiveIndexItem {
	private String key;
	private String title;
	private int icon;
	private int img;
	private Class<?> cls;
	private int type;
	private String prefix;
	private String suffix;
	private Bundle bundle = new Bundle();

	public ArchiveIndexItem(String key, String title, int icon, int img, Class<?> cls) {
		this(key, title, icon, img, cls, 0, null, null);
	}

	public ArchiveIndexItem(String key, String title, int icon, int img, Class<?> cls, int type, String prefix,
			String suffix) {
		this.key = key;
		this.title = title;
		this.icon = icon;
		this.img = img;
		this.cls = cls;
		this.type = type;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public Class<?> getCls() {
		return cls;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getImg() {
		return img;
	}

	public int getType() {
		return type;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}
}
