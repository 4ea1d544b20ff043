/*
 * Shows the screen with the doctor's name, title or review state and photo, entries for settings,
 * profile and message center, and a hint icon for unread messages. Profile data comes from
 * DoctorApplication's doctor bean when present, otherwise from the cached user and the local
 * doctor-info database. The fragment watches MsgDBServer only while resumed, registering in
 * onResume and unregistering in onPause, and each update call recomputes the hint from the list it
 * receives. The profile entry routes by doctor type, or asks the user to pick a type when no bean
 * exists.
 */
package com.elverix.doctor.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.db.info.DocInfoData;
import com.elverix.doctor.db.info.DocInfoDBServer;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.msg.MsgObserver;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.main.more.DoctorInfoActvitiy;
import com.elverix.doctor.main.more.HealthDocInfoActvitiy;
import com.elverix.doctor.main.more.SettingActivity;
import com.elverix.doctor.msg.MsgCenterActivity;
import com.elverix.net.HttpOperation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreFragment extends BaseFrg implements View.OnClickListener, MsgObserver {
    private RelativeLayout settingLayout;
    private RelativeLayout userInfoLayout;
    private RelativeLayout msgCenterLayout;
    
    private TextView nameText;
    private TextView levelText;
    private ImageView headImage;
    private ImageView hintImage;
    
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    
    /**
     * Set in initView from getNowUser; its id filters unread messages and local doctor records.
     */
    private UserCache user;
    /**
     * Set in initView; the null checks in onResume and onPause cover calls made before that.
     */
    private MsgDBServer msgServer;
    
    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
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
    
    /**
     * Uses nameText, levelText, headImage and imageLoader, so initView and fillData must have run
     * before this is called.
     */
    private void initUserInfo() {
        DoctorBean bean = DoctorApplication.getDoctorBean();
        if (bean != null) {
            nameText.setText(bean.getRealName());
            if (bean.getDocType() == DocInfoData.DOC_TYPE_DOC) {
                // Title IDs start at 1: ID 1 picks the first entry of array_doc_level.
                String proTitle = getActivity().getResources().getStringArray(
                        R.array.array_doc_level)[bean.getProfessionaltitleID() - 1];
                levelText.setText("职称: " + proTitle);
            } else {
                levelText.setText("健康管理师");
            }
            imageLoader.displayImage(HttpOperation.BASE_URL_RES + bean.getHeadPhotoURL(),
                    headImage, options);
        } else {
            // Without a bean, the first locally stored record for this user decides the status
            // text; with no record at all, a prompt to complete the profile is shown.
            List<DoctorBean> doctorBeans = DocInfoDBServer.getInstance(
                    getActivity()).query(user.getId());
            nameText.setText(user.getShowName());
            if (doctorBeans.size() > 0) {
                DoctorBean doctorBean = doctorBeans.get(0);
                // Any audit status other than AUDIT_STATUS_NO_PASS falls to the in-review text.
                if (doctorBean.getAuditStatus() == DocInfoData.AUDIT_STATUS_NO_PASS) {
                    levelText.setText("审核未通过");
                } else {
                    levelText.setText("正在审核中");
                }
            } else {
                levelText.setText("请完善个人资料");
            }
            headImage.setImageResource(R.drawable.ic_launcher);
        }

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_user_info:
            // With no bean the user picks a type; a bean whose type is neither DOC_TYPE_DOC nor
            // DOC_TYPE_HEALTH opens nothing.
            DoctorBean bean = DoctorApplication.getDoctorBean();
            if (bean == null) {
                showChooseDialog();
            } else if (bean.getDocType() == DocInfoData.DOC_TYPE_DOC) {
                enterDocInfo();
            } else if (bean.getDocType() == DocInfoData.DOC_TYPE_HEALTH) {
                enterHealthDocInfo();
            }
            break;
        case R.id.rl_setting:
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_msg:
            Intent msgIntent = new Intent(getActivity(), MsgCenterActivity.class);
            startActivity(msgIntent);
        }
    }
    
    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择");
        String[] items = {"医生", "健康管理师"};
        // Passing -1 starts with no item checked; index 0 opens the doctor profile, any other
        // index the health manager profile, and the dialog then closes.
        builder.setSingleChoiceItems(
                items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            enterDocInfo(); 
                        } else {
                            enterHealthDocInfo();
                        }
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    
    private void enterDocInfo() {
        Intent infoIntent = new Intent(getActivity(), DoctorInfoActvitiy.class);
        startActivity(infoIntent);
    }
    
    private void enterHealthDocInfo() {
        Intent infoIntent = new Intent(getActivity(), HealthDocInfoActvitiy.class);
        startActivity(infoIntent);
    }

    @Override
    public void update(List<Msg> msgs) {
        // Shows the hint as soon as one message is addressed to this user with status 0; hides it
        // only when no message in the list matches.
        for (Msg msg : msgs) {
            if (msg.getToUID() == user.getId() && msg.getStatus() == 0) {
                hintImage.setVisibility(View.VISIBLE);
                return;
            }
        }
        hintImage.setVisibility(View.GONE);
    }
    
    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void initView(View view) {
        user = getNowUser();
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("更多");
        
        msgServer = MsgDBServer.getInstance(getActivity());
        // The initial hint state comes from a direct query, before any observer update arrives.
        List<Msg> unreadMsg = msgServer.queryUnreadMsgsByToUID(user.getId());
        hintImage = (ImageView) view.findViewById(R.id.iv_msg_center_hint);
        if (!unreadMsg.isEmpty()) {
            hintImage.setVisibility(View.VISIBLE);
        } else {
            hintImage.setVisibility(View.GONE);
        }

        settingLayout = (RelativeLayout) view.findViewById(R.id.rl_setting);
        settingLayout.setOnClickListener(this);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_user_info);
        userInfoLayout.setOnClickListener(this);
        msgCenterLayout = (RelativeLayout) view.findViewById(R.id.rl_msg);
        msgCenterLayout.setOnClickListener(this);
        
        nameText = (TextView) view.findViewById(R.id.tv_name);
        levelText = (TextView) view.findViewById(R.id.tv_level);
        headImage = (ImageView) view.findViewById(R.id.iv_user);
    }

    @Override
    public void fillData() {
        // Every placeholder (while loading, for an empty URI and on failure) is ic_launcher, the
        // same image set when no bean exists.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        
        initUserInfo();
    }
}
