package com.cyrinex.beiwangeneral.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.MsgNumBean;
import com.cyrinex.beiwangeneral.bean.NewHomeData;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.home.RecordActivity;
import com.cyrinex.beiwangeneral.ui.activity.home.SearchActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.MsgActivity;
import com.cyrinex.beiwangeneral.ui.view.home.HomeBannerView;
import com.cyrinex.beiwangeneral.ui.view.home.HomeCataView;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageScrollView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.List;

/**
 * Home tab. It loads the page data, the unread-message badge and an economic request on creation.
 * Pull gestures are off, and it listens for login changes until onDestroy.
 */
public class HomeFragment extends BaseFragment implements PageScrollView.PageListListener, View.OnClickListener, LoginSuccessManager.LoginSuccessListener {
    /**
     * Request codes passed to connection(). onProcessData has no case for ACTION_NEW_DATA, so that
     * reply only gets the shared steps: the token check, hiding the empty view and ending the
     * refresh.
     */
    private static final int ACTION_HOME_DATA = 1;
    private static final int ACTION_MSGRED_DATA = 2;
    private static final int ACTION_NEW_DATA = 3;
    private PageScrollView mRefreshHome;
    private HomeBannerView mHomeBannerView;
    private HomeCataView mHomeCataView;

    private LinearLayout mLlytsearch;
    private ImageView mImgRecord;
    private ImageView mImgMsg;
    private LinearLayout mLllytBanner;
    private LinearLayout mLllytHuman;
    private TextView mTvRedMsg;
    /**
     * Last successful home payload. While it is null, a failed request shows the full-page retry
     * view instead of a toast.
     */
    private NewHomeData.DataBean mAllData;

    public static List<NewHomeData.DataBean.CarouselBean> bannerDatas;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_hf;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 进入页面就刷新数据
        requestData();

