/*
 * Shows the questions of one paper, one page at a time, in a horizontally paged RecyclerView,
 * starting at the question the list screen passed in. startWorkActivity packs the data bean, the
 * start position and the display flag into extras, and getBean reads them back. setLayoutData
 * fills the used-time and score header, gives the paper list to WorkdetailAdapter and attaches
 * PagingScrollHelper. It then scrolls to the start position once layout is done. The helper
 * reports each page change to onPageChange, which relabels the question type. Nothing is fetched
 * from the network here.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.WorkDetailBean;
import com.cyrinex.beiwangeneral.manager.HorizontalPageLayoutManager;
import com.cyrinex.beiwangeneral.ui.adapter.WorkdetailAdapter;
import com.cyrinex.beiwangeneral.utils.PagingItemDecoration;
import com.cyrinex.beiwangeneral.utils.PagingScrollHelper;
import com.brinetor.app.base.BaseActivity;

import java.io.Serializable;

/**
 * 作业页面
 */
public class WorkDetaiLActivity extends BaseActivity implements View.OnClickListener, PagingScrollHelper.onPageChangeListener {
    /****************************************
     * L O C A L   B E A N S
     ****************************************/
    private TextView mTvType, mTvTime, mTvTopCount;
    private RecyclerView mRecycle;
    private WorkdetailAdapter mAdapter;
    private TextView mTvTag;

    //作业页面数据
    private WorkDetailBean.DataBean mBean;
    /**
     * One helper instance is shared by setLayoutData, which attaches and scrolls it, and
     * onPageChange, which receives its callbacks.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    private HorizontalPageLayoutManager horizontalPageLayoutManager;
    private PagingItemDecoration pagingItemDecoration;

    /****************************************
     * L O C A L    P R O P E R T Y
     ****************************************/
    private static final String KEY_BEAN = "key_bean";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_SEE = "key_see";
    private String mLid, mAnswerId;
    private int mPosition;
    private String mType,mIsSee;
    /**
     * Index of the last page reported by onPageChange; starts at 0 and is only written to the log.
     */
    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workdetail_main);
        getBean();
        initView();
    }


    private void getBean() {
        mBean = (WorkDetailBean.DataBean) getIntent().getSerializableExtra(KEY_BEAN);
        // Without the extra, the pager opens on the first question.
        mPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        mIsSee = getIntent().getStringExtra(KEY_SEE);
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.exce_detail));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Log.d("devlog===", "mIndex==" + mIndex + "    mPosition===" + mPosition);
            }
        });
    }


    private void initView() {
        initTitle();
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        if (TextUtils.equals(mIsSee, "no_see")) {
            mTvTag.setVisibility(View.VISIBLE);
        } else {
            mTvTag.setVisibility(View.GONE);
        }
        mTvType = ￥(R.id.tv_title_type);
        mTvTime = ￥(R.id.tv_ask_time);
        mTvTopCount = ￥(R.id.tv_top_count);

        mRecycle = ￥(R.id.recycle);
        initRecycle();
        mAdapter = new WorkdetailAdapter(this);
        // The display flag is given to the adapter before any data is set.
        mAdapter.setIsSee(mIsSee);

        setLayoutData();
        setListener();
    }

    private void setLayoutData() {
        // With a null bean, the header stays blank and the recycler gets no adapter. With a
        // non-null bean, getAnswerInfo must not be null, since it is dereferenced without a check.
        if (mBean != null) {
            if (!TextUtils.isEmpty(mBean.getAnswerInfo().getExamUsedTimeFormat())) {
                mTvTime.setText(getResources().getString(R.string.use_time) + mBean.getAnswerInfo().getExamUsedTimeFormat());
            }
            // Example: a score of 85 is shown as "85分".
            mTvTopCount.setText(mBean.getAnswerInfo().getScore() + "分");
            // An empty or null paper list is skipped, but the adapter is still attached below.
            if (mBean.getPaper() != null && !mBean.getPaper().isEmpty()) {
                mAdapter.setDatas(mBean.getPaper());
            }
            mRecycle.setAdapter(mAdapter);
            scrollHelper.setOnPageChangeListener(this);
            // 布局完成后再跳到选中的题目
            mRecycle.post(new Runnable() {
                @Override
                public void run() {
                    scrollHelper.scrollToPosition(mPosition);
                    Log.d("devlog", "mPosition==" + mPosition + "   习题详情scrollHelper.getPageCount()===" + scrollHelper.getPageCount());

                }
            });
            scrollHelper.setUpRecycleView(mRecycle);
            scrollHelper.updateLayoutManger();
        }

    }

    private void initRecycle() {
        horizontalPageLayoutManager = new HorizontalPageLayoutManager(1, 1);
        pagingItemDecoration = new PagingItemDecoration(this, horizontalPageLayoutManager);
        mRecycle.setLayoutManager(horizontalPageLayoutManager);
        mRecycle.setHorizontalScrollBarEnabled(false);
    }

    /**
     * 作业详情入口
     *
     * @param context 上下文
     * @param dataBean     作业数据
     */
    public static void startWorkActivity(Context context, Serializable dataBean, int position, String showStyle) {
        Intent intent = new Intent(context, WorkDetaiLActivity.class);
        intent.putExtra(KEY_BEAN, dataBean);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_SEE, showStyle);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;

        }
    }

    @Override
    public void onPageChange(int index) {
        // The index is stored before the null checks, so it changes even when the label does not.
        mIndex = index;
        if (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().get(index) == null) {
            return;
        }
        // "0" shows singletype, "1" shows eventype, and any other value, null included, shows
        // decidetype. For example, type "2" gives decidetype.
        mType = mAdapter.getDatas().get(index).getQuestionType();
        if (!TextUtils.equals(mType, "1")) {
            if (TextUtils.equals(mType, "0")) {
                mTvType.setText(getResources().getString(R.string.singletype));
            } else {
                mTvType.setText(getResources().getString(R.string.decidetype));
            }
        } else if (TextUtils.equals(mType, "1")) {
            mTvType.setText(getResources().getString(R.string.eventype));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super.onKeyDown is skipped for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setListener() {

    }

}
