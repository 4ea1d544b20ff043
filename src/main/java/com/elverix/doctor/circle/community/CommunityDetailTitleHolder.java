/*
 * Builds the header of a community detail page: a text block above an image, both taken from a
 * String array. init inflates the layout, finds the two views and prepares the image display
 * options; refresh then binds the current data to those views, so it needs init to have run first.
 */
package com.elverix.doctor.circle.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseHolder;
import com.elverix.doctor.circle.HealsonImgLoaderListener;
import com.elverix.utils.CtxUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class CommunityDetailTitleHolder extends BaseHolder<String[]> {

	private DisplayImageOptions options;
	private TextView contentText;
	private ImageView imageView;
	
	@Override
	protected View init() {
		View view = CtxUtils.inflate(R.layout.activity_community_detail_title);
		contentText = (TextView) view.findViewById(R.id.tv_content);
		imageView = (ImageView) view.findViewById(R.id.iv_img);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_app_default)
				.showImageForEmptyUri(R.drawable.bg_app_default)
				.showImageOnFail(R.drawable.bg_app_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.build();
		return view;
	}

	@Override
	public void refresh() {
		// Index 0 supplies the text and index 1 the image URI, so the array needs at least two
		// entries.
		contentText.setText(getData()[0]);
		HealsonImgLoaderListener mImgListener = new HealsonImgLoaderListener();
		ImageLoader.getInstance().displayImage(getData()[1], imageView,options,mImgListener);
	}

}
