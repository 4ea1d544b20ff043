package com.elverix.doctor.main.score;

import com.elverix.net.ArrayRequest;

/**
 * One score rule: its name, how the score is earned and the score it gives (negative for a
 * deduction).
 */
public class ScoreRuleBean extends ArrayRequest<ScoreRuleBean> {
	private String ruleName;
	private String scoreMode;
	private int score;

	public String getRuleName() {
		return ruleName;
	}

	public String getScoreMode() {
		return scoreMode;
	}

	public int getScore() {
		return score;
	}
}
