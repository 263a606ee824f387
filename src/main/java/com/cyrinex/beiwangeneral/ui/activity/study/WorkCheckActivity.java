/*
 * Shows the question list of one exam or homework paper. startWorkCheckActivity packs the caller's
 * arguments into intent extras, and onCreate reads them back in getData. requestData then sends a
 * single POST, with the endpoint and parameters chosen by the "from" extra. initView sets up a
 * list whose pulling is disabled. The reply comes back through onProcessData: on success the paper
 * list goes to WorkCheckAdapter and the data bean is kept in mBean. Tapping a row passes that bean
 * and the row position to WorkDetaiLActivity.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.WorkDetailBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.WorkCheckAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.Map;

/**
 * 作业详情
 */
public class WorkCheckActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    /****************************************
     * L O C A L   R E Q U E S T
     ****************************************/
    private static final int ACTION_WORKDETAIL_DATA = 1;
    /**
     * Action codes passed to connectionWithProgress and handed back to onProcessData. All three go
     * through the same branch there, so they only record which endpoint was called.
     */
    private static final int ACTION_ACCESSDETAIL_DATA = 2;
    private static final int ACTION_ACCESS_DATAS_PASS = 3;

    /****************************************
     * L O C A L   B E A N S
     ****************************************/
    private TextView mTvTag;
    private PageListView mPageList;
    private WorkCheckAdapter mAdapter;

    /****************************************
     * L O C A L    P R O P E R T Y
     ****************************************/
    private static final String KEY_FROM = "key_from";
    /**
     * Extra keys written by startWorkCheckActivity and read by getData; both sides must use the
     * same constants.
     */
    private static final String KEY_LID = "key_lid";
    private static final String KEY_ANSWERID = "key_answerid";
    private static final String KEY_SEE = "key_see";
    private static final String KEY_CID = "key_cid";
    /**
     * mFrom selects the endpoint. mLid is a lesson id for "work"/"video" and an assessId for
     * "access". mIsSee is forwarded unchanged to the detail screen.
     */
    private String mFrom, mLid, mAnswerId, mCid, mIsSee;
    /**
     * Stays null until the first successful reply with non-null data. onProcessData uses it to
     * choose between a toast and the full retry screen, and onItemClick forwards it.
     */
    private WorkDetailBean.DataBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workcheck);
        // getData must run first because requestData and initView both read the fields it fills.
        getData();
        requestData();
        initView();
    }

    private void getData() {
        mFrom = getIntent().getStringExtra(KEY_FROM);
        mLid = getIntent().getStringExtra(KEY_LID);
        mAnswerId = getIntent().getStringExtra(KEY_ANSWERID);
        mCid = getIntent().getStringExtra(KEY_CID);
        mIsSee = getIntent().getStringExtra(KEY_SEE);
    }

    private void initTitle() {
        setTopBarTitle("作业详情");
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        // Only the exact string "no_see" shows the tag; null or any other value hides it.
        if (TextUtils.equals(mIsSee, "no_see")) {
            mTvTag.setVisibility(View.VISIBLE);
        } else {
            mTvTag.setVisibility(View.GONE);
        }
        mPageList = ￥(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        // Pull-to-refresh is switched off entirely, so the list is filled once by the single
        // request.
        mPageList.setCanPull(false);
        mPageList.setMode(PullToRefreshBase.Mode.DISABLED);

        ListView mListView = mPageList.getRefreshableView();
        // Colour 0 is fully transparent, so rows show no pressed highlight.
        mListView.setSelector(new ColorDrawable(0));
        mAdapter = new WorkCheckAdapter(this);
        mListView.setAdapter(mAdapter);
        // Row clicks reported by the adapter arrive in onItemClick.
        mAdapter.setOnItemClickListener(this);

        setListener();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * access作业详情入口
     *
     * @param context 上下文
     * @param lid     作业ID
     * @param answerId     回答id
     * @param showStyle 展示样式
     * @param from    作业层
     */
    public static void startWorkCheckActivity(Context context, String from, String lid, String answerId,
                                              String cid, String showStyle) {
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
        Intent intent = new Intent(context, WorkCheckActivity.class);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_ANSWERID, answerId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_LID, lid);
        intent.putExtra(KEY_CID, cid);
        intent.putExtra(KEY_SEE, showStyle);
        context.startActivity(intent);
    }

    private void requestData() {
        Map<String, String> map = NetApi.getParams();
        String url = "exam/getLessonExamHistoryPaper";
        // Example: from="access", lid="A", answerId="B", cid="C" posts
        // exam/getCourseExamHistoryPaper with assessId=A, answerId=B, courseId=C. A value that
        // matches no case sends no request.
        switch (mFrom) {
            // "work" and "video" send the same lesson history request.
            case "work":
                map.put("lessonId", mLid);
                map.put("answerId", mAnswerId);
                connectionWithProgress(ACTION_WORKDETAIL_DATA, NetApi.getPostNetTask(url, map, WorkDetailBean.class, true));
                break;
            case "video":
                map.put("lessonId", mLid);
                map.put("answerId", mAnswerId);
                connectionWithProgress(ACTION_WORKDETAIL_DATA, NetApi.getPostNetTask(url, map, WorkDetailBean.class, true));
                break;

            //access模块结课考试详情
            case "access":
                String url2 = "exam/getCourseExamHistoryPaper";
                map.put("assessId", mLid);
                map.put("answerId", mAnswerId);
                map.put("courseId", mCid);
                connectionWithProgress(ACTION_ACCESSDETAIL_DATA, NetApi.getPostNetTask(url2, map, WorkDetailBean.class, true));
                break;
            // Preview of a course paper. No answer id is sent, and the caller's answerId argument
            // carries the assessment id.
            case "doaccess":
                String url3 = "exam/getCoursePaperPreview";
                //这里的mAnswerId就是assessId
                map.put("assessId", mAnswerId);
                map.put("courseId", mCid);
                connectionWithProgress(ACTION_ACCESS_DATAS_PASS, NetApi.getPostNetTask(url3, map, WorkDetailBean.class, true));
                break;
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);

        //回答token失效，异地登陆判定
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            //关闭当前页面
            this.finish();
            return;
        }

        dismissLodingProgress();
        switch (action) {
            case ACTION_WORKDETAIL_DATA:
            case ACTION_ACCESSDETAIL_DATA:
            case ACTION_ACCESS_DATAS_PASS:
                // On failure, data that is already shown is kept and only a toast appears. With
                // nothing loaded yet, the empty/retry screen is shown instead.
                if (response.isSuccess()) {
                    WorkDetailBean detailBean = (WorkDetailBean) response;
                    if (detailBean != null && detailBean.getData() != null) {
                        onGetDetailSuccess(detailBean.getData());
                    }
                } else {
                    if (mBean != null) {
                        showShortToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }
                }
                break;
        }
    }

    // 错误情况统一处理
    private void tryAgain(Response response) {
        // A network error selects the no-wifi icon and any other error the empty icon. The retry
        // button reruns requestData with the same extras.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(),
                getResources().getString(R.string.try_again), getResources().getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                }, null, response.isNetWorkError());
    }

    // 获取作业数据
    private void onGetDetailSuccess(WorkDetailBean.DataBean dataBean) {
        // mBean is only replaced by non-null data. A null paper list leaves the adapter's current
        // rows in place.
        if (dataBean != null) {
            mBean = dataBean;
            if (dataBean.getPaper() != null) {
                mAdapter.setDatas(dataBean.getPaper());
            }

        }

    }

    @Override
    public void onItemClick(View view, View v, int position) {
        switch (view.getId()) {
            case R.id.llyt_root:
                // The position is the tapped row's index in the paper list, so the detail screen
                // opens on that same question.
                WorkDetaiLActivity.startWorkActivity(this, mBean, position, mIsSee);
                break;
        }

    }

    private void setListener() {

    }
}
