/*
 * Shows a popup window that, depending on the mode string passed in, reveals one of three sections
 * of a single inflated layout: an info panel, an assessment-standard panel filled from a
 * StandBean, or a study-progress panel filled from a StudyBean. The constructor inflates and fills
 * everything up front and also loads the note content into a WebView. show(View) then places the
 * window relative to an anchor view and dims the host Activity to half opacity. The dismiss
 * listener restores full opacity and reports ACTION_DISSMISS through the CallBack given to
 * setCallBack.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CourseBean;
import com.cyrinex.beiwangeneral.bean.StandBean;
import com.cyrinex.beiwangeneral.bean.StudyBean;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.Utils;

/**
 * Implements OnClickListener itself so that all the close images share one onClick handler.
 */
public class AccessStandDialog extends PopupWindow implements View.OnClickListener {

    /**
     * Receives ACTION_DISSMISS with null data when the window closes; if it is still null at that
     * point, dismissal reports nothing.
     */
    private CallBack mCallBack;

    /**
     * Action code passed to the CallBack from the dismiss listener, so a receiver can tell this
     * event apart from others.
     */
    public static final int ACTION_DISSMISS = 33;
    private ImageView mImgDissmiss;
    private Context mContext;
    private ImageView mImgClose;
    /**
     * Its content is read in the constructor for every mode, so it must be non-null.
     */
    private CourseBean.DataBean mOldNote;
    private WebView mWebView;

    /**
     * Mode key: "info", "access_stand" or "study"; any other value leaves every section at the
     * visibility the layout defines.
     */
    private String mFrom;
    private RelativeLayout mRlytInfo;
    private LinearLayout mLlytStudy;
    private LinearLayout mLlytAccessStand;

    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvStartTimeAccess;
    private TextView mTvEndTimeAccess;
    /**
     * Source data for the access_stand section; when null, that section's texts are left as the
     * layout defines them.
     */
    private StandBean.DataBean mBean;
    private TextView mTvScore;
    private TextView mTvStudyTime;

    private TextView mTxtStudyTime;
    private TextView mTvWork;

    private TextView mTxtWork;
    private TextView mTvAccessTime;
    private TextView mTxtAccessTime;

    private TextView mTvAddGrade;
    private ImageView mImgDiss;
    private TextView mTvGradle;
    private TextView mTvGetGradle;
    private LinearLayout mLlytAddExce;
    private TextView mTvClass;
    private TextView mTvClassTotal;
    private TextView mTvCircle;
    private TextView mTvTotal;
    private TextView mTvExceGet;
    private TextView mTvExceUtil;
    private TextView mTvExceTotal;
    private TextView mTvEndAll;
    private TextView mTvEndGradle;
    private TextView mTvCurrtGradle;
    private TextView mTvAddAccess;
    /**
     * Source data for the study section; when null, that section's views are found but left
     * unfilled.
     */
    private StudyBean.DataBean mStudyBean;

