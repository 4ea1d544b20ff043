/*
 * Shows patient reviews: it averages the three ratings of every comment that DoctorApplication
 * holds into per-category bars and an overall score, then lists each comment through
 * CommentAdapter. onCreate binds the views before fillData, and both steps are skipped when no
 * comment list is available, which leaves the layout unfilled.
 */
package com.elverix.doctor.comment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.main.patient.ServiceComment;

import java.util.List;

public class CommentActivity extends BaseActivity {

	private ListView listView;
	private BaseAdapter adapter;
	private TextView starText;
	/**
	 * Overall score is the mean of the three category means, rounded to one decimal, and stays 0
	 * when there are no comments.
	 */
	private float star;
	private List<ServiceComment> comments;
	
	//star values
	private float recommendSum;
	private RatingBar reRating;
	/**
	 * After computeStars this field, like recommendSum and attitudeSum, holds the per-category
	 * mean and not the running total.
	 */
	private float medicalSum;
	private RatingBar meRating;
	private float attitudeSum;
	private RatingBar seRating;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		registerBackBtn();
		setActivityTitle("患者评价");
		comments = 	DoctorApplication.getComments();
		if(comments!=null){
			initView();
			fillData();
		}
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.lv);
		starText = (TextView) findViewById(R.id.tv_star);
		reRating = (RatingBar) findViewById(R.id.rb_recommend);
		meRating = (RatingBar) findViewById(R.id.rb_medical);
		seRating = (RatingBar) findViewById(R.id.rb_service);
	}
	
	private void fillData(){
		computeStars();
		starText.setText(star+"");
		reRating.setRating(recommendSum);
		meRating.setRating(medicalSum);
		seRating.setRating(attitudeSum);
		adapter =  new CommentAdapter();
		listView.setAdapter(adapter);
	}
	
	/**
	 * Sums each level over all comments, divides by the count, then averages the three means.
	 * Example: recommend 4 and 5, medical 3 and 5, attitude 5 and 4 give 4.5, 4.0 and 4.5; star =
	 * 13/3 = 4.333, Math.round(43.33) = 43, so 4.3. An empty list leaves everything at 0.
	 */
	private void computeStars(){
		// Resets first so that a repeated call does not add onto earlier totals.
		recommendSum = 0;
		medicalSum = 0;
		attitudeSum = 0;
		star = 0;
		List<ServiceComment> beans = DoctorApplication.getComments();
		if(beans!=null&&!beans.isEmpty()){
			for(ServiceComment comment: beans){
				recommendSum += comment.getRecommendLevel();
				medicalSum += comment.getMedicalLevel();
				attitudeSum += comment.getServiceAttitude();
			}
			recommendSum = recommendSum*1.0f/beans.size();
			medicalSum = medicalSum*1.0f/beans.size();
			attitudeSum = attitudeSum*1.0f/beans.size();
			star = (recommendSum + medicalSum + attitudeSum)*1.0f/3;
			star = Math.round(star*10)/10f;
		}
	}
	
	private class CommentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DocCommentItemHolder holder;
			// Without a recycled row, a new holder builds its view; otherwise the holder stored as
			// the recycled view's tag is reused.
			if(convertView==null){
				holder = new DocCommentItemHolder();
			}else{
				holder = (DocCommentItemHolder) convertView.getTag();
			}
			holder.setData(comments.get(position));
			return holder.getContentView();
		}
		
		
	}

}
