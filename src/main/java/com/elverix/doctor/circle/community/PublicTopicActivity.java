/*
 * Lets the user compose and publish a community topic: pick a section from the categories passed
 * in the "tabs" extra, enter a title and body, and optionally attach a photo from the camera or
 * the gallery. The choices are kept in fields (section id, image Uri), and the publish button
 * reads them. After its checks pass, the button hands everything to SubmitTopicLoader along with
 * the current user's display name and a timestamp. The loader reports back through
 * SubmitTopicSuccess or SubmitTopicFailed, which clear the loading indicator and either close the
 * screen with RESULT_OK or leave the form open for another try.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.circle.TabCategory;
import com.elverix.net.HttpOperation;
import com.elverix.widget.ChoosePicDlg;
import com.elverix.widget.TopicSectionDlg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 发布话题
 * 
 */
public class PublicTopicActivity extends BaseActivity implements
		SubmitTopicLoader.SubmitTopicListener {

	private ImageView mImgView;
	private Button mSectionView;
	private EditText mTitleView;
	private EditText mContentView;

	private SubmitTopicLoader mLoader;
	private ArrayList<TabCategory> mSections;

	/**
	 * Request codes that onActivityResult uses to tell a camera capture (100) from a gallery pick
	 * (101).
	 */
	final private int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	final private int FILE_IMAGE_ACTIVITY_REQUEST_CODE = 101;

	/**
	 * -1 means no section has been chosen yet; the publish button refuses to submit until
	 * showSectionDlg sets a real id.
	 */
	private int mSectionId = -1;
	/**
	 * Stays null while no picture is attached; set either from the path of a saved camera file or
	 * from a gallery content Uri.
	 */
	private Uri mImgUrl = null; // 上传的图片URL
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_topic);

		setActivityTitle(R.string.public_topic);
		registerBackBtn();

		mContext = this;

		// Section list shown by showSectionDlg, taken as-is from whatever the starting activity
		// put in the intent.
		mSections = getIntent().getParcelableArrayListExtra("tabs");
		mImgView = (ImageView) findViewById(R.id.pic);
		mSectionView = (Button) findViewById(R.id.tsection);
		mTitleView = (EditText) findViewById(R.id.ttitle);
		mContentView = (EditText) findViewById(R.id.tcontent);

		if (mLoader == null) {
			mLoader = new SubmitTopicLoader(getApplicationContext(), this);
		}

		// 话题版块
		mSectionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSectionDlg();
			}
		});
		// 相册选择
		mImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDlg();
			}
		});

		// 发布
		Button pBtn = (Button) findViewById(R.id.btn_public);
		pBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断话题
				if (mSectionId == -1) {
					Toast.makeText(getApplicationContext(),
							R.string.hint_topic, Toast.LENGTH_SHORT).show();
					return;
				}

				// 判断标题
				String title = mTitleView.getText().toString();
				if (TextUtils.isEmpty(title)) {
					Toast.makeText(getApplicationContext(), R.string.title_null,
							Toast.LENGTH_SHORT).show();
					return;
				}

				// 判断内容
				String conent = mContentView.getText().toString();
				if (TextUtils.isEmpty(conent)) {
					Toast.makeText(getApplicationContext(),
							R.string.content_null, Toast.LENGTH_SHORT).show();
					return;
				}

				if (!HttpOperation.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), R.string.no_net,
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The publish time is formatted on the device, in its default time zone, as
				// yyyy-MM-dd HH:mm:ss and sent as a string with the topic.
				long now = System.currentTimeMillis();
				SimpleDateFormat sdm = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String dateStr = sdm.format(new Date(now));

				// The loading indicator stays up until one of the listener callbacks below
				// dismisses it.
				showLoading();
				mLoader.loadSubmitTopicByAsync(mSectionId, title, conent, mImgUrl,
						getNowUser().getShowName(), dateStr);
			}
		});
	}

	@Override
	public void SubmitTopicSuccess() {
		dismissLoading();
		Toast.makeText(getApplicationContext(), R.string.public_ok,
				Toast.LENGTH_SHORT).show();
		// Tells the activity that launched this screen that the topic was published, then closes
		// this one.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void SubmitTopicFailed() {
		// The form stays filled in, so the user can press publish again.
		dismissLoading();
		Toast.makeText(getApplicationContext(), R.string.public_failed,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Removes a loading indicator that may still be showing if the screen closes while a
		// submission is in progress.
		dismissLoading();
		super.onDestroy();
	}

	/**
	 * 显示选择上传图片的方式
	 */
	private void showChooseDlg() {
		final ChoosePicDlg dlg = new ChoosePicDlg(this);
		dlg.setCameraButton(new ChoosePicDlg.OnChooseBtnClickListener() {
			@Override
			public void onClick(ChoosePicDlg dlg) {
				// With no output Uri given, the camera returns only a small bitmap in the "data"
				// extra, which onActivityResult saves to a file itself.
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				PublicTopicActivity.this.startActivityForResult(intent,
						CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				dlg.dismiss();
			}
		});

		dlg.setFileButton(new ChoosePicDlg.OnChooseBtnClickListener() {
			@Override
			public void onClick(ChoosePicDlg dlg) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				PublicTopicActivity.this.startActivityForResult(intent,
						FILE_IMAGE_ACTIVITY_REQUEST_CODE);
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed pick leaves mImgUrl and the preview unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = (Bitmap) bundle.get("data");
					Date date = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmssSSS");
					// The name carries a 17-digit timestamp down to the millisecond, so successive
					// captures do not overwrite each other in the same folder.
					String picFileName = "topicPic" + formatter.format(date)
							+ ".jpg";
					String picPath = SaveBitmap.saveBitmap(picFileName, bitmap);

					// 没有SD卡时无法保存图片
					if (picPath != null) {
						// If saving failed, mImgUrl keeps its previous value, so an earlier
						// picture, if any, is still the one submitted.
						mImgUrl = Uri.parse(picPath);
						mImgView.setImageURI(mImgUrl);
					}
				}
			} else if (requestCode == FILE_IMAGE_ACTIVITY_REQUEST_CODE) {
				mImgUrl = data.getData();
				// The path is resolved from the content Uri through the loader, then decoded at
				// half width and height for the preview only (e.g. 2000x1500 becomes 1000x750);
				// mImgUrl still refers to the full image.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap bmPic = BitmapFactory.decodeFile(
						mLoader.getAbsolutePath(mContext, mImgUrl),
						options);
				mImgView.setImageBitmap(bmPic);
			}
		}
	}

	/**
	 * 显示选择话题版块
	 */
	private void showSectionDlg() {
		final TopicSectionDlg dlg = new TopicSectionDlg(this, mSections);
		dlg.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Takes the TabCategory at the clicked position in the dialog's adapter,
						// keeps its id for submission and shows its name on the section button.
						TabCategory tab = dlg.getAdapter().getItem(position);
						String name = tab.getName();
						mSectionId = tab.getId();
						mSectionView.setText(name);
						dlg.dismiss();
					}
				});

		dlg.show();
	}
}
