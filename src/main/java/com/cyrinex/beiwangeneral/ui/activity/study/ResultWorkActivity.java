/*
 * Shows the outcome of a quiz, homework or exam attempt: a score ring, correct and wrong counts,
 * accuracy, time used, how many students were surpassed and a list of past attempts. Callers start
 * it through startResultWorkActivity, and onCreate reads the intent extras before building the
 * views. In "currtgrade" mode it shows the bean passed in; otherwise it posts a request for the
 * best result and applies it in onProcessData. setLayoutData stores the shown bean in mData, which
 * the list-click and retry handlers then read for the remaining attempts and the best score.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.WorkCommitBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.AskRecordAdapter;
import com.cyrinex.beiwangeneral.ui.view.CircularProgressView;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.io.Serializable;
import java.util.Map;

/**
 * 功能：答题结果界面
 */

public class ResultWorkActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {

    private static final String KEY_FROM = "key_from";
    private static final String KEY_BEAN = "key_bean";
    private static final String KEY_LID = "key_lid";
    private static final String KEY_CID = "key_cid";
    private static final String KEY_GRADE = "key_grade";
    /**
     * Request codes that onProcessData receives back; lesson results and exam results use
     * different endpoints but share one handler.
     */
    private static final int ACTION_RESULTWORK_DATA = 1;
    private static final int ACTION_RESULTACCESS_DATA = 2;

