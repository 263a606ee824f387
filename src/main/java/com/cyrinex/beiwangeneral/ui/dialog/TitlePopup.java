/*
 * Shows a drop-down menu below a title-bar view, holding a collect row or an access-stand text
 * depending on the from value. A click on the collect row swaps its star icon and reports
 * ACTION_COLLECTION_LESSON through the CallBack. The access-stand text uses the click listener
 * passed to the constructor. show places the popup from the anchor's position on screen.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.interfaces.CallBack;

/**
 * 标题栏 弹出按钮
 */
public class TitlePopup extends PopupWindow {
    public static final int ACTION_COLLECTION_LESSON = 90;



    // 屏幕宽度
    private int mScreenWidth;
    // 屏幕高度
    private int mScreenHeight;
    // 间隔
    protected final int LIST_PADDING = 10;


    // 锚点视图区域
    private Rect mRect = new Rect();
    // 屏幕位置
    private final int[] mLocation = new int[2];
    // 弹窗位置
    private int popupGravity = Gravity.TOP | Gravity.RIGHT;
    // 上下文
    private Context mContext;
    private CallBack mCallBack;
    private LinearLayout mLlytCol;
    private ImageView mImgCollection;
    private TextView mTvAccessStand;
    private TextView mTvColltion;
    private String mFrom;
    /**
     * Set once from the constructor; a click on the collect row shows the icon opposite to this
     * value and does not change the value.
     */
    private boolean isCollect = false;

    /**
     * 构造函数，传入上下文
     *
     * @param context
     */
    public TitlePopup(Context context,boolean isCollect,String from, int width, int height, View.OnClickListener onClickListener) {
        // from must not be null, because the string switch below would throw NullPointerException
        // on it.
        this.mContext = context;
        this.mFrom = from;
        this.isCollect = isCollect;
        Log.d("tag==","isCollect_pop=="+isCollect);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        // These override the WRAP_CONTENT sizes set just above, so the popup takes the caller's
        // width and height.
        setWidth(width);
        setHeight(height);
        // 设置弹窗外可点击
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗内容view
        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.choicegoos_pop, null));


        mLlytCol = (LinearLayout) getContentView().findViewById(R.id.llyt_col);
        mImgCollection = (ImageView) getContentView().findViewById(R.id.img_collection);
        mTvColltion = (TextView) getContentView().findViewById(R.id.tv_collection);
        mTvAccessStand = (TextView) getContentView().findViewById(R.id.tv_access_stand);

        // The star icon shows the collected state given to the constructor.
        if (isCollect){
            mImgCollection.setImageResource(R.drawable.ic_sel_collect);
        }else{
            mImgCollection.setImageResource(R.drawable.ic_col_star);
        }

        // Values other than "lesson_detail" and "class_inter" leave both rows as the layout
        // defines them.
        switch (mFrom){
            case "lesson_detail":
                mTvAccessStand.setVisibility(View.GONE);
                mLlytCol.setVisibility(View.VISIBLE);

                break;
            case "class_inter":
                mLlytCol.setVisibility(View.GONE);
                mTvAccessStand.setVisibility(View.VISIBLE);
                break;
        }

        mLlytCol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is flipped before the callback runs; the caller does the real collect
                // or uncollect work when it receives ACTION_COLLECTION_LESSON with null data.
                if (isCollect){
                    mImgCollection.setImageResource(R.drawable.ic_col_star);
                }else{
                    mImgCollection.setImageResource(R.drawable.ic_sel_collect);
                }
                if (mCallBack != null){
                    mCallBack.onBackData(ACTION_COLLECTION_LESSON,null);
                }
            }
        });

        mTvAccessStand.setOnClickListener(onClickListener);
    }

    /**
     * 显示弹窗列表界面
     *
     * @param view
     */
    public void show(View view) {
        // Reads the anchor's top-left position on screen into mLocation, then builds its bounds.
        // An anchor at y=50 that is 40 px tall gives mRect.bottom 90, so with TOP gravity the
        // popup's top sits 90 px below the screen top. With RIGHT gravity, x is measured from the
        // right edge, minus LIST_PADDING and half the popup width.
        view.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                mLocation[1] + view.getHeight());

        showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING
                        - (getWidth() / 2), mRect.bottom);
    }

    /**
     * Must be set before the collect row is clicked, or the click only changes the icon.
     */
    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }
}
