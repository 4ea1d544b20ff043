package com.elverix.doctor.msg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.msg.MsgObserver;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.CtxUtils;
import com.elverix.widget.MListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSystemFrg extends BaseFrg implements MsgObserver{
	private MListView listView;
	private BaseAdapter adapter;
	private List<Integer> msgIds;
	private Map<Integer, Msg> sysMap;
	private MsgDBServer msgServer;
	private UserCache user;
	private IntegerComparator msgComparator;
	private int unReadOffset;
	private int maxPageSize = 10;
	private int pageNo = 0;
	protected String startTime;
	protected HositoryLoader msgLoader;
	
	@Override
	public int getViewLayoutId() {
		return R.layout.frg_msg_list;
	}

	@Override
	public void initView(View view) {
		listView = (MListView) view.findViewById(R.id.lv);
	}

	@Override
	public void fillData() {
		user = getNowUser();
		msgServer = MsgDBServer.getInstance(getActivity());
		
		msgIds = new ArrayList<Integer>();
		sysMap = new HashMap<Integer, Msg>();
		List<Msg> sysMsgs = msgServer.queryUnreadSysMsgsByToUID(user.getId());
		List<Msg> unreadSysMsgs = new ArrayList<Msg>();
		for (Msg msg : sysMsgs) {
			if (msg.getStatus() == 0) {
				unreadSysMsgs.add(msg);
			}
			msgIds.add(msg.getId());
			sysMap.put(msg.getId(), msg);
		}
		unReadOffset = msgIds.size();
		msgComparator = new IntegerComparator();
		Collections.sort(msgIds, msgComparator);
		if (!unreadSysMsgs.isEmpty()) {
			msgServer.updateReadStatusList(unreadSysMsgs);
		}
		
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new MListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadHistorySysMsgs();
			}

			@Override
			public void onLoadMore() {}
		});
		adapter = new SystemMsgAdapter();
		listView.setAdapter(adapter);
		listView.setRefreshTime(CalendarUtils.getFormatNowTime());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (msgServer != null) {
			msgServer.registerObserver(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (msgServer != null) {
			msgServer.unregisterObserver(this);
		}
	}
	
	@Override
	public void update(List<Msg> msgs) {
		boolean isLast = false;
		if (listView.getLastVisiblePosition() == msgIds.size() - 1) {
			isLast = true;
		}
		List<Msg> unreadMsg = new ArrayList<Msg>();
		for (Msg msg : msgs) {
			if (msg.getType() == 0 && msg.getToUID() == user.getId()) {
				if (!sysMap.containsKey(msg.getId())) {
					msgIds.add(msg.getId());
					sysMap.put(msg.getId(), msg);
				}
				if (msg.getStatus() == 0) {
					unreadMsg.add(msg);
				}
			}
		}
		if (!unreadMsg.isEmpty()) {
			msgServer.updateReadStatusList(unreadMsg);
		}
		Collections.sort(msgIds, msgComparator);
		adapter.notifyDataSetChanged();
		if (isLast) {
			listView.setSelection(msgIds.size() - 1);
		}
	}
	
	private void stopRefresh() {
		listView.setRefreshTime(CalendarUtils.getFormatNowTime());
		listView.stopRefresh();
	}
	
	private void addNewMsgs(int mid, List<Msg> hositoryMsgs) {
		for (Msg msg : hositoryMsgs) {
			if (!sysMap.containsKey(msg.getId())) {
				msgIds.add(msg.getId());
				sysMap.put(msg.getId(), msg);
			}
		}
		Collections.sort(msgIds, msgComparator);
		adapter.notifyDataSetChanged();
		if (mid == 0) {
			listView.setSelection(msgIds.size() - 1);
		} else {
			listView.setSelection(msgIds.indexOf(mid));
		}
	}
	
	private void loadHistorySysMsgs() {
		if (msgLoader == null) {
			msgLoader = new HositoryLoader();
		}
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HttpOperation.BASE_URL_INIT).append(GloableValue.URL_MSG_GET_BY_PAGE);
		urlBuilder.append("?pageIndex=").append(pageNo * maxPageSize + unReadOffset);
		urlBuilder.append("&pageSize=").append(maxPageSize);
		urlBuilder.append("&fromUID=").append(1);
		urlBuilder.append("&toUID=").append(user.getId());
		msgLoader.loadAssessByAsync(urlBuilder.toString());
	}
	
	private class IntegerComparator implements Comparator<Integer>{
		@Override
		public int compare(Integer lhs, Integer rhs) {
			int lid = lhs.intValue();
			int rid = rhs.intValue();
			return lid < rid ? -1 : (lid > rid ? 1 : 0);
		}
	}
	
	private class HositoryLoader extends Loader<MsgPage> {
		@Override
		public void onSuccess(MsgPage bean) {
			super.onSuccess(bean);
			List<Msg> hositoryMsgs = new ArrayList<Msg>();
			
			int mid = 0;
			if (!msgIds.isEmpty()) {
				mid = msgIds.get(0).intValue();
			}
			for (Msg msg : bean.getDatas()) {
				if (!sysMap.containsKey(msg.getId())) {
					if (msg.getToUID() == user.getId()) {
						if (msg.getType() == 0 || msg.getType() == 3 || msg.getType() == 4) {
							hositoryMsgs.add(msg);
						}
					}
				}
			}
			if (!hositoryMsgs.isEmpty()) {
				addNewMsgs(mid, hositoryMsgs);
				pageNo++;
			} else {
				if (bean.getDatas().isEmpty()) {
					showToast("没有更多的系统消息");
				} else {
					pageNo++;
				}
			}
			stopRefresh();
		}
		
		@Override
		public void onError(String error) {
			dismissLoading();
			showToast(error);
			listView.stopRefresh();
		}
	}
	
	private class SystemMsgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return msgIds.size();
		}
		@Override
		public Object getItem(int position) {
			return sysMap.get(msgIds.get(position));
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			
			if (convertView == null) {
				view = CtxUtils.inflate(R.layout.item_msg_personal);
				holder = new ViewHolder();
				holder.headImage = (ImageView) view.findViewById(R.id.iv_icon);
				holder.nameText = (TextView) view.findViewById(R.id.tv_name);
				holder.msgText = (TextView) view.findViewById(R.id.tv_msg);
				holder.timeText = (TextView) view.findViewById(R.id.tv_time);
				holder.hintText = (TextView) view.findViewById(R.id.tv_hint);
				holder.spaceView = view.findViewById(R.id.view_space);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			if (position == 0) {
				holder.spaceView.setVisibility(View.VISIBLE);
			} else {
				holder.spaceView.setVisibility(View.GONE);
			}
			
			Msg msg = sysMap.get(msgIds.get(position));
			holder.msgText.setSingleLine(false);
			holder.msgText.setText(msg.getContent());
			holder.nameText.setText(R.string.htoh_sys_msg_name);
			holder.hintText.setVisibility(View.GONE);
			holder.headImage.setImageResource(R.drawable.ic_launcher);
			holder.timeText.setText(msg.getOperateDate());
			
			return view;
		}
	}
	
	private static class ViewHolder {
		private ImageView headImage;
		private TextView nameText, msgText, timeText, hintText;
		private View spaceView;
	}
}
