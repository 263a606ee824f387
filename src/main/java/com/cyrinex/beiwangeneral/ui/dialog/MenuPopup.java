/*
 * Shows a vertical list of string entries in a popup, backed by a CategoryAdapter in a
 * RecyclerView, and dims the hosting Activity while the popup is open. show places the popup using
 * the anchor view's bottom edge and sets the window alpha to 0.5. The dismiss listener set in the
 * constructor restores alpha 1, so each show is paired with a restore on dismiss. Entry clicks go
 * straight to the listener passed in, which the short constructor leaves null.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.adapter.CategoryAdapter;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;

public class MenuPopup extends PopupWindow {//将标签拿出来竖着排列
    private List<String> mDatas = new ArrayList<>();

    protected final int LIST_PADDING = 10; // 边距

    // 方向
    private int popupGravity = Gravity.TOP | Gravity.RIGHT;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenHeight;
    private int mScreenWidth;
    private Context mContext;
    private NoScrollRecycleView mRecycle;
    private CategoryAdapter mAdapter;

    public MenuPopup(Context context, List<String> datas) {
        // Passes WRAP_CONTENT for both sizes and a null item listener.
        this(context, datas,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,null);
    }

    public MenuPopup(Context context, List<String> datas,int width, int height,OnItemClickListener listener) {
        this.mContext = context;
        if (mDatas != null || !mDatas.isEmpty()) {
            mDatas.clear();
        }
        // The entries are copied into mDatas, which the adapter receives; datas must be non-null,
        // since addAll throws on null.
        mDatas.addAll(datas);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());
        // 设置显示的View
        View view = LayoutInflater.from(mContext).inflate(R.layout.choice_class_pop, null);
        this.setContentView(view);

        mRecycle = (NoScrollRecycleView) getContentView().findViewById(R.id.recycle);
        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CategoryAdapter(mContext);
        mAdapter.setDatas(mDatas);
        mRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(listener);
        // Restoring alpha in the dismiss listener covers every way the popup closes, including
        // outside touches.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /***
     * 显示popupWindow
     *
     * @param parent
     */
    public void show(View parent) {
        // 获取控件的位置信息
        parent.getLocationOnScreen(mLocation);

        // mRect holds the anchor's bounds in screen coordinates; only its bottom edge is used
        // below, as the y offset.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + parent.getWidth(), mLocation[1] + parent.getHeight());
        showAtLocation(parent, popupGravity, mScreenWidth - LIST_PADDING - getWidth() / 2, mRect.bottom);
        // Dimming follows showAtLocation, and backgroundAlpha needs mContext to be an Activity or
        // its cast throws.
        backgroundAlpha(0.5f);
    }

    /**
     * @param bgAlpha 0.0f完全透明,1.0f完全不透明
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // The window attributes are read, changed and written back; the alpha only takes effect
        // through setAttributes.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)mContext).getWindow().setAttributes(lp);
    }
}
