/*
 * Builds and fills one review row: init inflates the layout and caches its child views, and
 * refresh copies the held ServiceComment into them.
 */
package com.elverix.doctor.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.UserUtils;
import com.elverix.doctor.base.BaseHolder;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.main.patient.ServiceComment;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.CtxUtils;

public class DocCommentItemHolder extends BaseHolder<ServiceComment> {


	private ImageView headImage;
	private TextView nameText;
	private RatingBar starRating;
	private TextView timeText;
	private TextView msgText;
	
	@Override
	protected View init() {
		View view = CtxUtils.inflate(R.layout.item_doc_comment);
		headImage = (ImageView) view.findViewById(R.id.iv_head);
		nameText = (TextView) view.findViewById(R.id.tv_name);
		starRating = (RatingBar) view.findViewById(R.id.rb_star);
		timeText = (TextView) view.findViewById(R.id.tv_time);
		msgText = (TextView) view.findViewById(R.id.tv_comment);
		return view;
	}

	@Override
	public void refresh() {
		ServiceComment comment = getData();
		// The patient is reached through the service and then the relation; each link must be
		// non-null or refresh throws a NullPointerException.
		UserCache user = comment.getDoctorPatientService().getDoctorPatientRelation().getPatient();
		int headId = UserUtils.getUserHeadPic(user.getSex()+"", user.getBrithday(), R.drawable.male_20);
		headImage.setImageResource(headId);
		//判断评价是否匿名
		if(comment.getIsAnonymous()!=1){
			nameText.setText(user.getShowName());
		} else {
			nameText.setText("匿名");
		}
		// Applies the page's one-decimal mean to a single comment: levels 5, 4 and 4 give 13/3 =
		// 4.333, which rounds to 4.3.
		float star = (comment.getMedicalLevel()+comment.getRecommendLevel()+comment.getServiceAttitude())/3.0f;
		star = Math.round(star*10)/10f;
		starRating.setRating(star);
		timeText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", comment.getEvaluationDate()));
		msgText.setText(comment.getContent());
	}
	
	
	

}
