/*
 * Shows patient groups as rows that expand to list their members, with counts and an unread marker
 * per group. Unread message counts are stored on the shared PatientBean objects and recomputed at
 * creation and whenever MsgDBServer notifies this observer, which it is registered as only between
 * onResume and onPause. A long press on any group except the first opens a rename or delete menu;
 * the chosen group is held in currentGroup for the dialogs and the server calls. Successful calls
 * update the in-memory group list and redraw the rows.
 */
package com.elverix.doctor.main.patient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFragment;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.bean.PatientGroup;
import com.elverix.doctor.bean.PatientGroupSingle;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.msg.MsgObserver;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.dialog.InputDialog;
import com.elverix.doctor.dialog.MessageDialog;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.main.patient.report.PatientReportActivity;
import com.elverix.net.EmptyRequest;
import com.elverix.net.HttpOperation;
import com.elverix.net.Loader;
import com.elverix.utils.CtxUtils;
import com.elverix.utils.PatternUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

/**
 * Expandable list of patient groups with their members.
 */
public class PatientGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MsgObserver {

	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Read once when the fragment object is created, not on each onCreateView.
	 */
	private List<PatientGroup> groups = DoctorApplication.getPatientGroup();
	private List<PatientBean> patientBeans;
	private Loader<EmptyRequest> newDeleteGroupLoader;
	private Loader<PatientGroupSingle> newUpdateGroupLoader;
	private PatientGroup currentGroup;
	private InputDialog inputDialog;
	private UserCache user;
	private MsgDBServer msgServer;
	private MessageDialog msgDialog;

	/**
	 * The patient list is kept by reference and its items get their msgCount changed in place.
	 */
	public PatientGroupFragment(UserCache user, List<PatientBean> patientBeans) {
		this.patientBeans = patientBeans;
		this.user = user;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		msgServer = MsgDBServer.getInstance(getActivity());
		List<Msg> unreadMsgs = msgServer.queryUnreadMsgsByToUID(user.getId());
		// The adapter must exist before resetUnreadMsg, which notifies it.
		adapter = new GroupAdapter();
		listView.setAdapter(adapter);
		resetUnreadMsg(patientBeans, unreadMsgs);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		return listView;
	}

