/*
 * Daily sign-in screen that shows the number of signed days and marks signed dates on a month
 * calendar. onCreate requests the history from user/getSign; its reply, under ACTION_CALLHIS_DATA,
 * goes to onGetDataSuccess, which posts user/signIn when the user has not signed in yet. The
 * sign-in reply goes to onGetCALLSuccess, which broadcasts the new score, shows a reward dialog
 * and redraws the day count and calendar marks. When history shows the user already signed in, the
 * calendar is filled straight from the history. Login and score listeners are registered in
 * onCreate and removed in onDestroy.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CallHisBean;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.manager.UserScoreChangeManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.zwcalendar.ZWSignCalendarView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Description:每日签到 日常打卡
 */

public class CallActivity extends BaseActivity implements View.OnClickListener, LoginSuccessManager.LoginSuccessListener, UserScoreChangeManager.UserScoreNotifyListener {
    private TextView mTarTitle;
    private static final int ACTION_CALL_DATA = 1;
    private static final int ACTION_CALL_HISTORY = 2;
    private TextView mTvDay;
    /**
     * Latest history payload, stored by onGetDataSuccess.
     */
    private CallHisBean.DataBean mHisBean;

    private ImageButton mImgLeft;
    private ZWSignCalendarView signCalendarView;
    private TextView show2;
    /**
     * Reused buffer of sign records; it is cleared and refilled on each history or sign-in result
     * before the calendar set is rebuilt.
     */
    private List<CallHisBean.DataBean.SignListBean> mHisCalls = new ArrayList<>();
    /**
     * Action id for the history request; ACTION_CALL_DATA is the id for the sign-in request.
     */
    private static final int ACTION_CALLHIS_DATA = 3;
    private View mViewNeedOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // The history request is issued before initView looks up the views its result later fills.
        requestHisData();
        initView();
        setStatusBar();
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
        UserScoreChangeManager.getInstance().addUserScoreStatusChangeListener(this);
    }

    @Override
    public void setStatusBar() {
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        // Makes the status bar translucent with alpha 0 and offsets mViewNeedOffset so the content
        // does not sit under the bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, mViewNeedOffset);
    }

    /**
     * 初始化bar
     */
    private void initTitle() {
        mTarTitle = (TextView) findViewById(R.id.top_title);
        mImgLeft = (ImageButton) findViewById(R.id.button_left);
        mTarTitle.setText(getResources().getString(R.string.call_everyday));
        mImgLeft.setImageResource(R.drawable.ic_back);
    }

    private void initView() {
        initTitle();
        mTvDay = (TextView) findViewById(R.id.tv_tag);
        setListener();
        initCalendar();
    }

    private void initCalendar() {
        show2 = (TextView) findViewById(R.id.tv_calendar_show2);
        signCalendarView = (ZWSignCalendarView) findViewById(R.id.single_calendar);
        signCalendarView.setDateListener(new ZWSignCalendarView.DateListener() {
            @Override
            public void change(int y, int m) {
                // The header text is rebuilt from the year and month the calendar reports on each
                // month change.
                show2.setText(String.format("%s 年 %s 月", y, m));
            }
        });
        show2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header jumps to a fixed month set here rather than to the current
                // one.
                signCalendarView.selectMonth(2017, 9);
            }
        });
        findViewById(R.id.calendar_previous2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signCalendarView.showPreviousMonth();
            }
        });
        findViewById(R.id.calendar_next2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signCalendarView.showNextMonth();
            }
        });
    }


    private void setListener() {
        mImgLeft.setOnClickListener(this);
    }

    /**
     * 启动activity
     */
    public static void startCallActivity(Context context) {
        // Login guard: a logged-out caller is sent to login and the screen is not opened.
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent starter = new Intent(context, CallActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
        }
    }

    private void showCallPop(CallHisBean.DataBean bean) {

        if (null != bean) {
            // Message text is the getshell string, then the integral amount, then the shell
            // string; the dialog also shows the bean's picture.
            FashionSSFKDialog.shoCallDialog(this, getResources().getString(R.string.getshell) + bean.getIntegral() + getResources().getString(R.string.shell),
                    bean.getPicture());
        }
    }

    /**
     * 获取签到记录
     */
    private void requestHisData() {
        connection(ACTION_CALLHIS_DATA, NetApi.getPostNetTask("user/getSign", NetApi.getParams(),
                CallHisBean.class, true));
    }

    private void requestData() {
        // Uses connection rather than connectionWithProgress, as the history request does.
        connection(ACTION_CALL_DATA, NetApi.getPostNetTask("user/signIn", NetApi.getParams(),
                CallHisBean.class, true));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        //校验token失效的问题
        if (CheckInvalidTokenUtils.checkInValidToken(this,response)) {
            finish() ;
            return;
        }
        dismissLodingProgress();

        // Only the history and sign-in actions are handled; any other id is ignored.
        switch (action) {
            case ACTION_CALL_DATA:
                if (response.isSuccess()) {
                    CallHisBean resp1 = (CallHisBean) response;
                    if (null != resp1 && null != resp1.getData()) {
                        onGetCALLSuccess(resp1.getData());
                    }
                } else {
                    showShortToast(response.getErrorMessage());

                }

                break;

            //签到历史记录
            case ACTION_CALLHIS_DATA:
                if (response.isSuccess()) {
                    CallHisBean resp = (CallHisBean) response;
                    if (null != resp && null != resp.getData()) {
                        onGetDataSuccess(resp.getData());
                        // The day count comes from the history payload, and onGetCALLSuccess
                        // overwrites it after a new sign-in.
                        mTvDay.setText(getResources().getString(R.string.callhis) + resp.getData().getSignDays() +
                                getResources().getString(R.string.day_com));
                    }
                } else {
                    showShortToast(response.getErrorMessage());

                }

                break;

        }
    }

    private void onGetCALLSuccess(CallHisBean.DataBean resp) {
        // Passes the returned score to every registered score listener, including this activity,
        // whose onUserScoreNotify does nothing.
        UserScoreChangeManager.getInstance().dispatchGoodsStatusChanage(resp.getScore());
        showCallPop(resp);
        //设置显示签到天数
        mTvDay.setText(getResources().getString(R.string.callhis) + resp.getSignDays() +
                getResources().getString(R.string.day_com));
        //签到成功  刷新数据
        if (mHisCalls != null || !mHisCalls.isEmpty()) {
            mHisCalls.clear();
        }
        // getSignList must return a non-null list, since ArrayList.addAll throws
        // NullPointerException on null.
        mHisCalls.addAll(resp.getSignList());

        // Dates go into a HashSet, so duplicate entries collapse before the calendar receives
        // them.
        HashSet<String> signRecords = new HashSet<>();
        for (int i = 0; i < mHisCalls.size(); i++) {
            signRecords.add(mHisCalls.get(i).getDate());
        }
        signCalendarView.setSignRecords(signRecords);

    }

    private void onGetDataSuccess(CallHisBean.DataBean resp) {
        if (null != resp) {
            mHisBean = resp;
            // Any state other than exactly "1", including null or empty, triggers user/signIn; so
            // opening the screen signs an unsigned user in. For example, "0" calls requestData,
            // while "1" fills the calendar from history.
            if (TextUtils.isEmpty(resp.getSignState()) || !TextUtils.equals(resp.getSignState(), "1")) {
                //未签到  为1时签到
                requestData();
            } else {
                //已签到
                if (mHisCalls != null || !mHisCalls.isEmpty()) {
                    mHisCalls.clear();
                }
                mHisCalls.addAll(resp.getSignList());

                HashSet<String> signRecords = new HashSet<>();
                for (int i = 0; i < mHisCalls.size(); i++) {
                    signRecords.add(mHisCalls.get(i).getDate());
                }
                signCalendarView.setSignRecords(signRecords);

            }
        }
    }

    @Override
    public void onLoginSuccess() {
        // The score listener is registered again after each login.
        UserScoreChangeManager.getInstance().addUserScoreStatusChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both listeners balances the registrations made in onCreate, so the managers do
        // not keep this activity after it is destroyed.
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);
        UserScoreChangeManager.getInstance().removeUserScoreStatusChangeListener(this);
    }

    @Override
    public void onLoginOut() {

    }

    @Override
    public void onUserScoreNotify(int score) {

    }
}