    private CircularProgressView mCircleProgress;
    private String mFrom, mLid, mCid, mGrade;
    private TextView mTvGrade, mTvUseTime, mTvTryAgain, mTvCurrt, mTvError, mTvAccuracy, mTvSuperMen;
    private NoScrollListView mListAsk;
    private int mAnswerId;
    private AskRecordAdapter mAdapter;
    /**
     * mResultBean is whatever came in the intent; mData is the bean last applied by setLayoutData,
     * which the click handlers rely on.
     */
    private WorkCommitBean.DataBean mResultBean, mData;
    private ScrollView mScrollView;
    /**
     * no_see:还有剩余答题次数且未得满分
     * see:表示直接可以看
     */
    private String IsSee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_result);
        getData();
        initView();
    }

    private void getData() {
        mGrade = getIntent().getStringExtra(KEY_GRADE);
        mFrom = getIntent().getStringExtra(KEY_FROM);
        mResultBean = (WorkCommitBean.DataBean) getIntent().getSerializableExtra(KEY_BEAN);
        mLid = getIntent().getStringExtra(KEY_LID);
        mCid = getIntent().getStringExtra(KEY_CID);
        // mFrom must be non-null, because a switch on a null String throws NullPointerException.
        // "doing" is not listed here, so that source never triggers a request and shows only the
        // passed bean.
        switch (mFrom) {
            case "video":
            case "work":
            case "access":
                if (!TextUtils.equals(mGrade, "currtgrade")) {//本次成绩进入时直接使用传入的Bean，否则请求数据
                    requestData();
                }
        }
    }

    private void initTitle() {
        // Any mFrom outside these cases, such as "doing", leaves the top bar without a title or
        // back button.
        switch (mFrom) {
            case "video":
            case "work":
                setTopBarTitle("答题记录");
                setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;
            case "access":
                setTopBarTitle(getResources().getString(R.string.access));
                setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;
        }
    }

    private void initView() {
        initTitle();
        mTvGrade = (TextView) ￥(R.id.txt_grade);
        mTvTryAgain = (TextView) ￥(R.id.tv_buy);
        mTvCurrt = (TextView) ￥(R.id.tv_askok);
        mTvError = (TextView) ￥(R.id.tv_error);
        mTvAccuracy = (TextView) ￥(R.id.tv_accuracy);
        mTvUseTime = (TextView) ￥(R.id.tv_usetime);
        mTvSuperMen = (TextView) ￥(R.id.tv_hint);
        mScrollView = (ScrollView) ￥(R.id.scroll);
        mCircleProgress = (CircularProgressView) ￥(R.id.circle_progress);
        mListAsk = (NoScrollListView) ￥(R.id.list);
        mAdapter = new AskRecordAdapter(this);
        mListAsk.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        setListener();
        // In best-score mode mResultBean may be null, and then this call does nothing until the
        // network result arrives.
        setLayoutData(mResultBean);
    }

    /**
     * A null bean is ignored, so views keep their layout defaults. The retry button is made
     * visible only here, once there is data to act on.
     */
    private void setLayoutData(WorkCommitBean.DataBean dat) {
        if (dat != null) {
            mTvTryAgain.setVisibility(View.VISIBLE);
            mData = dat;
            if (!TextUtils.isEmpty(dat.getCorrectTotal()))
                mTvCurrt.setText(dat.getCorrectTotal());
            if (!TextUtils.isEmpty(dat.getErrorTotal()))
                mTvError.setText(dat.getErrorTotal());
            // Accuracy reuses the raw score. For example, a score of 85 shows "85%" here and "85分"
            // in the ring text.
            mTvAccuracy.setText(dat.getScore() + "%");
            mTvUseTime.setText(getResources().getString(R.string.usetime) + dat.getExamUsedTimeFormat());
            mTvSuperMen.setText(getResources().getString(R.string.super_men)
                    + dat.getSurpassPercent() + "%" + getResources().getString(R.string.student));
            if (null != dat.getHistoryList() && !dat.getHistoryList().isEmpty())
                mAdapter.setDatas(dat.getHistoryList());
            // Appends the remaining-attempt count and a closing parenthesis to the surplus
            // resource string, e.g. 2 gives surplus text + "2)".
            mTvTryAgain.setText(getResources().getString(R.string.surplus) + mData.getSurplusExerciseNum() + ")");
            if (TextUtils.equals(mGrade, "currtgrade")) {//本次成绩
                // Current mode accepts any non-negative score, including 0, while best mode below
                // skips a max score of 0 and leaves the ring untouched.
                if (dat.getScore() >= 0) {
                    mCircleProgress.setProgress(dat.getScore());
                    mTvGrade.setText(dat.getScore() + "分");
                }
            } else {//最高成绩
                if (dat.getMaxScore() != 0) {
                    mCircleProgress.setProgress(dat.getMaxScore());
                    mTvGrade.setText(dat.getMaxScore() + "分");
                }
            }
        }

    }

    private void setListener() {
        mTvTryAgain.setOnClickListener(this);
    }

    /**
     * The bean must be Serializable to travel as an extra. FLAG_ACTIVITY_NEW_TASK lets callers
     * start it from a non-Activity context.
     */
    public static void startResultWorkActivity(Context context, String from, Serializable bean, String lid, String cid, String grade) {
        Intent resultIntent = new Intent(context, ResultWorkActivity.class);
        resultIntent.putExtra(KEY_FROM, from);
        resultIntent.putExtra(KEY_LID, lid);
        resultIntent.putExtra(KEY_CID, cid);
        resultIntent.putExtra(KEY_GRADE, grade);
        resultIntent.putExtra(KEY_BEAN, bean);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(resultIntent);
    }

    @Override
    public void onItemClick(View onClickListenerView, View view, int position) {
        switch (onClickListenerView.getId()) {
            case R.id.llyt_root:
                // The id of the tapped history entry is what WorkCheckActivity uses to load that
                // attempt.
                mAnswerId = mAdapter.getDatas().get(position).getId();
                //判断是否还有剩余答题次数且未得满分
                if (mData.getSurplusExerciseNum() != 0 && mData.getMaxScore() != 100) {//做题次数不为0且不为最高分就可以继续做
                    IsSee = "no_see";
                } else {
                    IsSee = "see";
                }
                WorkCheckActivity.startWorkCheckActivity(this, mFrom, mLid, String.valueOf(mAnswerId), mCid, IsSee);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_buy://再答一次
                switch (mFrom) {
                    case "video"://视频随堂练
                    case "work"://作业
                    case "doing"://正在进行中的作业
                        // Retry requires at least one remaining attempt. The new WorkDoActivity is
                        // told "currtgrade" so the next result screen shows the fresh score from
                        // its passed bean instead of requesting the best one.
                        if (mData.getSurplusExerciseNum() > 0) {
                            // Lesson-based sources pass no course id; only the exam branch below
                            // sends mCid.
                            WorkDoActivity.startWorkDoActivity(ResultWorkActivity.this, mLid, null, mFrom, "currtgrade");
                            finish();
                            mTvTryAgain.setText(getResources().getString(R.string.surplus) + (mData.getSurplusExerciseNum() - 1) + ")");
                        } else {
                            showShortToast(getResources().getString(R.string.times_empty));
                        }
                        break;
                    case "access"://考试
                        if (mData.getSurplusExerciseNum() > 0) {
                            // Exams need both the assessment id (mLid) and the course id.
                            WorkDoActivity.startWorkDoActivity(ResultWorkActivity.this, mLid, mCid, mFrom, "currtgrade");
                            finish();
                            mTvTryAgain.setText(getResources().getString(R.string.surplus) + (mData.getSurplusExerciseNum() - 1) + ")");
                        } else {
                            showShortToast(getResources().getString(R.string.times_empty));
                        }
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, scrolling the content to 20 pixels from the top.
        mScrollView.smoothScrollTo(0, 20);
    }

    private void requestData() {
        Map<String, String> params = NetApi.getParams();
        // Video and homework results are looked up by lesson id; exams send mCid as courseId and
        // mLid as assessId.
        switch (mFrom) {
            case "video"://视频随堂练
            case "work":
                params.put("lessonId", mLid);
                connectionWithProgress(ACTION_RESULTWORK_DATA, NetApi.getPostNetTask
                        ("exam/getLessonHistoryBest", params, WorkCommitBean.class, true));
                break;
            case "access":
                params.put("courseId", mCid);
                params.put("assessId", mLid);
                connectionWithProgress(ACTION_RESULTACCESS_DATA, NetApi.getPostNetTask
                        ("exam/getCourseHistoryBest", params, WorkCommitBean.class, true));
                break;
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // An invalid token ends the screen at once and returns before the loading progress is
        // dismissed.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }

        dismissLodingProgress();
        switch (action) {
            case ACTION_RESULTWORK_DATA:
            case ACTION_RESULTACCESS_DATA:
                if (response.isSuccess()) {
                    // The cast matches the WorkCommitBean.class that requestData asked the task to
                    // parse into. A success without data leaves the screen as it was.
                    WorkCommitBean bean = (WorkCommitBean) response;
                    if (null != bean && null != bean.getData()) {
                        setLayoutData(bean.getData());
                    }
                } else {
                    // On failure the server's error message is shown and the layout is not
                    // updated.
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }
}
