/*
 * Drives the doctor's patient screen by chaining asynchronous loads: patient groups, then DPR
 * configuration, then the patient list, then health reports, then service comments. Each step
 * starts from the previous step's success callback. Results are kept in DoctorApplication so later
 * steps and reloads can reuse them. After reports are counted, the screen fills its header counts
 * and swaps in child fragments for the doctor header and the grouped patient list. onResume
 * restarts the chain when shared-preference flags mark changed data, and a dialog validates and
 * posts new group names.
 */
package com.elverix.doctor.main.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseTimeFrg;
import com.elverix.doctor.bean.HealthReport;
import com.elverix.doctor.bean.Patient;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.bean.PatientGroup;
import com.elverix.doctor.bean.PatientGroupSingle;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.dpr.DprOrg;
import com.elverix.doctor.db.healthreport.HealthReportServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.dialog.InputDialog;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.main.patient.DocInfoHeadFrg;
import com.elverix.doctor.main.patient.PatientBeanComparator;
import com.elverix.doctor.main.patient.PatientGroupFragment;
import com.elverix.doctor.main.patient.PatientListActivity;
import com.elverix.doctor.main.patient.ServiceComment;
import com.elverix.doctor.sp.SharedServer;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.PatternUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的患者Frg
 */
public class PatientFragment extends BaseTimeFrg  implements
		View.OnClickListener {
	private HealthReportServer healthReportServer;
	/**
	 * Tag under which the group list fragment is added, so loadAddNewGroup and onResume can find
	 * it again to refresh it.
	 */
	private static final String FRG_PATIENT_GROUP = "FRG_PATIENT_GROUP";
	private SharedPreferences sp;
	private TextView numPatientText;
	private TextView numNoReportText;
	private RelativeLayout newGropLayout;
	private InputDialog inputDialog;
	/**
	 * Set by the dialog's confirm handler after validation and read by loadAddNewGroup when it
	 * builds the POST body.
	 */
	private String newGroupName;
	/**
	 * Assigned in fillData; every load builds its URL from user.getId(), so no load may run before
	 * fillData.
	 */
	private UserCache user;
	private Loader<Patient> newPatientLoader;
	private Loader<HealthReport> reportLoader;
	/**
	 * 新增分组
	 */
	private Loader<PatientGroupSingle> newAddNewGroupLoader;
	/**
	 * 患者分组
	 */
	private Loader<PatientGroup> patientGroupLoader;
	private Loader<ServiceComment> commentLoader;
	
	/**
	 * 获取所有患者分组
	 */
	private void loadPatientGroup(){
		List<PatientGroup> groups = DoctorApplication.getPatientGroup();
		// Only null triggers a fetch; an empty cached list counts as loaded and goes straight to
		// loadDprs(true).
		if(groups == null){
			patientGroupLoader = new Loader<PatientGroup>() {
				@Override
				public void onSuccess(List<PatientGroup> beans) {
					DoctorApplication.setPatientGroup(beans);
					loadDprs(false);
				}
				@Override
				public void onError(String error) {
					dismissLoading();
					showToast(error);
				}
			};
			// The loading indicator shown here stays up through the whole chain; it is dismissed
			// only by an error or by the last step in loadReport or loadComments.
			showLoading("正在加载");
			patientGroupLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT+GloableValue.URL_PATIENT_GROUP_LIST_ALL+"?doctorUID="+user.getId());
		}else  loadDprs(true);
	}
	
	
	/**
	 * 加载所有配置
	 */
	private Loader<DprOrg> dprLoader;
	private void loadDprs(final boolean isCache){
		// The loader is created once and reused, so later calls, including reloads from onResume,
		// share the same callbacks.
		if(dprLoader == null){
			dprLoader = new Loader<DprOrg>(getBaseActivity()) {
				@Override
				public void onCacheLocal(UrlCache cache) {
					super.onCacheLocal(cache);
					// The cached-config path passes true, so loadPatientList can reuse patients
					// already held in memory.
					loadPatientList(true);
				}
				@Override
				public void onSuccessLocal(UrlCache urlCache) {
					super.onSuccessLocal(urlCache);
					// The fresh-config path passes false, which forces loadPatientList to fetch
					// the list again.
					loadPatientList(false);
				}
				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
					Log.e("Test", "xxxxx");
				}
			};
		}
		LoadConfig config=LoadConfig.getInstance().setCache(isCache).setCheckLogin(true).setLocal(true).setNewHttpConn(true).setCacheTime(600L);
		dprLoader.loadAssessByAsync(Url.getDprsUrl(user.getId()), getActivity(), config);
	}
	
	
	
	/**
	 *  加载我的病人
	 * @param isCache
	 */
	private void loadPatientList(boolean isCache){
		List<PatientBean> patients = DoctorApplication.getPatientBeans();
		// Fetches when nothing is in memory or the caller asked for fresh data; otherwise it skips
		// straight to the report step.
		if(patients == null || !isCache){
			newPatientLoader = new Loader<Patient>(getBaseActivity()) {
				@Override
				public void onSuccess(List<Patient> beans) {
					super.onSuccess(beans);
					List<PatientBean> patientBeans = new ArrayList<PatientBean>();
					for (Patient patient : beans) {
						// Each Patient is converted with DoctorApplication's current system date.
						patientBeans.add(patient.getPatientBean(DoctorApplication.getCurSysDate()));
					}
					// The list is sorted before it is stored, so the header counts, the group
					// fragment and later readers all see the same order.
					Collections.sort(patientBeans, new PatientBeanComparator());
					DoctorApplication.setPatientBeans(patientBeans);
					loadReport();
				}
				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
			String url = HttpOperation.BASE_URL_INIT
					+ GloableValue.URL_PATIENT_LIST_2 +"?doctorUID="+user.getId() ;
			showLoading("正在加载");
			LoadConfig config=LoadConfig.getInstance().setCache(false).setCacheResult(true).setCheckLogin(true).setNewHttpConn(true).setCacheTime(600L);
			newPatientLoader.loadAssessByAsync(url, getActivity(), config);
		}else loadReport();
	}
	
	/**
	 * 显示医生信息头部
	 */
	private void initDocStar(){
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		tran.replace(R.id.fl_doc_head, new DocInfoHeadFrg());
		// Runs from async callbacks that may fire after the fragment's state is saved, where a
		// plain commit() would throw.
		tran.commitAllowingStateLoss();
	}
	
	private void loadReport(){
		if(reportLoader == null){
			reportLoader = new Loader<HealthReport>(getBaseActivity()){
				public void onSuccessLocal(UrlCache urlCache) {
					super.onSuccessLocal(urlCache);
					List<PatientBean> patients = DoctorApplication.getPatientBeans();
					for (PatientBean patient : patients) {
						// Each patient's count is recomputed from the local report table for this
						// cache entry and the patient's dprId, replacing any earlier count.
						List<HealthReport> healthReports = healthReportServer.queryHealthReport(urlCache.get_id(),patient.getDprId());
						patient.setReportCount(healthReports.size());
					}
					initListView();
					// When comments are already cached the chain ends here; otherwise loadComments
					// ends it and shows the header.
					if(DoctorApplication.getComments() != null){
						dismissLoading();
						initDocStar();
					}else{
						loadComments();
					}
				}
				public void onError(String error) {
					dismissLoading();
					showToast(error);
				}
			};
		}
		String url = Url.getHealthReportsUrl(user.getId());
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setNewHttpConn(true).setCacheResult(true).setSaveCache(true).setLocal(true).setCacheTime(600L);
		reportLoader.loadAssessByAsync(url, getBaseActivity(), config);
	}
	
	private void initListView(){	
		//初始化头布局
		List<PatientBean> patientBeans = DoctorApplication.getPatientBeans();
		// Counts only patients whose report count is zero. For example, five patients with two
		// lacking reports give "共有患者5人" and "待生成报告2人". With a null list the count stays 0.
		int count = 0;
		if(patientBeans!=null){
			numPatientText.setText("共有患者"+patientBeans.size()+"人");
			for (PatientBean patient : patientBeans) {
				if(patient.getReportCount() == 0){
					count++;
				}
			}
		}else{
			numPatientText.setText("共有患者0人");
		}
		numNoReportText.setText("待生成报告"+count+"人");
		// The listeners are attached only here, so the two counts become clickable only after the
		// first load has filled them.
		numPatientText.setOnClickListener(this);
		numNoReportText.setOnClickListener(this);
		
		initPatientGroups();
	}

	/**
	 * 更新全部ListView
	 */
	private void initPatientGroups() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		// A new fragment is built with the current patient list on each call, replacing the old
		// one under the same tag.
		PatientGroupFragment frg = new PatientGroupFragment(user,DoctorApplication.getPatientBeans());
		tran.replace(R.id.fl_layout_group,frg,FRG_PATIENT_GROUP);
		tran.commitAllowingStateLoss();
	}

	/**
	 * 添加新的患者分组
	 */
	private void loadAddNewGroup(){
		if(newAddNewGroupLoader == null){
			newAddNewGroupLoader = new Loader<PatientGroupSingle>(getBaseActivity()) {
				public void onSuccess(PatientGroupSingle bean) {
					super.onSuccess(bean);
					dismissLoading();
					showToast("增加新组成功");
					List<PatientGroup> patientGroups = DoctorApplication.getPatientGroup();
					// The new group is appended only to a non-empty cached list; a null or empty
					// list is left as it is.
					if(patientGroups != null && patientGroups.size() > 0){
						DoctorApplication.getPatientGroup().add(PatientGroup.convertPatientGroup(bean));
					}
					PatientGroupFragment frg = (PatientGroupFragment) getChildFragmentManager().findFragmentByTag(FRG_PATIENT_GROUP);
					if(frg != null){
						frg.notifyData();
					}
					// The dialog is closed only on success, so after an error it stays open with
					// the typed name for another try.
					inputDialog.dismiss();
				}
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT+GloableValue.URL_PATIENT_GROUP_ADD;
		int id = user.getId();
		String newGroupName = this.newGroupName;
		showLoading("正在上传");
		LoadConfig config=LoadConfig.getInstance().setCache(false).setCheckLogin(true).setNewHttpConn(true);
		// The group is sent as a form-encoded body made from the doctor id and the validated name.
		newAddNewGroupLoader.loadAssessByPostAsync(url,"doctorUID="+id+"&groupName="+newGroupName,getActivity(),config);
	}
	
	private void showNewGroupDialog(){
		inputDialog = new InputDialog(getActivity(), "新建分组", new String[]{"请输入分组名称"});
		inputDialog.setOnInputDialog(new InputDialog.OnInputDialogListener() {
			@Override
			public void onComfirm(DialogInterface dialog, String[] datas) {
				// The name is trimmed, must be non-empty, at most 10 characters, and pass
				// PatternUtil.isLegal. It also must not exactly match a loaded group name.
				newGroupName = datas[0].trim();
				if(TextUtils.isEmpty(newGroupName)){
					showToast("请输入分组名称");
					return ;
				}else if(newGroupName.length()>10){
					showToast("组名最多10个字");
					return ;
				}
				if(PatternUtil.isLegal(newGroupName)){
					List<PatientGroup> groups = DoctorApplication.getPatientGroup();
					// A null group list is treated as empty, so the duplicate check passes and the
					// request goes ahead.
					for (PatientGroup item : groups != null ? groups : Collections.<PatientGroup>emptyList()) {
						if(item.getGroupName().equals(newGroupName)){
							showToast("该组名已经存在");
							return;
						}
					}
					//全都满足条件,下一步：请求网络，更新自身
					loadAddNewGroup();
				}else{
					showToast("组名只能包含:中文汉字、英文字母、数字、下划线");
					return;
				}
			}
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		inputDialog.showDialog();
	}
	@Override
	public void onResume() {
		super.onResume();
		//如果患者或报告信息有更新，则重新加载
		boolean isLoad = false;
		// Each flag is cleared as soon as it is read, so one change causes one reload. Either flag
		// alone is enough to trigger it.
		if(sp.getBoolean("isUpdatePatientInfo", false)){
			isLoad = true;
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isUpdatePatientInfo", false);
			editor.commit();
		}
		
		if(sp.getBoolean("isUpdateReportInfo",false)){
			isLoad = true;
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isUpdateReportInfo", false);
			editor.commit();
		}
		PatientGroupFragment frg = (PatientGroupFragment) getChildFragmentManager().findFragmentByTag(FRG_PATIENT_GROUP);
		if(isLoad){
			//开始加载系统时间，成功后加载我的诊所
			loadCurSysTime(false, new OnTimeListener() {
				public void onTimeSuccess() {
					// The reload skips the group fetch and asks for fresh configuration, which in
					// turn forces a fresh patient list and new report counts.
					loadDprs(false);
				}
				public void onTimeError(String error) {
					showToast(error);
				}
			});
		}else if(frg != null){
			frg.notifyData();
		}
	}
	
	
	
	@Override
	public int getViewLayoutId() {
		return R.layout.fragment_patient;
	}

	@Override
	public void initView(View view) {
		sp = SharedServer.getSp(getActivity().getApplicationContext());
		TextView titleText = (TextView) view.findViewById(R.id.tv_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("我的患者");
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		tran.replace(R.id.fl_doc_head, new DocInfoHeadFrg());
		// A plain commit is used here because this runs during view setup, before any state can
		// have been saved.
		tran.commit();
		numPatientText = (TextView) view.findViewById(R.id.tv_patient_num);
		numNoReportText = (TextView) view.findViewById(R.id.tv_report_num);
		newGropLayout = (RelativeLayout) view.findViewById(R.id.ll_add_patient);
	}

	@Override
	public void fillData()  {
		// Must come before loadPatientGroup, which starts the load chain that reads user.
		user = getNowUser();
		healthReportServer = HealthReportServer.getInstance(getActivity());
		newGropLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNewGroupDialog();
			}
		});
		loadPatientGroup();
	}

	@Override
	public void onClick(View v) {
		// Both counts open PatientListActivity; only the "type" extra differs, selecting all
		// patients or those without reports.
		switch (v.getId()) {
		case R.id.tv_patient_num:
			Intent allIntent = new Intent(getActivity(),PatientListActivity.class);
			allIntent.putExtra("type", "all");
			startActivity(allIntent);
			break;
		case R.id.tv_report_num:
			Intent noReportIntent = new Intent(getActivity(),PatientListActivity.class);
			noReportIntent.putExtra("type", "no_report");
			startActivity(noReportIntent);
			break;
		}
	}

	/**
	 * Last step of the load chain: it caches the comments, then shows the doctor header, which
	 * initView had already added once.
	 */
	private void loadComments(){
		if(commentLoader == null){
			commentLoader = new Loader<ServiceComment>() {
				@Override
				public void onSuccess(List<ServiceComment> beans) {
					super.onSuccess(beans);
					dismissLoading();
					DoctorApplication.setComments(beans);
					initDocStar();
				}
				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
		}
		String url = Url.getCommentsUrl(user.getId());
		commentLoader.loadAssessByAsync(url);
	}
	
}
