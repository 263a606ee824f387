/*
 * Base for RecyclerView holders that bind their own data from an adapter position through
 * bindData.
 */
package com.cyrinex.beiwangeneral.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @describe: RecycleView的统一Holder父类
 */
public abstract class RecycleViewHolder extends RecyclerView.ViewHolder {
    public RecycleViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(int position);
}
