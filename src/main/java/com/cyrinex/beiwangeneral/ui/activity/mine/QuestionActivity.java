/*
 * Shows the signed-in user's own questions as a paged list, fetched three at a time by POST from
 * "teacher/mineAskList". requestData sends the page number, and onProcessData routes each response
 * to onGetDataSuccess. That method either replaces or extends mDatas and decides from the page
 * size whether another page exists, which is the flag that gates pull-up loading. Tapping an
 * answered question opens the teacher's answer. The quiz row opens the teacher screen with the
 * "question" tag.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.QuestionListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.TeacherActivity;
import com.cyrinex.beiwangeneral.ui.activity.TeacherQuesActivity;
import com.cyrinex.beiwangeneral.ui.adapter.QuestionAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的提问
 */

public class QuestionActivity extends BaseActivity implements View.OnClickListener, PageListView.PageListListener, OnItemClickListener {

    private LinearLayout mTvQuiz;

    private PageListView mPageList;

    private QuestionAdapter mAdapter;

    /**
     * Both request codes are handled by the same branch in onProcessData; the MORE code only tells
     * onGetDataSuccess to append rather than replace.
     */
    private static final int ACTION_QUESTION_DATA = 1;//获取提问数据

    private static final int ACTION_QUESTION_DATA_MORE = 2;//获加载更多数据

    /**
     * Next page to request: reset to 1 on every first load and advanced only after a full page
     * arrives.
     */
    private int mPage = 1;

    /**
     * A response exactly this long counts as a full page. For example, 3 rows means another page
     * may exist, while 2 rows means the list is finished.
     */
    private int mPagesize = 3;

    /**
     * Rows accumulated across all loaded pages; the whole list is handed to the adapter after each
     * response.
     */
    private List<QuestionListBean.DataBean.ListBean> mDatas = new ArrayList<>();

    /**
     * True only when the last page came back full; onPullUpToRefresh checks it before asking for
     * more.
     */
    private boolean mHasMoreData;

    private QuestionListBean.DataBean.ListBean mSelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // The first load shows the progress dialog and starts from page 1.
        requestData(true, true);
        initView();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.quiz));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionActivity.this.finish();
            }
        });
    }

    private void initView() {
        initTitle();

        mTvQuiz = (LinearLayout) ￥(R.id.llyt_quiz);

        mPageList = (PageListView) ￥(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = mPageList.getRefreshableView();
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mAdapter = new QuestionAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        setListener();
    }

    private void setListener() {
        mTvQuiz.setOnClickListener(this);
    }

    /**
     * Requires a login: without one it opens the login flow and returns. NEW_TASK lets a context
     * that is not an activity start this screen.
     */
    public static void startQuestionActivity(Context context) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            //去登录
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_quiz:
                TeacherActivity.startTeacherActivity(QuestionActivity.this, "question");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // With no more pages, the pull-up indicator is still closed so it does not stay spinning
        // without a request.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(View view, View parentView, int position) {
        // The position indexes the adapter's own list, which is the same mDatas list set in
        // onGetDataSuccess.
        mSelBean = mAdapter.getDatas().get(position);
        switch (view.getId()) {
            case R.id.tv_answer:
                //点击成功查看老师答案
                if (null != mSelBean && !TextUtils.isEmpty(mSelBean.getId()) && !TextUtils.isEmpty(mSelBean.getAnswerFlag())
                        && TextUtils.equals(mSelBean.getAnswerFlag(), "1")) {
                    TeacherQuesActivity.startTeacherQuesActivity(QuestionActivity.this, mSelBean.getId());
                }
                break;
            default:
                break;
        }
    }

    private void requestData(boolean isFirst, boolean showLoading) {
        Map<String, String> map = NetApi.getParams();

        // The assignment inside the expression resets mPage to 1 before the request, so a refresh
        // never continues from a later page.
        map.put("page", isFirst ? String.valueOf(mPage = 1) : String.valueOf(mPage));
        map.put("pageSize", String.valueOf(mPagesize));

        // The progress dialog is used only for the initial load and for the retry button; pull
        // gestures use the silent path.
        if (showLoading) {
            connectionWithProgress(isFirst ? ACTION_QUESTION_DATA : ACTION_QUESTION_DATA_MORE, NetApi.getPostNetTask("teacher/mineAskList", map, QuestionListBean.class, true));
        } else {
            connection(isFirst ? ACTION_QUESTION_DATA : ACTION_QUESTION_DATA_MORE, NetApi.getPostNetTask("teacher/mineAskList", map, QuestionListBean.class, true));
        }
    }

    @Override
    public void onProcessData(int what, Response response) {
        super.onProcessData(what, response);
        // An invalid-token response closes the screen before any spinner or list state is touched.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        // Both the dialog and the pull indicator are stopped for every response, whichever request
        // produced it.
        mPageList.onRefreshComplete();
        switch (what) {
            case ACTION_QUESTION_DATA:
            case ACTION_QUESTION_DATA_MORE:
                if (response.isSuccess()) {
                    QuestionListBean bean = (QuestionListBean) response;
                    // A success with a missing data or list body is ignored, leaving the current
                    // rows and empty view unchanged.
                    if (null != bean && null != bean.getData() && null != bean.getData().getList()) {
                        onGetDataSuccess(bean.getData().getList(), what == ACTION_QUESTION_DATA_MORE);
                    }
                } else {
                    // A failure with nothing on screen shows the full-page retry view; otherwise a
                    // toast appears and the loaded rows stay visible.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showLongToast(response.getErrorMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void tryAgain(Response response) {
        // The no-network icon is used only for network errors; the retry button repeats a first
        // load with the dialog.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                requestData(true, true);
            }
        }, null, response.isNetWorkError());
    }

    private void onGetDataSuccess(List<QuestionListBean.DataBean.ListBean> data, boolean isMore) {
        try {
            // A refresh drops earlier pages, while load-more keeps them and appends.
            if (!isMore) {
                mDatas.clear();
            }

            if (data != null) {
                int size = data.size();
                if (size > 0) {
                    mDatas.addAll(data);

                    // mPage moves on only here, so a short or empty page leaves it unchanged and
                    // stops further pull-up requests.
                    if (size == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }

            mAdapter.setDatas(mDatas);
            // The empty view depends on the adapter's count after the update, so a refresh that
            // returns no rows shows the no-data message.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
