/*
 * Shows the list of score rules under a static header. onCreate builds the list, header and
 * adapter, then starts loadRules, which fetches the rules for userType 1 with caching and a cache
 * time of 2*60*60 = 7200. On success the loaded list replaces rules and the adapter is told to
 * redraw. Each row shows the rule's name, its score mode and its score, with a plus sign on
 * positive scores.
 */
package com.elverix.doctor.main.score;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.CtxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分规则界面
 *
 */
public class ScoreRuleActivity extends BaseActivity{
	
	private ListView listView;
	private List<ScoreRuleBean> rules;
	private BaseAdapter adapter;
	private Loader<ScoreRuleBean> ruleLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_rule);
		registerBackBtn();
		setActivityTitle("积分规则");

		listView = (ListView) findViewById(R.id.lv);
		rules = new ArrayList<ScoreRuleBean>();

		// The header is added before setAdapter, an order that older ListView versions require.
		ScoreRuleHolder headView = new ScoreRuleHolder();
		listView.addHeaderView(headView.getContentView());

		// The adapter reads the rules field on every call, so it always reflects the list
		// currently assigned there.
		adapter = new RuleAdapter();
		listView.setAdapter(adapter);

		loadRules();
	}
	
	
	private void loadRules() {
		ruleLoader = new Loader<ScoreRuleBean>() {
			@Override
			public void onSuccess(List<ScoreRuleBean> rs) {
				super.onSuccess(rs);

				dismissLoading();
				// Swapping the reference and then notifying is enough to redraw, because the
				// adapter does not hold its own copy of the list.
				rules = rs;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String error) {
				super.onError(error);

				dismissLoading();
				showToast(error);
			}
		};

		showLoading();

		StringBuilder param = new StringBuilder();
		param.append("?userType=").append(1);
		LoadConfig config = LoadConfig.getInstance()
				.setCache(true).setCacheResult(true).setCacheTime(2 * 60 * 60)
				.setCheckLogin(false).setNewHttpConn(true);
		ruleLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT
				+ GloableValue.URL_SCORE_RULE + param.toString(), null, config);
	}
	
	private class RuleAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return rules.size();
		}

		@Override
		public Object getItem(int position) {
			return rules.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions here count data rows only, since the ListView offsets them past the header
			// view.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			
			// A new row is inflated only when no recycled view is available; otherwise the holder
			// stored in its tag is reused.
			if (view == null) {
				view = CtxUtils.inflate(R.layout.item_score_rule);
				holder = new ViewHolder();

				holder.nameText = (TextView) view.findViewById(R.id.tv_name);
				holder.descText = (TextView) view.findViewById(R.id.tv_desc);
				holder.scoreText = (TextView) view.findViewById(R.id.tv_score);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			ScoreRuleBean rule = rules.get(position);
			
			holder.nameText.setText(rule.getRuleName());
			holder.descText.setText(rule.getScoreMode());
			// Only positive scores get a plus sign, e.g. 5 shows +5, while 0 shows 0 and -3 shows
			// -3.
			if (rule.getScore() > 0) {
				holder.scoreText.setText("+" + rule.getScore());
			} else {
				holder.scoreText.setText(rule.getScore()+"");
			}
			
			return view;
		}
		
	}
	
	private static class ViewHolder {
		private TextView nameText;
		private TextView descText;
		private TextView scoreText;
	}
}
