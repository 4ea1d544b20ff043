/*
 * Lets the time bar ask its owner to change months.
 */
package com.elverix.doctor.archive;

public interface OnMonthClickListener {
	/**
	 * 上一页按钮点击后返回要显示的日期文本
	 */
	String onPreMonth();
	
	/**
	 * 下一页按钮点击后返回要显示的日期文本
	 */
	String onNexMonth();
}
