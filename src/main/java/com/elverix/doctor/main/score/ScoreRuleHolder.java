/*
 * Supplies the static header of the score rule list by inflating a layout; refresh does nothing,
 * so the header never changes.
 */
package com.elverix.doctor.main.score;

import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseHolder;
import com.elverix.utils.CtxUtils;

/**
 * 积分规则
 *
 */
public class ScoreRuleHolder extends BaseHolder<String>{

	@Override
	protected View init() {
		return CtxUtils.inflate(R.layout.holder_score_rule_head);
	}

	@Override
	public void refresh() {
		
	}

}
