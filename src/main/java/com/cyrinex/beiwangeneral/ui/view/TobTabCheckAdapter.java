/*
 * Binds a list of tab titles into fixed-width horizontal cells and tracks which one is selected.
 * The owner passes a TopTabClickView.CallBack and optional style values. Each setter calls
 * notifyDataSetChanged, so every bound cell is redrawn with the new index, text sizes or color. A
 * click first notifies the callback and then moves the selection to the clicked position.
 */
package com.cyrinex.beiwangeneral.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cyrinex.beiwangeneral.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TobTabCheckAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Position drawn as selected; it starts at the first tab.
     */
    private int curSelectedIndex = 0;
    private int SCREEN_WIDTH;
    private TopTabClickView.CallBack mCallBack;

    public void setmIrrorColor(int mIrrorColor) {
        this.mIrrorColor = mIrrorColor;
        notifyDataSetChanged();
    }

    private int mIrrorColor;

    public TobTabCheckAdapter(@Nullable List<String> data, Context mContext) {
        super(R.layout.item_top_tab_click, data);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels, read once at construction and used to size each cell.
        SCREEN_WIDTH = metrics.widthPixels;

    }

    public void setmCallBack(TopTabClickView.CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }


    public void setTextSize(int selected, int unselected) {
        mSelectdTextSize = selected;
        mUnSelectdTextSize = unselected;
        notifyDataSetChanged();
    }

    private int mSelectdTextSize;
    private int mUnSelectdTextSize;

    public void setCurSelectedIndex(int curSelectedIndex) {
        this.curSelectedIndex = curSelectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        SelectTagView tv = helper.getView(R.id.tv_text);

        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        // Integer division gives each cell a third of the screen: a width of 1080 px yields 360 px
        // cells, so three tabs fill a row and any extra tabs scroll.
        lp.width = SCREEN_WIDTH / 3;
        tv.setLayoutParams(lp);

        // Sizes are applied only when both were set to nonzero; otherwise the cell keeps its own
        // defaults.
        if (mSelectdTextSize != 0 && mUnSelectdTextSize != 0) {
            tv.setTextSize(mSelectdTextSize, mUnSelectdTextSize);
        }
        // A color of 0 means none was set, and the cell keeps its own.
        if (mIrrorColor!=0){
            tv.setmIrrorColor(mIrrorColor);
        }

        if (helper.getAdapterPosition() == curSelectedIndex) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        tv.setText(item);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    // getAdapterPosition is read at click time, not at bind time, so the reported
                    // index follows later moves in the list.
                    mCallBack.onItemClick(item, helper.getAdapterPosition());
                }
                setCurSelectedIndex(helper.getAdapterPosition());
            }
        });
    }
}
