/*
 * Collects the second page of a doctor's profile: three certificate fields and two photos, which
 * are then sent to the server. onCreate loads the user's last saved record from the local database
 * to prefill the form and takes the doctor object from the intent. Each photo is picked through
 * PhotosActivity, compressed into a temp cache folder, and its path is kept in docPicPath or
 * docPagerPath. submit validates the fields, copies any unchanged photo out of the image loader's
 * disk cache, and posts a multipart request. On success it replaces the local record and opens
 * MainActivity.
 */
package com.elverix.doctor.main.more;

import android.content.Intent;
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
import com.elverix.doctor.db.info.DocInfoDBServer;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.main.MainActivity;
import com.elverix.doctor.photo.PhotosActivity;
import com.elverix.net.HttpOperation;
import com.elverix.net.Loader;
import com.elverix.utils.CacheFileUtils;
import com.elverix.utils.CtxUtils;
import com.elverix.utils.FileUtils;
import com.elverix.utils.PatternUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 类说明:个人信息
 * 
 */
public class DoctorInfoTwoActvitiy extends DocInfoTwoBaseActvitiy implements View.OnClickListener {
	/**
	 * Comes from the "isChange" extra and defaults to true. It is set to true whenever a new photo
	 * is picked. When it is false, submit rejects a form that matches lastDoc.
	 */
	private boolean isChange;
	private EditText doctorPaperNOEdit, doctorPaperRAEdit, doctorPaperRegNOEdit;
	private static final int REQUEST_DOC_PIC = 100;
	private static final int REQUEST_DOC_PAGER = 101;
	private Compresser compresser, compresserPager;
	private ImageView doctorPicImage, doctorPagerImage;
	/**
	 * Local file paths that will be uploaded. Each stays null until a picked photo finishes
	 * compressing or submit copies the cached server image. submit refuses to send while either
	 * one is null.
	 */
	private String docPagerPath;
	private String docPicPath;
	private Button submitBtn;
	/**
	 * doctor comes from the intent and receives the form values. lastDoc is the first locally
	 * stored record for the user, or null if there is none.
	 */
	private DoctorBean doctor, lastDoc;
	/**
	 * Built on the first submit and reused by later submits.
	 */
	private Loader<DoctorBeanSingle> submitLoader;
	private DocInfoDBServer docServer;
	private TextView orgText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_doctor_info_two_two);
		setActivityTitle("医生资料2");
		registerBackBtn();
		isChange = getIntent().getBooleanExtra("isChange", true);
		docServer = DocInfoDBServer.getInstance(this);
		// Only the first row returned is used as the previous record.
		List<DoctorBean> beans = docServer.query(user.getId());
		if (beans.size() > 0) {
			lastDoc = beans.get(0);
		}
		doctor = getIntent().getParcelableExtra("doctor");
		initView();
		fillData();
		loadOrgInfo();
	}

	/**
	 * Runs only when a previous record exists. Both images are loaded from the server by joining
	 * the resource base URL with the stored relative photo URL.
	 */
	private void fillData() {
		if (lastDoc != null) {
			doctorPaperNOEdit.setText(lastDoc.getDoctorPaperNO());
			doctorPaperRAEdit.setText(lastDoc.getDoctorPaperRA());
			doctorPaperRegNOEdit.setText(lastDoc.getDoctorPaperRegNO());
			imageLoader.displayImage(HttpOperation.BASE_URL_RES + lastDoc.getDoctorPhotoURL(), doctorPicImage, options);
			imageLoader.displayImage(HttpOperation.BASE_URL_RES + lastDoc.getProfessionalPhotoURL(), doctorPagerImage, options);
		}
	}

	private void initView() {
		doctorPaperNOEdit = (EditText) findViewById(R.id.tv_doc_id);
		doctorPaperRAEdit = (EditText) findViewById(R.id.tv_doc_register_institution);
		doctorPaperRegNOEdit = (EditText) findViewById(R.id.tv_doc_register_id);

		doctorPicImage = (ImageView) findViewById(R.id.iv_doc_pic);
		doctorPicImage.setOnClickListener(this);

		doctorPagerImage = (ImageView) findViewById(R.id.iv_doc_card_pic);
		doctorPagerImage.setOnClickListener(this);

		submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(this);

		orgText = (TextView) findViewById(R.id.tv_doc_org);
		orgText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		case R.id.iv_doc_pic:
			showAllPic(REQUEST_DOC_PIC);
			break;
		case R.id.iv_doc_card_pic:
			showAllPic(REQUEST_DOC_PAGER);
			break;
		case R.id.tv_doc_org:
			changeUserOrg();
			break;
		}
	}

	@Override
	protected void fillOrgText(String name) {
		super.fillOrgText(name);
		orgText.setText(name == null ? "" : name);
	}

	/**
	 * Checks run in this order and stop at the first failure: photo paths are filled from the
	 * cache, the certificate number is checked, then the registration authority, then the two
	 * photos, then whether anything changed.
	 */
	@SuppressWarnings("unused")
	private void submit() {
		// 判断是否拍了照
		if (lastDoc != null) {
			// No new photo was picked, so the copy the image loader already downloaded is reused.
			// If it is not in the disk cache yet, the image is requested again and the user is
			// asked to retry instead of uploading nothing.
			if (docPagerPath == null) {
				File proPhotoFile = imageLoader.getDiskCache().get(HttpOperation.BASE_URL_RES + lastDoc.getProfessionalPhotoURL());
				if (proPhotoFile == null) {
					imageLoader.displayImage(HttpOperation.BASE_URL_RES + lastDoc.getProfessionalPhotoURL(), doctorPagerImage, options);
					showToast("请稍后重试");
					return;
				}
				// The cached file is copied under a fixed name in the app cache dir, so an upload
				// path exists. A later copy overwrites this one.
				File docPagerFile = new File(getCacheDir(), "docPager.jpg");
				FileUtils.copyFile(proPhotoFile, docPagerFile);
				docPagerPath = docPagerFile.getAbsolutePath();
			}
			if (docPicPath == null) {
				File docPhotoFile = imageLoader.getDiskCache().get(HttpOperation.BASE_URL_RES + lastDoc.getDoctorPhotoURL());
				if (docPhotoFile == null) {
					imageLoader.displayImage(HttpOperation.BASE_URL_RES + lastDoc.getDoctorPhotoURL(), doctorPicImage, options);
					showToast("请稍后重试");
					return;
				}
				File docPicFile = new File(getCacheDir(), "docPic.jpg");
				FileUtils.copyFile(docPhotoFile, docPicFile);
				docPicPath = docPicFile.getAbsolutePath();
			}
		}
		String doctorPaperNO = doctorPaperNOEdit.getText().toString().trim();
		if (TextUtils.isEmpty(doctorPaperNO)) {
			showToast("请输入医师资格证书编码");
			return;
		}
		// Only lengths of 24 or 27 characters pass. For example, a 25-character entry is rejected
		// with an error toast.
		if (doctorPaperNO.length() != 24 && doctorPaperNO.length() != 27) {
			showToast("请输入正确的医师资格证书编码");
			return;
		}
		String doctorPaperRA = doctorPaperRAEdit.getText().toString().trim();
		if (TextUtils.isEmpty(doctorPaperRA)) {
			showToast("请输入执业医师证注册机构");
			return;
		}
		if (!PatternUtil.isLegal(doctorPaperRA)) {
			showToast("执业医师证注册机构名称只能包含:中文汉字、英文字母、数字、下划线");
			return;
		}
		// The registration number is not validated and may be empty.
		String doctorPaperRegNO = doctorPaperRegNOEdit.getText().toString().trim();

		if (docPicPath == null) {
			showToast("请添加执业医师证图片");
			return;
		}
		if (docPagerPath == null) {
			showToast("请添加职称证书图片");
			return;
		}
		doctor.setDoctorPaperNO(doctorPaperNO);
		doctor.setDoctorPaperRA(doctorPaperRA);
		doctor.setDoctorPaperRegNO(doctorPaperRegNO);
		doctor.setDoctorPhoto(docPicPath);
		doctor.setProfessionalPhoto(docPagerPath);

		// A submission is blocked only if a previous record exists, the bean's isChange comparison
		// finds no difference, and no photo was picked and the intent did not pass isChange=true.
		if (lastDoc != null && !doctor.isChange(lastDoc) && !isChange) {
			showToast("请至少改变一项数据");
			return;
		}

		if (submitLoader == null) {
			submitLoader = new Loader<DoctorBeanSingle>() {
				@Override
				public void onSuccess(DoctorBeanSingle bean) {
					super.onSuccess(bean);
					dismissLoading();
					showToast("提交成功,请耐心等待");
					// On success, the temp rows for the user are deleted and the server's response
					// is stored as the new local record with the user's id. Then this screen
					// closes and MainActivity is opened.
					docServer.deleteTemp(user.getId());
					DoctorBean doctorBean = bean.createDoctorBean();
					doctorBean.setDoctorUID(user.getId());
					docServer.insert(doctorBean);
					DoctorInfoTwoActvitiy.this.finish();
					startActivity(new Intent(DoctorInfoTwoActvitiy.this, MainActivity.class));
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_INFO;
		showLoading();
		// The text fields and the photo files are sent as separate maps built by the bean. The
		// loading dialog is closed in both the success and the error callback.
		submitLoader.loadAssessByPostAsyncForFiles(url, doctor.createParmasMap(), doctor.createParmasFilesMap());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1==Activity.RESULT_OK
		if (requestCode == REQUEST_DOC_PIC && resultCode == RESULT_OK) {
			// The picker returns a list under "checked_urls". showAllPic caps the selection at
			// one, so only the first entry is used.
			List<String> paths = data.getStringArrayListExtra("checked_urls");
			if (paths == null || paths.size() == 0) {
				showToast("选择图片失败");
				return;
			}
			isChange = true;
			startCompress(paths.get(0));
		}
		if (requestCode == REQUEST_DOC_PAGER && resultCode == RESULT_OK) {
			List<String> paths = data.getStringArrayListExtra("checked_urls");
			if (paths == null || paths.size() == 0) {
				showToast("选择图片失败");
				return;
			}
			isChange = true;
			startPagerCompress(paths.get(0));
		}
	}

	/**
	 * Both photo slots share this picker. The request code decides which slot the result fills in
	 * onActivityResult.
	 */
	private void showAllPic(int requestCode) {
		Intent intent = new Intent(this, PhotosActivity.class);
		intent.putExtra("max", 1);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Compresses the doctor photo into the "temp" cache folder with a 500 KB target. On success it
	 * stores the output path and shows that local file.
	 */
	private void startCompress(String path) {
		File file = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");

		compresser = new Compresser() {

			@Override
			public void onSuccess(String path) {
				super.onSuccess(path);
				dismissLoading();
				docPicPath = path;
				// The image is displayed from a background thread after a 500 ms pause, posted
				// back to the UI thread.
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
								imageLoader.displayImage("file://" + docPicPath, doctorPicImage, options);
							}
						});

					}
				}).start();

			}

			@Override
			public void onFaild(String error) {
				super.onFaild(error);
				dismissLoading();
				showToast(error);
			}
		};
		showLoading("图片正在处理中");
		// fileName keeps the leading slash. For example, "/sdcard/DCIM/a.jpg" gives "/a.jpg", and
		// File resolves it inside the temp folder.
		String fileName = path.substring(path.lastIndexOf("/"));
		File outputFile = new File(file, fileName);
		// 说明当前压缩之后的文件名和原始文件名相同,则改变名称,在后面加上时间毫秒数

		if (path.equals(outputFile.getAbsoluteFile().toString())) {
			// This branch runs only when the picked file already sits in the temp folder, so the
			// output would overwrite its own input. For example, "a.jpg" becomes "a_<millis>.jpg".
			// A name without a dot becomes just "_<millis>".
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
		// 500l * 1024 is 512000 bytes, the size target passed to the compresser.
		compresser.compress(inputFile, outputFile, 500l * 1024);
	}

	/**
	 * This is the same flow as startCompress, but for the title-certificate photo. It fills
	 * docPagerPath and doctorPagerImage, and uses its own compresser so the two jobs do not
	 * replace each other's callback.
	 */
	private void startPagerCompress(String path) {
		File file = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");

		compresserPager = new Compresser() {

			@Override
			public void onSuccess(String path) {
				super.onSuccess(path);
				dismissLoading();
				docPagerPath = path;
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
								imageLoader.displayImage("file://" + docPagerPath, doctorPagerImage, options);
							}
						});

					}
				}).start();
			}

			@Override
			public void onFaild(String error) {
				super.onFaild(error);
				dismissLoading();
				showToast(error);
			}
		};
		showLoading("图片正在处理中");
		String fileName = path.substring(path.lastIndexOf("/"));
		File outputFile = new File(file, fileName);
		// 说明当前压缩之后的文件名和原始文件名相同,则改变名称,在后面加上时间毫秒数
		if (path.equals(outputFile.getAbsoluteFile().toString())) {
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
		compresserPager.compress(inputFile, outputFile, 500l * 1024);
	}
}
