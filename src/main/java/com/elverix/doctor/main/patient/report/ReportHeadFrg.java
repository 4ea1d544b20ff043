/*
 * Shows and edits the header of a patient's report page: name, age, sex, photo, group, care level,
 * remark and service end date. fillData reads most of this from the doctor–patient relation (dpr).
 * Each edit goes through a dialog, then a POST with patientUID and doctorUID. Only on success is
 * the change written into dpr, saved through DprServer under the URL cache id, and shown in the
 * views. The field checkedItem is shared by the care-level and group flows and holds whichever
 * value the last dialog set.
 */
package com.elverix.doctor.main.patient.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.archive.UserUtils;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.bean.PatientGroup;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.dpr.Dpr;
import com.elverix.doctor.db.dpr.DprServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.dialog.InputDialog;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.EmptyRequest;
import com.elverix.net.HealLog;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.PatternUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * 报告方案——详情头部
 */
public class ReportHeadFrg extends BaseFrg implements View.OnClickListener {
	private TextView nameText;
	private TextView ageText;
	private ImageView headImage;
	private RadioGroup careRadioGroup;
	private RadioButton importantRadioButton;
	private RadioButton normalRadioButton;
	private TextView groupNameText;
	private TextView remarkText;
	private ImageView editImage;
	private List<PatientGroup> groups;
	private InputDialog remarkDialog;
	private AlertDialog groupChangeDialog;
	private AlertDialog hintChangeLevelDialog;
	private Loader<EmptyRequest> newChangeGroupLoader;
	private Loader<EmptyRequest> newChangeLevelLoader;
	private Loader<EmptyRequest> remarkLoader;
	/**
	 * Holds the pending care level (CARE_LEVEL_NORMAL or CARE_LEVEL_IMPORTANT) after a level
	 * click, or an index into groups after a group choice; the success callbacks read it when the
	 * request finishes.
	 */
	private int checkedItem;
	private TextView timeLimitText;
	private DprServer dprServer;
	private UserCache docUser;
	private Dpr dpr;
	private String newRemark;

	/**
	 * These values are compared with dpr.getCareLevel(), sent as newCareLevel and stored back with
	 * dpr.setCareLevel.
	 */
	public static final int CARE_LEVEL_NORMAL = 0;
	public static final int CARE_LEVEL_IMPORTANT = 1;

	private PatientGroup group;
	private UrlCache urlCache;
	private TextView sexText;
	private PatientBean patient;

	/**
	 * Keeps the objects for direct use and also writes them into the arguments as JSON, plus the
	 * URL cache id, so a copy re-created through the empty constructor can rebuild them in
	 * onCreate.
	 */
	public ReportHeadFrg(PatientBean patientBean, UserCache docUser, Dpr dpr, PatientGroup group,
			UrlCache urlCache) {
		super();
		this.patient = patientBean;
		this.groups = DoctorApplication.getPatientGroup();
		this.docUser = docUser;
		this.dpr = dpr;
		this.group = group;
		this.urlCache = urlCache;
		Bundle args = new Bundle();
		args.putString("patient", new Gson().toJson(patientBean));
		args.putString("dpr", new Gson().toJson(dpr));
		args.putString("group", new Gson().toJson(group));
		args.putInt("urlCacheId", urlCache.get_id());
		setArguments(args);
	}

	public ReportHeadFrg() {
	}

