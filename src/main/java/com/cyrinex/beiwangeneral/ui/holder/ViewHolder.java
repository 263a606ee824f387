package com.cyrinex.beiwangeneral.ui.holder;

import android.view.View;

/**
 * @describe: ListView Adapter 统一的ViewHolder
 */
public abstract class ViewHolder {

    /**
     * 初始化View
     *
     * @param view
     */
    public abstract void initView(View view);

    /**
     * 根据数据来源绑定数据
     * 绑定 position 对应的数据
     *
     * @param position
     */
    public abstract void bindData(int position);
}
