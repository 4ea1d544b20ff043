package com.elverix.doctor.bean;

import com.elverix.doctor.main.score.ScoreRuleBean;

/**
 * The rule a score entry was given under; the same fields as a listed rule.
 */
public class ScoreRule extends ScoreRuleBean {
}
