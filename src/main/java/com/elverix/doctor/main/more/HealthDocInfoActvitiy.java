/*
 * Runs the profile form a health manager fills in before moving to a second form screen. On
 * creation it looks up the user's stored health-manager record; with one it shows the audit status
 * and fills the form from it, and without one it restores a locally saved draft. Other screens
 * supply the city (through a new intent read in onResume) and the head photo (through
 * onActivityResult, then compression into the temp cache dir). nextStep completes the head photo
 * and address from the record or draft where the user left them unset, validates the fields in
 * order, and passes the built DoctorBean to HealthDocInfoTwoActvitiy.
 */
package com.elverix.doctor.main.more;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.bitmap.Compresser;
import com.elverix.doctor.db.info.DocInfoData;
import com.elverix.doctor.db.info.DocInfoDBServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.main.more.addr.SelectorActivity;
import com.elverix.doctor.photo.PhotosActivity;
import com.elverix.net.HttpOperation;
import com.elverix.utils.CacheFileUtils;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.CtxUtils;
import com.elverix.utils.FileUtils;
import com.elverix.utils.PatternUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 健康管理师资料
 */
public class HealthDocInfoActvitiy extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_FRONT_CAMERA = 100;
    private static final int REQUEST_CHECK_PIC = 101;

    /**
     * Never assigned or read below.
     */
    private Uri uri;

    private Compresser compresserHead;
    /**
     * Local path of the head photo that nextStep submits. It is set by a finished compression, by
     * copying the cached remote photo, or from the draft's photo path, and stays null until one of
     * these succeeds.
     */
    private String headPicPath;
    private EditText nameEdit;
    private RadioButton maleRadio;
    private RadioButton femalRadio;
    private ImageView faceImage;
    private TextView birthdayText;
    private TextView cityText;
    /**
     * First record returned for this user and the health type; null means no submitted record,
     * which switches fillData and nextStep to the draft path.
     */
    private DoctorBean lastDoc;
    /**
     * Draft loaded only when lastDoc is null.
     */
    private DoctorBean tempDoc;
    private UserCache user;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private DocInfoDBServer docServer;
    /**
     * City chosen by the user, or rebuilt from lastDoc/tempDoc, in the form province|city|county;
     * nextStep splits it on "|".
     */
    private String addr;
    private EditText skillEdit;
    private TextView infoHintText;
    private Button nextBtn;
    private EditText hospitalEdit;
    private LinearLayout docDeailLayout;
    private TextView hospPartText;
    private TextView docLevelText;
    private String detailPart;
    /**
     * Becomes true once a new head photo is picked, and is forwarded to the next screen as
     * "isChange".
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_doctor_info_two);
        setActivityTitle("健康管理师资料");
        registerBackBtn();
        user = getNowUser();
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        docServer = DocInfoDBServer.getInstance(HealthDocInfoActvitiy.this);
        // Only the first element is used, so with several stored records the rest are ignored.
        List<DoctorBean> beans = docServer.queryByType(user.getId(), DocInfoData.DOC_TYPE_HEALTH);
        if (beans.size() > 0) {
            lastDoc = beans.get(0);
        }
        // Must run after lastDoc is set, because it reads the stored birthday to seed the date
        // picker.
        initCalendar();
        initView();
        faceImage.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        fillData();

    }

    private void fillData() {
        if (lastDoc != null) {
            // Any other status leaves the hint text as laid out in XML.
            if (lastDoc.getAuditStatus() == DocInfoData.AUDIT_STATUS_COMMIT) {
                infoHintText.setText("正在审核中");
            } else if (lastDoc.getAuditStatus() == DocInfoData.AUDIT_STATUS_NO_PASS) {
                infoHintText.setText("审核未通过");
            } else if (lastDoc.getAuditStatus() == DocInfoData.AUDIT_STATUS_PASS) {
                infoHintText.setText("审核已通过");
            }
            nameEdit.setText(lastDoc.getRealName());
            birthdayText.setText(lastDoc.getBrithday());

            // Sex 0 means male and anything else female, matching the 0/1 that nextStep writes.
            if (lastDoc.getSex() == 0) {
                maleRadio.setChecked(true);
            } else {
                femalRadio.setChecked(true);
            }

            cityText.setText(lastDoc.getCounty());

            skillEdit.setText(lastDoc.getSpecialty());
            // The stored photo URL is relative and is resolved against the resource base URL.
            imageLoader.displayImage(HttpOperation.BASE_URL_RES
                    + lastDoc.getHeadPhotoURL(), faceImage, options);
        } else {
            infoHintText.setText("请完善个人资料");
            tempDoc = docServer.queryTemp(user.getId(), DocInfoData.DOC_TYPE_HEALTH);
            if (tempDoc != null) {
                nameEdit.setText(tempDoc.getRealName());
                birthdayText.setText(tempDoc.getBrithday());
                if (tempDoc.getSex() == 0) {
                    maleRadio.setChecked(true);
                } else {
                    femalRadio.setChecked(true);
                }
                cityText.setText(tempDoc.getCounty());
                skillEdit.setText(tempDoc.getSpecialty());

                // A draft photo is shown only if its local file still exists.
                if (tempDoc.getHeadPhoto() != null) {
                    File file = new File(tempDoc.getHeadPhoto());
                    if (file.exists() && file.isFile()) {
                        imageLoader.displayImage("file://"
                                + tempDoc.getHeadPhoto(), faceImage, options);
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
        hospitalEdit.setVisibility(View.GONE);// 隐藏掉

        docDeailLayout = (LinearLayout) findViewById(R.id.ll_doc_detail_info);
        docDeailLayout.setVisibility(View.GONE);// 隐藏掉

        hospPartText = (TextView) findViewById(R.id.tv_hospital_part);
        docLevelText = (TextView) findViewById(R.id.tv_doc_level);
        skillEdit = (EditText) findViewById(R.id.et_skill);
        nextBtn = (Button) findViewById(R.id.btn_next);

    }

    private void initCalendar() {
        // Shared with the date picker: seeds its initial date and is updated by dateSetListener.
        calendar = Calendar.getInstance();
        // Default date is 1980-06-15, since Calendar months start at 0.
        int year = 1980;
        int month = 5;
        int day = 15;
        try {
            if (lastDoc != null) {
                // Expects year-month-day, e.g. "1975-03-09" gives year 1975, month 2, day 9. A
                // null birthday or a short or non-numeric part throws and is swallowed; values
                // parsed before the failure are kept and the others keep their defaults.
                String[] birthdays = lastDoc.getBrithday().split("-");
                year = Integer.parseInt(birthdays[0]);
                month = Integer.parseInt(birthdays[1]) - 1;
                day = Integer.parseInt(birthdays[2]);
            }
        } catch (Exception e) {

        }

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onNewIntent has already swapped in the newest intent, so a city returned by the selector
        // screen shows up here.
        if (getIntent().getStringExtra("addr") != null) {
            addr = getIntent().getStringExtra("addr");
            if (addr != null) {
                // Displays only the last segment, e.g. "A|B|C" shows "C"; the full string stays in
                // addr.
                cityText.setText(addr.substring(addr.lastIndexOf("|") + 1));
            }
            // Removing the extra stops later resumes from reapplying the same address.
            getIntent().removeExtra("addr");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @SuppressLint("NewApi")
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city :
                Intent intent = new Intent(HealthDocInfoActvitiy.this,
                        SelectorActivity.class);
                // Passes this class so the selector screen knows which activity to return to.
                intent.putExtra("retCls", HealthDocInfoActvitiy.class);
                startActivity(intent);
                break;
            case R.id.btn_next :
                nextStep();
                break;
            case R.id.tv_birthday :
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        this, dateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // getDatePicker and setMinDate need a newer API level, hence the lint suppression;
                // any exception here is printed and the dialog still opens without the lower
                // bound.
                try {
                    DatePicker datePicker = datePickerDialog
                            .getDatePicker();
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, 1900);
                    cal.set(Calendar.MONTH, 0);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    // Earliest selectable date is 1900-01-01.
                    datePicker.setMinDate(cal.getTimeInMillis());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
                break;
            case R.id.iv_head_pic :
                showAllPic();
                break;
            default :
                break;
        }
    }

    private Calendar calendar;
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int date) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, date);

            // The formatted text, not the Calendar, is what nextStep later reads and submits.
            String brithStr = CalendarUtils.getCalendarDayFormart(calendar);
            birthdayText.setText(brithStr);
        }
    };

    private void showAllPic() {
        Intent intent = new Intent(HealthDocInfoActvitiy.this,
                PhotosActivity.class);
        // Limits the picker to one photo, matching onActivityResult using only the first path.
        intent.putExtra("max", 1);
        startActivityForResult(intent, REQUEST_CHECK_PIC);

    }

    private void nextStep() {
        // 0 for male, 1 for female, as fillData reads it back.
        int sex = maleRadio.isChecked() ? 0 : 1;

        if (lastDoc != null) {
            // A record under review cannot be resubmitted; nothing else runs.
            if (lastDoc.getAuditStatus() == DocInfoData.AUDIT_STATUS_COMMIT) {
                showToast("正在审核中无法再次提交!");
                return;
            }

            // Looks for the previously uploaded head photo in the image loader's disk cache.
            File file = imageLoader.getDiskCache().get(
                    HttpOperation.BASE_URL_RES + lastDoc.getHeadPhotoURL());
            // If it is not cached and no new photo was chosen, a load is started. The options
            // enable disk caching, so a later press can find the file. This press still ends at
            // the head-photo check below, because headPicPath stays null.
            if (file == null && headPicPath == null) {
                imageLoader.displayImage(HttpOperation.BASE_URL_RES
                        + lastDoc.getHeadPhotoURL(), faceImage, options,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                    View view) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                    View view, Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
                            }

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // Only the start callback reacts, telling the user to wait and
                                // retry.
                                showToast("正在加载图片，请稍后");
                            }
                        });
            }

            if (headPicPath == null && file != null) {
                // The cached file is copied to a fixed name in the app cache dir, so every
                // resubmission overwrites the same copy.
                File headPicFile = new File(getCacheDir(), "docHeadPic.jpg");
                FileUtils.copyFile(file, headPicFile);
                headPicPath = headPicFile.getAbsolutePath();
            }

            // Without a fresh selection the stored address parts are joined into the same
            // province|city|county form.
            if (addr == null) {
                addr = lastDoc.getProvince() + "|" + lastDoc.getCity() + "|"
                        + lastDoc.getCounty();
            }
        } else {
            // For a draft, its photo is reused only if the file is still on disk.
            if (headPicPath == null && tempDoc != null) {
                if (tempDoc.getHeadPhoto() != null) {
                    File file = new File(tempDoc.getHeadPhoto());
                    if (file.exists() && file.isFile()) {
                        headPicPath = tempDoc.getHeadPhoto();
                    }
                }
            }

            if (addr == null && tempDoc != null) {
                addr = tempDoc.getProvince() + "|" + tempDoc.getCity()
                        + "|" + tempDoc.getCounty();
            }
        }

        String name = nameEdit.getText().toString().trim();
        // The checks run in this order, and each failure shows its own toast and stops: name, name
        // characters, birthday, city, address, specialty, head photo.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入真实姓名");
        } else {
            if (!PatternUtil.isLegal(name)) {
                showToast("姓名只能包含:中文汉字、英文字母、数字、下划线");
            } else {
                String birthday = birthdayText.getText().toString().trim();
                if (TextUtils.isEmpty(birthday)) {
                    showToast("请选择出生年月日");
                } else {
                    String myCity = cityText.getText().toString().trim();
                    if (TextUtils.isEmpty(myCity)) {
                        showToast("请选择所在城市");
                    } else {
                        // City text can come from the record or draft while addr is still null,
                        // e.g. when the draft is missing.
                        if (addr == null) {
                            showToast("请重新选择所在城市");
                            return;
                        }
                        // The pipe is escaped because split takes a regex, where "|" would mean
                        // alternation; index 0 is the province, 1 the city, 2 the county.
                        String[] addrArray = addr.split("\\|");

                        String province = addrArray[0];
                        String city = addrArray[1];
                        String county = addrArray[2];

                        String skill = skillEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(skill)) {
                            showToast("请输入专业特长");
                        } else {
                            if (headPicPath == null) {
                                showToast("请拍张头像吧");
                            } else {

                                final DoctorBean doctor = new DoctorBean();

                                doctor.setDocType(DocInfoData.DOC_TYPE_HEALTH);
                                doctor.setRealName(name);
                                doctor.setBrithday(birthday);
                                doctor.setSex(sex);
                                doctor.setProvince(province);
                                doctor.setCity(city);
                                doctor.setCounty(county);
                                doctor.setSpecialty(skill);
                                doctor.setHeadPhoto(headPicPath);
                                doctor.setDoctorUID(user.getId());

                                // With no submitted record the form is saved as a draft so
                                // fillData can restore it next time.
                                if (lastDoc == null) {
                                    doctor.setAuditStatus(DocInfoData.AUDIT_STATUS_TEMP);// 设置为无记录状态
                                    doctor.setDoctorUID(user.getId());
                                    docServer.insertTemp(doctor);
                                }

                                Intent nextIntent = new Intent(
                                        HealthDocInfoActvitiy.this,
                                        HealthDocInfoTwoActvitiy.class);
                                // DoctorBean travels as an intent extra, so it must be
                                // serializable or parcelable.
                                nextIntent.putExtra("doctor", doctor);
                                nextIntent.putExtra("isChange", isChange);
                                startActivity(nextIntent);
                            }
                        }
                    }
                }
            }
        }
    }

    private void showDocLevelDialog() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored without a message.
        if (requestCode == REQUEST_CHECK_PIC && resultCode == RESULT_OK) {

            List<String> paths = data
                    .getStringArrayListExtra("checked_urls");
            if (paths == null || paths.size() == 0) {
                showToast("选择图片失败");
            } else {
                // Marked as changed before compression finishes, so a failed compression still
                // leaves it true.
                isChange = true;
                startCompress(paths.get(0));
            }

        }
    }

    private void startCompress(String path) {

        // Compressed output is written into the "temp" cache dir.
        File file = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");

        compresserHead = new Compresser() {
            @Override
            public void onSuccess(final String path) {
                super.onSuccess(path);
                // Closes the loading dialog opened just before compress is called; onFaild does
                // the same.
                dismissLoading();
                headPicPath = path;
                Log.e("Test", "out::" + headPicPath);

                // Waits half a second on a background thread, then shows the new file on the UI
                // thread, since views may only be touched there.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        HealthDocInfoActvitiy.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                imageLoader
                                        .displayImage("file://" + headPicPath,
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
        // Keeps the leading slash, e.g. "/sdcard/DCIM/a.jpg" gives "/a.jpg", which File resolves
        // to a.jpg inside the temp dir.
        String fileName = path.substring(path.lastIndexOf("/"));

        File outputFile = new File(file, fileName);

        // When the picked photo already lives at the output path, a new name is made so input and
        // output differ: "a.jpg" becomes "a_" plus the current milliseconds plus ".jpg". A name
        // without a dot becomes just "_" plus the milliseconds.
        if (path.equals(outputFile.getAbsolutePath())) {

            StringBuilder sb = new StringBuilder();

            if (fileName.contains(".")) {

                sb.append(fileName.substring(0,
                        fileName.lastIndexOf(".")));
                sb.append("_").append(new Date().getTime());
                sb.append(fileName.substring(fileName.lastIndexOf(".")));

            } else {
                sb.append("_").append(new Date().getTime());
            }

            outputFile = new File(file, sb.toString());
        }

        File inputFile = new File(path);

        // The third argument is 200 × 1024 = 204800; the result arrives through onSuccess or
        // onFaild.
        compresserHead.compress(inputFile, outputFile, 200 * 1024L);
    }


}