    /**
     * The later setWidth/setHeight calls with width and height override the
     * MATCH_PARENT/WRAP_CONTENT defaults set just before them. mFrom must be non-null because a
     * switch on a null String throws NullPointerException.
     */
    public AccessStandDialog(Context context, String mFrom, CourseBean.DataBean mOldNote,
                             int width, int height, StudyBean.DataBean studyBean, StandBean.DataBean standBean) {
        this.mContext = context;
        this.mOldNote = mOldNote;
        this.mFrom = mFrom;
        this.mBean = standBean;
        this.mStudyBean = studyBean;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(width);
        setHeight(height);
        // Gives the window a background drawable, which PopupWindow needs on older Android
        // releases before outside touches and the back key can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.layout_accessstand_pop, null));
        // Three separate close images are looked up, and setListener wires each one to dismiss(),
        // so every one of these ids must exist in the layout.
        mImgDissmiss = (ImageView) getContentView().findViewById(R.id.img_close);
        mImgDiss = (ImageView) getContentView().findViewById(R.id.img_dissmiss);
        mImgClose = (ImageView) getContentView().findViewById(R.id.img_clo);
        mRlytInfo = (RelativeLayout) getContentView().findViewById(R.id.rlyt_info);
        mWebView = (WebView) getContentView().findViewById(R.id.webview);
        // The WebView is loaded in every mode, not only in "info".
        Utils.initWebView(this.mOldNote.getContent(), mWebView);

        mLlytStudy = (LinearLayout) getContentView().findViewById(R.id.llyt_study);
        mLlytAccessStand = (LinearLayout) getContentView().findViewById(R.id.llyt_access_stand);


        mTvStartTime = (TextView) getContentView().findViewById(R.id.tv_starttime);
        mTvEndTime = (TextView) getContentView().findViewById(R.id.tv_endtime);
        mTvStartTimeAccess = (TextView) getContentView().findViewById(R.id.tv_starttime_access);
        mTvEndTimeAccess = (TextView) getContentView().findViewById(R.id.tv_endtime_access);

        mTvScore = (TextView) getContentView().findViewById(R.id.tv_score);
        mTvStudyTime = (TextView) getContentView().findViewById(R.id.tv_Study_time);
        mTxtStudyTime = (TextView) getContentView().findViewById(R.id.txt_study);

        mTvWork = (TextView) getContentView().findViewById(R.id.tv_work);
        mTxtWork = (TextView) getContentView().findViewById(R.id.txt_work);

        mTvAccessTime = (TextView) getContentView().findViewById(R.id.tv_access_time);
        mTxtAccessTime = (TextView) getContentView().findViewById(R.id.txt_access_time);


        // Each branch sets all three sections. Outside "info" the info panel is INVISIBLE rather
        // than GONE, so it still takes up layout space while hidden.
        switch (mFrom) {
            case "info":
                mLlytAccessStand.setVisibility(View.GONE);
                mRlytInfo.setVisibility(View.VISIBLE);
                mLlytStudy.setVisibility(View.GONE);
                break;
            case "access_stand":
                mLlytAccessStand.setVisibility(View.VISIBLE);
                mRlytInfo.setVisibility(View.INVISIBLE);
                mLlytStudy.setVisibility(View.GONE);

                if(standBean!=null) {
                    // Each line is built as label resource + rate value + unit resource; a rate of
                    // 60 gives the label, then "60", then the unit text. The same rate feeds both
                    // the accuracy-unit line and the minute-unit line below it.
                    mTvStudyTime.setText(mContext.getResources().getString(R.string.line_study_time) + standBean.getOnlineStudyRate() + mContext.getResources().getString(R.string.accuracyunit));
                    mTxtStudyTime.setText(mContext.getResources().getString(R.string.study_line) + standBean.getOnlineStudyRate() + mContext.getResources().getString(R.string.minunit));

                    mTvWork.setText(mContext.getResources().getString(R.string.work_study) + standBean.getExercisesRate() + mContext.getResources().getString(R.string.accuracyunit));
                    mTxtWork.setText(mContext.getResources().getString(R.string.studytime_line) + standBean.getExercisesRate() + mContext.getResources().getString(R.string.minunit));


                    mTvAccessTime.setText(mContext.getResources().getString(R.string.access_study) + standBean.getExamRate() + mContext.getResources().getString(R.string.accuracyunit));
                    mTxtAccessTime.setText(mContext.getResources().getString(R.string.study_access) + standBean.getExamRate() + mContext.getResources().getString(R.string.minunit));

                    // Times and score are written only when non-empty, so missing values keep the
                    // layout's own text instead of showing a bare label.
                    if(!TextUtils.isEmpty(standBean.getStudyStartTime())) {
                        mTvStartTime.setText(mContext.getResources().getString(R.string.start_time) + standBean.getStudyStartTime());
                    }
                    if(!TextUtils.isEmpty(standBean.getStudyEndTime())) {
                        mTvEndTime.setText(mContext.getResources().getString(R.string.end_time) + standBean.getStudyEndTime());
                    }

                    if(!TextUtils.isEmpty(standBean.getExamStartTime())) {
                        mTvStartTimeAccess.setText(mContext.getResources().getString(R.string.start_time) + standBean.getExamStartTime());
                    }
                    if(!TextUtils.isEmpty(standBean.getExamEndTime())) {
                        mTvEndTimeAccess.setText(mContext.getResources().getString(R.string.end_time) + standBean.getExamEndTime());
                    }

                    if(!TextUtils.isEmpty(standBean.getScore())) {
                        // The score suffix is a literal here, while the other units come from
                        // string resources.
                        mTvScore.setText(mContext.getResources().getString(R.string.gradle_currt) + standBean.getScore() + "分");
                    }
                }


                break;
            case "study":
                mLlytAccessStand.setVisibility(View.GONE);
                mRlytInfo.setVisibility(View.INVISIBLE);
                mLlytStudy.setVisibility(View.VISIBLE);
                // These views are looked up only in this branch, so they stay null in the other
                // modes.
                mTvAddGrade = (TextView) getContentView().findViewById(R.id.tv_add_grade);
                mImgClose = (ImageView) getContentView().findViewById(R.id.img_clo);
                mTvGradle = (TextView) getContentView().findViewById(R.id.tv_line_lesson);
                mTvGetGradle = (TextView) getContentView().findViewById(R.id.tv_gradle_get);
                mLlytAddExce = (LinearLayout) getContentView().findViewById(R.id.llyt_add);
                mTvClass = (TextView) getContentView().findViewById(R.id.tv_class);
                mTvClassTotal = (TextView) getContentView().findViewById(R.id.tv_class_total);
                mTvCircle = (TextView) getContentView().findViewById(R.id.tv_circle);
                mTvTotal = (TextView) getContentView().findViewById(R.id.tv_total);
                mTvExceGet = (TextView) getContentView().findViewById(R.id.tv_exce_get);
                mTvExceUtil = (TextView) getContentView().findViewById(R.id.tv_exce_unit);
                mTvExceTotal = (TextView) getContentView().findViewById(R.id.tv_exce_total);

                mTvEndAll = (TextView) getContentView().findViewById(R.id.tv_endall);
                mTvEndGradle = (TextView) getContentView().findViewById(R.id.tv_end_gradle);
                mTvCurrtGradle = (TextView) getContentView().findViewById(R.id.tv_grade);
                mTvAddAccess = (TextView) getContentView().findViewById(R.id.tv_addaccess_grade);


                if (mStudyBean != null) {
                    mTvAddGrade.setText(mStudyBean.getExtras());

                    mTvGradle.setText(mContext.getResources().getString(R.string.gradle_value) + mStudyBean.getOnlineStudyRate());
                    mTvGetGradle.setText(mContext.getResources().getString(R.string.gradle_get) + mStudyBean.getOnlineStudyScore());


                    // Each progress pair is the done count followed by "/" plus the total; 3
                    // played out of 10 lessons renders "3讲" and "/10讲" in two adjacent views.
                    mTvClass.setText(mStudyBean.getPlayCount() + "讲");
                    mTvClassTotal.setText("/" + mStudyBean.getStudyLesson() + "讲");
                    mTvCircle.setText(mStudyBean.getProgress() + "%");
                    mTvTotal.setText(mContext.getResources().getString(R.string.total) + mStudyBean.getExercisesRate());
                    mTvExceGet.setText(mContext.getResources().getString(R.string.gradle_get) + mStudyBean.getExercisesScore());
                    mTvExceUtil.setText(mStudyBean.getDoExercise() + "讲");
                    mTvExceTotal.setText("/" + mStudyBean.getExerciseCount() + "讲");


                    mTvEndAll.setText(mContext.getResources().getString(R.string.total) + mStudyBean.getExamRate());
                    // Appending an empty string turns the exam score into text before setText.
                    mTvEndGradle.setText(mStudyBean.getExamScore() + "");
                    mTvCurrtGradle.setText(mStudyBean.getScore());

                    // The make-up exam row shows only when the flag is exactly "1".
                    // TextUtils.equals returns false for null, so a missing flag hides the row.
                    if (TextUtils.equals(mStudyBean.getIsResitScoreShow(), "1")) {

                        mTvAddAccess.setText(mStudyBean.getMakeUpExamScore());
                        mLlytAddExce.setVisibility(View.VISIBLE);
                    } else {
                        mLlytAddExce.setVisibility(View.GONE);
                    }
                }
                break;

        }


        // Called after the switch, so it binds the close images found above whatever the mode.
        setListener();


        // Dismissal by any path (close image, outside touch, back key) restores full opacity,
        // undoing the 0.5 dim applied in show, and then notifies the callback.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_DISSMISS, null);
                }
            }
        });

    }

    /**
     * Routes all three close images to onClick, which dismisses the window and so fires the
     * dismiss listener.
     */
    private void setListener() {
        mImgDissmiss.setOnClickListener(this);
        mImgDiss.setOnClickListener(this);
        mImgClose.setOnClickListener(this);

    }


    // 用于获取当前屏幕大小
    private int mScreenWidth;
    // 用于获取当前屏幕大小
    private int mScreenHeight;

    // 布局文件和窗口边界之间的填充
    protected final int LIST_PADDING = 10;

    // 用于获取锚点view的位置（用来定位PopupWindow的位置）
    private Rect mRect = new Rect();
    /**
     * Reused buffer for the anchor's screen coordinates, refilled by getLocationOnScreen on each
     * show call.
     */
    private final int[] mLocation = new int[2];
    /**
     * With bottom-centre gravity, the y offset passed to showAtLocation is measured up from the
     * bottom edge.
     */
    private int popupGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    /**
     * 弹出PopupWindow
     *
     * @param anchor 锚点view
     */
    public void show(View anchor) {
        // 获取锚点view的位置
        anchor.getLocationOnScreen(mLocation);
        // mRect holds the anchor bounds in screen coordinates; only its bottom edge is used, as
        // the y offset.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
        // The x offset is mScreenWidth minus the 10-pixel padding minus half the popup width; for
        // a popup 600 pixels wide, that subtracts 10 + 300 from mScreenWidth.
        showAtLocation(anchor, popupGravity, mScreenWidth - LIST_PADDING - getWidth() / 2,
                mRect.bottom);
        // Dims the host window only after showing; the dismiss listener reverses this.
        backgroundAlpha(0.5f);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // mContext must be an Activity, or this cast throws ClassCastException. An alpha of 1 is
        // fully opaque and 0.5 is half transparent.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {

        // Any of the three close ids dismisses the window; clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.img_dissmiss:
            case R.id.img_clo:
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Must be set before the window is dismissed for the ACTION_DISSMISS notification to reach a
     * receiver.
     */
    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

}
