/*
 * Builds a study-progress dialog from one StudyBean.DataBean. It shows the online lesson rate and
 * score, lessons played out of the total, overall progress, exercise rate, score and counts, exam
 * rate and score, the current score and an optional make-up exam score. The bean is read once,
 * while the constructor builds the view, so later changes to it are not shown. Only the close
 * image has a click listener; showAtLocation displays the dialog and dismiss hides it.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.StudyBean;
import com.brinetor.app.interfaces.CallBack;

/**
 * 学习进度dialog
 */
public class Studydialog implements View.OnClickListener {
    private Context mContext;
    private Dialog popWindow;
    private View view;
    private int width;
    private int height;
    private ImageView mImgClose;
    private CallBack mCallBack;
    private TextView mTvGradle;
    private TextView mTvGetGradle;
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
     * Read only in initView; if it is null, every label keeps the text the layout gives it.
     */
    private final StudyBean.DataBean mStudyBean;
    private LinearLayout mLlytAddExce;
    private TextView mTvAddGrade;

    /**
     * width and height are only stored; showAtLocation sizes the window on its own.
     */
    public Studydialog(Context context, StudyBean.DataBean studyBean,int width, int height) {
        this.mContext = context;
        this.mStudyBean = studyBean;
        this.width = width;
        this.height = height;
        initPopView();
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 初始化PopWindow
     */
    private void initPopView() {
        // popWindow is null when the constructor calls this, so getPop always builds the dialog.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            getPop();
        }
    }

    /**
     * getPop
     */
    private void getPop() {
        // Inflated before initView, because initView finds every label inside view.
        view = View.inflate(mContext, R.layout.layout_study_pop, null);
        initView();
        popWindow = new Dialog(mContext, R.style.alertDialog);
        popWindow.setContentView(view);
        // 点击外部关闭
        popWindow.setCanceledOnTouchOutside(true);
        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                popWindow.dismiss();
            }
        });
    }

    private void initView() {
        if (view != null) {
            mTvAddGrade = (TextView) view.findViewById(R.id.tv_add_grade);
            mImgClose = (ImageView) view.findViewById(R.id.img_clo);
            mTvGradle = (TextView) view.findViewById(R.id.tv_line_lesson);
            mTvGetGradle = (TextView) view.findViewById(R.id.tv_gradle_get);
            mLlytAddExce = (LinearLayout) view.findViewById(R.id.llyt_add);
            mTvClass = (TextView) view.findViewById(R.id.tv_class);
            mTvClassTotal = (TextView) view.findViewById(R.id.tv_class_total);
            mTvCircle = (TextView) view.findViewById(R.id.tv_circle);
            mTvTotal = (TextView) view.findViewById(R.id.tv_total);
            mTvExceGet = (TextView) view.findViewById(R.id.tv_exce_get);
            mTvExceUtil = (TextView) view.findViewById(R.id.tv_exce_unit);
            mTvExceTotal = (TextView) view.findViewById(R.id.tv_exce_total);
            mTvEndAll = (TextView) view.findViewById(R.id.tv_endall);
            mTvEndGradle = (TextView) view.findViewById(R.id.tv_end_gradle);
            mTvCurrtGradle = (TextView) view.findViewById(R.id.tv_grade);
            mTvAddAccess = (TextView) view.findViewById(R.id.tv_addaccess_grade);

            // The close listener is set below even when there is no bean, so an empty dialog can
            // still be closed.
            if (mStudyBean != null) {
                mTvAddGrade.setText(mStudyBean.getExtras());
                // Each label is a string resource prefix followed by the bean value, joined by
                // string concatenation, so a null value would show as "null".
                mTvGradle.setText(mContext.getResources().getString(R.string.gradle_value) + mStudyBean.getOnlineStudyRate());
                mTvGetGradle.setText(mContext.getResources().getString(R.string.gradle_get) + mStudyBean.getOnlineStudyScore());
                // Lesson counts are split over two views as a fraction: playCount 3 and
                // studyLesson 10 show "3讲" and "/10讲", and progress 45 shows "45%".
                mTvClass.setText(mStudyBean.getPlayCount() + "讲");
                mTvClassTotal.setText("/" + mStudyBean.getStudyLesson() + "讲");
                mTvCircle.setText(mStudyBean.getProgress() + "%");
                mTvTotal.setText(mContext.getResources().getString(R.string.total) + mStudyBean.getExercisesRate());
                mTvExceGet.setText(mContext.getResources().getString(R.string.gradle_get) + mStudyBean.getExercisesScore());
                mTvExceUtil.setText(mStudyBean.getDoExercise() + "讲");
                mTvExceTotal.setText("/" + mStudyBean.getExerciseCount() + "讲");
                mTvEndAll.setText(mContext.getResources().getString(R.string.total) + mStudyBean.getExamRate());
                // Concatenating with an empty string turns the exam score into text, whatever type
                // the getter returns.
                mTvEndGradle.setText(""+mStudyBean.getExamScore());
                mTvCurrtGradle.setText(mStudyBean.getScore());
                // TextUtils.equals handles null, so a missing flag hides the make-up row. Only the
                // exact string "1" shows it, and only then is the make-up score filled in.
                if (TextUtils.equals(mStudyBean.getIsResitScoreShow(),"1")){
                    mTvAddAccess.setText(mStudyBean.getMakeUpExamScore());
                    mLlytAddExce.setVisibility(View.VISIBLE);
                }else{
                    mLlytAddExce.setVisibility(View.GONE);
                }
            }

            setListener();
        }

    }

    private void setListener() {
        mImgClose.setOnClickListener(this);
    }

    public boolean isShowing() {
        return popWindow.isShowing();
    }

    /**
     * 弹窗在界面上的显示位置
     *
     * @param gravity 父窗口中的位置
     * @param x       X轴坐标偏移量
     * @param y       Y轴坐标偏移量
     */
    public void showAtLocation(int gravity, int x, int y) {
        // Width comes from MyApplication.mScreenWidth and height wraps the content, with x and y
        // as offsets from the edge chosen by gravity. This works at any time after construction,
        // because popWindow is created in the constructor.
        Window window = popWindow.getWindow();
        // 设置弹窗显示的动画
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 用于设置弹窗显示位置的x,y坐标
        wl.x = x;
        wl.y = y;
        wl.gravity = gravity;

        // 高宽度
        wl.width = MyApplication.mScreenWidth;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        popWindow.show();
    }

    /**
     * The dismiss
     */
    public void dismiss() {
        this.popWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only img_clo is given this listener, so no other id reaches this switch.
        switch (view.getId()){
            case R.id.img_clo:
                dismiss();
                break;
        }
    }
}
