/*
 * Second step of the health-manager profile form: it collects a certificate number and a
 * certificate photo, then posts them as multipart data together with the doctor record passed in
 * the intent. onCreate reads the isChange flag, the user's last stored health-type record and the
 * incoming doctor, then pre-fills the form from that record. A picked photo comes back from
 * PhotosActivity and is compressed into the temp cache directory. Its path is stored in
 * docPicPath, which submit() reads. After a successful post, the local temp rows are replaced by
 * the server's record and MainActivity is opened.
 */
package com.elverix.doctor.main.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.bean.DoctorBeanSingle;
import com.elverix.doctor.bitmap.Compresser;
import com.elverix.doctor.db.info.DocInfoData;
import com.elverix.doctor.db.info.DocInfoDBServer;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.main.MainActivity;
import com.elverix.doctor.photo.PhotosActivity;
import com.elverix.net.HttpOperation;
import com.elverix.net.Loader;
import com.elverix.utils.CacheFileUtils;
import com.elverix.utils.CtxUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Date;
import java.util.List;

public class HealthDocInfoTwoActvitiy extends DocInfoTwoBaseActvitiy implements
		View.OnClickListener {
	/**
	 * Request codes for PhotosActivity; onActivityResult only matches REQUEST_DOC_PIC.
	 */
	private static final int REQUEST_DOC_PIC = 100;
	private static final int REQUEST_DOC_PAGER = 101;
	private EditText doctorPaperNOEdit;
	private ImageView doctorPicImage;
	private Button submitBtn;
	private Loader<DoctorBeanSingle> submitLoader;
	private Compresser compresser;
	/**
	 * Most recent stored health record of this user, or null if none; it drives the pre-fill, the
	 * photo reuse in submit and the no-change check.
	 */
	private DoctorBean lastDoc;
	/**
	 * When true, submit skips the at-least-one-change check; it comes from the intent (default
	 * true) and becomes true once a new photo is picked.
	 */
	private boolean isChange;
	private DocInfoDBServer docServer;
	private TextView orgText;
	private DoctorBean doctor;
	/**
	 * Local file of the certificate photo to upload; null until a photo is compressed or the
	 * previous photo is found in the image disk cache.
	 */
	private String docPicPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams // 关闭软键盘自动弹出
                        .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_health_doctor_info_two);
		setActivityTitle("健康管理师资料2");
		registerBackBtn();
		isChange=getIntent().getBooleanExtra("isChange", true);
		docServer = DocInfoDBServer.getInstance(this);
		// Only the first row of the query is used as the previous record.
		List<DoctorBean> beans = docServer.queryByType(user.getId(),
				DocInfoData.DOC_TYPE_HEALTH);
		if (beans.size() > 0) {
			lastDoc = beans.get(0);
		}
		// Filled by the earlier form step; submit writes into it without a null check, so the
		// intent must carry it.
		doctor = getIntent().getParcelableExtra("doctor");
		initView();
		// fillData uses the views bound by initView, so this order is required.
		fillData();
		loadOrgInfo();
	}

	private void fillData() {
		if (lastDoc != null) {
			doctorPaperNOEdit.setText(lastDoc.getDoctorPaperNO());
			// Shows the stored photo by URL only; docPicPath stays null until submit looks that
			// image up in the disk cache.
			imageLoader.displayImage(HttpOperation.BASE_URL_RES
					+ lastDoc.getDoctorPhotoURL(), doctorPicImage, options);
		}
	}

	private void initView() {
		doctorPaperNOEdit = (EditText) findViewById(R.id.tv_doc_id);
		doctorPicImage = (ImageView) findViewById(R.id.iv_doc_pic);
		doctorPicImage.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(this);
		orgText = (TextView) findViewById(R.id.tv_doc_org);
		orgText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_submit) {
			submit();
		} else if (id == R.id.iv_doc_pic) {
			showAllPic(REQUEST_DOC_PIC);
		} else if (id == R.id.iv_doc_card_pic) {
			showAllPic(REQUEST_DOC_PAGER);
		} else if (id == R.id.tv_doc_org) {
			changeUserOrg();
		}
	}

	@Override
	protected void fillOrgText(String name) {
		super.fillOrgText(name);
		orgText.setText(name == null ? "" : name);
	}

	private void submit() {
		// Without a newly picked photo, the previous upload is reused: its disk-cache file becomes
		// the upload path.
		if (lastDoc != null && docPicPath == null) {
			File docPhotoFile = imageLoader.getDiskCache().get(
					HttpOperation.BASE_URL_RES + lastDoc.getDoctorPhotoURL());
			if (docPhotoFile == null) {
				// Not cached yet, so loading starts; the listener only shows a toast, docPicPath
				// stays null, and this call ends at the missing-picture prompt.
				imageLoader.displayImage(HttpOperation.BASE_URL_RES
						+ lastDoc.getDoctorPhotoURL(), doctorPicImage, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								showToast("正在加载图片，请稍后");

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			} else {
				docPicPath = docPhotoFile.getAbsolutePath();
			}
		}
		// The number is trimmed, so input of only spaces counts as empty.
		String doctorPaperNO = doctorPaperNOEdit.getText().toString().trim();
		if (TextUtils.isEmpty(doctorPaperNO)) {
			showToast("请输入健康管理师资格证书编号");
		} else if (TextUtils.isEmpty(docPicPath)) {
			showToast("请添加健康管理师资格证书图片");
		} else {
			doctor.setDoctorPaperNO(doctorPaperNO);
			doctor.setDoctorPhoto(docPicPath);
			// With a previous record and isChange false, a number and photo that isChangeHealth
			// finds unchanged block the post.
			if (lastDoc != null && 
					!doctor.isChangeHealth(lastDoc)&&!isChange) {
				showToast("请至少改变一项数据");
				return;
			}
			// The loader is built once and reused on later taps.
			if (submitLoader == null) {
				submitLoader = new Loader<DoctorBeanSingle>() {
					@Override
					public void onSuccess(DoctorBeanSingle bean) {
						super.onSuccess(bean);
						dismissLoading();
						showToast("提交成功,请耐心等待");
						// This user's temporary rows are dropped before the server's version is
						// stored, so the next visit pre-fills from it.
						docServer.deleteTemp(user.getId());
						DoctorBean doctorBean = bean.createDoctorBean();
						// The response gets the local user id so the user-id query in onCreate can
						// find it.
						doctorBean.setDoctorUID(user.getId());
						docServer.insert(doctorBean);
						finish();
						startActivity(new Intent(HealthDocInfoTwoActvitiy.this,
								MainActivity.class));
					}

					@Override
					public void onError(String error) {
						super.onError(error);
						dismissLoading();
						showToast(error);
					}

				};
			}
			String url = HttpOperation.BASE_URL_INIT
					+ GloableValue.URL_DOC_INFO;
			showLoading();
			// Sends the text fields and file parts built from the doctor, including the number and
			// photo path just set.
			submitLoader.loadAssessByPostAsyncForFiles(url,
					doctor.createHealthParmasMap(),
					doctor.createHealthParmasFilesMap());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_DOC_PIC && resultCode == RESULT_OK) {
			// PhotosActivity returns the chosen paths under checked_urls; since max is 1, only the
			// first is used.
			List<String> paths = data.getStringArrayListExtra("checked_urls");
			if (paths == null || paths.size() == 0) {
				showToast("选择图片失败");
			} else {
				// A new photo counts as a change even if the number is unchanged.
				isChange=true;
				startCompress(paths.get(0));
			}

		}
	}

	private void showAllPic(int requestCode) {
		Intent intent = new Intent(this, PhotosActivity.class);
		// Limits the picker to one image.
		intent.putExtra("max", 1);
		startActivityForResult(intent, requestCode);
	}

	private void startCompress(String path) {
		// Compressed copies go to the temp subdirectory of the app cache.
		File file = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");
		compresser = new Compresser() {
			@Override
			public void onSuccess(String outputFilePath) {
				super.onSuccess(outputFilePath);
				dismissLoading();
				// The path is stored before the display step, so a submit right after compression
				// already has it.
				docPicPath = outputFilePath;
				// The display runs after a 500 ms wait on a worker thread and is posted back with
				// runOnUiThread, because views must be touched on the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								imageLoader.displayImage("file://" + docPicPath,
										doctorPicImage, options);

							}
						});

					}
				}) .start();

			}

			@Override
			public void onFaild(String msg) {
				super.onFaild(msg);
				dismissLoading();
				showToast(msg);
			}

		};
		showLoading("图片正在处理中");
		// fileName keeps the leading slash, e.g. /sdcard/DCIM/a.jpg gives /a.jpg, which File joins
		// under the temp dir as temp/a.jpg.
		String fileName = path.substring(path.lastIndexOf("/"));
		File outputFile = new File(file, fileName);
		// If the source already sits at the target path, a timestamp keeps input and output apart:
		// /a.jpg becomes /a_<millis>.jpg, while a name without a dot becomes just _<millis>.
		if (path.equals(outputFile.getAbsolutePath())) {
			StringBuilder sb = new StringBuilder();
			if (fileName.contains(".")) {
				sb.append(fileName.substring(0, fileName.lastIndexOf(".")));
				sb.append("_").append(new Date().getTime());
				sb.append(fileName.substring(fileName.lastIndexOf(".")));

			} else {
				sb.append("_").append(new Date().getTime());
			}
			outputFile = new File(file, sb.toString());

		}
		File inputFile = new File(path);
		// The third argument is 500 * 1024 = 512000; the result arrives in onSuccess or onFaild.
		compresser.compress(inputFile, outputFile, 500 * 1024);
	}
}
