/*
 * Shows a PopupWindow that lists strings in a vertical NoScrollRecycleView through a
 * CategoryAdapter. Item clicks go straight to the OnItemClickListener given to the constructor.
 * The constructor copies the strings and builds the list; show(View) then places the window below
 * an anchor view.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.adapter.CategoryAdapter;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;

public class ChoicePopup extends PopupWindow {

    /**
     * Convenience form: both sizes wrap content and no click listener is attached.
     */
    public ChoicePopup(Context mContext, List<String> mDatas) {
        this(mContext, mDatas, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null);
    }

    private Context mContext;
    private List<String> mDatas = new ArrayList<>();

    private NoScrollRecycleView mRecycle;
    private CategoryAdapter mAdapter;

    /**
     * The strings are copied into the popup's own list, so later changes to the caller's list
     * don't reach the adapter; a null list makes addAll throw.
     */
    public ChoicePopup(Context mContext, List<String> mDatas, int width, int height, final OnItemClickListener mListener) {
        this.mContext = mContext;
        // Screen width in pixels, read once here and used as the base of the x offset in show.
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        if (this.mDatas != null || !this.mDatas.isEmpty()) {
            this.mDatas.clear();
        }
        this.mDatas.addAll(mDatas);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.choice_class_pop, null));

        mRecycle = (NoScrollRecycleView) getContentView().findViewById(R.id.recycle);

        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CategoryAdapter(mContext);
        mAdapter.setDatas(this.mDatas);

        mRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mListener);
    }

    // 用于获取当前屏幕大小
    private int mScreenWidth;
    // 用于获取当前屏幕大小
    private int mScreenHeight;
    // 布局文件和窗口边界之间的填充
    protected final int LIST_PADDING = 10;

    // 用于获取锚点view的位置（用来定位PopupWindow的位置）
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.TOP | Gravity.LEFT;

    /**
     * 弹出PopupWindow
     *
     * @param anchor 锚点view
     */
    public void show(View anchor) {
        // 获取锚点view的位置
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
        // With TOP|LEFT gravity, x counts from the left edge and y from the top, so the popup
        // starts at the anchor's bottom edge. A screen width of 1080 and a popup width of 400 give
        // x = 1080 - 10 - 200 = 870. With WRAP_CONTENT the stored width is -2, so x = 1080 - 10 +
        // 1 = 1071.
        showAtLocation(anchor, popupGravity, mScreenWidth - LIST_PADDING - getWidth() / 2,
                mRect.bottom);
    }
}
