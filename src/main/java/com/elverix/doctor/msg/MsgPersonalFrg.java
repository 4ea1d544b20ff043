package com.elverix.doctor.msg;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.UserUtils;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.msg.MsgObserver;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.db.user.cache.UserServer;
import com.elverix.utils.CtxUtils;
import com.elverix.widget.MListView;

import java.util.ArrayList;
import java.util.List;

public class MsgPersonalFrg extends BaseFrg implements MsgObserver{
	private MListView listView;
	private BaseAdapter adapter;
	private List<UnreadUser> unreadUsers;
	private UserCache user;
	private UrlCache urlCache;
	private MsgDBServer msgServer;
	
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
		urlCache = BaseDBServer.getInstance(getActivity()).queryUrl(Url.getDprsUrl(user.getId()));
		msgServer = MsgDBServer.getInstance(getActivity());
		
		unreadUsers = new ArrayList<UnreadUser>();
		initUnreadUserData();
		
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		adapter = new PersonalMsgAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int pos = position - listView.getHeaderViewsCount();
				Intent intent = new Intent(getActivity(), ShowMsgActivity.class);
				intent.putExtra("uid", unreadUsers.get(pos).getUser().getId());
				startActivity(intent);
			}
		});
	}

	private void initUnreadUserData() {
		unreadUsers.clear();
		if (urlCache != null) {
			List<UserCache> users = UserServer.getInstance(getActivity()).queryByUrlCache(urlCache.get_id());
			List<Msg> userUnreadMsgs;
			for (UserCache msgUser : users) {
				userUnreadMsgs = msgServer.queryUnreadMsgsByToUIDAndFromUID(user.getId(), msgUser.getId());
				if (!userUnreadMsgs.isEmpty()) {
					this.unreadUsers.add(new UnreadUser(msgUser, userUnreadMsgs));
				}
			}
		}
	}
	
	@Override
	public void update(List<Msg> msgs) {
		initUnreadUserData();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (msgServer != null) {
			msgServer.registerObserver(this);
			// messages may have been read in a chat or have come while paused
			update(null);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (msgServer != null) {
			msgServer.unregisterObserver(this);
		}
	}
	
	private class PersonalMsgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return unreadUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return unreadUsers.get(position);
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
			
			UnreadUser unreadUser = unreadUsers.get(position);
			UserCache tempUser = unreadUser.getUser();
			int headPicId = UserUtils.getUserHeadPic(tempUser.getSex() + "", tempUser.getBrithday(), R.drawable.male_20);
			
			holder.nameText.setText(tempUser.getShowName());
			holder.headImage.setImageResource(headPicId);
			int count = unreadUser.getMsgs().size();
			if (count > 0) {
				holder.hintText.setVisibility(View.VISIBLE);
				if (count > 99) {
					holder.hintText.setText("99+");
				} else {
					holder.hintText.setText(count + "");
				}
			} else {
				holder.hintText.setVisibility(View.GONE);
			}
			Msg msg = unreadUser.getMsgs().get(0);
			if (msg != null) {
				holder.msgText.setText(msg.getContent());
				holder.timeText.setText(msg.getOperateDate());
			}
			
			return view;
		}
	}
	
	private static class ViewHolder {
		private ImageView headImage;
		private TextView nameText, msgText, timeText, hintText;
		private View spaceView;
	}
}
