/*
 * Shows the chat between the logged-in doctor and one patient, whose uid comes from the launching
 * intent, and sends the doctor's text replies. Messages are kept as a list of ids plus a map from
 * id to message, and every source adds to both: local unread messages, paged server history,
 * pushed updates and sent replies. The id list is re-sorted ascending after each merge of local,
 * pushed or history messages. Unread local messages are loaded first and marked read, then older
 * pages are fetched from the server as the user pulls down. Replies and the archive button need
 * the service relation id looked up in the application's patient list.
 */
package com.elverix.doctor.msg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.archive.ArchiveShowActivity;
import com.elverix.doctor.archive.UserUtils;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.msg.MsgObserver;
import com.elverix.doctor.db.msg.MsgSingle;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.db.user.cache.UserServer;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;
import com.elverix.widget.MListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowMsgActivity extends BaseActivity implements View.OnClickListener, MsgObserver {

    /**
     * Message ids in display order; adapter row positions index straight into this list.
     */
    private List<Integer> msgIds;
    /**
     * Lookup from id to message, also used to skip ids that are already shown.
     */
    private Map<Integer, Msg> msgMap;
    private UserCache user;
    /**
     * The patient in the chat; stays null when the intent has no uid or the lookup fails, and then
     * no view is set up.
     */
    private UserCache chartUser;
    private EditText sendEdit;
    private TextView sendText;
    private MListView listView;
    private MsgDBServer msgServer;

    private BaseAdapter adapter;

    private IntegerComparator comparator;

    private UrlCache urlCache;

    private Loader<MsgSingle> sendMsgLoader;

    private int maxPageSize = 30;
    /**
     * Number of history pages consumed; it advances once per non-empty server page.
     */
    private int pageNo = 0;
    /**
     * Count of unread messages taken from the local store, added to every history offset.
     */
    private int unReadOffset;

    private HositoryLoader msgLoader;

    /**
     * Head image resource picked from the patient's sex and birthday, with male_20 as the
     * fallback.
     */
    private int headImgId;

    private int pid;//当前医生和当前病人的当前长期服务的关系数据ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activtiy_msg_show);
        registerBackBtn();
        setActivityTitle("消息");
        // initData must run first, because it resolves chartUser and pid, which the title, head
        // image and archive button below depend on.
        initData();
        if (chartUser != null) {
            setActivityTitle(chartUser.getShowName());
            headImgId = UserUtils.getUserHeadPic(chartUser.getSex() + "", chartUser.getBrithday(),
                    R.drawable.male_20);
            //存在服务关系时才显示档案入口
            if (pid != -1) {
                TextView rightText = (TextView) findViewById(R.id.tv_right);
                rightText.setVisibility(View.VISIBLE);
                rightText.setOnClickListener(this);
                rightText.setText("档案");
            }
            initView();
        }
    }

    /**
     * The loop does not stop at a match, so with several matching patients the last one wins; with
     * none, pid keeps the -1 set in initData.
     */
    private void setPid() {
        List<PatientBean> patients = DoctorApplication.getPatientBeans();
        for (PatientBean patient : patients) {
            if (patient.getPatientUid() == chartUser.getId()) {
                pid = patient.getDprId();
            }
        }
    }

    private void initData() {
        pid = -1;
        msgIds = new ArrayList<>();
        msgMap = new HashMap<>();
        user = getNowUser();
        urlCache = BaseDBServer.getInstance(this).queryUrl(Url.getDprsUrl(user.getId()));
        UserServer userServer = UserServer.getInstance(this);
        msgServer = MsgDBServer.getInstance(getApplicationContext());
        // 聊天用户信息
        int chartUid = getIntent().getIntExtra("uid", -1);
        if (chartUid != -1) {
            chartUser = userServer.queryById(chartUid, urlCache.get_id());
            if (chartUser != null) {
                setPid();
                // Only type 1 or 2 messages sent by this patient are shown, but every unread
                // message returned here is marked read below.
                List<Msg> msgs = msgServer.queryUnreadMsgsByToUIDAndFromUID(user.getId(), chartUser.getId());
                for (Msg msg : msgs) {
                    if ((msg.getType() == 1 || msg.getType() == 2) && msg.getFromUID() == chartUser.getId()) {
                        msgIds.add(msg.getId());
                        msgMap.put(msg.getId(), msg);
                    }
                }
                if (comparator == null) {
                    comparator = new IntegerComparator();
                }
                Collections.sort(msgIds, comparator);//按消息ID排序
                msgServer.updateReadStatusList(msgs);
                // Example: 4 unread messages make the first history request use offset 4 instead
                // of 0.
                unReadOffset = msgIds.size();

                // The history loader is created only once chartUser is known, since the request
                // URL needs its id.
                msgLoader = new HositoryLoader();
                loadHistoryMsg();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (msgServer != null && chartUser != null) {
            // Pushed messages reach update() only while the screen is resumed, and only when it
            // shows a chat.
            msgServer.registerObserver(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (msgServer != null) {
            msgServer.unregisterObserver(this);
        }
    }

    private void initView() {
        sendEdit = (EditText) findViewById(R.id.et_send);
        sendText = (TextView) findViewById(R.id.tv_send);
        listView = (MListView) findViewById(R.id.lv);
        // Pulling down loads older history; loading more at the bottom is disabled.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadHistoryMsg();
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        // Start scrolled to the newest message.
        if (msgIds.size() > 0) {
            listView.setSelection(msgIds.size() - 1);
        }
        sendText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                sendMsg();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, ArchiveShowActivity.class);
                intent.putExtra("pid", pid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private class MsgAdapter extends BaseAdapter {

        /**
         * Rows sent by the logged-in user use the doctor layout; all others use the patient
         * layout.
         */
        private static final int TYPE_DOCTOR = 0;
        private static final int TYPE_PATIENT = 1;

        private static final int TYPE_COUNT = 2;

        public MsgAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            Msg msg = msgMap.get(msgIds.get(position));
            return msg.getFromUID() == user.getId() ? TYPE_DOCTOR : TYPE_PATIENT;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getCount() {
            return msgIds.size();
        }

        @Override
        public Object getItem(int position) {
            return msgMap.get(msgIds.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int currentType = getItemViewType(position);
            // The previous message, null for the first row, is handed to the holder together with
            // the current one.
            Msg befortMsg = position == 0 ? null : msgMap.get(msgIds.get(position - 1));
            Msg msg = msgMap.get(msgIds.get(position));
            View contentView = null;
            if (currentType == TYPE_DOCTOR) {
                MsgDocHolder docHolder;
                // A recycled convertView is expected to carry a holder of the same kind in its
                // tag; getItemViewType and getViewTypeCount keep recycling within one type.
                if (convertView == null) {
                    docHolder = new MsgDocHolder();
                } else {
                    docHolder = (MsgDocHolder) convertView.getTag();
                }
                docHolder.setData(new Msg[]{befortMsg, msg});
                contentView = docHolder.getContentView();
            } else {
                MsgPatientHolder patientHolder;
                if (convertView == null) {
                    patientHolder = new MsgPatientHolder(headImgId);
                } else {
                    patientHolder = (MsgPatientHolder) convertView.getTag();
                }
                patientHolder.setData(new Msg[]{befortMsg, msg});
                contentView = patientHolder.getContentView();
            }
            return contentView;
        }
    }

    private void sendMsg() {
        // Checks run in order: empty after trimming, longer than 512 characters, then no service
        // relation.
        String msgStr = sendEdit.getText().toString().trim();
        if (msgStr.equals("")) {
            showToast("消息不能为空");
        } else if (msgStr.length() > 512) {
            showToast("消息内容过长，最多512个字符!");
        } else {

            //判断长期服务关系是否仍然有效
            if (pid == -1) {
                showToast("该患者已不在服务期，无法回复您的消息");
                return;
            }

            if (sendMsgLoader == null) {
                // Created on the first send and reused for later ones.
                sendMsgLoader = new Loader<MsgSingle>() {
                    @Override
                    public void onSuccess(MsgSingle bean) {
                        super.onSuccess(bean);
                        dismissLoading();
                        Msg msg = Msg.convertMsgSingle(bean);
                        msg.setLocal(1);//消息标记成目的地是本地
                        // Only a message the database accepted (insert result above 0) joins the
                        // list, appended at the end without re-sorting; updateMsg still runs and
                        // clears the input either way.
                        if (msgServer.insert(msg) > 0) {
                            msgIds.add(msg.getId());
                            msgMap.put(msg.getId(), msg);
                        }
                        updateMsg();
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        dismissLoading();
                        showToast(error);
                    }
                };
            }
            // Form-encoded body; the content is URI-encoded so an '&' or '=' in the text cannot
            // split the fields.
            StringBuilder param = new StringBuilder();
            param.append("fromUID=").append(user.getId());
            param.append("&toUID=").append(chartUser.getId());
            param.append("&type=").append(1);
            param.append("&content=").append(Uri.encode(msgStr));
            showLoading("正在发送");
            sendMsgLoader.loadAssessByPostAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_MSG_SEND, param.toString());
        }
    }

    private void updateMsg() {
        adapter.notifyDataSetChanged();
        sendEdit.setText("");
        // Header views sit before the data rows, so their count is added to reach the last
        // message.
        listView.setSelection((msgIds.size() - 1) + listView.getHeaderViewsCount());
    }

    /**
     * 判断listView是否在最后一行视图上。如果是则listView会一直滚动到最底部，否则不进行滚动，以保持listView所显示的内容位置不变
     */
    private boolean isListViewLast() {
        // Example: with 10 messages and 1 header the threshold is 8, so the list counts as at the
        // bottom when position 9 or 10 is the last one visible.
        return listView.getLastVisiblePosition() > (msgIds.size() - 1 + listView.getHeaderViewsCount() - 2);
    }

    @Override
    public void update(List<Msg> msgs) {
        // Measured before any new rows are added, so it reflects where the user was.
        boolean isLast = isListViewLast();
        List<Msg> unReadList = new ArrayList<>();
        for (Msg msg : msgs) {
            // Ids already shown are ignored, so a repeated push cannot create duplicate rows.
            if (!msgMap.containsKey(msg.getId())) {
                if ((msg.getType() == 1 || msg.getType() == 2)
                        && msg.getToUID() == user.getId()
                        && msg.getFromUID() == chartUser.getId()) {
                    msgIds.add(msg.getId());
                    msgMap.put(msg.getId(), msg);
                    if (msg.getStatus() == 0) {
                        unReadList.add(msg);
                    }
                }
            }
        }
        if (comparator == null) {
            comparator = new IntegerComparator();
        }
        //更新当前推送过来的消息
        Collections.sort(msgIds, comparator);
        adapter.notifyDataSetChanged();
        // The list follows new messages only if the user was at the bottom; otherwise the scroll
        // position is left alone.
        if (isLast) {
            listView.setSelection((msgIds.size() - 1) + listView.getHeaderViewsCount());
        }
        // Only newly added messages with status 0 are written back as read.
        if (!unReadList.isEmpty()) {
            msgServer.updateReadStatusList(unReadList);
        }
    }

    private class IntegerComparator implements Comparator<Integer> {

        /**
         * Compares rather than subtracts, so extreme id values cannot overflow; the result is
         * ascending order.
         */
        @Override
        public int compare(Integer lhs, Integer rhs) {
            if (lhs < rhs) {
                return -1;
            } else if (lhs > rhs) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    private void stopRefresh() {
        // Stamps the pull header with the current time before closing it.
        listView.setRefreshTime(CalendarUtils.getFormatTime("HH:mm:ss", new Date()));
        listView.stopRefresh();
    }

    /**
     * 補充歷史消息
     *
     * @param mid 上一条消息id
     */
    private void addNewMsgs(int mid, List<Msg> hositoryMsgs) {
        // Ids already in the map are dropped, so overlapping pages do not create duplicate rows.
        for (Msg msg : hositoryMsgs) {
            if (!msgMap.containsKey(msg.getId())) {
                msgIds.add(msg.getId());
                msgMap.put(msg.getId(), msg);
            }
        }
        if (comparator == null) {
            comparator = new IntegerComparator();
        }

        Collections.sort(msgIds, comparator);
        adapter.notifyDataSetChanged();
        // Example: with 3 messages shown and 30 older ones added, the former top message moves
        // from index 0 to 30 and is selected there, so the view stays on it.
        if (mid == 0) {//第一次补充
            listView.setSelection(msgIds.size() - 1);
        } else {
            listView.setSelection(msgIds.indexOf(mid));
        }
    }

    private class HositoryLoader extends Loader<MsgPage> {
        @Override
        public void onSuccess(MsgPage bean) {
            super.onSuccess(bean);
            dismissLoading();
            // The current top id is captured before merging so addNewMsgs can return to it; 0
            // means the list was empty.
            int mid = 0;//当前第一条ID
            List<Msg> hositoryMsgs = new ArrayList<>();
            if (!msgIds.isEmpty()) {
                mid = msgIds.get(0);
            }
            // Keeps messages between these two users in either direction; addNewMsgs later drops
            // any id already present.
            for (Msg msg : bean.getDatas()) {
                if ((!msgMap.containsKey(msg.getId()) && msg.getFromUID() == user.getId()
                        && msg.getToUID() == chartUser.getId())
                        || (msg.getFromUID() == chartUser.getId()
                        && msg.getToUID() == user.getId())) {
                    hositoryMsgs.add(msg);
                }
            }
            // pageNo advances whenever the server returned rows, even if none were kept, so the
            // next pull does not repeat the same offset.
            if (!hositoryMsgs.isEmpty()) {
                addNewMsgs(mid, hositoryMsgs);
                pageNo++;
            } else {
                // An empty page leaves pageNo unchanged, so a later pull asks for the same offset
                // again.
                if (bean.getDatas().isEmpty()) {
                    showToast("没有更多数据了...");
                } else {
                    pageNo++;
                }
            }
            stopRefresh();
        }

        @Override
        public void onError(String error) {

            // pageNo is unchanged, so the next pull retries the same page; the refresh time is not
            // updated.
            dismissLoading();
            showToast(error);
            listView.stopRefresh();
        }

    }

    private void loadHistoryMsg() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(HttpOperation.BASE_URL_INIT).append(GloableValue.URL_MSG_GET_BY_PAGE);
        // Example: 4 unread and pageNo 1 give pageIndex 1 * 30 + 4 = 34.
        urlBuilder.append("?pageIndex=").append(pageNo * maxPageSize + unReadOffset);
        urlBuilder.append("&pageSize=").append(maxPageSize);
        urlBuilder.append("&targetUID=").append(chartUser.getId());
        showLoading();
        msgLoader.loadAssessByAsync(urlBuilder.toString());
    }

}
