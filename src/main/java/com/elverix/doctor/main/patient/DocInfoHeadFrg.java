/*
 * Header fragment that shows the doctor's average rating, photo and title, refreshed on every
 * onResume through fillData. setStar turns DoctorApplication.getComments() into one rounded score
 * or -1 when there are none, and fillData toggles between the score and the empty text
 * accordingly. The photo and title come from DoctorApplication.getDoctorBean(); taps on the
 * comment area open CommentActivity and taps on the photo open a profile screen chosen by doc
 * type. fillData relies on the views looked up in initView.
 */
package com.elverix.doctor.main.patient;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.comment.CommentActivity;
import com.elverix.doctor.db.info.DocInfoData;
import com.elverix.doctor.main.more.DoctorInfoActvitiy;
import com.elverix.doctor.main.more.HealthDocInfoActvitiy;
import com.elverix.net.HttpOperation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DocInfoHeadFrg extends BaseFrg implements View.OnClickListener{

	/**
	 * -1 means no comments; otherwise the mean score rounded to one decimal.
	 */
	private float star = 0;
	private TextView starText;
	private ImageView headPicImage;
	private ImageLoader imageLoader;
	private TextView levleText;
	private DisplayImageOptions options;
	private LinearLayout commentLayout;
	private TextView scoreEmptyText;
	private DoctorBean doctorBean;

	@Override
	public void onResume() {
		super.onResume();
		fillData();
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_mypatient_head;
	}

	@Override
	public void initView(View container) {
		imageLoader = ImageLoader.getInstance();
		// The launcher icon stands in while loading, for an empty URI and on failure; images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();
		starText = (TextView) container.findViewById(R.id.tv_star);
		headPicImage = (ImageView) container.findViewById(R.id.iv_icon);
		levleText = (TextView) container.findViewById(R.id.tv_level);
		commentLayout = (LinearLayout) container.findViewById(R.id.ll_comment);
		scoreEmptyText = (TextView) container.findViewById(R.id.tv_score_empty);
	}

	@Override
	public void fillData() {
		setStar();
		// setStar must run first, since this branch reads the star it just computed.
		if(star >= 0){
			starText.setText(star + "");
			scoreEmptyText.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
		}else{
			scoreEmptyText.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
		}
		doctorBean = DoctorApplication.getDoctorBean();
		// A doctor whose profile is not approved yet has none: the photo and title stay empty and
		// only the comment area reacts.
		if(doctorBean == null){
			commentLayout.setOnClickListener(this);
			return;
		}
		// The stored photo path is relative and is prefixed with the resource base URL.
		imageLoader.displayImage(HttpOperation.BASE_URL_RES+doctorBean.getHeadPhotoURL(), headPicImage, options);
		if(doctorBean.getDocType() == DocInfoData.DOC_TYPE_DOC){
			// professionaltitleID is 1-based: ID 1 picks index 0 of the level array, and an ID
			// outside the array's range throws.
			levleText.setText(getActivity().getResources().getStringArray(R.array.array_doc_level)[doctorBean.getProfessionaltitleID()-1]);
		}else{
			levleText.setText("健康管理师");
		}
		commentLayout.setOnClickListener(this);
		// The photo listener is set only here, after doctorBean was found non-null, which the
		// iv_icon branch of onClick depends on.
		headPicImage.setOnClickListener(this);
	}

	/**
	 * Averages each of the three scores over all comments, then takes the mean of those three
	 * averages and rounds it; comments (5,4,3) and (4,4,5) give 4.5+4+4=12.5, /3=4.1667,
	 * round(41.667)=42, 4.2.
	 */
	public void setStar() {
		List<ServiceComment> beans = DoctorApplication.getComments();
		if(beans == null || beans.isEmpty()){
			star = -1;
			return;
		}
		float recommendTotal = 0f, medicalTotal = 0f, attitudeTotal = 0f;
		for (ServiceComment comment : beans) {
			recommendTotal += comment.getRecommendLevel();
			medicalTotal += comment.getMedicalLevel();
			attitudeTotal += comment.getServiceAttitude();
		}
		star = recommendTotal / beans.size() + medicalTotal / beans.size() + attitudeTotal
				/ beans.size();
		star = star / 3f;
		// Math.round gives an int of tenths; dividing by 10f restores one decimal place.
		star = Math.round(star * 10) / 10f;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_comment:
			Intent intent = new Intent(getActivity(), CommentActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_icon:
			Intent docIntent = null;
			if(doctorBean.getDocType() == DocInfoData.DOC_TYPE_DOC){
				docIntent = new Intent(getActivity(), DoctorInfoActvitiy.class);
				startActivity(docIntent);
			}else{
				docIntent = new Intent(getActivity(),
						HealthDocInfoActvitiy.class);
				startActivity(docIntent);
			}
			break;
		}
	}

}