	/**
	 * A fragment the system re-creates through the empty constructor reads its patient, relation and
	 * group back from the arguments, where they are kept as JSON; the doctor is the logged-in user,
	 * and of the URL cache only the id the updates use is kept.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null dpr means the empty constructor ran, so the fields are rebuilt from the
		// arguments; a fragment built with the full constructor skips this.
		if (dpr == null) {
			Gson gson = new Gson();
			patient = gson.fromJson(getArguments().getString("patient"), PatientBean.class);
			dpr = gson.fromJson(getArguments().getString("dpr"), Dpr.class);
			group = gson.fromJson(getArguments().getString("group"), PatientGroup.class);
			urlCache = new UrlCache();
			urlCache.set_id(getArguments().getInt("urlCacheId"));
			groups = DoctorApplication.getPatientGroup();
			docUser = getNowUser();
		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_report_head;
	}

	@Override
	public void initView(View parent) {
		headImage = (ImageView) parent.findViewById(R.id.iv_icon);
		nameText = (TextView) parent.findViewById(R.id.tv_name);
		ageText = (TextView) parent.findViewById(R.id.tv_age);
		groupNameText = (TextView) parent.findViewById(R.id.tv_group_name);
		editImage = (ImageView) parent.findViewById(R.id.iv_edit);
		normalRadioButton = (RadioButton) parent.findViewById(R.id.rb_normal);
		importantRadioButton = (RadioButton) parent.findViewById(R.id.rb_important);
		careRadioGroup = (RadioGroup) parent.findViewById(R.id.rg_level);
		remarkText = (TextView) parent.findViewById(R.id.tv_remark);
		sexText = (TextView) parent.findViewById(R.id.tv_sex);
		timeLimitText = (TextView) parent.findViewById(R.id.tv_time_limit);

	}

	@Override
	public void fillData() {
		dprServer = DprServer.getInstance(getActivity());
		UserCache patient = dpr.getPatient();
		headImage.setImageResource(UserUtils.getUserHeadPic(patient.getSex() + "",
				patient.getBrithday(), R.drawable.male_20));

		nameText.setText(patient.getShowName());
		ageText.setText(CalendarUtils.countAge(patient.getBrithday()) + "岁");
		// A sex value of 1 shows female and any other value shows male.
		if (patient.getSex() == 1) {
			sexText.setText("女");
		} else {
			sexText.setText("男");
		}

		groupNameText.setText(group.getGroupName());
		editImage.setOnClickListener(this);
		groupNameText.setOnClickListener(this);
		// Any care level other than CARE_LEVEL_IMPORTANT checks the normal button.
		if (dpr.getCareLevel() == ReportHeadFrg.CARE_LEVEL_IMPORTANT) {
			importantRadioButton.setChecked(true);
		} else {
			normalRadioButton.setChecked(true);
		}

		importantRadioButton.setOnClickListener(this);
		normalRadioButton.setOnClickListener(this);
		remarkText.setText(dpr.getRemark());
		remarkText.setOnClickListener(this);

		// The time limit is the end date of the first entry in the patient's current services,
		// formatted as yyyy-MM-dd.
		timeLimitText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd",
				this.patient.getNowServices().get(0).getServiceDateEnd()));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_group_name || id == R.id.iv_edit) {
			showChangeGroupDialog();
		} else if (id == R.id.rb_normal) {
			changeLevelToNormal();
		} else if (id == R.id.rb_important) {
			changeLevelToImportant();
		} else if (id == R.id.tv_remark) {
			showEditRemarkDialog();
		}
	}

	/**
	 * 显示状态修改提示
	 */
	private void showChangeLevelDialog() {
		// The dialog is built once and reused; on later calls only the message is rebuilt, so it
		// names the level now in checkedItem.
		if (hintChangeLevelDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("修改关注状态");
			builder.setMessage("是否将(" + dpr.getPatient().getShowName() + ")的状态修改为: "
					+ getCareLevelStr(checkedItem));
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadChangeLevel();
				}
			});
			hintChangeLevelDialog = builder.create();
		} else {
			hintChangeLevelDialog.setMessage("是否将(" + dpr.getPatient().getShowName() + ")的状态修改为: "
					+ getCareLevelStr(checkedItem));
		}
		hintChangeLevelDialog.show();
	}

	/**
	 * 修改关注状态为重点关注
	 */
	private void changeLevelToImportant() {
		// Clicking a radio button checks it at once, so a real change is undone here by
		// re-checking the current level's button. The buttons switch only in loadChangeLevel's
		// onSuccess, after the user confirms and the server accepts. Clicking the level already
		// set just keeps it checked and sends nothing.
		if (dpr.getCareLevel() == CARE_LEVEL_IMPORTANT) {
			importantRadioButton.setChecked(true);
		} else {
			normalRadioButton.setChecked(true);
			checkedItem = CARE_LEVEL_IMPORTANT;
			showChangeLevelDialog();
		}
	}

	/**
	 * 修改关注状态为一般关注
	 */
	private void changeLevelToNormal() {
		if (dpr.getCareLevel() == CARE_LEVEL_NORMAL) {
			normalRadioButton.setChecked(true);
		} else {
			importantRadioButton.setChecked(true);
			checkedItem = CARE_LEVEL_NORMAL;
			showChangeLevelDialog();
		}
	}

	/**
	 * 加载修改关注状态
	 */
	private void loadChangeLevel() {
		// The loader is created once and reused; its callbacks read checkedItem when the response
		// arrives, not when the loader was built.
		if (newChangeLevelLoader == null) {
			newChangeLevelLoader = new Loader<EmptyRequest>(getBaseActivity()) {
				@Override
				public void onSuccess(EmptyRequest bean) {
					super.onSuccess(bean);
					dismissLoading();
					// Store the confirmed level, save dpr locally, then set the radio buttons to
					// match it.
					dpr.setCareLevel(checkedItem);
					dprServer.update(dpr, urlCache.get_id());
					if (dpr.getCareLevel() == CARE_LEVEL_IMPORTANT) {
						importantRadioButton.setChecked(true);
					} else {
						normalRadioButton.setChecked(true);
					}
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_CHANGE_PATIENT_CARE_LEVEL;
		int patientUID = patient.getPatientUid();
		int doctorUID = docUser.getId();
		int newCareLevel = checkedItem;
		showLoading("正在修改");
		LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false)
				.setNewHttpConn(true);
		// The body is form-encoded by hand: patientUID, doctorUID and newCareLevel, which is 0 or
		// 1.
		String param = "patientUID=" + patientUID + "&doctorUID=" + doctorUID + "&newCareLevel="
				+ newCareLevel;
		newChangeLevelLoader.loadAssessByPostAsync(url, param, getActivity(), config);
	}

	/**
	 * 显示修改分组的对话框
	 */
	private void showChangeGroupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请选择分组");
		String[] items = new String[groups.size()];
		// The preselected row is the index of the group whose id matches dpr's group id. It stays
		// 0 if none match, and if several match the last one wins.
		checkedItem = 0;
		for (int i = 0; i < groups.size(); i++) {
			items[i] = groups.get(i).getGroupName();
			if (dpr.getGroupId() == groups.get(i).getId()) {
				checkedItem = i;
			}
		}
		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tapping the row already selected does nothing. Any other row sends the change at
				// once, with no confirm step, and the dialog stays open until onSuccess dismisses
				// it.
				if (checkedItem != which) {
					HealLog.errorLog("CheckedItem::" + which);
					checkedItem = which;
					loadChangeGroup();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		groupChangeDialog = builder.create();
		groupChangeDialog.show();
	}

	/**
	 * 加载修改分组
	 */
	private void loadChangeGroup() {
		if (newChangeGroupLoader == null) {
			newChangeGroupLoader = new Loader<EmptyRequest>(getBaseActivity()) {
				@Override
				public void onSuccess(EmptyRequest bean) {
					super.onSuccess(bean);
					dismissLoading();
					showToast("修改成功");
					// checkedItem is an index into groups here, set by the single-choice list just
					// before the request.
					PatientGroup changeGroup = groups.get(checkedItem);
					dpr.setGroupId(changeGroup.getId());
					dprServer.update(dpr, urlCache.get_id());
					groupNameText.setText(changeGroup.getGroupName());
					// The new group id is written to both dpr and the patient bean, so both copies
					// agree.
					patient.setGroupId(changeGroup.getId());
					groupChangeDialog.dismiss();
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_CHANGE_PATIENT_GROUP;
		int patientUID = patient.getPatientUid();
		int doctorUID = docUser.getId();
		int newGroupID = groups.get(checkedItem).getId();
		showLoading("正在修改");
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true)
				.setNewHttpConn(true);
		String param = "patientUID=" + patientUID + "&doctorUID=" + doctorUID + "&newGroupID="
				+ newGroupID;
		newChangeGroupLoader.loadAssessByPostAsync(url, param, getActivity(), config);
	}

	/**
	 * 显示修改备注的对话框
	 */
	private void showEditRemarkDialog() {
		// The dialog is built once, so its initial text is the remark at the first opening.
		if (remarkDialog == null) {
			remarkDialog = new InputDialog(getActivity(), "修改患者备注", new String[] { dpr
					.getRemark() }, true);
			remarkDialog.setOnInputDialog(new InputDialog.OnInputDialogListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}

				@Override
				public void onComfirm(DialogInterface dialog, String[] datas) {
					// Checks run in order: empty after trimming, longer than 10 characters, then
					// PatternUtil.isLegal. Only input that passes all three is sent. newRemark
					// carries the value to the loader's onSuccess, which stores it.
					newRemark = datas[0].trim();
					if (newRemark.equals("")) {
						showToast("输入不能为空！");
					} else if (newRemark.length() > 10) {
						showToast("备注最多输入10个字");
					} else if (!PatternUtil.isLegal(newRemark)) {
						showToast("备注只能包含:中文汉字、英文字母、数字、下划线");
					} else {
						loadNewRemark();
					}
				}
			});
		}
		remarkDialog.showDialog();
	}

	/**
	 * 加载修改新备注
	 */
	private void loadNewRemark() {
		if (remarkLoader == null) {
			remarkLoader = new Loader<EmptyRequest>(getBaseActivity()) {
				@Override
				public void onSuccess(EmptyRequest bean) {
					super.onSuccess(bean);
					dismissLoading();
					showToast("修改成功");
					dpr.setRemark(newRemark);
					dprServer.update(dpr, urlCache.get_id());
					remarkText.setText(newRemark);
					remarkDialog.dismiss();
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_CHANGE_PATIENT_REMARK;
		int patientUID = patient.getPatientUid();
		int doctorUID = docUser.getId();
		String remark = newRemark;
		showLoading("正在修改");
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true)
				.setNewHttpConn(true);
		// The remark is appended to the form body as typed after trimming.
		String param = "patientUID=" + patientUID + "&doctorUID=" + doctorUID + "&remark=" + remark;
		remarkLoader.loadAssessByPostAsync(url, param, getActivity(), config);
	}

	/**
	 * 获得关注状态的文字
	 */
	private String getCareLevelStr(int id) {
		// Any value other than CARE_LEVEL_IMPORTANT maps to the general-care label.
		return id != CARE_LEVEL_IMPORTANT ? "一般关注" : "重点关注";
	}
}
