/*
 * Fragment base with a toast helper and a loading dialog built on the host activity.
 */
package com.elverix.doctor.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.elverix.widget.CommonLoadDlg;

public class BaseFragment extends Fragment {

    protected CommonLoadDlg dialog;

    protected void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 出现加载等待弹框
     */
    public void showLoading(String str) {
        // Does nothing without a host activity, and a dialog that is already showing is not shown
        // again; its title stays as first set until dismissLoading clears it.
        if (getActivity() != null) {
            if (dialog == null) {
                dialog = new CommonLoadDlg(getActivity());
                dialog.setTitle(str);
            }
            if (!(dialog.isShowing())) dialog.show();
        }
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
}
