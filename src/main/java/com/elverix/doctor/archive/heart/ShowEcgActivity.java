/*
 * Shows one ECG record (advice text, diagnosis time and decoded image) and lets the user step to
 * the previous or next record with the two arrow images. The list screen passes in the record ids,
 * the starting index and a cache url id. Each step looks a record up in the local store through
 * EcgServer. The image string is decoded on a background thread and set on the UI thread. isDecode
 * blocks arrow clicks from the start of decoding until the result is posted.
 */
package com.elverix.doctor.archive.heart;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.ecg.Ecg;
import com.elverix.doctor.db.ecg.EcgServer;
import com.elverix.utils.DeviceUtils;

/**
 * Activity:显示心电图片
 * 
 */
public class ShowEcgActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView diagnosisText;
	private TextView timeText;
	private ImageView imageView;
	private ImageView leftImage;
	private ImageView rightImage;

	private int cacheUrlId;
	private int pos;
	private int[] ecgIds;

	private EcgServer ecgServer;

	/**
	 * Makes sure the first record is loaded on the first focus gain only, not each time the window
	 * regains focus.
	 */
	private boolean isMeasure = false;
	private int imgHgt;
	/**
	 * Set to true before the decode thread starts and back to false inside the UI-thread callback.
	 * onClick ignores both arrows while it is true.
	 */
	private volatile boolean isDecode;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_ecg);
		setActivityTitle("心电档案详情");
		registerBackBtn();
		isDecode = false;
		initView();
		fillData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		diagnosisText = (TextView) findViewById(R.id.tv_info);
		timeText = (TextView) findViewById(R.id.tv_time_check);
		imageView = (ImageView) findViewById(R.id.iv_photo);
		leftImage = (ImageView) findViewById(R.id.iv_left);
		rightImage = (ImageView) findViewById(R.id.iv_show_right);
	}

	/**
	 * 获取传递的缓存id，位置，ecgids ，设置左右点击事件
	 */
	private void fillData() {
		cacheUrlId = getIntent().getIntExtra("cache_url_id", -1);
		pos = getIntent().getIntExtra("ecg_pos", -1);
		ecgIds = getIntent().getIntArrayExtra("ecg_ids");

		ecgServer = EcgServer.getInstance(this);

		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);

	}

	/** 
	 * 根据pos查询心电数据并显示心电图片
	 *
	 * @param hasFocus
	 */
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Waiting for window focus means layout has run, so imageView.getHeight() returns the
		// measured height rather than 0.
		if (hasFocus && !isMeasure) {
			isMeasure = true;
			// 记录图片高度
			imgHgt = imageView.getHeight();
			Ecg ecg = ecgServer.queryEcgsByCacheUrlId(cacheUrlId,
					ecgIds[pos]);
			showEcg(ecg);
		}
	}

	/**
	 * 显示心电图
	 * 
	 * @param ecg
	 */
	private void showEcg(Ecg ecg) {
		// A null lookup leaves the screen as it is and isDecode stays false, so the arrows keep
		// working.
		if (ecg != null) {
			diagnosisText.setText(ecg.getAdvice());
			timeText.setText(ecg.getDiagnosisTime());
			timeText.setVisibility(View.VISIBLE);
			isDecode = true;

			// 采用线程加载本地图片
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The decode runs off the UI thread. If the result is null, the image from the
					// previous record stays on screen.
					final Bitmap bm = DeviceUtils.stringToBitmap(ecg
							.getCardiograph());

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (bm != null) {
								imageView.setImageBitmap(bm);
								imageView.invalidate();
							}
							isDecode = false;
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			if (!isDecode) {
				// Stops at both ends of the id array. With five ids, pos 0 shows the first-record
				// toast and pos 4 shows the last-record toast.
				if (pos == 0) {
					showToast("已到达第一张");
				} else {
					pos--;
					Ecg ecg = ecgServer.queryEcgsByCacheUrlId(cacheUrlId,
							ecgIds[pos]);
					showEcg(ecg);
				}
			}
			break;
		case R.id.iv_show_right:
			if (!isDecode) {
				if (pos == ecgIds.length - 1) {
					showToast("已到达最后一张");
				} else {
					pos++;
					Ecg ecg = ecgServer.queryEcgsByCacheUrlId(cacheUrlId,
							ecgIds[pos]);
					showEcg(ecg);
				}
			}
			break;
		}
	}

}
