/*
 * Shows one teacher's profile together with a paged list of that teacher's courses. The teacher id
 * comes in as an intent extra, and onCreate sends the profile request and the first course-page
 * request. Both replies come back through onProcessData, which either fills the header or merges
 * the page into mDatas. Pull-down refresh and pull-up load-more on the PageScrollView re-enter
 * requestListData, and mPage and mHasMoreData carry the paging state between calls. The open label
 * and its checkbox switch the profile text between two TextViews that hold the same HTML, and
 * tapping a course row opens that course's video catalogue.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.TeacherClassBean;
import com.cyrinex.beiwangeneral.bean.TeacherDetailBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.adapter.TeacherClassAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.ViewUtils;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.BottomScrollView;
import com.brinetor.app.view.PageScrollView;
import com.brinetor.app.view.noscroll.NoScrollListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, PageScrollView.PageListListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key that startTeacherDetailActivity writes the teacher id under and
     * getTeacherId reads it from.
     */
    private static final String KEY_TEACHERID = "key_teacherid";
    /**
     * Action ids for BaseActivity requests, switched on in onProcessData; the two course-list ids
     * tell a refresh, which replaces the list, from a load-more, which appends to it.
     */
    private static final int ACTION_TEACHER_DATA = 1;
    private static final int ACTION_TEACHERCLASSS_DATA = 2;
    private static final int ACTION_TEACHERCLASSS_DATA_MORE = 3;
    private NoScrollListView mList;
    private TeacherClassAdapter mAdapter;
    private TextView mTvTeacher, mTvDescri, mTitle;
    private TextView mTvOpen;
    private SimpleDraweeView mImgTeacher;
    private LinearLayout mTvQuiz;
    private TextView mWebView;
    private String mTeacherId;
    private PageScrollView mRefreshHome;
    private LayoutInflater mInflater;
    private View BottomView;
    private TextView mTvRitchContent;
    /**
     * Next page number to request on load-more; it starts at 1 and grows by one only when a page
     * comes back full.
     */
    private int mPage = 1;
    /**
     * Page size sent with every course request and compared against the returned count to decide
     * whether mPage advances.
     */
    private int mPagesize = 5;
    private TeacherClassBean.DataBean.ListBean mSelBean;
    /**
     * All course rows loaded so far; the adapter is handed this list after each page, and if it is
     * empty when a request fails the retry screen is shown.
     */
    private List<TeacherClassBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private CheckBox mCbUp;
    private String mUrl;
    /**
     * Recomputed after each course page as mDatas.size() < total; onLoadMore sends a request only
     * while it is true.
     */
    private boolean mHasMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_newdetail);
        // The id must be read before the two requests below, which send it. Those requests go out
        // before initView, so onProcessData, which uses mRefreshHome and mAdapter, needs their
        // results to arrive after initView has set those fields.
        getTeacherId();
        requestData();
        requestListData(true, true);
        initView();
        // Starts the scroll view at the top so the header, not the course list, is seen first.
        if (null != mRefreshHome) {
            ((BottomScrollView) mRefreshHome.getRefreshableView()).smoothScrollTo(0, 0);

        }
    }

    /**
     * 获取老师id
     */
    private void getTeacherId() {
        // Null if the activity was started without the extra.
        mTeacherId = getIntent().getStringExtra(KEY_TEACHERID);
    }


    /**
     * 初始化titlebar
     */
    private void initTitle() {
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        initTitle();
        mInflater = LayoutInflater.from(this);
        // Footer row added under the course list; it is inflated without a parent, so layout
        // params on its root are not applied.
        BottomView = mInflater.inflate(R.layout.part_more_data, null);
        mTvRitchContent = (TextView) findViewById(R.id.tv_content);
        mTvOpen = (TextView) findViewById(R.id.tv_open_info);
        mCbUp = (CheckBox) findViewById(R.id.cb_open);
        mRefreshHome = (PageScrollView) findViewById(R.id.refreshHome);
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
        mRefreshHome.setMode(PullToRefreshBase.Mode.BOTH);
        initPullToRefreshScrollView();
        mTvTeacher = (TextView) ￥(R.id.tv_teacher);
        mTitle = (TextView) ￥(R.id.top_title);
        mTitle.setText("名师详情");
        mTvDescri = (TextView) ￥(R.id.tv_descir);
        mImgTeacher = (SimpleDraweeView) ￥(R.id.img);
        mTvQuiz = (LinearLayout) findViewById(R.id.llyt_quiz);
        mWebView = (TextView) findViewById(R.id.webview);
        // The expanded text view starts at screen width with a fixed height of 260;
        // onCheckedChanged later switches its height to wrap content.
        ViewUtils.setLayoutParams(mWebView, MyApplication.mScreenWidth, 260);
        mList = (NoScrollListView) findViewById(R.id.page_list);
        mAdapter = new TeacherClassAdapter(this);
        mList.setAdapter(mAdapter);
        mList.addFooterView(BottomView);
        mAdapter.setOnItemClickListener(this);
        setListener();
    }

    private void initPullToRefreshScrollView() {
        // Lets the scroll content stretch to the viewport when it is shorter than the screen; the
        // page listener routes pull gestures to onRefresh and onLoadMore.
        mRefreshHome.getRefreshableView().setFillViewport(true);
        mRefreshHome.setPageListListener(this);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mTvQuiz.setOnClickListener(this);
        mTvOpen.setOnClickListener(this);
        mCbUp.setOnCheckedChangeListener(this);
    }

    /**
     * 启动方法
     *
     * @param mContext
     */
    public static void startTeacherDetailActivity(Context mContext, String teacherId) {
        Intent mIntent = new Intent(mContext, TeacherDetailActivity.class);
        mIntent.putExtra(KEY_TEACHERID, teacherId);
        // NEW_TASK lets callers start this screen from a Context that is not an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_quiz:
                QuizActivity.startQuizActivity(this, mTeacherId);
                break;
            // The label doesn't switch the views itself: flipping the checkbox fires
            // onCheckedChanged, which does the switch, so the label and the checkbox stay in step.
            case R.id.tv_open_info:
                if (mCbUp.isChecked()) {
                    mCbUp.setChecked(false);
                } else {
                    mCbUp.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        Map<String, String> mMap = NetApi.getParams();
        mMap.put("teacherId", mTeacherId);
        // The reply comes back in onProcessData under ACTION_TEACHER_DATA and is handed to
        // onGetDataSuccess.
        connectionWithProgress(ACTION_TEACHER_DATA, NetApi.getPostNetTask("teacher/detail", mMap, TeacherDetailBean.class, true));
    }

    /**
     * A refresh asks for page 1, and its result resets mPage and replaces the list. Otherwise the
     * current mPage is requested and the result is appended. The action id carries which of the
     * two applies back to onProcessData.
     */
    private void requestListData(boolean isRefresh, boolean showProgress) {
        Map<String, String> mMap = NetApi.getParams();
        mMap.put("page", String.valueOf(isRefresh ? 1 : mPage));
        mMap.put("pageSize", "" + mPagesize);
        mMap.put("teacherId", mTeacherId);
        // The first load and the retry button pass true; pull gestures pass false and rely on the
        // pull indicator, which onProcessData ends with loadCompleted.
        if (showProgress) {
            connectionWithProgress(isRefresh ? ACTION_TEACHERCLASSS_DATA : ACTION_TEACHERCLASSS_DATA_MORE, NetApi.getPostNetTask("course/teachCourse", mMap, TeacherClassBean.class, true));
        } else {
            connection(isRefresh ? ACTION_TEACHERCLASSS_DATA : ACTION_TEACHERCLASSS_DATA_MORE, NetApi.getPostNetTask("course/teachCourse", mMap, TeacherClassBean.class, true));
        }

    }

    @Override
    public void onProcessData(int action, Response data) {
        super.onProcessData(action, data);
        // An invalid login token closes the screen before any view is updated.
        if (CheckInvalidTokenUtils.checkInValidToken(this, data)) {
            finish();
            return;
        }
        dismissLodingProgress();
        // Ends any pull-down or pull-up indicator on every response, whether it succeeded or
        // failed.
        mRefreshHome.loadCompleted();
        switch (action) {
            case ACTION_TEACHER_DATA:
                if (data.isSuccess()) {
                    // Re-arms the scroll-to-top that onGetListDataSuccess runs once, after the
                    // next course page.
                    isFirstTop = true;
                    TeacherDetailBean teacherDetailBean = (TeacherDetailBean) data;
                    if (null != teacherDetailBean && teacherDetailBean.getData() != null) {
                        onGetDataSuccess(teacherDetailBean.getData());
                    }
                } else {
                    showLongToast(data.getErrorMessage());
                }
                break;
            case ACTION_TEACHERCLASSS_DATA_MORE:
            case ACTION_TEACHERCLASSS_DATA:
                if (data.isSuccess()) {
                    TeacherClassBean resp = (TeacherClassBean) data;
                    if (resp != null && resp.getData() != null && resp.getData().getList() != null) {
                        onGetListDataSuccess(resp.getData(), action == ACTION_TEACHERCLASSS_DATA_MORE ? true : false);
                    }
                } else {
                    // With nothing on screen, a failure switches to the full empty state with a
                    // retry button; with rows already shown, only a toast appears and the rows
                    // stay.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(data);
                    } else {
                        showShortToast(data.getErrorMessage());
                    }
                }
                break;
        }
    }

    private void tryAgain(Response response) {
        // The icon and the final flag depend on whether the failure was a network error; the retry
        // reloads page 1 with a progress dialog.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestListData(true, true);
            }
        }, null, response.isNetWorkError());
    }

    /**
     * 列表数据获取成功
     *
     * @param data
     */
    private void onGetListDataSuccess(TeacherClassBean.DataBean data, boolean isLoadMore) {
        try {
            // A refresh drops the old rows and resets paging because page 1 was requested. Example
            // with page size 5: page 1 returns 5 rows, so mPage becomes 2; a load-more then gets 3
            // rows, mDatas holds 8 and mPage stays 2.
            if (!isLoadMore) {
                mDatas.clear();
                mPage = 1;
            }
            if (data != null && data.getList() != null) {
                int size = data.getList().size();

                if (size > 0) {
                    mDatas.addAll(data.getList());
                    if (size == mPagesize) {
                        mPage++;
                    }
                }
            }

            mAdapter.setDatas(mDatas);
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
            // Paging stops by the server total, not by a short page: with total 8 and 8 rows
            // loaded mHasMoreData becomes false, and a full last page (10 rows of total 10) also
            // stops it even though mPage has already advanced to 3.
            if (mDatas.size() < data.getTotal()) {
                mHasMoreData = true;
            } else {
                mHasMoreData = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("yhf==", "mHasMoreData==" + mHasMoreData + "  data.getTotal()=" + data.getTotal());
        // Runs the scroll-to-top once after each teacher-data success and then disarms it, so
        // later load-mores keep the scroll position.
        if (isFirstTop) {
            runnableTop.run();
            isFirstTop = false;
        }
    }

    /**
     * Starts true so the very first course page also scrolls to the top.
     */
    private boolean isFirstTop = true;//保证第一屏在最顶部
    /**
     * Real name from the profile, also passed to the adapter.
     */
    private String teacherName = null;

    private Runnable runnableTop = new Runnable() {
        @Override
        public void run() {
            if (null != mRefreshHome) {
                ((BottomScrollView) mRefreshHome.getRefreshableView()).smoothScrollTo(0, 0);
            }
        }
    };

    /**
     * 获取数据成功
     *
     * @param data
     */
    private void onGetDataSuccess(TeacherDetailBean.DataBean data) {
        // Each field is applied only when it is non-empty, so a missing value leaves the layout's
        // default in place.
        if (null != data) {
            if (!TextUtils.isEmpty(data.getFace())) {
                ImageLoader.loadImage(mImgTeacher, data.getFace());
            }
            if (!TextUtils.isEmpty(data.getRealname())) {
                mTvTeacher.setText(data.getRealname());
                teacherName = data.getRealname();
                mAdapter.setTeacherName(teacherName);
            }
            if (!TextUtils.isEmpty(data.getTags())) {
                mTvDescri.setText(data.getTags());
            }
            if (!TextUtils.isEmpty(data.getContent())) {
                // The same HTML goes into both text views, with the collapsed one shown and the
                // other hidden until the checkbox is checked; with no content both stay hidden.
                mUrl = data.getContent();
                mTvRitchContent.setText(Html.fromHtml(data.getContent()));
                mWebView.setText(Html.fromHtml(data.getContent()));
                mTvRitchContent.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            } else {
                mTvRitchContent.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View parent, View view, int position) {
        switch (parent.getId()) {
            case R.id.llyt_root:
                //选择课程
                mSelBean = mAdapter.getDatas().get(position);
                if (null != mSelBean && !TextUtils.isEmpty(mSelBean.getCourseId())) {
                    CataVideoActivity.startCataVideoActivity(this, mSelBean.getCourseId());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Pull-down reloads page 1 without a progress dialog.
        requestListData(true, false);
    }

    @Override
    public void onLoadMore() {
        // When there is no more data no request is sent, so loadCompleted is called here to end
        // the pull-up indicator, which onProcessData would otherwise end.
        if (mHasMoreData) {
            requestListData(false, false);
        } else {
            mRefreshHome.loadCompleted();
        }
    }

    @Override
    protected void onResume() {
        // Coming back to the screen also scrolls to the top.
        super.onResume();
        if (null != mRefreshHome) {
            ((BottomScrollView) mRefreshHome.getRefreshableView()).smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton mButton, boolean isChecked) {
        switch (mButton.getId()) {
            case R.id.cb_open:
                // Checked shows the expanded view at wrap-content height with the up label;
                // unchecked brings back the collapsed view with the open label.
                if (isChecked) {
                    mWebView.setVisibility(View.VISIBLE);
                    ViewUtils.setLayoutParams(mWebView, MyApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mTvOpen.setText(getResources().getString(R.string.up));
                    mTvRitchContent.setVisibility(View.GONE);
                } else {
                    ViewUtils.setLayoutParams(mWebView, MyApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mTvOpen.setText(getResources().getString(R.string.open));
                    mTvRitchContent.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
