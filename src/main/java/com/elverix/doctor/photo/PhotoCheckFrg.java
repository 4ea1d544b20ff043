/*
 * Keeps a list of Attach photos and draws one square ImageView for each, loaded by ImageLoader
 * from BASE_URL_RES plus the photo's path. Photos may arrive before the view exists, in which case
 * they wait in attachs until onViewCreated draws them. If they arrive afterwards, addPaths redraws
 * right away.
 */
package com.elverix.doctor.photo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.net.HttpOperation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A titled row of a record's photos of one kind (type 1 case, 2 inspect, 3 assay). Paths are
 * server paths, shown from BASE_URL_RES.
 */
public class PhotoCheckFrg extends Fragment {
	private String title;
	private int type;
	private boolean isCheck;
	/**
	 * Only grows: addPaths appends and nothing clears it, so adding the same list twice shows each
	 * photo twice.
	 */
	private ArrayList<Attach> attachs = new ArrayList<Attach>();

	public PhotoCheckFrg(String title, int type, boolean isCheck) {
		super();
		this.title = title;
		this.type = type;
		this.isCheck = isCheck;
	}

	/**
	 * Adds photos before or after the view exists; null adds none.
	 */
	public void addPaths(ArrayList<Attach> paths) {
		if (paths != null) {
			attachs.addAll(paths);
		}
		// getView is null until onCreateView has returned, and then the photos wait for
		// onViewCreated.
		if (getView() != null) {
			showPhotos(getView());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_photo_check, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.tv_photo_title)).setText(title);
		showPhotos(view);
	}

	private void showPhotos(View view) {
		LinearLayout photosLayout = (LinearLayout) view.findViewById(R.id.ll_photos);
		TextView emptyText = (TextView) view.findViewById(R.id.tv_photo_empty);
		// Removing the old image views makes each redraw show the whole list exactly once.
		photosLayout.removeAllViews();
		emptyText.setVisibility(attachs.isEmpty() ? View.VISIBLE : View.GONE);
		// This is 90dp in pixels: at density 2 the squares are 180 px with an 18 px right margin.
		int size = (int) (getResources().getDisplayMetrics().density * 90);
		for (Attach attach : attachs) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = size / 10;
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(0xffdddddd);
			photosLayout.addView(imageView);
			// The server path is appended directly to BASE_URL_RES, so any separator the base
			// lacks must be in the path.
			ImageLoader.getInstance().displayImage(HttpOperation.BASE_URL_RES + attach.getPath(), imageView);
		}
	}
}
