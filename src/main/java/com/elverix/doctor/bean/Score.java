/*
 * Holds one score record: an id, the rule it came from, a numeric value, the user it belongs to
 * and three dates, each read and written through its own getter and setter pair. It also extends
 * ArrayRequest typed on itself.
 */
package com.elverix.doctor.bean;

import com.elverix.doctor.db.user.User;
import com.elverix.net.ArrayRequest;

public class Score extends ArrayRequest<Score>{

	private int id;//明细id
	private ScoreRule scoreRule;//规则示例
	private int score;//数值
	private User user;//用户
	/**
	 * All three dates are kept as plain strings, so no format is checked here and whatever a
	 * caller sets is returned unchanged.
	 */
	private String scoreDate;//得分时间
	private String validDate;//有效日期
	private String operateDate;//更新时间
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public ScoreRule getScoreRule() {
		return scoreRule;
	}
	public void setScoreRule(ScoreRule scoreRule) {
		this.scoreRule = scoreRule;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public String getScoreDate() {
		return scoreDate;
	}
	public void setScoreDate(String scoreDate) {
		this.scoreDate = scoreDate;
	}
	public String getValidDate() {
		return validDate;
	}
	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
	public String getOperateDate() {
		return operateDate;
	}
	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
}
