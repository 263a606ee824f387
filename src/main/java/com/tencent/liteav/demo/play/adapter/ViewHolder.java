/*
 * Abstract row holder split into initView, which takes the row's View, and bindData, which takes a
 * position.
 */
package com.tencent.liteav.demo.play.adapter;

import android.view.View;

public abstract class ViewHolder {
    public abstract void initView(View view);

    public abstract void bindData(int pos);
}
