/*
 * Collects a doctor's profile (name, sex, birthday, region, hospital, department, title, specialty
 * and head photo), checks it and forwards it as a DoctorBean to DoctorInfoTwoActvitiy. On create
 * it reads the user's stored doctor record from DocInfoDBServer; if there is one, its fields and
 * audit status prefill the form, and if not, a locally saved draft from queryTemp does. Region and
 * department arrive as "addr" and "detailPart" extras of a new intent and are applied in onResume.
 * A photo chosen in PhotosActivity is compressed into a cache "temp" folder, and its path is kept
 * in headPicPath, which nextStep requires before it builds the bean.
 */
package com.elverix.doctor.main.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.bitmap.Compresser;
import com.elverix.doctor.db.info.DocInfoData;
import com.elverix.doctor.db.info.DocInfoDBServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.main.more.addr.PartSelectorOneActivity;
import com.elverix.doctor.main.more.addr.SelectorActivity;
import com.elverix.doctor.photo.PhotosActivity;
import com.elverix.net.HealLog;
import com.elverix.net.HttpOperation;
import com.elverix.utils.CacheFileUtils;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.CtxUtils;
import com.elverix.utils.FileUtils;
import com.elverix.utils.PatternUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DoctorInfoActvitiy extends BaseActivity implements
		View.OnClickListener {
	private static final int REQUEST_FRONT_CAMERA = 100;
	/**
	 * Request code for PhotosActivity, matched in onActivityResult.
	 */
	private static final int REQUEST_CHECK_PIC = 101;
	private Uri uri;
	private TextView infoHintText;
	private EditText nameEdit;
	private RadioButton maleRadio;
	private RadioButton femalRadio;
	private ImageView faceImage;
	private TextView birthdayText;
	private TextView cityText;
	private EditText hospitalEdit;
	private TextView hospPartText;
	private TextView docLevelText;
	private EditText skillEdit;
	private Button nextBtn;
	/**
	 * Writes the chosen date back into the shared calendar, so the picker reopens on the last
	 * choice.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String str = CalendarUtils.getCalendarDayFormart(calendar);
			birthdayText.setText(str);
		}
	};
	/**
	 * Region as "province|city|county"; it comes from the intent or is rebuilt in nextStep from
	 * the stored record or draft, and nextStep splits it into exactly these three parts.
	 */
	private String addr;
	private DoctorBean lastDoc;
	private DocInfoDBServer docServer;
	/**
	 * Loaded only when no stored record exists.
	 */
	private DoctorBean tempDoc;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private UserCache user;
	/**
	 * Local path of the photo to submit; set by a successful compression, by copying the stored
	 * record's cached photo, or from the draft's photo file.
	 */
	private String headPicPath;
	/**
	 * Starts at the stored birthday or the default 1980-06-15 (MONTH 5 is June, zero-based).
	 */
	private Calendar calendar;
	private Compresser compresserHead;
	/**
	 * Department selection; only the part after its last '.' is displayed.
	 */
	private String detailPart;
	/**
	 * One-based index into R.array.array_doc_level, where 0 means no title chosen yet and nextStep
	 * rejects anything at or below 0.
	 */
	private int professionalTitleID = 0;
	/**
	 * Becomes true once a new photo is picked and is passed on to the next step.
	 */
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_doctor_info_two);
		setActivityTitle("医生资料");
		registerBackBtn();
		user = getNowUser();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		docServer = DocInfoDBServer.getInstance(this);
		// Only the first matching record is used as the stored profile.
		List<DoctorBean> beans = docServer.queryByType(user.getId(), DocInfoData.DOC_TYPE_DOC);
		if (beans.size() > 0) {
			lastDoc = beans.get(0);
		}
		// Must run after lastDoc is set, because it reads the stored birthday; initView must come
		// before the listeners and fillData use the views.
		initCalendar();
		initView();
		faceImage.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		hospPartText.setOnClickListener(this);
		docLevelText.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		fillData();
	}

	private void fillData() {
		if (lastDoc != null) {
			// Statuses other than these three leave the hint text as the layout sets it.
			if (lastDoc.getAuditStatus() == DocInfoData.AUDIT_STATUS_COMMIT) {
				infoHintText.setText("正在审核中");
			} else if (lastDoc.getAuditStatus() == DocInfoData.AUDIT_STATUS_NO_PASS) {
				infoHintText.setText("审核未通过");
			} else if (lastDoc.getAuditStatus() == DocInfoData.AUDIT_STATUS_PASS) {
				infoHintText.setText("审核已通过");
			}
			nameEdit.setText(lastDoc.getRealName());
			birthdayText.setText(lastDoc.getBrithday());
			// Sex 0 is shown as male and any other value as female, matching the encoding in
			// nextStep.
			if (lastDoc.getSex() == 0) {
				maleRadio.setChecked(true);
			} else {
				femalRadio.setChecked(true);
			}
			cityText.setText(lastDoc.getCounty());
			hospitalEdit.setText(lastDoc.getHospital());
			hospPartText.setText(lastDoc.getOfficeID());
			professionalTitleID = lastDoc.getProfessionaltitleID();
			// The stored title ID is one-based, so ID 2 shows the second array entry.
			docLevelText.setText(getResources().getStringArray(
					R.array.array_doc_level)[lastDoc.getProfessionaltitleID() - 1]);
			skillEdit.setText(lastDoc.getSpecialty());
			// The relative photo URL is appended to BASE_URL_RES; nextStep uses the same key to
			// find the image in the disk cache.
			imageLoader.displayImage(HttpOperation.BASE_URL_RES
					+ lastDoc.getHeadPhotoURL(), faceImage, options);
		} else {
			infoHintText.setText("请完善个人资料");
			tempDoc = docServer.queryTemp(user.getId(), DocInfoData.DOC_TYPE_DOC);
			if (tempDoc != null) {
				nameEdit.setText(tempDoc.getRealName());
				birthdayText.setText(tempDoc.getBrithday());
				if (tempDoc.getSex() == 0) {
					maleRadio.setChecked(true);
				} else {
					femalRadio.setChecked(true);
				}
				cityText.setText(tempDoc.getCounty());
				hospitalEdit.setText(tempDoc.getHospital());
				hospPartText.setText(tempDoc.getOfficeID());
				professionalTitleID = tempDoc.getProfessionaltitleID();
				docLevelText.setText(getResources().getStringArray(
						R.array.array_doc_level)[tempDoc.getProfessionaltitleID() - 1]);
				skillEdit.setText(tempDoc.getSpecialty());
				// The draft photo is shown only while its file still exists on disk.
				if (tempDoc.getHeadPhoto() != null) {
					File file = new File(tempDoc.getHeadPhoto());
					if (file.exists() && file.isFile()) {
						imageLoader.displayImage("file://" + tempDoc.getHeadPhoto(),
								faceImage, options);
					}
				}
			}
		}
	}

	private void initView() {
		infoHintText = (TextView) findViewById(R.id.tv_info_hint);
		nameEdit = (EditText) findViewById(R.id.et_name);
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		femalRadio = (RadioButton) findViewById(R.id.rb_female);
		faceImage = (ImageView) findViewById(R.id.iv_head_pic);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);
		cityText = (TextView) findViewById(R.id.tv_city);
		hospitalEdit = (EditText) findViewById(R.id.et_hospital);
		hospPartText = (TextView) findViewById(R.id.tv_hospital_part);
		docLevelText = (TextView) findViewById(R.id.tv_doc_level);
		skillEdit = (EditText) findViewById(R.id.et_skill);
		nextBtn = (Button) findViewById(R.id.btn_next);
	}

	private void initCalendar() {
		calendar = Calendar.getInstance();
		int year = 1980;
		int month = 5;
		int day = 15;
		try {
			if (lastDoc != null) {
				// Expects "yyyy-MM-dd": "1975-03-09" gives year 1975, month 2 (March) and day 9.
				// If parsing fails partway, the values already parsed stay and the rest keep their
				// defaults.
				String[] birthdays = lastDoc.getBrithday().split("-");
				year = Integer.parseInt(birthdays[0]);
				month = Integer.parseInt(birthdays[1]) - 1;
				day = Integer.parseInt(birthdays[2]);
			}
		} catch (Exception e) {
			// malformed birthday: keep the default date
		}
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each extra is applied once and then removed, so later resumes, such as returning from
		// the photo picker, don't apply it again.
		if (getIntent().getStringExtra("addr") != null) {
			addr = getIntent().getStringExtra("addr");
			if (addr != null) {
				// Shows only the last segment: "A|B|C" shows "C", and a value without '|' is shown
				// whole.
				cityText.setText(addr.substring(addr.lastIndexOf('|') + 1));
			}
			getIntent().removeExtra("addr");
		}
		if (getIntent().getStringExtra("detailPart") != null) {
			detailPart = getIntent().getStringExtra("detailPart");
			if (detailPart != null) {
				// "X.Y" displays "Y"; without a '.' the whole value is shown.
				hospPartText.setText(detailPart.substring(detailPart
						.lastIndexOf('.') + 1));
			}
			getIntent().removeExtra("detailPart");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent would keep returning the original intent and onResume would
		// never see the new selection extras.
		setIntent(intent);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_hospital_part) {
			Intent partIntent = new Intent(this, PartSelectorOneActivity.class);
			startActivity(partIntent);
		} else if (id == R.id.tv_doc_level) {
			showDocLevelDialog();
		} else if (id == R.id.tv_city) {
			Intent intent = new Intent(this, SelectorActivity.class);
			intent.putExtra("retCls", DoctorInfoActvitiy.class);
			startActivity(intent);
		} else if (id == R.id.btn_next) {
			nextStep();
		} else if (id == R.id.tv_birthday) {
			// The dialog opens on the date currently held in calendar.
			DatePickerDialog picker = new DatePickerDialog(this, dateSetListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			// If setting the minimum date fails, the error is only printed and the picker is still
			// shown.
			try {
				// earliest selectable date is 1900-01-01
				DatePicker datePicker = picker.getDatePicker();
				Calendar datepickerCalendar = Calendar.getInstance();
				datepickerCalendar.set(Calendar.YEAR, 1900);
				datepickerCalendar.set(Calendar.MONTH, 0);
				datepickerCalendar.set(Calendar.DAY_OF_MONTH, 1);
				datePicker
						.setMinDate(datepickerCalendar.getTimeInMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
			picker.show();
		} else if (id == R.id.iv_head_pic) {
			showAllPic();
		}
	}

	private void showAllPic() {
		Intent intent = new Intent(this, PhotosActivity.class);
		// Only the first returned path is used in onActivityResult.
		intent.putExtra("max", 1);
		startActivityForResult(intent, REQUEST_CHECK_PIC);
	}

	private void nextStep() {
		// When male is not checked, sex becomes 1, even if neither button is checked.
		int sex = -1;
		if (maleRadio.isChecked()) {
			sex = 0;
		} else {
			sex = 1;
		}
		if (lastDoc != null) {
			// A record that is under audit cannot be submitted again.
			if (lastDoc.getAuditStatus() == DocInfoData.AUDIT_STATUS_COMMIT) {
				showToast("正在审核中无法再次提交!");
				return;
			}
			// With no newly picked photo, the stored photo must already be in the image loader's
			// disk cache; otherwise the image is reloaded and the user is asked to try again.
			File file = imageLoader.getDiskCache().get(
					HttpOperation.BASE_URL_RES + lastDoc.getHeadPhotoURL());
			if (file == null && headPicPath == null) {
				imageLoader.displayImage(HttpOperation.BASE_URL_RES
						+ lastDoc.getHeadPhotoURL(), faceImage, options);
				showToast("正在加载图片，请稍后");
				return;
			}
			if (headPicPath == null) {
				if (file != null) {
					// Copies to a fixed name in the cache dir, so each run overwrites the same
					// file and headPicPath gets a stable local path.
					File headPicFile = new File(getCacheDir(), "docHeadPic.jpg");
					FileUtils.copyFile(file, headPicFile);
					headPicPath = headPicFile.getAbsolutePath();
				}
			}
			// The stored region is kept unless a new one was selected.
			if (addr == null) {
				addr = lastDoc.getProvince() + "|" + lastDoc.getCity() + "|"
						+ lastDoc.getCounty();
			}
		} else {
			// The draft photo is reused only if no new photo was picked and its file still exists.
			if (headPicPath == null && tempDoc != null) {
				if (tempDoc.getHeadPhoto() != null) {
					File file = new File(tempDoc.getHeadPhoto());
					if (file.exists() && file.isFile()) {
						headPicPath = tempDoc.getHeadPhoto();
					}
				}
			}
			// Falls back to the draft's address in the same "province|city|county" form, also
			// when a new photo was picked.
			if (addr == null && tempDoc != null) {
				addr = tempDoc.getProvince() + "|" + tempDoc.getCity() + "|"
						+ tempDoc.getCounty();
			}
		}
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入真实姓名");
			return;
		} else if (!PatternUtil.isLegal(name)) {
			showToast("姓名只能包含:中文汉字、英文字母、数字、下划线");
			return;
		}
		String birthday = birthdayText.getText().toString().trim();
		if (TextUtils.isEmpty(birthday)) {
			showToast("请选择出生年月日");
			return;
		}
		String myCity = cityText.getText().toString().trim();
		if (TextUtils.isEmpty(myCity)) {
			showToast("请选择所在城市");
			return;
		}
		// Province, city and county come only from addr, so the city text alone is not enough.
		if (addr == null) {
			showToast("清重新选择所在城市");
			return;
		}
		// The pipe is escaped because split takes a regex; "P|C|D" gives "P", "C", "D".
		String[] addrArray = addr.split("\\|");
		String province = addrArray[0];
		String city = addrArray[1];
		String county = addrArray[2];
		String hospital = hospitalEdit.getText().toString().trim();
		if (TextUtils.isEmpty(hospital)) {
			showToast("请输入所在医院");
			return;
		} else if (!PatternUtil.isLegal(hospital)) {
			showToast("医院名称只能包含:中文汉字、英文字母、数字、下划线");
			return;
		}
		String professional = docLevelText.getText().toString();
		if (TextUtils.isEmpty(professional)) {
			showToast("请选择职称");
			return;
		}
		String officel = hospPartText.getText().toString().trim();
		if (TextUtils.isEmpty(officel)) {
			showToast("请选择科室");
			return;
		}
		String skill = skillEdit.getText().toString().trim();
		if (TextUtils.isEmpty(skill)) {
			showToast("请输入专业特长");
			return;
		}
		if (headPicPath == null) {
			showToast("请拍张头像吧");
			return;
		}
		// A title text can be present while the ID is still 0, so the ID is checked separately.
		if (professionalTitleID <= 0) {
			showToast("请选择职称");
			return;
		}
		DoctorBean doctor = new DoctorBean();
		doctor.setDocType(DocInfoData.DOC_TYPE_DOC);
		doctor.setRealName(name);
		doctor.setBrithday(birthday);
		doctor.setSex(sex);
		doctor.setProvince(province);
		doctor.setCity(city);
		doctor.setCounty(county);
		doctor.setHospital(hospital);
		doctor.setOfficeID(officel);
		HealLog.errorLog("pro title id::" + professionalTitleID);
		doctor.setProfessionaltitleID(professionalTitleID);
		doctor.setSpecialty(skill);
		doctor.setHeadPhoto(headPicPath);
		doctor.setDoctorUID(user.getId());
		// Only without a stored record is the form saved locally as a draft with
		// AUDIT_STATUS_TEMP; that draft is what queryTemp restores the next time the screen opens.
		if (lastDoc == null) {
			doctor.setAuditStatus(DocInfoData.AUDIT_STATUS_TEMP);
			doctor.setDoctorUID(user.getId());
			docServer.insertTemp(doctor);
		}
		// The bean and the photo-changed flag go on to the second step; nothing is uploaded here.
		Intent nextIntent = new Intent(this, DoctorInfoTwoActvitiy.class);
		nextIntent.putExtra("doctor", doctor);
		nextIntent.putExtra("isChange", isChange);
		startActivity(nextIntent);

	}

	private void showDocLevelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择职称");
		// Preselects the current title; with ID 0 the index is -1, which AlertDialog treats as no
		// item checked.
		builder.setSingleChoiceItems(R.array.array_doc_level,
				professionalTitleID - 1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						docLevelText.setText(getResources().getStringArray(
								R.array.array_doc_level)[which]);
						// The dialog's zero-based position is stored one-based: picking the third
						// entry (which 2) stores 3.
						professionalTitleID = which + 1;
						dialog.dismiss();
					}

				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful picker result is handled, and only its first path is compressed.
		if (requestCode == REQUEST_CHECK_PIC && resultCode == RESULT_OK) {
			List<String> paths = data
					.getStringArrayListExtra("checked_urls");
			if (paths == null || paths.size() == 0) {
				showToast("选择图片失败");
				return;
			}
			// Set before compression finishes, so it stays true even when compression then fails.
			isChange = true;
			startCompress(paths.get(0));
		}
	}

	private void startCompress(String path) {
		// Compressed output goes into a "temp" folder in the app's cache files.
		File file = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");
		compresserHead = new Compresser() {
			@Override
			public void onSuccess(String path) {
				super.onSuccess(path);
				dismissLoading();
				headPicPath = path;
				Log.e("Test", "out::" + headPicPath);
				// A background thread waits 500 ms and then posts the display of the new photo to
				// the UI thread.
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
								imageLoader.displayImage("file://" + headPicPath,
										faceImage, options);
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
		// The name keeps its leading '/', e.g. "/IMG_1.jpg", and new File(dir, name) still
		// resolves it inside the temp folder.
		String fileName = path.substring(path.lastIndexOf("/"));
		File outputFile = new File(file, fileName);
		// avoid compressing a file onto itself: add a timestamp to the name
		if (path.equals(outputFile.getAbsolutePath())) {
			// "/a.jpg" becomes "/a_<millis>.jpg"; a name without a dot becomes just "_<millis>".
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
		compresserHead.compress(inputFile, outputFile, 204800L);
	}
}
