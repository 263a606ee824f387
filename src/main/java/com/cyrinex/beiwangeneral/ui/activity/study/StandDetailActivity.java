/*
 * Shows the certification-standard detail for one course, which arrives as a list item in the
 * launching intent. Each resume posts course/identification, and its reply fills the study and
 * exam progress views, stores the detail in mData and sets the result button's label and enabled
 * state. Tapping that button either fetches the certificate through course/getCertify right away,
 * or first posts course/certify and chains to getCertify when that succeeds. The getCertify reply
 * carries a URL that is downloaded to a fixed PDF path before the certificate screen opens. Every
 * request carries an action code that onProcessData switches on, and downloads are tagged with the
 * activity so onDestroy can cancel them.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CertificateBean;
import com.cyrinex.beiwangeneral.bean.StandDetailBean;
import com.cyrinex.beiwangeneral.bean.StandListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.ui.view.CircularProgressView;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 *   考证标准详情
 */

public class StandDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the Serializable StandListBean.DataBean; startStandDetailActivity writes it
     * and getData reads it back.
     */
    private static final String KEY_COUSEID = "key_couseid";
    private TextView tvCurrtGrade, tvCurrtGrade2;
    /**
     * Detail from the latest successful course/identification reply; it stays null until then,
     * which is why showStandPop and onClick both check it.
     */
    private StandDetailBean.DataBean mData;
    private CircularProgressView mCircleProgress, mCircleProgressExam;

    private TextView mTvTitle, mTvName, mTvTime, mTvMin, mTvAllTime, mTvSpeed, mTvEveryDay;
    private TextView mTvMinExam, mTvAllTimeExam, mTvSpeedExam, mTvEveryDayExam, mTvCourseCount, mTvCurrtScore, mTvIsResult;
    private SimpleDraweeView mImg;
    /**
     * List item passed in by the caller; it supplies the courseId for every request and the
     * certify flag used before the detail loads.
     */
    private StandListBean.DataBean mBean;
    private TextView mTvResult;
    /**
     * These three action codes tell onProcessData which request a reply belongs to.
     */
    private static final int ACTION_GET_DATA = 1;
    private static final int ACTION_GET_CERTIFICATE = 2;
    private static final int ACTION_GET_PDF = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standdetail);
        // getData has to run before initView, because setLayout inside initView reads mBean.
        getData();
        initView();
    }

    private void getData() {
        mBean = (StandListBean.DataBean) getIntent().getSerializableExtra(KEY_COUSEID);
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.stand_detail));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the rules dialog from the loaded detail; before the first reply arrives,
        // showStandPop returns without showing anything.
        setTopBarRightButton(getResources().getString(R.string.stand), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStandPop(mData);
            }
        });
    }

    private void initView() {
        initTitle();
        mTvResult = (TextView) ￥(R.id.tv_standresult);
        mImg = (SimpleDraweeView) ￥(R.id.img);
        mCircleProgress = (CircularProgressView) ￥(R.id.circle_progress);
        tvCurrtGrade = (TextView) ￥(R.id.tv_currt_grade);
        tvCurrtGrade2 = (TextView) ￥(R.id.tv_currt_grade2);

        mTvMin = (TextView) ￥(R.id.tv_min);
        mTvAllTime = (TextView) ￥(R.id.tv_alltime);
        mTvSpeed = (TextView) ￥(R.id.tv_speed);
        mTvEveryDay = (TextView) ￥(R.id.tv_everyday);
        mTvTitle = (TextView) ￥(R.id.tv_title);
        mTvName = (TextView) ￥(R.id.tv_name);
        mTvTime = (TextView) ￥(R.id.tv_time);

        mCircleProgressExam = (CircularProgressView) ￥(R.id.circle_progress_exam);
        mTvMinExam = (TextView) ￥(R.id.tv_min_exam);
        mTvAllTimeExam = (TextView) ￥(R.id.tv_alltime_exam);
        mTvSpeedExam = (TextView) ￥(R.id.tv_speed_exam);
        mTvEveryDayExam = (TextView) ￥(R.id.tv_everyday_exam);
        mTvCourseCount = (TextView) ￥(R.id.tv_count);
        mTvCurrtScore = (TextView) ￥(R.id.tv_num);
        mTvIsResult = (TextView) ￥(R.id.tv_result);
        setListener();
        setLayout();
    }

    /**
     * Sets a status label from the list item so something shows before the detail request returns;
     * onGetSuccess later overwrites it from the server data.
     */
    private void setLayout() {
        if (mBean.isIsCertify()) {
            mTvIsResult.setText(getResources().getString(R.string.certifi_stand));
            mTvIsResult.setTextColor(getResources().getColor(R.color.color_1e4b4b));
        } else {
            mTvIsResult.setText(getResources().getString(R.string.no_stand));
        }
    }

    private void setListener() {
        mTvResult.setOnClickListener(this);
    }

    /**
     * Sends the user to login instead when nobody is logged in; FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start this screen.
     */
    public static void startStandDetailActivity(Context context, Serializable bean) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, StandDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_COUSEID, bean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_standresult:
                // Prefers the loaded detail's certify flag and falls back to the list item's. For
                // example, with mData still null and a certified list item, the result is true and
                // the PDF is requested straight away.
                boolean certified = mData != null ? mData.isCertify() : (mBean != null && mBean.isIsCertify());
                // A certified course with a courseId goes straight to the certificate PDF.
                // Otherwise, if authentication is allowed, "student" is passed, and because it is
                // not "detail" requestDetail posts course/certify. When neither case holds, the
                // click does nothing.
                if (certified && mBean != null && !TextUtils.isEmpty(mBean.getCourseId())) {
                    requestDetailPdf(mBean.getCourseId());
                } else if (mData != null && mData.isIsAuthentication()) {
                    requestDetail("student");
                }
                break;
        }
    }

    private void showStandPop(StandDetailBean.DataBean data) {
        // detail not loaded yet
        if (data == null) {
            return;
        }
        FashionSSFKDialog.showStandDialog(this, data.getCertifiRuler());
    }

    /**
     * Posts course/getCertify without a progress dialog; its reply is handled under
     * ACTION_GET_PDF.
     */
    private void requestDetailPdf(String requestStr) {
        Map<String, String> params = NetApi.getParams();
        params.put("courseId", requestStr);
        connection(ACTION_GET_PDF, NetApi.getPostNetTask("course/getCertify",
                params, CertificateBean.class, true));
    }

    /**
     * The string picks the endpoint: "detail" posts course/identification, and any other value
     * posts course/certify. courseId is sent only when the list item has a non-empty one.
     */
    private void requestDetail(String requestStr) {
        Map<String, String> params = NetApi.getParams();
        if (mBean != null && !TextUtils.isEmpty(mBean.getCourseId())) {
            params.put("courseId", mBean.getCourseId());
        }
        if (TextUtils.equals(requestStr, "detail")) {
            connectionWithProgress(ACTION_GET_DATA, NetApi.getPostNetTask("course/identification",
                    params, StandDetailBean.class, true));
        } else {
            connectionWithProgress(ACTION_GET_CERTIFICATE, NetApi.getPostNetTask("course/certify",
                    params, StandDetailBean.class, true));

        }

    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // On an invalid token the screen closes and the reply is not processed.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action) {
            case ACTION_GET_DATA:
                if (response.isSuccess()) {
                    StandDetailBean data = (StandDetailBean) response;
                    if (data != null && data.getData() != null) {
                        onGetSuccess(data.getData());
                    }
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_GET_CERTIFICATE:
                if (response.isSuccess()) {
                    // A successful certify call is followed at once by the PDF request, so issuing
                    // a certificate leads straight into downloading it.
                    if (mBean != null && !TextUtils.isEmpty(mBean.getCourseId())) {
                        requestDetailPdf(mBean.getCourseId());
                    }
                } else {
                    showShortToast(response.getErrorMessage());
                }

                break;
            case ACTION_GET_PDF:
                if (response.isSuccess()) {
                    CertificateBean data = (CertificateBean) response;
                    if (data != null && data.getData() != null) {
                        onGetDataSuccess(data.getData());
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            default:
                break;

        }

    }

    /**
     * An empty URL ends the flow silently. The download is tagged with this activity for the
     * cancel in onDestroy, and every course is saved under the same directory and file name.
     */
    private void onGetDataSuccess(CertificateBean.DataBean data) {
        if (!TextUtils.isEmpty(data.getUrl())) {
            Log.d("StandDetail", "data.getUrl()=" + data.getUrl());
            OkHttpUtils.get(data.getUrl())
                    .tag(this)
                    .execute(new DownloadFileCallBack(Environment.getExternalStorageDirectory() + "/lumibayedu", "lumibayedu.pdf"));
        }
    }

    /**
     * File download callback: the two constructor arguments give the target directory and file
     * name, and a finished download opens the certificate screen for mBean's course.
     */
    private class DownloadFileCallBack extends FileCallback {

        public DownloadFileCallBack(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);
        }

        @Override
        public void onBefore(BaseRequest request) {
            Log.d("StandDetail", "正在下载中");
        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, okhttp3.Response response) {
            Log.d("StandDetail", "下载完成了");
            // The certificate screen gets only the course id, not the downloaded file.
            CertificateActivity.startCertificateActivity(StandDetailActivity.this, mBean.getCourseId());
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            String currentSizeStr = Formatter.formatFileSize(getApplicationContext(), currentSize);
            String totalSizeStr = Formatter.formatFileSize(getApplicationContext(), totalSize);
            String netSpeedStr = Formatter.formatFileSize(getApplicationContext(), networkSpeed);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable okhttp3.Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Log.d("StandDetail", "下载出错");
            // The error is shown as a toast as well as logged, so the user knows the certificate
            // did not arrive.
            showShortToast("下载出错");
        }
    }


    /**
     * The detail is stored in mData before any view is set, so later clicks and the rules dialog
     * see it. Each text field changes only when its value is non-empty, so an empty value keeps
     * the text already shown.
     */
    private void onGetSuccess(StandDetailBean.DataBean data) {
        if (data != null) {
            mData = data;
            if (!TextUtils.isEmpty(data.getCourseName())) {
                mTvTitle.setText(data.getCourseName());
            }
            if (!TextUtils.isEmpty(data.getTeacher())) {
                mTvName.setText(data.getTeacher());
            }
            if (!TextUtils.isEmpty(data.getAddtime())) {
                mTvTime.setText(data.getAddtime());
            }
            if (!TextUtils.isEmpty(data.getThumb())) {
                ImageLoader.loadImage(mImg, data.getThumb());
            }
            if (!TextUtils.isEmpty(data.getUserPlayTimes())) {
                mTvMin.setText(data.getUserPlayTimes());
            }
            if (!TextUtils.isEmpty(data.getCourseTotalTime())) {
                mTvAllTime.setText("/" + data.getCourseTotalTime() + getResources().getString(R.string.min));
            }
            if (!TextUtils.isEmpty(data.getNowPlaySpeed())) {
                mTvSpeed.setText(getResources().getString(R.string.speed) + data.getNowPlaySpeed() + getResources().getString(R.string.unit));
            }
            if (!TextUtils.isEmpty(data.getNeedPlaySpeed())) {
                mTvEveryDay.setText(getResources().getString(R.string.video_every) + data.getNeedPlaySpeed() + getResources().getString(R.string.unit));
            }
            // An empty score or "0" leaves the ring and label as they were. Otherwise the string
            // is parsed as an integer, e.g. "85" gives progress 85 and the label "85分".
            if (!TextUtils.isEmpty(data.getCourseScore()) && !TextUtils.equals(data.getCourseScore(), "0")) {
                mCircleProgress.setProgress(Integer.parseInt(data.getCourseScore()));
                tvCurrtGrade.setText(data.getCourseScore() + "分");
            }
            if (!TextUtils.isEmpty(data.getDoCount())) {
                mTvMinExam.setText(data.getDoCount());
            }
            if (!TextUtils.isEmpty(data.getExamCount())) {
                mTvAllTimeExam.setText("/" + data.getExamCount() + getResources().getString(R.string.exam_unit));
            }
            if (!TextUtils.isEmpty(data.getNowExamSpeed())) {
                mTvSpeedExam.setText(getResources().getString(R.string.speed) + data.getNowExamSpeed() + getResources().getString(R.string.unit));
            }
            if (!TextUtils.isEmpty(data.getNeedExamSpeed())) {
                mTvEveryDayExam.setText(getResources().getString(R.string.exam_every) + data.getNeedExamSpeed() + getResources().getString(R.string.day_exam));
            }
            if (!TextUtils.isEmpty(data.getAllLesson())) {
                mTvCourseCount.setText(data.getAllLesson() + "讲");
            }
            // The current score is written without any empty check, unlike the fields above.
            mTvCurrtScore.setText(mData.getCurrentScore() + "分");
            // There are three button states: certified gives an enabled "see certificate" label,
            // not certified but authentication allowed gives an enabled study-standard label, and
            // anything else disables the button.
            if (this.mData.isCertify()) {
                mTvIsResult.setText(getResources().getString(R.string.certifi_stand));
                mTvIsResult.setTextColor(getResources().getColor(R.color.color_1e4b4b));
                mTvResult.setEnabled(true);
                mTvResult.setText(getResources().getString(R.string.seecertificate));
            } else {
                if (mData.isIsAuthentication()) {
                    mTvResult.setEnabled(true);
                    mTvResult.setText(getResources().getString(R.string.studystand));
                } else {
                    mTvResult.setEnabled(false);
                    mTvResult.setText(getResources().getString(R.string.hasno_studystand));
                }
            }
            // An exam score of 0 leaves the exam ring and its label untouched.
            if (mData.getExamScore() != 0) {
                mCircleProgressExam.setProgress(mData.getExamScore());
                tvCurrtGrade2.setText(mData.getExamScore() + "分");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the certificate download tagged in onGetDataSuccess, so its callback does not
        // open a screen after this one is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestDetail("detail");
    }
}
