/*
 * Base for RecyclerView adapters that passes each framework callback to a subclass method: holder
 * creation, binding and item count go to abstract counterparts. Binding casts to the inner
 * CustomViewHolder so each row fills itself through bindData, while subclasses also supply their
 * list and click listener.
 */
package com.tencent.liteav.demo.play.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.liteav.demo.play.common.OnItemClickListener;

import java.util.List;

/**
 * RecycleView的一个自定义适配器基类
 */
public abstract class CustomRecycViewAdapter<T> extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateCoustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateCoustomViewHolder, which returns
        // a CustomViewHolder.
        onBindCustomViewHolder((CustomViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return getItemCounts();
    }

    public abstract CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType);


    public abstract void onBindCustomViewHolder(CustomViewHolder holder, int position);

    public abstract int getItemCounts();

    public abstract void setDatas(List<T> datas);

    public abstract List<T> getDatas();


    /**
     * Non-static inner class, so each holder is tied to an adapter instance and subclasses can
     * read that adapter's fields.
     */
    public abstract class CustomViewHolder extends RecyclerView.ViewHolder {

        public CustomViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(int position);

    }

    public abstract void setOnItemClickListener(OnItemClickListener mOnItemClickListener);


}
