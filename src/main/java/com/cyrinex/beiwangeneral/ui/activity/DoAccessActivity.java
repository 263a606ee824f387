/*
 * Shows one course's assessment page. Course id, title and a school flag are read from the
 * launching Intent. Each onResume posts the course id to "userCenter/courseExamDetail", and
 * onProcessData hands a successful payload to onGetDataSuccess. That method fills in the scores
 * and times and sets up the action button from either the main or the resit exam status. It also
 * stores the payload, which onClick later reads to pick the assessment id to open in
 * AccessActivity or ResultWorkActivity; a failed request shows an empty view whose retry button
 * repeats the request.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.AcccessListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.study.AccessActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.ResultWorkActivity;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.ui.view.CircularProgressView;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;

import java.util.Map;

public class DoAccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: startAccessDoActivity writes them and getData reads them back, so both
     * sides must use the same constants.
     */
    private static final String KEY_ISSCHOOL = "key_isschool";
    private static final String KEY_ID = "key_id";
    private static final String KEY_NAME = "key_name";
    private String mName;
    private String mIsSchool;
    private String mCid;
    /**
     * Action id passed to connection in requestData and matched again in onProcessData to route
     * the response.
     */
    private static final int ACTION_ACCESS_DATA = 1;
    private TextView mBtnGo;
    /**
     * The button's original background, captured in initView before any status can replace it with
     * the grey round drawable, so that status 3 can put it back.
     */
    private Drawable mBtnGoBg;
    private TextView mTvGrade;
    private TextView mTvRuler;
    private LinearLayout mLlytRoot;
    private LinearLayout mLlytAdd;
    private TextView mTvGradeLine;
    private TextView mTvGradeAdd;
    private TextView mTvGradeAfter;
    private TextView mTvStartTime;
    private TextView mTvStartTimeAdd;
    private TextView mTvEndTime;
    private TextView mTvEndTimeAdd;
    private TextView mTvEndGrade;
    private TextView mTvEndAddGrade;
    private TextView mTvEndGet;
    private TextView mTvEndAddGet;
    private LinearLayout mLlytBtn;
    private View mLineEnd;
    private CircularProgressView progressView;
    /**
     * The last successful payload. It stays null until the first response arrives, and it is
     * replaced on every later refresh.
     */
    private AcccessListBean.DataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesss_tudy);
        getData();
        initView();
    }

    /**
     * getStringExtra returns null for any extra the caller did not put, so mName, mCid and
     * mIsSchool can each be null.
     */
    private void getData() {
        mIsSchool = getIntent().getStringExtra(KEY_ISSCHOOL);
        mCid = getIntent().getStringExtra(KEY_ID);
        mName = getIntent().getStringExtra(KEY_NAME);
    }

    /**
     * The left button only finishes this activity; there is no result to hand back.
     */
    private void initTitle() {
        setTopBarTitle(mName);
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoAccessActivity.this.finish();
            }
        });
    }

    /**
     * The views are looked up once here, and onGetDataSuccess reuses them on every refresh.
     */
    private void initView() {
        initTitle();
        mLineEnd = findViewById(R.id.line_end);
        mTvRuler = (TextView) findViewById(R.id.tv_ruler);
        mTvGrade = (TextView) findViewById(R.id.tv_currt_grade);
        mTvGradeLine = (TextView) findViewById(R.id.tv_line_grade);
        mTvGradeAdd = (TextView) findViewById(R.id.tv_add_grade);
        mTvGradeAfter = (TextView) findViewById(R.id.tv_after_grade);
        mTvEndGrade = (TextView) findViewById(R.id.tv_gradle);
        mTvEndAddGrade = (TextView) findViewById(R.id.tv_gradle_add);
        mTvStartTime = (TextView) findViewById(R.id.tv_starttime);
        mTvStartTimeAdd = (TextView) findViewById(R.id.tv_starttime_add);
        mTvEndTime = (TextView) findViewById(R.id.tv_endtime);
        mTvEndTimeAdd = (TextView) findViewById(R.id.tv_endtime_add);
        mBtnGo = (TextView) findViewById(R.id.btn_go);
        mBtnGoBg = mBtnGo.getBackground();
        mLlytRoot = (LinearLayout) findViewById(R.id.llyt_root);
        mLlytAdd = (LinearLayout) findViewById(R.id.llyt_root_add);
        mTvEndGet = (TextView) findViewById(R.id.tv_endexam_get);
        mTvEndAddGet = (TextView) findViewById(R.id.tv_addexam_get);
        mLlytBtn = (LinearLayout) findViewById(R.id.llyt_btn);
        progressView = (CircularProgressView) findViewById(R.id.progress);
        setListener();
    }

    /**
     * All four clickable views share this activity as their listener, and onClick tells them apart
     * by view id.
     */
    private void setListener() {
        mBtnGo.setOnClickListener(this);
        mTvRuler.setOnClickListener(this);
        mLlytAdd.setOnClickListener(this);
        mLlytRoot.setOnClickListener(this);
    }

    /**
     * Packs the course id, display name and school flag under the key constants, which getData
     * reads back on creation.
     */
    public static void startAccessDoActivity(Context activity, String id, String name, String isSchool) {
        Intent intent = new Intent(activity, DoAccessActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_ISSCHOOL, isSchool);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go:
                // With allowedResitExaml equal to "1" the button belongs to the resit, so it opens
                // the resit assessment id; any other value, including empty, opens the main exam
                // id. For example, "0" opens getExamAssessId.
                if (!TextUtils.isEmpty(mData.getAllowedResitExaml()) && TextUtils.equals(mData.getAllowedResitExaml(), "1")) {//补考
                    AccessActivity.startAccessActivity(this, mData.getResitAssessId(), mCid,
                            "access");
                } else {
                    AccessActivity.startAccessActivity(this, mData.getExamAssessId(), mCid,
                            "access");
                }
                break;
            case R.id.llyt_root:
                // A logged-out user is sent to login first. Once logged in, the row acts only
                // after data has loaded.
                if (!UserInfoManager.getInstance(this).isLogin()) {
                    LinkUtils.startToLogin(this);
                } else if (mData != null) {
                    // Only status 1, which opens the finished result in history mode, and status
                    // 3, which reopens the running exam, react; statuses 2 and 4 do nothing.
                    switch (mData.getExamStatus()) {
                        case 1://已完成

                            ResultWorkActivity.startResultWorkActivity(this, "access", null, mData
                                    .getExamAssessId(), mCid, "history");
                            break;
                        case 3://进行中
                            AccessActivity.startAccessActivity(this, mData.getExamAssessId(), mCid,
                                    "access");
                            break;
                    }
                }
                break;
            case R.id.llyt_root_add:
                // Same as the main row, but it uses the resit status and resit assessment id. This
                // row is visible only when a resit is allowed.
                if (!UserInfoManager.getInstance(this).isLogin()) {
                    LinkUtils.startToLogin(this);
                } else {
                    switch (mData.getResitExamStatus()) {
                        case 1://已完成
                            ResultWorkActivity.startResultWorkActivity(this, "access", null, mData
                                    .getResitAssessId(), mCid, "history");
                            break;
                        case 3://进行中
                            AccessActivity.startAccessActivity(this, mData.getResitAssessId(), mCid,
                                    "access");
                            break;
                    }
                }
                break;
            case R.id.tv_ruler:
                showPop();
                break;
        }
    }

    private void showPop() {
        FashionSSFKDialog.showClass(this,null);
    }

    /**
     * The common parameters from NetApi plus the course id. The response is parsed as
     * AcccessListBean and reported back through onProcessData under ACTION_ACCESS_DATA.
     */
    private void requestData() {
        Map<String, String> params = NetApi.getParams();
        params.put("courseId", mCid);
        connection(ACTION_ACCESS_DATA, NetApi.getPostNetTask("userCenter/courseExamDetail", params,
                AcccessListBean.class, true));
    }

    @Override
    public void onProcessData(int actionId, Response result) {
        super.onProcessData(actionId, result);
        if (CheckInvalidTokenUtils.checkInValidToken(this, result)) {
            this.finish();
            return;
        }
        dismissLodingProgress();
        switch (actionId) {
            case ACTION_ACCESS_DATA:
                if (result.isSuccess()) {
                    // The cast holds because requestData registered AcccessListBean as the
                    // response class for this action.
                    AcccessListBean mResult = (AcccessListBean) result;
                    // A success without a data object is ignored, so the page keeps whatever it
                    // last showed.
                    if (mResult != null && mResult.getData() != null) {
                        onGetDataSuccess(mResult.getData());
                    }
                } else {
                    tryAgain(result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The icon depends on whether the failure was a network error. The retry button runs
     * requestData again, and its response comes back through onProcessData as before.
     */
    private void tryAgain(Response result) {
        showEmpty(result.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, result
                .getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string
                .try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        }, null, result.isNetWorkError());
    }

    /**
     * Stores the payload for onClick, then updates each text only when its field is non-empty. An
     * empty field therefore leaves the previous text or the layout default in place.
     */
    private void onGetDataSuccess(AcccessListBean.DataBean mData) {
        this.mData = mData;
        if (!TextUtils.isEmpty(mData.getScore())) {
            mTvGrade.setText(mData.getScore());
            // The progress ring needs an int. "85" sets progress 85, while "85.5" throws and is
            // swallowed, so the text reads 85.5 but the ring keeps its previous value.
            try {
                int score = Integer.parseInt(mData.getScore());
                progressView.setProgress(score);
            } catch (Exception e) {
            }

        }

        if (!TextUtils.isEmpty(mData.getOnlineStudyScore())) {
            mTvGradeLine.setText(mData.getOnlineStudyScore());
        }

        if (!TextUtils.isEmpty(mData.getExercisesScore())) {
            mTvGradeAfter.setText(mData.getExercisesScore());
        }

        if (!TextUtils.isEmpty(mData.getExtras())) {
            mTvGradeAdd.setText(mData.getExtras());
        }

        // Each time label is a string resource prefix joined to the raw time text from the server,
        // with no reformatting.
        if (!TextUtils.isEmpty(mData.getExamStartTime())) {
            mTvStartTime.setText(getResources().getString(R.string.start_time) + mData
                    .getExamStartTime());
        }

        if (!TextUtils.isEmpty(mData.getResitExamStartTime())) {
            mTvStartTimeAdd.setText(getResources().getString(R.string.start_time) + mData
                    .getResitExamStartTime());

        }
        if (!TextUtils.isEmpty(mData.getExamEndTime())) {
            mTvEndTime.setText(getResources().getString(R.string.end_time) + mData
                    .getExamEndTime());
        }

        if (!TextUtils.isEmpty(mData.getResitExamEndTime())) {
            mTvEndTimeAdd.setText(getResources().getString(R.string.end_time) + mData
                    .getResitExamEndTime());
        }

        // The resit branch shows the resit row and the separator line, and it drives the button
        // from the resit status, so the main exam status has no effect on the button here.
        if (!TextUtils.isEmpty(mData.getAllowedResitExaml()) && TextUtils.equals(mData
                .getAllowedResitExaml(), "1")) {
            // Resit status 2 greys and disables the button; status 3 restores the saved background
            // and white text and enables it. For example, a refresh that moves from 2 to 3 undoes
            // the grey styling.
            mLlytAdd.setVisibility(View.VISIBLE);
            switch (mData.getResitExamStatus()) {
                case 1://补考成功
                    mBtnGo.setVisibility(View.GONE);
                    mLlytBtn.setVisibility(View.GONE);
                    break;
                case 2://补考未开始
                    mBtnGo.setVisibility(View.VISIBLE);
                    mLlytBtn.setVisibility(View.VISIBLE);
                    mBtnGo.setBackgroundResource(R.drawable.bg_grey_22_round);
                    mBtnGo.setTextColor(getResources().getColor(R.color.color_9));
                    mBtnGo.setText(R.string.on_time_add);
                    mBtnGo.setEnabled(false);
                    break;
                case 3://补考进行中
                    mBtnGo.setVisibility(View.VISIBLE);
                    mLlytBtn.setVisibility(View.VISIBLE);
                    mBtnGo.setText(getResources().getString(R.string.add_exam));
                    mBtnGo.setBackgroundDrawable(mBtnGoBg);
                    mBtnGo.setTextColor(getResources().getColor(R.color.white));
                    mBtnGo.setEnabled(true);
                    break;
                case 4://补考未参加
                    mBtnGo.setVisibility(View.GONE);
                    mLlytBtn.setVisibility(View.GONE);
                    break;
            }
            mLineEnd.setVisibility(View.VISIBLE);
        } else {
            // Without a resit, the resit row and separator are hidden and the button follows the
            // main exam status.
            mLineEnd.setVisibility(View.GONE);
            mLlytAdd.setVisibility(View.GONE);
            // These are the same four states for the main exam. Status 3 also sets the background
            // and the white text colour back after a greyed status 2.
            switch (mData.getExamStatus()) {
                case 1://考试成功 不能参加
                    mBtnGo.setVisibility(View.GONE);
                    mLlytBtn.setVisibility(View.GONE);
                    break;
                case 2://考试未开始
                    mBtnGo.setVisibility(View.VISIBLE);
                    mLlytBtn.setVisibility(View.VISIBLE);
                    mBtnGo.setBackgroundResource(R.drawable.bg_grey_22_round);
                    mBtnGo.setTextColor(getResources().getColor(R.color.color_9));
                    mBtnGo.setText(R.string.on_time);
                    mBtnGo.setEnabled(false);
                    break;
                case 3://考试进行中
                    mBtnGo.setVisibility(View.VISIBLE);
                    mLlytBtn.setVisibility(View.VISIBLE);
                    mBtnGo.setText(getResources().getString(R.string.start_exam));
                    mBtnGo.setBackgroundDrawable(mBtnGoBg);
                    mBtnGo.setTextColor(getResources().getColor(R.color.white));
                    mBtnGo.setEnabled(true);
                    break;
                case 4://考试未参加
                    mBtnGo.setVisibility(View.GONE);
                    mLlytBtn.setVisibility(View.GONE);
                    break;
            }
        }

        // The main exam's result label is set in both branches. It shows the exam score only for
        // status 1, and any status outside 1 to 4 leaves the label unchanged.
        switch (mData.getExamStatus()) {
            case 1:
                mTvEndGet.setText(getResources().getString(R.string.get));
                mTvEndGet.setTextColor(getResources().getColor(R.color.color_6));
                if (!TextUtils.isEmpty(mData.getExamScore())) {
                    mTvEndGrade.setText(mData.getExamScore());
                }
                mTvEndGrade.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTvEndGet.setText(getResources().getString(R.string.time_no));
                mTvEndGet.setTextColor(getResources().getColor(R.color.color_6));
                mTvEndGrade.setVisibility(View.GONE);
                break;
            case 3:
                mTvEndGet.setText(getResources().getString(R.string.doing_access));
                mTvEndGet.setTextColor(getResources().getColor(R.color.color_1e4b4b));
                mTvEndGrade.setVisibility(View.GONE);
                break;
            case 4:
                mTvEndGet.setText(getResources().getString(R.string.miss));
                mTvEndGet.setTextColor(getResources().getColor(R.color.color_1e4b4b));
                mTvEndGrade.setVisibility(View.GONE);
                break;
        }

        // The resit result label is updated even when the resit row is hidden, so its texts are
        // already in place if a later refresh shows the row.
        switch (mData.getResitExamStatus()) {
            case 1:
                mTvEndAddGet.setText(getResources().getString(R.string.get));
                mTvEndAddGet.setTextColor(getResources().getColor(R.color.color_6));
                if (!TextUtils.isEmpty(mData.getMakeUpExamScore())) {
                    mTvEndAddGrade.setText(mData.getMakeUpExamScore());
                }
                mTvEndAddGrade.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTvEndAddGet.setText(getResources().getString(R.string.time_no));
                mTvEndAddGet.setTextColor(getResources().getColor(R.color.color_6));
                mTvEndAddGrade.setVisibility(View.GONE);
                break;
            case 3:
                mTvEndAddGet.setText(getResources().getString(R.string.doing_access));
                mTvEndAddGet.setTextColor(getResources().getColor(R.color.color_1e4b4b));
                mTvEndAddGrade.setVisibility(View.GONE);
                break;
            case 4:
                mTvEndAddGet.setText(getResources().getString(R.string.miss));
                mTvEndAddGet.setTextColor(getResources().getColor(R.color.color_1e4b4b));
                mTvEndAddGrade.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

}
