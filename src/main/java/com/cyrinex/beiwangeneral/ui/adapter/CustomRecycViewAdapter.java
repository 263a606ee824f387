/*
 * Base for the RecyclerView adapters in this package. It forwards RecyclerView's create, bind and
 * count calls to the abstract onCreateCoustomViewHolder, onBindCustomViewHolder and getItemCounts.
 * Each subclass keeps its own list behind setDatas and getDatas.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public abstract class CustomRecycViewAdapter<T> extends RecyclerView.Adapter {

    public abstract CustomViewHolder onCreateCoustomViewHolder(ViewGroup viewGroup, int i);

    public abstract void onBindCustomViewHolder(CustomViewHolder customViewHolder, int i);

    public abstract void setDatas(List<T> list);

    public abstract int getItemCounts();

    public abstract List<T> getDatas();

    public abstract void setOnItemClickListener(OnItemClickListener onItemClickListener);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return onCreateCoustomViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast only holds because every holder comes from onCreateCoustomViewHolder, whose
        // return type is CustomViewHolder.
        onBindCustomViewHolder((CustomViewHolder)viewHolder,i);
    }

    @Override
    public int getItemCount() {
        return getItemCounts();
    }

    /**
     * An inner, not static, class, so each holder belongs to an adapter instance and a subclass
     * holder can read that adapter's fields.
     */
    public  abstract  class CustomViewHolder extends RecyclerView.ViewHolder{
        public CustomViewHolder(View itemView) {
            super(itemView);
        }
        public abstract void bindData(int position);
    }
}
