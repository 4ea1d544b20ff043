/*
 * Shared base for the app's screens, with title bar helpers, toasts, a reusable loading dialog,
 * URL cache lookups, the current user and a logout path. Open screens are linked through a
 * broadcast. Each screen registers a receiver in onResume. close() sends the action, so every
 * screen whose receiver is registered finishes its context, and then the sender finishes too.
 * loginCheckError uses close() to tear the screens down before it starts the login screen.
 */
package com.elverix.doctor.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.LoginActivity;
import com.elverix.doctor.R;
import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.user.UserNowServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.db.user.cache.UserServer;
import com.elverix.doctor.sp.SharedServer;
import com.elverix.widget.CommonLoadDlg;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

    /**
     * Broadcast action shared by every screen; receiving it closes the screen.
     */
    protected static final String ACTION_HTOH_FINISH_ACTIVITY = "ACTION_HTOH_FINISH_ACTIVITY";
    protected TextView titleText;
    /**
     * Set to null whenever it is dismissed, so the next showLoading builds a fresh one.
     */
    protected CommonLoadDlg dialog;
    /**
     * Acts once per registration. It unregisters itself and clears the field, so onDestroy does
     * not unregister it a second time. Then it finishes the receiving context if that context is
     * an Activity.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(this);
            broadcastReceiver = null;
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks the title view up only until it is found and then keeps it. The view is made visible
     * only on that first lookup. If the layout has no tv_title, nothing is set and the lookup is
     * tried again on the next call.
     */
    protected void setActivityTitle(String titleStr) {
        if (titleText == null) {
            titleText = (TextView) findViewById(R.id.tv_title);
            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(titleStr);
            }
        } else {
            titleText.setText(titleStr);
        }
    }

    protected void setActivityTitle(int titleStrId) {
        if (titleText == null) {
            titleText = (TextView) findViewById(R.id.tv_title);
            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(titleStrId);
            }
        } else {
            titleText.setText(titleStrId);
        }
    }

    /**
     * Shows the right-hand image area. A null listener leaves any earlier click handler in place,
     * and padding in pixels is applied to all four sides of the image.
     */
    protected void setActivityRightImg(int imgId, View.OnClickListener listener, int padding) {
        RelativeLayout textRightLayout = (RelativeLayout) findViewById(R.id.ll_title_right_img);
        if (textRightLayout != null) {
            textRightLayout.setVisibility(View.VISIBLE);
            if (listener != null) {
                textRightLayout.setOnClickListener(listener);
            }
            ImageView imageView = (ImageView) findViewById(R.id.iv_title_right);
            if (imageView != null) {
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setImageResource(imgId);
            }
        }
    }

    protected void setActivityRightImgRefresh(View.OnClickListener listener){
        setActivityRightImg(R.drawable.icon_refresh, listener,getResources().getDimensionPixelSize(R.dimen.refresh_padding));
    }

    protected void setActivityRightText(String str, View.OnClickListener listener) {
        TextView textRight = (TextView) findViewById(R.id.tv_right);
        if (textRight != null) {
            textRight.setVisibility(View.VISIBLE);
            textRight.setText(str);
            if (listener != null) {
                textRight.setOnClickListener(listener);
            }
        }
    }

    protected void registerBackBtn() {
        registerBackBtn("返回");
    }

    /**
     * Shows the back area with the given label; a click finishes only this screen.
     */
    protected void registerBackBtn(String title) {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        TextView backText = (TextView) findViewById(R.id.tv_back);
        backText.setText(title);
        if (backLayout != null) {
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }
    }

    /**
     * Same as above, but the caller's listener is used instead of finishing the screen.
     */
    protected void registerBackBtn(String title, View.OnClickListener listener) {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        TextView backText = (TextView) findViewById(R.id.tv_back);
        backText.setText(title);
        if (backLayout != null) {
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(listener);
        }
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * The title is applied only when a new dialog is created; an existing dialog is shown again
     * with its earlier title.
     */
    public void showLoading(String str) {
        if (dialog == null) {
            dialog = new CommonLoadDlg(this);
            dialog.setTitle(str);
        }
        dialog.show();
    }

    public void showLoading() {
        showLoading("正在加载");
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HTOH_FINISH_ACTIVITY);
        // Registered on each resume, so close() from another screen can finish this one.
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Broadcasts first so the other registered screens finish, then finishes this one.
     */
    public void close() {
        Intent intent = new Intent();
        intent.setAction(ACTION_HTOH_FINISH_ACTIVITY);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onReceive has already unregistered the receiver and cleared the field.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * 判断url和参数的缓存是否过期
     */
    public boolean isOverdue(String url, String params) {
        return BaseDBServer.getInstance(this).isOverdue(url, params);
    }

    public UrlCache getUrlCache(String url, String params) {
        return BaseDBServer.getInstance(this).queryUrl(url, params);
    }
    /**
     * Same lookup with an empty parameter string.
     */
    public UrlCache getUrlCache(String url) {
        return BaseDBServer.getInstance(this).queryUrl(url, "");
    }
    /**
     * 登录验证失败操作，清空登录状态，清空当前用户表
     */
    public void loginCheckError() {
        // Session keys, the current-user table and the auto-login flag are cleared before the
        // screens close; commit writes the flag synchronously before close and the start of
        // LoginActivity.
        SharedPreferences sp = getSharedPreferences("shared",MODE_PRIVATE);
        SharedServer.removeRunningKeys(sp);
        UserNowServer server = UserNowServer.getInstance(this);
        server.deleteAll();

        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("auto_login", false);
        edit.commit();
        DoctorApplication.clearData();

        // close() finishes all registered screens, this one included, and then the login screen is
        // started from this context.
        close();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 获取当前用户
     */
    public UserCache getNowUser(){
        return UserServer.getInstance(this).queryNowUser();
    }
}
