/*
 * List item holder. The constructor builds the view through init and tags it with the holder so
 * the holder can be found from the view; setData stores the item and calls refresh.
 */
package com.elverix.doctor.base;

import android.view.View;

public abstract class BaseHolder<T> {

    private View contentView;
    protected T data;


    public BaseHolder() {
        contentView = init();
        if (contentView != null)
            contentView.setTag(this);
    }

    public View getContentView() {
        return contentView;
    }

    public void setData(T data) {
        this.data = data;
        refresh();
    }

    public T getData() {
        return data;
    }

    protected abstract View init();

    /**
     * ListView, 数据发送变化之后, 刷新界面的内容
     */
    public abstract void refresh();

}