	/**
	 * Sets each patient's msgCount to the number of given messages sent from that patient's uid,
	 * so patients with none drop back to 0; three messages, two from patient A, give A a count of
	 * 2.
	 */
	private void resetUnreadMsg(List<PatientBean> patientBeans, List<Msg> unreadMsgs) {
		for(PatientBean pb : patientBeans){
			int msgCount = 0;
			for(Msg m : unreadMsgs){
				if(m.getFromUID() == pb.getPatientUid()){
					msgCount++;
				}
			}
			pb.setMsgCount(msgCount);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// msgServer is null until onCreateView has run.
		if (msgServer != null) {
			msgServer.registerObserver(this);
		}
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (msgServer != null) {
			msgServer.unregisterObserver(this);
		}
	}

	private class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder h;
			if (v == null) {
				v = CtxUtils.inflate(R.layout.item_group);
				h = new ViewHolder();
				h.arrowImage = (ImageView) v.findViewById(R.id.iv_group_arc);
				h.nameText = (TextView) v.findViewById(R.id.tv_group_name);
				h.numText = (TextView) v.findViewById(R.id.tv_group_num);
				h.layout = (LinearLayout) v.findViewById(R.id.lv_members);
				v.setTag(h);
			} else {
				h = (ViewHolder) v.getTag();
			}
			h.nameText.setText(groups.get(position).getGroupName());
			// A recycled row may still hold another group's members, so it is emptied before
			// refilling.
			h.layout.removeAllViews();
			int patientNum = 0, noReportCount = 0, unReadCount = 0;
			for (final PatientBean pb : patientBeans) {
				// Membership reduces to equal group ids, since the first clause already implies
				// the second.
				if(groups.get(position).getIsDefault() == 1 && pb.getGroupId() == groups.get(position).getId() || pb.getGroupId() == groups.get(position).getId()){
					PatientSimpleInfoHolder simpleInfoHolder = new PatientSimpleInfoHolder(new PatientSimpleInfoHolder.OnSimpleClickListener() {
						@Override
						public void onClick(PatientBean patient) {
							Intent intent = new Intent(getActivity(), PatientReportActivity.class);
							intent.putExtra("pid", patient.getDprId());
							startActivity(intent);
						}
					});
					simpleInfoHolder.setData(pb);
					patientNum++;
					// noReportCount counts members with any report, so five members with two of
					// them having reports show "3/5".
					if(pb.getReportCount() > 0){
						noReportCount++;
					}
					if(pb.getMsgCount() > 0){
						unReadCount++;
					}
					h.layout.addView(simpleInfoHolder.getContentView());
				}
			}
			
			//设置:	  已经读取数/总人数占比
			int readPatient = Math.max(0, patientNum - noReportCount);
			h.numText.setText(readPatient + "/" + patientNum);
			
			//设置:	  所有都是已经查看过,则设置灰色,否则为红色
			if(unReadCount > 0){
				h.arrowImage.setImageResource(R.drawable.icon_arc_red_small);
			}else{
				h.arrowImage.setImageResource(R.drawable.icon_arc_small);
			}
			
			//设置:  判断是否组员显示
			if(groups.get(position).isOpen()){
				ViewHelper.setRotation(h.arrowImage, 90);
				h.layout.setVisibility(View.VISIBLE);
			}else{
				ViewHelper.setRotation(h.arrowImage, 0);
				h.layout.setVisibility(View.GONE);
			}
			return v;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The first group gets no menu; returning true consumes the press in every case.
		if(position != 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// currentGroup is set here and read later by both dialogs and both loader callbacks.
			currentGroup = groups.get(position);
			builder.setTitle(currentGroup.getGroupName());
			builder.setItems(new String[] { "修改", "删除" },new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						showUpdateGroupDialog();
					}else if(which == 1){
						showDeleteDialog();
					}
				}
			});
			builder.show();
		}
		return true;
	}

	private void showUpdateGroupDialog() {
		inputDialog = new InputDialog(getActivity(), "修改组(" + currentGroup.getGroupName() + ")名称", new String[]{"请输入修改名称"});
		inputDialog.setOnInputDialog(new InputDialog.OnInputDialogListener() {
			public void onComfirm(DialogInterface dialog, String[] datas) {
				// Checks run in order: empty, over 10 characters, PatternUtil rule, then duplicate
				// name; the current name of the group itself also counts as a duplicate.
				String newName = datas[0].trim();
				if(TextUtils.isEmpty(newName)){
					showToast("新组名不能为空");
				}else if(newName.length() > 10){
					showToast("组名最多10个字");
				}else{
					if (PatternUtil.isLegal(newName)) {
						for(PatientGroup g : DoctorApplication.getPatientGroup()){
							if(g.getGroupName().equals(newName)){
								showToast("该组名已经存在");
								return;
							}
						}
						// The input dialog stays open here and is dismissed only by the update
						// success callback.
						loadUpdateGroup(newName);
					} else {
						showToast("组名只能包含:中文汉字、英文字母、数字、下划线");
						return;
					}
				}
			}
			
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		inputDialog.showDialog();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the ViewHolder set in getView.
		ViewHolder h = (ViewHolder) view.getTag();
		if (groups.get(position).isOpen()) {
			h.layout.setVisibility(View.GONE);
			ObjectAnimator.ofFloat(h.arrowImage, "rotation", 90, 0).setDuration(200).start();
		} else {
			h.layout.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(h.arrowImage, "rotation", 0, 90).setDuration(200).start();
		}
		// The flag flips after the animation starts, and getView reads it on the next redraw.
		groups.get(position).setOpen(!groups.get(position).isOpen());
	}

	private void showDeleteDialog() {
		msgDialog = new MessageDialog(getActivity(), "删除", "是否删除(" + currentGroup.getGroupName() + ")?");
		msgDialog.setOnMsgDialogListener(new MessageDialog.OnMsgDialogListener() {
			@Override
			public void onComfirm(Dialog dialog) {
				// Deletion is refused locally when any loaded patient still belongs to the group;
				// the dialog is dismissed only in that branch.
				for(PatientBean patient : patientBeans){
					if(patient.getGroupId() == currentGroup.getId()){
						showToast("对不起,该组中有用户无法删除!");
						dialog.dismiss();
						return;
					}
				}
				loadDeleteGroup();
			}
			
			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
		msgDialog.show();
	}

	public void notifyData(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	private static class ViewHolder {
		ImageView arrowImage;
		TextView nameText;
		TextView numText;
		LinearLayout layout;
	}
	private void loadDeleteGroup() {
		// Each loader is built once and reused, so its callbacks read currentGroup as it is when
		// the response arrives.
		if (newDeleteGroupLoader == null) {
			newDeleteGroupLoader = new Loader<EmptyRequest>() {
				@Override
				public void onSuccess(EmptyRequest bean) {
					super.onSuccess(bean);
					dismissLoading();
					showToast("删除成功");
					// Removes the group from the application-wide list and clears the selection
					// before redrawing.
					DoctorApplication.getPatientGroup().remove(currentGroup);
					currentGroup = null;
					notifyData();
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT+ GloableValue.URL_PATIENT_GROUP_DELTET;
		// The group id is sent as a form-style parameter string.
		final String params = "groupID="+currentGroup.getId();
		showLoading("正在删除");
		newDeleteGroupLoader.loadAssessByPostAsync(url, params);
	}

	private void loadUpdateGroup(String newName) {
		if (newUpdateGroupLoader == null) {
			newUpdateGroupLoader = new Loader<PatientGroupSingle>() {
				@Override
				public void onSuccess(PatientGroupSingle bean) {
					super.onSuccess(bean);
					dismissLoading();
					showToast("修改成功");
					// The group to rename is found by the id returned by the server, not by
					// currentGroup.
					for(PatientGroup group : groups){
						if(group.getId() == bean.getId()){
							group.setGroupName(bean.getGroupName());
						}
					}
					inputDialog.dismiss();
					notifyData();
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT+ GloableValue.URL_PATIENT_GROUP_UPDATE;
		int id = currentGroup.getId();
		showLoading("正在修改");
		// Parameters are joined into one form-style string: "groupID=" plus id, then "&groupName="
		// plus the new name.
		newUpdateGroupLoader.loadAssessByPostAsync(url, "groupID="+id+"&groupName="+newName);
	}

	@Override
	public void update(List<Msg> msgs) {
		resetUnreadMsg(patientBeans, msgs);
	}
	
}
