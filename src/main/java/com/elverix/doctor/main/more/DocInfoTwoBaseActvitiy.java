/*
 * Loads and edits the signed-in user's organization for a personal-info form screen that
 * subclasses extend. loadOrgInfo fetches the user's current organization and passes its name to
 * the fillOrgText hook. On success it chains into loadOrgs, which fetches the full organization
 * list. If the user has no organization yet, loadOrgs picks the entry with id USER_ORG_DEFAULT and
 * submits it automatically. changeUserOrg shows a single-choice dialog over the loaded list, and
 * confirming it calls submitUserOrg. The callbacks share userOrg, selectOrg and orgs, so
 * changeUserOrg does nothing until loadOrgInfo has run and the list has arrived.
 */
package com.elverix.doctor.main.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.EmptyRequest;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 填写个人信息（2）基类
 */
public class DocInfoTwoBaseActvitiy extends BaseActivity {
    /**
     * Set in onCreate from getNowUser; its id is the uid in every request here, so the loaders
     * must not run before onCreate.
     */
    protected UserCache user;//用户信息

    protected ImageLoader imageLoader;
    /**
     * Built in onCreate for subclasses to use with imageLoader.
     */
    protected DisplayImageOptions options;

    // 用户所属机构
    private UserOrg userOrg;
    /**
     * Pending choice, set by a dialog tap or the default lookup, read by submitUserOrg and cleared
     * after a successful submit.
     */
    private Org selectOrg;
    /**
     * Stays null until loadOrgs succeeds, and while null changeUserOrg shows nothing.
     */
    private List<Org> orgs;

    //所属机构默认：8
    public final static int USER_ORG_DEFAULT = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden whenever the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        user = getNowUser();
        imageLoader = ImageLoader.getInstance();
        // Shows the launcher icon while loading and the add-picture icon for an empty URI or a
        // failed load, caching in both memory and disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.icon_pic_add)
                .showImageOnFail(R.drawable.icon_pic_add).cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    /**
     * 修改所属机构
     */
    protected void changeUserOrg() {
        if (orgs != null) {
            // Cleared so that confirming without tapping an item submits nothing.
            selectOrg = null;
            // 机构名称
            String[] items = new String[orgs.size()];
            // 默认位置
            int index = -1;
            for (int i = 0; i < orgs.size(); i++) {
                Org o = orgs.get(i);
                items[i] = o.getOrgName();
                // Preselects the user's current organization; if its id matches the entry at
                // position 3, index becomes 3, otherwise it stays -1 and no item is checked.
                if (userOrg != null && userOrg.getOrganization() != null
                        && userOrg.getOrganization().getId() == o.getId()) {
                    index = i;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择所属机构");
            builder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Bounds check on the tapped position before indexing orgs.
                    if ((which >= 0) && (which < orgs.size())) {
                        selectOrg = orgs.get(which);
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The submit does nothing when no item was tapped or when the tapped item is
                    // already the user's organization.
                    submitUserOrg();
                }
            });
            builder.show();
        }
    }

    private Loader<EmptyRequest> submitUserOrgLoader;

    /**
     * 提交所属机构
     */
    private void submitUserOrg() {
        if (selectOrg != null) {
            // Skips the request when the selection has the same id as the current organization.
            if (userOrg == null ||
                    userOrg.getOrganization() == null ||
                    userOrg.getOrganization().getId() != selectOrg.getId()) {
                // Created once on first use and reused for later submits.
                if (submitUserOrgLoader == null) {
                    submitUserOrgLoader = new Loader<EmptyRequest>(this) {
                        @Override
                        public void onSuccess(EmptyRequest bean) {
                            super.onSuccess(bean);
                            dismissLoading();
                            showToast("修改成功");

                            // Updates local state so the next dialog preselects the new
                            // organization without reloading.
                            if (userOrg != null) {
                                userOrg.setOrganization(selectOrg);
                            } else {
                                userOrg = new UserOrg();
                                userOrg.setOrganization(selectOrg);
                            }
                            fillOrgText(selectOrg.getOrgName());
                            selectOrg = null;
                        }

                        @Override
                        public void onError(String str) {
                            super.onError(str);
                            dismissLoading();
                            showToast(str);
                        }
                    };
                }
                String url = HttpOperation.BASE_URL + GloableValue.URL_UPDATE_USER_ORG_INFO;
                // Form-encoded POST body; for uid 5 and orgId 8 it reads uid=5&orgId=8&userType=3.
                String params = "uid=" + user.getId()
                        + "&orgId=" + selectOrg.getId() + "&userType=3";
                LoadConfig config = LoadConfig.getInstance().setCache(false);
                showLoading();
                submitUserOrgLoader.loadAssessByPostAsync(url, params, this, config);
            }
        }
    }

    private Loader<UserOrg> orgInfoLoader;

    /**
     * 获取用户所属机构信息
     */
    protected void loadOrgInfo() {
        // Created lazily once; later calls reuse it with a fresh request.
        if (orgInfoLoader == null) {
            orgInfoLoader = new Loader<UserOrg>(this) {
                @Override
                public void onSuccess(List<UserOrg> beans) {
                    super.onSuccess(beans);
                    dismissLoading();
                    String orgName = "";
                    // An empty or null list leaves userOrg null and the name blank, so loadOrgs
                    // will then submit the default organization.
                    if (beans != null && !beans.isEmpty()) {
                        userOrg = beans.get(0);
                        orgName = beans.get(0).getOrganization().getOrgName();
                    }
                    fillOrgText(orgName);
                    loadOrgs();// 获取所有机构
                }

                @Override
                public void onSuccess(UserOrg bean) {
                    super.onSuccess(bean);
                    dismissLoading();
                    fillOrgText("");
                    loadOrgs();// 获取所有机构
                }

                @Override
                public void onError(String str) {
                    super.onError(str);
                    dismissLoading();
                    showToast(str);
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.URL_DOC_ORG
                + "?uid=" + user.getId();
        LoadConfig config = LoadConfig.getInstance().setCache(false);
        showLoading();
        orgInfoLoader.loadAssessByAsync(url, this, config);
    }

    private Loader<Org> orgsLoader;

    /**
     * 查询所有机构
     */
    private void loadOrgs() {
        if (orgsLoader == null) {
            orgsLoader = new Loader<Org>(this) {
                @Override
                public void onSuccess(List<Org> beans) {
                    super.onSuccess(beans);
                    dismissLoading();
                    orgs = beans;
                    // Runs only when the user has no organization on record.
                    if (userOrg == null) {
                        // 未维护所属机构，提交默认机构
                        for (int i = 0; i < orgs.size(); i++) {
                            if (orgs.get(i).getId() == USER_ORG_DEFAULT) {
                                selectOrg = orgs.get(i);
                                break;
                            }
                        }
                        // If no entry has id 8, selectOrg is not set here.
                        submitUserOrg();
                    }
                }

                @Override
                public void onError(String str) {
                    super.onError(str);
                    dismissLoading();
                    showToast(str);
                }
            };
        }
        // Uses BASE_URL_INIT rather than BASE_URL, filtered by orgLevel=JG.
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_LIST_ORG_INFO
                + "?orgLevel=JG";
        LoadConfig config = LoadConfig.getInstance().setCache(false);
        showLoading();
        orgsLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * Empty hook that subclasses override to show the organization name, which may be "" when none
     * is known.
     */
    protected void fillOrgText(String orgText) {
    }
}
