/*
 * Drives the user-centre tab. On resume, a logged-in user triggers requests for the score and the
 * profile, and the level list is requested once the score arrives; otherwise the header is reset
 * to its placeholder name and default avatar. Every request goes through the base class connection
 * call, tagged with an ACTION_ constant, and all replies come back through onProcessData, which
 * switches on that tag. Login and logout events from LoginSuccessManager repeat or clear the same
 * header state, and the listeners added in onViewCreated are removed in onDestroy. Clicks on the
 * menu rows only launch other activities.
 */
package com.cyrinex.beiwangeneral.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.LevelBean;
import com.cyrinex.beiwangeneral.bean.ShellNumBean;
import com.cyrinex.beiwangeneral.bean.UserInfoBean;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.manager.UserScoreChangeManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.mine.AboutUsActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.AcountActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.CallActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.CollectionActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.MsgActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.OrderActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.QuestionActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.ReturnActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.SetActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StudyStandActivity;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.PageScrollView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener, LoginSuccessManager.LoginSuccessListener, UserScoreChangeManager.UserScoreNotifyListener, OnChartValueSelectedListener {
    /**
     * Request tags passed to connection and matched in onProcessData; they must stay distinct (1,
     * 3, 4), or one reply would be handled as another.
     */
    private static final int ACTION_SHELL_DATA = 1;
    private static final int ACTION_USE_DATA = 3;

    private static final int ACTION_GROW_DATA = 4;
    private ImageView mImgMsg;
    private View mTvEditor;
    private LinearLayout mLlytReturn;
    private LinearLayout mLlytCall;
    private TextView mTvQuestion;
    private TextView mTvCollection;
    private TextView mTvOrder;
    private LinearLayout mLlytSet;
    private TextView mTvCerit;
    private LinearLayout mLlytAbout;
     private RelativeLayout mLlytUser;
    private SimpleDraweeView mPicHead;
    private TextView mTvStudentName;
    private PageScrollView mRefreshHome;
    /**
     * Level entries from the last successful scoreLevel reply; onGetLevelSuccess clears the list
     * before each refill, so entries do not pile up across requests.
     */
    private List<LevelBean.DataBean.LevelListBean> mDatas = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Both registrations last until onDestroy, which removes them; dropping either removal
        // would leave the managers holding this fragment after it is destroyed.
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
        UserScoreChangeManager.getInstance().addUserScoreStatusChangeListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the tab is shown again: the page jumps back to the top and, for a logged-in
        // user, only the level list is refreshed, not the profile or the score.
        if (!hidden) {
            mRefreshHome.getRefreshableView().smoothScrollTo(0, 0);
            if (UserInfoManager.getInstance(getActivity()).isLogin()) {
                requestGrow();
            }
        }
    }

    private void initView() {
        mImgMsg = findViewById(R.id.img_msg);
        mTvEditor = findViewById(R.id.tv_editor);
        mLlytUser = (RelativeLayout) findViewById(R.id.llyt_user);
        mRefreshHome = (PageScrollView) findViewById(R.id.refreshHome);
        // Pull-to-refresh is turned off, so data reloads come only from onResume, onHiddenChanged
        // and login events.
        mRefreshHome.setMode(PullToRefreshBase.Mode.DISABLED);
        mPicHead = (SimpleDraweeView) findViewById(R.id.ic_head);
        mTvStudentName = (TextView) findViewById(R.id.tv_name);
        mLlytCall = (LinearLayout) findViewById(R.id.llyt_call);
        mLlytReturn = (LinearLayout) findViewById(R.id.llyt_return);
        mTvQuestion = (TextView) findViewById(R.id.tv_question);
        mTvCollection = (TextView) findViewById(R.id.tv_collection);
        mTvOrder = (TextView) findViewById(R.id.tv_order);
        mLlytSet = (LinearLayout) findViewById(R.id.llyt_set);
        mTvCerit = (TextView) findViewById(R.id.tv_cerifty);
        mLlytAbout = (LinearLayout) findViewById(R.id.llyt_us);
        setListener();
    }

    private void setListener() {
        mLlytReturn.setOnClickListener(this);
        mTvEditor.setOnClickListener(this);
        mImgMsg.setOnClickListener(this);
        mLlytAbout.setOnClickListener(this);
        mLlytCall.setOnClickListener(this);
        mTvQuestion.setOnClickListener(this);
        mTvCollection.setOnClickListener(this);
        mTvOrder.setOnClickListener(this);
        mLlytSet.setOnClickListener(this);
        mTvCerit.setOnClickListener(this);
        // Every view registered here shares the single onClick below, which tells them apart by
        // view id.
        mPicHead.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_editor:
            // The edit label and the avatar both fall through to the same case and open the
            // account screen.
            case R.id.ic_head:
                AcountActivity.startAcountActivity(getActivity());
                break;
            case R.id.img_msg:
                MsgActivity.startMsgActivity(getActivity());
                break;
            case R.id.llyt_call:
                CallActivity.startCallActivity(getActivity());
                break;
            case R.id.llyt_return:
                ReturnActivity.startReturnActivity(getActivity());
                break;
            case R.id.llyt_set:
                SetActivity.startSetActivity(getActivity());
                break;
            case R.id.llyt_us:
                AboutUsActivity.startAboutUsActivity(getActivity());
                break;
            case R.id.tv_cerifty:
                StudyStandActivity.startStudyStandActivity(getContext());
                break;
            case R.id.tv_collection:
                CollectionActivity.startCollectionActivity(getActivity());
                break;
            case R.id.tv_order:
                OrderActivity.startOrderActivity(getActivity());
                break;
            case R.id.tv_question:
                QuestionActivity.startQuestionActivity(getActivity());
                break;
            default:
                break;
        }
    }

    private void requestGrow() {
        // Posts to userCenter/scoreLevel with the common params; the reply is parsed into
        // LevelBean and arrives in onProcessData under ACTION_GROW_DATA.
        connection(ACTION_GROW_DATA, NetApi.getPostNetTask("userCenter/scoreLevel", NetApi.getParams(), LevelBean.class, true));

    }

    private void requestShellNum() {
        // Score request; a successful reply with data does not update the screen itself but chains
        // into requestGrow.
        connection(ACTION_SHELL_DATA, NetApi.getPostNetTask("user/getUserScore", NetApi.getParams(), ShellNumBean.class, true));
    }

    private void requestUserData() {
        connection(ACTION_USE_DATA, NetApi.getPostNetTask("user/getUserInfo", NetApi.getParams(), UserInfoBean.class, true));
    }

    private void onGetDataSuccess(UserInfoBean.DataBean data) {
        if (data != null) {
            // Stores the profile in UserInfoManager first and then renders what the manager
            // returns, so the header shows the stored copy.
            UserInfoManager.getInstance(getActivity()).setUserBean(data);
            setBeanData(UserInfoManager.getInstance(getActivity()).getUserBean());
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // When the token check reports an invalid token, the method returns at once, before
        // dismissLodingProgress, so no branch below runs for that reply.
        if (CheckInvalidTokenUtils.checkInValidToken(getActivity(), response)) {
            return;
        }
        dismissLodingProgress();
        // The casts below rely on each tag having been sent with its matching bean class:
        // ACTION_SHELL_DATA with ShellNumBean, ACTION_USE_DATA with UserInfoBean and
        // ACTION_GROW_DATA with LevelBean. A failed reply under any tag shows its error message as
        // a long toast.
        switch (action) {
            case ACTION_SHELL_DATA:
                if (response.isSuccess()) {
                    ShellNumBean bean = (ShellNumBean) response;
                    if (bean != null) {
                        if (bean.getData() != null) {
                            // The level list is requested only after a score reply that carries
                            // data, so from onResume the order is score first, then level.
                            requestGrow();
                        }

                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_USE_DATA:
                if (response.isSuccess()) {
                    UserInfoBean bean = (UserInfoBean) response;
                    if (bean != null) {
                        if (bean.getData() != null) {
                            onGetDataSuccess(bean.getData());

                        }

                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_GROW_DATA:
                if (response.isSuccess()) {
                    LevelBean bean = (LevelBean) response;
                    if (bean != null) {
                        if (bean.getData() != null) {
                            onGetLevelSuccess(bean.getData());
                            Log.d("mfx------","登陆成功后");
                        }

                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    private void onGetLevelSuccess(LevelBean.DataBean data) {
        if (data != null) {
            if (mDatas != null || !mDatas.isEmpty()) {
                mDatas.clear();
            }
            // The list is replaced rather than merged: a null or empty level list leaves mDatas
            // empty after the clear.
            if (data.getLevelList() != null && data.getLevelList().size() > 0) {
                mDatas.addAll(data.getLevelList());
            }


        }
    }

    private void setBeanData(UserInfoBean.DataBean bean) {
        if (bean != null) {

            // A blank nickname leaves whatever text the name view already holds, so an earlier
            // name is not cleared.
            if (!TextUtils.isEmpty(bean.getNickname())) {
                mTvStudentName.setText(bean.getNickname());
            }
            // Reuses the avatar's existing rounding params when present and creates new ones only
            // when there are none; either way the avatar ends up drawn as a circle, because
            // setRoundAsCircle(true) follows.
            RoundingParams roundingParams = mPicHead.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dip2px(getContext(), 50));
            } else {
                roundingParams.setCornersRadius(DensityUtil.dip2px(getContext(), 50));
            }
            roundingParams.setRoundAsCircle(true);
            // Setting the params back on the hierarchy is what applies them to the drawee view.
            mPicHead.getHierarchy().setRoundingParams(roundingParams);
            // set default image
            if (!TextUtils.isEmpty(bean.getFace())) {
                ImageLoader.loadImage(mPicHead, bean.getFace());
            } else {
                // A null or empty face value falls back to the bundled head drawable, the same
                // image used when no bean is given.
                ImageLoader.loadDrawable(mPicHead, R.drawable.ic_head);

            }
        } else {
            // A null bean, passed on logout or when not logged in, resets the header to the fixed
            // placeholder name and the default avatar.
            mTvStudentName.setText("你的名字");
            ImageLoader.loadDrawable(mPicHead, R.drawable.ic_head);
        }

    }

    @Override
    public void onLoginSuccess() {
        // Adds this fragment as score listener again, on top of the add done in onViewCreated,
        // then starts the score-then-level chain for the newly logged-in user.
        UserScoreChangeManager.getInstance().addUserScoreStatusChangeListener(this);
        requestShellNum();

    }

    @Override
    public void onLoginOut() {
        // Clears the header through the null branch of setBeanData.
        setBeanData(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);
        UserScoreChangeManager.getInstance().removeUserScoreStatusChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in: the score and profile requests are sent back to back, and the level request
        // follows from the score reply.
        if (UserInfoManager.getInstance(getActivity()).isLogin()) {
            requestShellNum();
            requestUserData();

        } else {
            // Not logged in: no request is sent and the header is reset.
            setBeanData(null);


        }

    }

    @Override
    public void onUserScoreNotify(int score) {
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Chart selection callbacks only write the selected entry's x and y values to the debug
        // log.
        Log.d("mfx", "onValueSelected=x=" + e.getX() + "  y=" + e.getY());
    }

    @Override
    public void onNothingSelected() {
        Log.d("mfx", "onNothingSelected=x=");
    }
}
