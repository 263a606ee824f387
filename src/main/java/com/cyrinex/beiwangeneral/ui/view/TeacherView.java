/*
 * Shows a teacher's answers in a non-scrolling list and opens a question screen when a row is
 * tapped. setData stores the teacher id and starts a refreshing request. requestData builds the
 * paged POST and tags it with one of two action ids. onProcessData switches on that id to choose
 * between the error path and onGetDataSuccess. mDatas is the one list shared by both paths and is
 * handed to the adapter after each success, so a refresh replaces it and a load-more appends to
 * it.
 */
package com.cyrinex.beiwangeneral.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.AnswerBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.TeacherQuesActivity;
import com.cyrinex.beiwangeneral.ui.adapter.TeacherAskAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeacherView extends BaseView implements OnItemClickListener {
    private LayoutInflater mInFlater;
    private NoScrollListView mPageList;
    private TeacherAskAdapter mAdapter;

    /**
     * One-based page number sent as "page"; a refresh resets it to 1.
     */
    private int mPage = 1;
    private int mPagesize = 10;

    private List<AnswerBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private String mTeacherId;

    /**
     * The row last tapped, read from the adapter's data in onItemClick.
     */
    private AnswerBean.DataBean.ListBean mSelBean;

    //请求的标记
    private static final int ACTION_TEACHER_DATA = 1;
    /**
     * Marks a load-more request, which onProcessData turns into an append rather than a replace.
     */
    private static final int ACTION_TEACHER_DATA_MORE = 2;

    public TeacherView(Context context) {
        this(context, null);
    }

    public TeacherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInFlater = LayoutInflater.from(context);
        // Inflates into this view itself, so the findViewById call in initView can only find
        // page_list after this line runs.
        mInFlater.inflate(R.layout.layout_teacherdetail, this);

        initView();
    }

    private void initView() {
        mPageList = findViewById(R.id.page_list);
        mAdapter = new TeacherAskAdapter(getContext());
        mPageList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }


    /**
     * isRefresh resets mPage to 1 and picks ACTION_TEACHER_DATA; otherwise the current mPage is
     * sent with ACTION_TEACHER_DATA_MORE. isProgress only chooses the variant that shows a
     * progress indicator. mTeacherId must already be set, which setData does first.
     */
    private void requestData(boolean isRefresh, boolean isProgress) {
        Map<String, String> params = NetApi.getParams();

        if (isRefresh) {
            mPage = 1;
        }
        params.put("page", String.valueOf(mPage));
        params.put("pageSize", "" + mPagesize);
        params.put("teacherId", mTeacherId);

        if (isProgress) {
            connectionWithProgress(isRefresh ? ACTION_TEACHER_DATA : ACTION_TEACHER_DATA_MORE, NetApi.getPostNetTask("teacher/answerList", params, AnswerBean.class, true));
        } else {
            connection(isRefresh ? ACTION_TEACHER_DATA : ACTION_TEACHER_DATA_MORE, NetApi.getPostNetTask("teacher/answerList", params, AnswerBean.class, true));
        }
    }


    @Override
    public void onProcessData(int actionId, Response response) {
        super.onProcessData(actionId, response);
        dismissLodingProgress();

        switch (actionId) {
            case ACTION_TEACHER_DATA:
            case ACTION_TEACHER_DATA_MORE:
                // On failure, rows already on screen stay and only a toast appears. With nothing
                // shown, tryAgain replaces the list with an empty-state view that offers a retry.
                if (!response.isSuccess()) {
                    if (mDatas != null && !mDatas.isEmpty()) {
                        showShortToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }
                    break;
                }

                // Each level of the body is null-checked; a missing data object or list leaves
                // mDatas and the screen unchanged.
                AnswerBean bean = (AnswerBean) response;
                if (bean != null) {
                    if (bean.getData() != null) {
                        if (bean.getData().getList() != null) {
                            // The action id decides append mode: ACTION_TEACHER_DATA_MORE appends
                            // and ACTION_TEACHER_DATA replaces.
                            onGetDataSuccess(bean.getData().getList(), actionId == ACTION_TEACHER_DATA_MORE);
                        }
                    }
                }
                break;
        }
    }


    private void tryAgain(Response response) {
        // Network errors get the no-wifi icon and other failures the empty icon. The retry button
        // calls requestData(true, true), which starts again from page 1 with a progress indicator.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                }, null, response.isNetWorkError());
    }


    /**
     * With more false the list is cleared first, so a refresh returning 10 rows over 20 shown
     * leaves 10; with more true the same 10 are added, giving 30. The empty state is chosen from
     * the adapter count after setDatas, so an empty refresh shows the no-data view.
     */
    private void onGetDataSuccess(List<AnswerBean.DataBean.ListBean> courses, boolean more) {
        if (!more) {
            mDatas.clear();
        }
        mDatas.addAll(courses);
        mAdapter.setDatas(mDatas);


        if (mAdapter.getCount() > 0) {
            hideEmpty();
        } else {
            showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
        }
    }


    /**
     * The id must be stored before the request because requestData sends it as teacherId.
     */
    public void setData(String id) {
        mTeacherId = id;
        requestData(true, true);
    }

    @Override
    public void onItemClick(View parent, View view, int position) {
        // Clicks are filtered by the id of the row root. position indexes the adapter's current
        // data, and a row with an empty id opens nothing.
        switch (parent.getId()) {
            case R.id.llyt_root:
                mSelBean = mAdapter.getDatas().get(position);
                if (mSelBean != null) {
                    if (!TextUtils.isEmpty(mSelBean.getId())) {
                        TeacherQuesActivity.startTeacherQuesActivity(getContext(), mSelBean.getId());
                    }
                }
                break;
        }
    }
}
