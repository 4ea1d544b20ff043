/*
 * Holds one user as a plain bean: eleven annotated fields, each with a getter and setter that
 * store the value unchanged, with no checks and no derived values.
 */
package com.elverix.doctor.db.user;

import com.elverix.doctor.db.utils.DBFiledAnnotation;

/**
 * A plain user record (table T_user).
 */
public class User {
	@DBFiledAnnotation()
	private int id;
	@DBFiledAnnotation()
	private String username;
	@DBFiledAnnotation()
	private String password;
	@DBFiledAnnotation()
	private String nickname;
	/**
	 * height is an int here and sex, two fields below, is a String, while UserCache keeps a float
	 * height and an int sex, so values copied between the two need converting.
	 */
	@DBFiledAnnotation()
	private int height;
	/**
	 * Spelled brithday in both this class and UserCache.
	 */
	@DBFiledAnnotation()
	private String brithday;
	@DBFiledAnnotation()
	private String sex;
	@DBFiledAnnotation()
	private String level;
	@DBFiledAnnotation()
	private String email;
	@DBFiledAnnotation()
	private String phone;
	/**
	 * Spelled createdate here but createDate in UserCache, so the two classes do not share field
	 * names exactly.
	 */
	@DBFiledAnnotation()
	private String createdate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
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

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

}