        // 已登录时请求消息数量
        if (UserInfoManager.getInstance(getActivity()).isLogin()) {
            requestMsg();
        }
        requestNew();
        initView();
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
    }

    private void initView() {
        mTvRedMsg = findViewById(R.id.tv_red);
        mLlytsearch = findViewById(R.id.llyt_search);
        mImgRecord = findViewById(R.id.img_record);
        mImgMsg = findViewById(R.id.img_msg);
        mLllytBanner = findViewById(R.id.llyt_banner);
        mLllytHuman = findViewById(R.id.llyt_human);
        mRefreshHome = (PageScrollView) findViewById(R.id.refreshHome);
        // Pull-to-refresh gestures are disabled, but the page listener is still attached below.
        mRefreshHome.setMode(PullToRefreshBase.Mode.DISABLED);
        initPullToRefreshScrollView();
        setListener();

    }

    private void setListener() {
        mImgRecord.setOnClickListener(this);
        mLlytsearch.setOnClickListener(this);
        mImgMsg.setOnClickListener(this);
    }

    private void initPullToRefreshScrollView() {
        // Lets short content stretch to fill the scroll view's height.
        mRefreshHome.getRefreshableView().setFillViewport(true);
        mRefreshHome.setPageListListener(this);

    }

    private void initBanner(List<NewHomeData.DataBean.CarouselBean> carouselBeanList) {
        // The banner view is created once and reused. startPlay(5000) runs only on creation, so
        // later loads just swap the data.
        if (mHomeBannerView == null) {
            mHomeBannerView = new HomeBannerView(getContext());
            mHomeBannerView.startPlay(5000);
        }
        mHomeBannerView.setData(carouselBeanList);

        // The reused banner is already a child here, and adding a view that still has a parent
        // throws IllegalStateException.
        mLllytBanner.removeAllViews();
        mLllytBanner.addView(mHomeBannerView);
        mLllytBanner.setVisibility(View.VISIBLE);
    }

    private void initCourseCategory(List<NewHomeData.DataBean.CourseBean> courseBeanList) {
        // The category view is created once and reused. The caller hides the container when the
        // course list is empty.
        if (mHomeCataView == null) {
            mHomeCataView = new HomeCataView(getContext());
        }
        mHomeCataView.setData(courseBeanList);

        // Detach the reused view before adding it again.
        mLllytHuman.removeAllViews();
        mLllytHuman.addView(mHomeCataView);

        mLllytHuman.setVisibility(View.VISIBLE);
    }

    private void requestData() {
        connectionWithProgress(ACTION_HOME_DATA, NetApi.getPostNetTask("index/appNew", NetApi.getParams(), NewHomeData.class, true));
    }

    private void requestMsg() {
        connection(ACTION_MSGRED_DATA, NetApi.getPostNetTask("reportCollect/userNewMessage", NetApi.getParams(), MsgNumBean.class, true));
    }

    private void requestNew() {
        connection(ACTION_NEW_DATA, NetApi.getPostNetTask("index/economic", NetApi.getParams(), String.class, true));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // A reply with an invalid token stops here, so the empty view and refresh state are left
        // untouched.
        if (CheckInvalidTokenUtils.checkInValidToken(getActivity(), response)) {
            return;
        }
        // These two steps run for every action, the badge request included.
        hideEmpty();
        mRefreshHome.onRefreshComplete();
        switch (action) {
            case ACTION_HOME_DATA:
                if (response.isSuccess()) {
                    NewHomeData bean = (NewHomeData) response;
                    if (bean != null) {
                        if (bean.getData() != null) {
                            onGetDataSuccess(bean.getData());

                        }

                    }
                } else {
                    // If the page already has data, only toast. Otherwise replace the page with
                    // the retry view.
                    if (mAllData != null) {
                        showShortToast(response.getErrorMessage() );
                    } else {
                        tryAgain(response);
                    }

                }
                break;
            case ACTION_MSGRED_DATA:
                if (response.isSuccess()) {
                    MsgNumBean bean = (MsgNumBean) response;
                    if (bean != null) {
                        if (bean.getData() != null) {
                            onGetSuccessRedMsg(bean.getData());

                        }

                    }
                } else {
                    // The badge request follows the same rule, so a badge failure before any home
                    // data arrives also shows the retry view.
                    if (mAllData != null) {
                        showShortToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);

                    }
                }
                break;
            default:
                break;
        }
    }

    private void tryAgain(Response response) {
        dismissLodingProgress();
        // The network-error flag picks the no-wifi icon, otherwise the empty icon.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads both the home data and the message count.
                requestData();
                requestMsg();

            }
        }, null, response.isNetWorkError());
    }

    private void onGetSuccessRedMsg(MsgNumBean.DataBean data) {
        if (data!=null){
            // The badge shows only when all three totals are present and at least one is not the
            // string "0". For example, course "0", system "2", interact "0" makes it visible. If
            // any total is missing, it is hidden.
            if (!TextUtils.isEmpty(data.getCourseTotal())&&!TextUtils.isEmpty(data.getLessonInteractTotal())&&!TextUtils.isEmpty(data.getSystemTotal())){
                if (TextUtils.equals(data.getCourseTotal(),"0")&&TextUtils.equals(data.getSystemTotal(),"0")&&TextUtils.equals(data.getLessonInteractTotal(),"0")){
                    mTvRedMsg.setVisibility(View.GONE);
                }else {
                    mTvRedMsg.setVisibility(View.VISIBLE);

                }
            }else {
                mTvRedMsg.setVisibility(View.GONE);

            }
        }
    }


    private void onGetDataSuccess(NewHomeData.DataBean dataBean) {
        if (dataBean != null) {
            // Stored before the views are filled. From then on, a failed request only toasts.
            mAllData = dataBean;
            // Only a null carousel hides the banner. An empty list still builds and shows it.
            if (dataBean.getCarousel() != null) {
                initBanner(dataBean.getCarousel());
            } else {
                mLllytBanner.setVisibility(View.GONE);

            }
            // The course section needs at least one item.
            if (dataBean.getCourse() != null && dataBean.getCourse().size() > 0) {
                initCourseCategory(dataBean.getCourse());

            } else {
                mLllytHuman.setVisibility(View.GONE);

            }
            // Progress from connectionWithProgress is dismissed here on success, or in tryAgain on
            // failure.
            dismissLodingProgress();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown again, scroll to the top and refresh the badge if logged in.
        if (!hidden) {
            mRefreshHome.getRefreshableView().smoothScrollTo(0, 0);
            if (UserInfoManager.getInstance(getActivity()).isLogin()) {
                requestMsg();

            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reloads only the home data, not the badge.
        requestData();

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_search:
                SearchActivity.startSerchActivity(getActivity());
                break;
            case R.id.img_record:
                RecordActivity.startRecordActivity(getActivity());
                break;
            case R.id.img_msg:
                MsgActivity.startMsgActivity(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        requestMsg();
    }

    @Override
    public void onLoginOut() {
        // Logout clears the badge without a request.
        mTvRedMsg.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is also requested here, so the first display can trigger the badge request
        // from both onViewCreated and onResume.
        if (UserInfoManager.getInstance(getActivity()).isLogin()) {
            requestMsg();
        }

    }
}
