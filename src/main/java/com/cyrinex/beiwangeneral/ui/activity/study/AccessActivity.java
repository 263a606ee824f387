/*
 * Shows the start page for a lesson exercise or a course assessment and launches the attempt. The
 * caller passes an id, an optional course id and a source string, and onCreate uses the source to
 * set the top bar and button text. Each onResume posts a startup-page request chosen by the
 * source. onProcessData feeds either response type into one method that fills the labels and
 * records the remaining attempt count. The click handler reads that count to choose between the
 * history result page and a new attempt.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.AccessBean;
import com.cyrinex.beiwangeneral.bean.AccessStartBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;

import java.util.Map;

public class AccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action codes passed to connection() and handed back in onProcessData, so the handler can
     * tell which response type arrived and cast it to match.
     */
    private static final int ACTION_WORK_DATA = 1;
    private static final int ACTION_ACCESS_DATA = 2;
    /**
     * The source read from this key drives the title, the request endpoint and the click
     * behaviour; the code handles "work", "video" and "access".
     */
    private static final String KEY_FROM = "key_from";//从什么页面跳转过来
    /**
     * Holds a lesson id for the "work" and "video" sources but is sent as the assessment id for
     * "access" (see requestData).
     */
    private static final String KEY_LID = "key_lid";
    private static final String KEY_CID = "key_cid";
    private String mFrom;
    private String mLid;
    private String mCid;
    private TextView mTvTitle;//标题
    private TextView mTvType;//类别
    private TextView mTvGrade;//满分
    private TextView mTvCount;//总题数
    private TextView mTvTimes;//剩余次数
    private TextView mTvRush;//冲刺时长
    private TextView mTvEndTime;//封闭时间
    private TextView mBtn;//按钮（开始作答or做作业）
    /**
     * Remaining attempts as returned by the server; null until the first successful response, and
     * compared with the string "0" in onClick.
     */
    private String mNumCanDo;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access);
        // Must run before initView, because initTitle switches on mFrom.
        getFrom();
        initView();
    }





    /**
     * 根据从课程学习跳转过来还是从视频跳转过来
     * 设置标题，按钮的文字
     */
    private void initTitle() {
        // Any source other than the three cases leaves the layout's default title, button text and
        // rush-label visibility.
        switch (mFrom){
            case "work":
            case "video":
                setTopBarTitle(getResources().getString(R.string.class_work));
                mBtn.setText(getResources().getString(R.string.do_work));
                // The rush-duration label is shown only for assessments; work and video hide it.
                mTvRush.setVisibility(View.GONE);
                break;
            case "access":
                setTopBarTitle(getResources().getString(R.string.access));
                mBtn.setText(getResources().getString(R.string.tv_startaccess));
                mTvRush.setVisibility(View.VISIBLE);
                break;
        }

        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * 取资料
     */
    private void getFrom() {
        mFrom = getIntent().getStringExtra(KEY_FROM);
        mLid = getIntent().getStringExtra(KEY_LID);
        mCid = getIntent().getStringExtra(KEY_CID);
    }


    private void initView() {
        mTvTitle = ￥(R.id.tv_title);
        mTvType = ￥(R.id.tv_category);
        mTvGrade = ￥(R.id.tv_grade);
        mTvCount = ￥(R.id.tv_count);
        mTvTimes = ￥(R.id.tv_times);
        mTvRush = ￥(R.id.tv_rush);
        mTvEndTime = ￥(R.id.tv_endtime);
        mBtn = ￥(R.id.tv_access);
        // Called after the views are assigned, because it writes to mBtn and mTvRush.
        initTitle();
        setListener();
    }





    private void setListener() {
        mBtn.setOnClickListener(this);
    }

    /**
     * 启动activity
     */
    public static void startAccessActivity(Context context, String lid, String cid, String from) {
        Intent intent = new Intent(context, AccessActivity.class);
        intent.putExtra(KEY_LID, lid);
        intent.putExtra(KEY_CID, cid);
        intent.putExtra(KEY_FROM, from);
        // NEW_TASK lets callers start this page from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_access:
                // Example: with surplusExerciseNum "0" and a logged-in user, the tap opens the
                // history result page instead of a new attempt. Before any response arrives
                // mNumCanDo is null, so this check fails and the tap takes the start path.
                if (TextUtils.equals(mNumCanDo,"0") && UserInfoManager.getInstance(this).isLogin()){
                    ResultWorkActivity.startResultWorkActivity(this,mFrom,null,
                            mLid,mCid, "history");
                }else {
                    // Only the "access" and "work" sources launch WorkDoActivity. "access" also
                    // needs a course id, both need a logged-in user, and otherwise the tap does
                    // nothing.
                    switch (mFrom){
                        case "access":
                            if (!TextUtils.isEmpty(mLid) && !TextUtils.isEmpty(mCid)
                                    && UserInfoManager.getInstance(this).isLogin()){
                                WorkDoActivity.startWorkDoActivity(this,mLid,
                                        mCid,mFrom, "currtgrade");
                                // Removes this start page from the back stack once the attempt
                                // page has been started.
                                finish();
                            }
                            break;
                        case "work":
                            if (!TextUtils.isEmpty(mLid) && UserInfoManager.getInstance(this).isLogin()){
                                WorkDoActivity.startWorkDoActivity(this, mLid, null,
                                        mFrom, "currtgrade");
                                finish();
                            }
                            break;
                    }
                }

                break;
        }
    }

    /*****************************网络请求****************************/


    /**
     * 根据来源判断进入的是练习模式还是开始做作业
     */
    private void requestData() {
        // Runs on every onResume, so the counts refresh whenever the user comes back, for example
        // after an attempt.
        Map<String, String> params = NetApi.getParams();
        switch (mFrom){
            case "work":
            case "video":
                params.put("lessonId", mLid);
                connection(ACTION_WORK_DATA, NetApi.getPostNetTask("exam/exerciseStartupPage", params, AccessBean.class, true));
                break;
            case "access":
                // For assessments mLid is sent as assessId and mCid as courseId; the work endpoint
                // gets only lessonId.
                params.put("assessId", mLid);
                params.put("courseId", mCid);
                connection(ACTION_ACCESS_DATA, NetApi.getPostNetTask("exam/courseStartupPage", params, AccessStartBean.class, true));
                break;
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // A response with an invalid token closes the page and skips all further handling,
        // including dismissing the progress indicator.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action){
            case ACTION_WORK_DATA:
                if (response.isSuccess()){
                    // The cast relies on the action code: ACTION_WORK_DATA requests were built
                    // with AccessBean.class and ACTION_ACCESS_DATA requests with
                    // AccessStartBean.class.
                    AccessBean bean = (AccessBean) response;
                    if (bean != null && bean.getData() != null){
                        // For work and video the lesson name fills the title label; for
                        // assessments the course name fills the same label.
                        onGetDataSuccess(bean.getData().getLessonName(),
                                bean.getData().getQuestionType(),bean.getData().getFullScore(),
                                bean.getData().getQuestionTotal(),bean.getData().getSurplusExerciseNum(),
                                bean.getData().getExerciseTimeLimitFormat(),bean.getData().getEndTime());
                    }
                }else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_ACCESS_DATA:
                if (response.isSuccess()){
                    AccessStartBean bean = (AccessStartBean) response;
                    if (bean != null && bean.getData() != null){
                        onGetDataSuccess(bean.getData().getCourseName(),
                                bean.getData().getQuestionType(),bean.getData().getFullScore(),
                                bean.getData().getQuestionTotal(),bean.getData().getSurplusExerciseNum(),
                                bean.getData().getExerciseTimeLimitFormat(),bean.getData().getEndTime());
                    }
                }else {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    private void onGetDataSuccess(String name, String questionType, String fullScore,
                   String questionTotal, String surplusExerciseNum,
                   String exerciseTimeLimitFormat, String endTime) {
        // Stored even when it is empty or null, so a missing value makes the button start a new
        // attempt rather than open the history.
        mNumCanDo = surplusExerciseNum;
        // Each label is overwritten only when its value is non-empty; otherwise it keeps its
        // current text.
        if (!TextUtils.isEmpty(name)){
            mTvTitle.setText(name);
        }
        if (!TextUtils.isEmpty(questionType)){
            mTvType.setText(getResources().getString(R.string.type_exce)+questionType);
        }
        if (!TextUtils.isEmpty(fullScore)){
            mTvGrade.setText(getResources().getString(R.string.grade_exce) + fullScore);
        }
        if (!TextUtils.isEmpty(questionTotal)){
            // Example: a questionTotal of "20" gives the count_exce text, then "20", then the
            // exce_util text.
            mTvCount.setText(getResources().getString(R.string.count_exce) + questionTotal+
                    getResources().getString(R.string.exce_util));
        }
        if (!TextUtils.isEmpty(surplusExerciseNum)){
            mTvTimes.setText(getResources().getString(R.string.endtimes_exce)+ surplusExerciseNum
                    + getResources().getString(R.string.times));
        }
        if (!TextUtils.isEmpty(exerciseTimeLimitFormat)){
            mTvRush.setText(getResources().getString(R.string.rush_exce)+exerciseTimeLimitFormat);
        }
        if (!TextUtils.isEmpty(endTime)){
            mTvEndTime.setText(getResources().getString(R.string.endtime_exce)+endTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this call makes the first load as well as each
        // refresh.
        requestData();
    }
}
