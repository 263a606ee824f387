/*
 * Shows one course's detail screen: the course id arrives as an intent extra, and each onResume
 * loads the course details and the first page of its lesson catalogue. Responses come back through
 * onProcessData, which dispatches on the ACTION_ codes to fill the header, buy button, "continue
 * study" area and the paged list. The first successful details response also binds the
 * pull-to-refresh view, which drives further paging through onRefresh and onLoadMore. Buying runs
 * through these steps in order: tv_buy, an order request, the pay dialog, onBackData choosing a
 * method, then PayManager, whose result callbacks set mNeedBuy.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CatalogBean;
import com.cyrinex.beiwangeneral.bean.CourseBean;
import com.cyrinex.beiwangeneral.bean.OrderBean;
import com.cyrinex.beiwangeneral.bean.StandBean;
import com.cyrinex.beiwangeneral.bean.StudyBean;
import com.cyrinex.beiwangeneral.manager.PayManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.PhoneActivity;
import com.cyrinex.beiwangeneral.ui.adapter.ClassCatalogueAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.AccessStandDialog;
import com.cyrinex.beiwangeneral.ui.dialog.Paydialog;
import com.cyrinex.beiwangeneral.ui.dialog.Studydialog;
import com.cyrinex.beiwangeneral.ui.dialog.TitlePopup;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.LinkedTextBuild;
import com.brinetor.app.utils.LinkedTextView;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.PageScrollView;
import com.brinetor.app.view.noscroll.NoScrollListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as click, list-item, pay-result, dialog callback, linked-text and paging
 * listener, so every callback below shares the same fields.
 */
public class CataVideoActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, PayManager.PayResultListener, CallBack, LinkedTextView.OnClickTextListener, PageScrollView.PageListListener {

    /**
     * Intent extra key, written by startCataVideoActivity and read by getCid.
     */
    private static final String KEY_CID = "key_cid";
    /**
     * Request codes handed to connection and matched in onProcessData. ACTION_CLASSLIST_DATA (4)
     * means a first-page reload that replaces the list, and ACTION_CLASSLIST_DATA_MORE (2) means a
     * next page that is appended.
     */
    private static final int ACTION_CLASS_DATA = 1;
    private static final int ACTION_CLASSLIST_DATA_MORE = 2;
    private static final int ACTION_CLASSLIST_DATA = 4;
    private static final int ACTION_CREATE_ORDER = 3;
    private static final int ACTION_STUDY = 6;
    private static final int ACTION_STAND = 7;
    private static final int ACTION_RECORD_DATA = 8;
    /**
     * Clickable-span id attached to the lesson name and handed back to onClickText.
     */
    private static final int ID_CLICKABLE_AGREEMENT = 5;
    private LayoutInflater mInflater;

    private ImageButton mImgBack, mImgRight;
    private LinkedTextView mLinkTv;

    private TextView mTvTitle, mTvClass, mTvClassNum, mTvClassInfo, mTvBuy, mTvCircle, mTvGoOnTag, mTvLesson;
    private RelativeLayout mRlytImg;


    /**
     * Payment method chosen in onBackData ("2" or "3") and consumed by toRealPay.
     */
    private String mPayMethod;
    /**
     * "0" means lessons play without buying, which hides the buy button and bypasses the free-only
     * check in onItemClick. It is null until course details arrive, and a null value counts as
     * "not 0".
     */
    private String mNeedBuy;
    private PayManager mPayManager;
    private LinearLayout mLlytCenter;
    private View mBottomView;
    private TitlePopup titlePopup;
    private Studydialog mStudydialog;
    private AccessStandDialog mAccessStandDialog;
    private Paydialog mPaydialog;

    private SimpleDraweeView mImgCover;
    private CourseBean.DataBean mBean;
    private ImageView mMen;
    /**
     * Order id from the create-order response, later passed to PayManager.requestPayInfo.
     */
    private String mOrderId;
    private String mPrice;
    private String mCourseName;
    /**
     * Both beans are null until the "stand" and "study" requests succeed, and are passed as they
     * stand into AccessStandDialog.
     */
    private StandBean.DataBean mStandBean;
    private StudyBean.DataBean mStudyBean;
    /**
     * Assigned only in onGetDataSuccess, so it is null before the first successful details
     * response, hence the null checks elsewhere.
     */
    private PageScrollView mRefreshHome;
    /**
     * Lessons accumulated across all loaded pages; refresh clears it, load-more appends to it.
     */
    private List<CatalogBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private ClassCatalogueAdapter mAdapter;
    private NoScrollListView mPageList;
    /**
     * True while fewer lessons are held than the server's total; onLoadMore reads it.
     */
    private boolean mHasMoreData;
    private CatalogBean.DataBean.ListBean mCurrtBean;
    private String mCid;

    /**
     * Next 1-based page to request. It advances only when a full page of mPagesize items arrives.
     */
    private int mPage = 1;
    private int mPagesize = 5;
    /**
     * Lesson id of the course's current lesson, played when the cover is tapped. It stays empty
     * until details supply one.
     */
    private String mLid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Data loading happens in onResume, which runs after onCreate, so the views are bound
        // before any response can arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay_cata);
        setStatusBar();
        getCid();
        intiView();
        if (mRefreshHome != null) {
            mRefreshHome.getRefreshableView().smoothScrollTo(0, 0);
        }
    }


    @Override
    protected void setStatusBar() {
        // Below KitKat the status bar is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
            StatusBarUtil.hideFakeStatusBarView(this);
        }
    }

    private void getCid() {
        // mCid stays null if the activity was started without the extra, and every request then
        // sends that value as courseId.
        mCid = this.getIntent().getStringExtra(KEY_CID);
    }

    private void intiView() {


        mMen = (ImageView) findViewById(R.id.img_men);
        mMen.setVisibility(View.GONE);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvClass = (TextView) findViewById(R.id.tv_class);
        mTvClassNum = (TextView) findViewById(R.id.tv_classnum);
        mTvClassInfo = (TextView) findViewById(R.id.tv_info);
        mLlytCenter = (LinearLayout) findViewById(R.id.llyt_center);
        // The center row stays disabled until onGetDataSuccess enables it, so it can't open the
        // dialog before mBean exists.
        mLlytCenter.setEnabled(false);
        mTvCircle = (TextView) findViewById(R.id.tv_circle);
        mLinkTv = (LinkedTextView) findViewById(R.id.tv_line);

        mImgBack = (ImageButton) findViewById(R.id.button_left);
        mImgRight = (ImageButton) findViewById(R.id.button_right);
        mTvGoOnTag = (TextView) findViewById(R.id.tv_goon);

        mImgCover = (SimpleDraweeView) findViewById(R.id.cover);
        mRlytImg = (RelativeLayout) findViewById(R.id.layout_video_frame);
        // Cover and frame both get a height of 0.56 × screen width, close to 16:9. For example,
        // 1080 px wide gives (int) 604.8 = 604 px.
        ViewGroup.LayoutParams layoutParams = mImgCover.getLayoutParams();
        layoutParams.width = MyApplication.mScreenWidth;
        layoutParams.height = (int) (MyApplication.mScreenWidth * 0.56);
        mImgCover.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParamsRelative = mRlytImg.getLayoutParams();
        layoutParamsRelative.width = MyApplication.mScreenWidth;
        layoutParamsRelative.height = (int) (MyApplication.mScreenWidth * 0.56);
        mRlytImg.setLayoutParams(layoutParamsRelative);
        mTvLesson = (TextView) findViewById(R.id.tv_lesson);
        mPayManager = new PayManager(this, this);
        mTvBuy = (TextView) findViewById(R.id.tv_buy);
        // Hidden until course details decide whether buying is needed.
        mTvBuy.setVisibility(View.GONE);

        mPageList = (NoScrollListView) findViewById(R.id.list_catalog);
        mAdapter = new ClassCatalogueAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mPageList.setAdapter(mAdapter);

        mInflater = LayoutInflater.from(this);
        // The "no more data" footer is inflated once and reused: onLoadMore adds it and onRefresh
        // removes it.
        mBottomView = mInflater.inflate(R.layout.part_more_data, null);

        setListener();
    }


    /**
     * Called on every successful details response. It registers this activity so that pull
     * gestures reach onRefresh and onLoadMore.
     */
    private void initPullToRefreshScrollView() {
        mRefreshHome.getRefreshableView().setFillViewport(true);
        mRefreshHome.setPageListListener(this);

        mRefreshHome.setPageListListener(this);
    }

    private void setListener() {
        mTvCircle.setOnClickListener(this);

        mRlytImg.setOnClickListener(this);
        mImgCover.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        mLlytCenter.setOnClickListener(this);
        mTvLesson.setOnClickListener(this);


    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-activity Context start this screen.
     */
    public static void startCataVideoActivity(Context context, String cid) {
        Intent intent = new Intent(context, CataVideoActivity.class);
        intent.putExtra(KEY_CID, cid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();

                break;
            // The popup is rebuilt on every tap before being shown, anchored to the tapped button.
            case R.id.button_right:

                showPopChoice();
                titlePopup.show(v);
                break;

            case R.id.tv_circle:
                showAccessStandPop("study");
                break;
            // Cover and frame play the course's current lesson only once mLid is known; otherwise
            // the tap does nothing.
            case R.id.cover:
            case R.id.layout_video_frame:
                if (!TextUtils.isEmpty(mLid)) {
                    TentVideoPlayActivity.startTentVideoPlayActivity(this, 0, mLid);
                }
                break;
            case R.id.llyt_center:
                showAccessStandPop("info");
                break;

            // The login check comes first; requestCreateOrder then also requires a phone number.
            case R.id.tv_buy:

                if (!UserInfoManager.getInstance(this).isLogin()) {
                    LinkUtils.startToLogin(this);
                    return;
                }
                requestCreateOrder();
                break;

        }

    }


    /**
     * Any click inside the popup dismisses it; only tv_access_stand first opens the access dialog.
     */
    private void showPopChoice() {

        titlePopup = new TitlePopup(this, false, "class_inter", ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_access_stand) {
                    showAccessStandPop("access_stand");
                }
                titlePopup.dismiss();
            }
        });

    }

    /**
     * Built on first use and then reused, so the dialog keeps the mStudyBean that was current at
     * that first call.
     */
    private void showStudyCirclrPop() {
        if (mStudydialog == null) {
            mStudydialog = new Studydialog(this, mStudyBean, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mStudydialog.setCallBack(this);
        }
        mStudydialog.showAtLocation(Gravity.BOTTOM, 0, 0);
    }

    /**
     * A fresh dialog is built per call with the current mBean, study and stand data. The type
     * string ("study", "info" or "access_stand") comes from the tapped control, and the dialog is
     * anchored to the video frame.
     */
    private void showAccessStandPop(String type) {
        mAccessStandDialog = new AccessStandDialog(this, type, mBean, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, mStudyBean, mStandBean);
        mAccessStandDialog.setCallBack(this);
        mAccessStandDialog.isShowing();

        mAccessStandDialog.showAsDropDown(mRlytImg, Gravity.BOTTOM, 0, 0);
        mAccessStandDialog.show(mRlytImg);

    }

    /**
     * Created once and reused, so the price and course name shown are those present on the first
     * call.
     */
    private void showPayPop() {
        if (mPaydialog == null) {
            mPaydialog = new Paydialog(this, mPrice, mCourseName, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPaydialog.setCallBack(this);
        }
        mPaydialog.showAtLocation(Gravity.BOTTOM, 0, 0);
    }


    /**
     * Callback from the dialogs registered with setCallBack(this). Codes 12 and 13 pick payment
     * method "2" or "3" and start paying at once; any other code is ignored.
     */
    @Override
    public void onBackData(int requestCode, Object data) {

        switch (requestCode) {

            case 12:

                mPayMethod = "2";
                toRealPay();

                break;

            case 13:


                mPayMethod = "3";
                toRealPay();

                break;


            default:
                break;
        }

    }

    /**
     * Requests payment data for the stored order. The outcome returns through onPaySuccess or
     * onPayFail.
     */
    private void toRealPay() {


        if (!TextUtils.isEmpty(mPayMethod)) {
            mPayManager.requestPayInfo(mPayMethod, mOrderId, true);
        }

    }


    /**
     * Posts course/detail for mCid; the answer arrives as ACTION_CLASS_DATA.
     */
    private void requestData() {

        Map<String, String> params = NetApi.getParams();


        params.put("courseId", mCid);

        connection(ACTION_CLASS_DATA, NetApi.getPostNetTask("course/detail", params, CourseBean.class, true));

    }

    /**
     * A refresh always asks for page 1 and resets mPage; otherwise the stored mPage is sent. For
     * example, after two full pages of 5, mPage is 3, so load-more requests page 3. onResume and
     * retry pass isUseProgress true, while pull gestures and pay success pass false.
     */
    private void requestListData(boolean isRefresh, boolean isUseProgress) {

        Map<String, String> params = NetApi.getParams();


        params.put("courseId", mCid);

        int page = isRefresh ? 1 : mPage;
        if (isRefresh) {
            mPage = 1;
            page = 1;
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", "" + mPagesize);

        if (isUseProgress) {
            connectionWithProgress(isRefresh ? ACTION_CLASSLIST_DATA : ACTION_CLASSLIST_DATA_MORE, NetApi.getPostNetTask("course/lessonList", params, CatalogBean.class, true));
        } else {
            connection(isRefresh ? ACTION_CLASSLIST_DATA : ACTION_CLASSLIST_DATA_MORE, NetApi.getPostNetTask("course/lessonList", params, CatalogBean.class, true));
        }

    }

    /**
     * "study" and "stand" each send their own request with their own result code; any other value
     * sends nothing.
     */
    private void requestStudy(String currType) {


        Map<String, String> params = NetApi.getParams();
        params.put("courseId", mCid);
        switch (currType) {
            case "study":


                connection(ACTION_STUDY, NetApi.getPostNetTask("userCenter/myCourseProgress", params, StudyBean.class, true));
                break;
            case "stand":


                connection(ACTION_STAND, NetApi.getPostNetTask("course/examSetAndCourseSet", params, StandBean.class, true));
                break;
            default:
                break;
        }

    }

    /**
     * A logged-in user with no mobile number is sent to PhoneActivity instead of ordering. The
     * order request only goes out once a number exists.
     */
    private void requestCreateOrder() {

        if (UserInfoManager.getInstance(this).isLogin() && TextUtils.isEmpty(UserInfoManager.getInstance(this).getUserBean().getMobile())) {

            PhoneActivity.startPhoneActivity(this, "2", 0);

        } else {

            Map<String, String> params = NetApi.getParams();

            params.put("courseId", mCid);

            connectionWithProgress(ACTION_CREATE_ORDER, NetApi.getPostNetTask("order/createOrder", params, OrderBean.class, true));
        }
    }


    /**
     * An invalid token finishes the screen before any response handling.
     */
    @Override
    public void onProcessData(int requestCode, Response response) {
        super.onProcessData(requestCode, response);


        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        // Each response stops the pull indicator, whichever request it answers.
        if (mRefreshHome != null) {
            mRefreshHome.loadCompleted();
        }
        switch (requestCode) {

            // A successful response without data leaves the screen unchanged.
            case ACTION_CLASS_DATA:

                if (response.isSuccess()) {
                    CourseBean data = (CourseBean) response;

                    if (data == null || data.getData() == null) {

                    } else {
                        onGetDataSuccess(data.getData());
                    }

                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            // With nothing shown yet, a failure replaces the screen with a retry view; with
            // lessons already listed, only a toast appears so the list stays usable.
            case ACTION_CLASSLIST_DATA_MORE:
            case ACTION_CLASSLIST_DATA:
                if (response.isSuccess()) {
                    CatalogBean data = (CatalogBean) response;

                    if (data == null || data.getData() == null || data.getData().getList() == null) {
                    } else {
                        onGetListDataSuccess(data.getData(), requestCode == ACTION_CLASSLIST_DATA_MORE);
                    }

                } else {


                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showShortToast(response.getErrorMessage());
                    }

                }
                break;
            // The progress indicator is dismissed and the pay dialog opened only when a non-empty
            // order id comes back.
            case ACTION_CREATE_ORDER:
                if (response.isSuccess()) {
                    OrderBean data = (OrderBean) response;
                    if (data != null && data.getData() != null) {
                        if (!TextUtils.isEmpty(data.getData().getOrderId())) {
                            dismissLodingProgress();
                            mOrderId = data.getData().getOrderId();
                            showPayPop();
                        }


                    }


                } else {

                    showLongToast(response.getErrorMessage());

                }


                break;

            // Without study data, the circle row loses its arrow and is disabled, so it can't open
            // a dialog lacking mStudyBean.
            case ACTION_STUDY:

                if (response.isSuccess()) {
                    StudyBean data = (StudyBean) response;

                    if (data != null && data.getData() != null) {
                        onGetStudyDataSuccess(data.getData());
                    } else {
                        mTvCircle.setCompoundDrawables(null, null, null, null);
                        mTvCircle.setEnabled(false);
                    }

                } else {
                    mTvCircle.setCompoundDrawables(null, null, null, null);
                    mTvCircle.setEnabled(false);
                }

                break;
            // The right-hand menu button is shown only once stand data exists.
            case ACTION_STAND:

                if (response.isSuccess()) {
                    StandBean data = (StandBean) response;

                    if (data != null && data.getData() != null) {
                        onGetStandDataSuccess(data.getData());
                    } else {
                        mImgRight.setVisibility(View.GONE);
                    }

                } else {
                    mImgRight.setVisibility(View.GONE);
                }

                break;


            default:
                break;
        }
    }

    /**
     * The icon depends on whether the failure was a network error. Retry reloads both the details
     * and the first catalogue page.
     */
    private void tryAgain(Response response) {

        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty,
                response.getErrorMessage(),
                getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestData();
                        requestListData(true, true);
                    }
                }
                , null, response.isNetWorkError());
    }

    /**
     * Enables the circle row and adds the arrow only when data is present.
     */
    private void onGetStudyDataSuccess(StudyBean.DataBean dataBean) {
        if (dataBean != null) {

            mStudyBean = dataBean;
            mTvCircle.setEnabled(true);

            Drawable drawable = getResources().getDrawable(R.drawable.ic_next);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            mTvCircle.setCompoundDrawables(null, null, drawable, null);
        }

    }

    private void onGetStandDataSuccess(StandBean.DataBean dataBean) {
        if (dataBean != null) {

            mStandBean = dataBean;
            mImgRight.setVisibility(View.VISIBLE);


        }

    }


    private void onGetDataSuccess(CourseBean.DataBean dataBean) {
        if (dataBean != null) {


            mBean = dataBean;


            // Looking up and binding the refresh view here means paging gestures work only after
            // details load. Because this runs on every successful response, the listener is
            // registered again each time.
            mRefreshHome = (PageScrollView) findViewById(R.id.refreshHome);
            mRefreshHome.setMode(PullToRefreshBase.Mode.BOTH);
            initPullToRefreshScrollView();

            // School courses ("1") never need buying. Otherwise an empty need-buy state keeps the
            // previous mNeedBuy value.
            if (TextUtils.equals("1", mBean.getSchoolCourse())) {
                mNeedBuy = "0";
            } else {
                mTvCircle.setCompoundDrawables(null, null, null, null);
                if (!TextUtils.isEmpty(mBean.getNeedBuyState())) {
                    mNeedBuy = mBean.getNeedBuyState();
                }
            }

            mLlytCenter.setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_next);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            mTvClassInfo.setCompoundDrawables(null, null, drawable, null);
            mTvClassInfo.setVisibility(View.VISIBLE);


            mPrice = mBean.getPrice();
            // Button label is the buy string followed by the raw price text.
            mTvBuy.setText(getResources().getString(R.string.buy) + mPrice);
            if (TextUtils.equals(mNeedBuy, "0")) {
                mTvBuy.setVisibility(View.GONE);
            } else {
                mTvBuy.setVisibility(View.VISIBLE);
            }

            // mLid changes only when a non-empty lesson id arrives, so an earlier value survives a
            // response without one.
            if (mBean.getLessonInfo() != null && !TextUtils.isEmpty(mBean.getLessonInfo().getLessonId())) {
                mLid = mBean.getLessonInfo().getLessonId();
            }

            if (!TextUtils.isEmpty(mBean.getPicture())) {
                ImageLoader.loadImage(mImgCover, mBean.getPicture());
                mImgCover.setVisibility(View.VISIBLE);
            } else {
                mImgCover.setVisibility(View.GONE);
            }
            // The continue area is hidden when there is no lesson info, the lesson id is "0", or
            // the need-buy state is "1". Otherwise a study status of "1" shows "continue" with the
            // lesson link, and any other non-empty status shows "start".
            if (mBean.getLessonInfo() == null || TextUtils.equals(mBean.getLessonInfo().getLessonId(), "0") || TextUtils.equals(mBean.getNeedBuyState(),"1")) {
                mTvGoOnTag.setVisibility(View.GONE);
                mTvLesson.setVisibility(View.GONE);
                mLinkTv.setVisibility(View.GONE);

                mMen.setVisibility(View.GONE);

            } else {
                mMen.setVisibility(View.VISIBLE);
                mTvGoOnTag.setVisibility(View.VISIBLE);
                if (mBean.getLessonInfo() != null && !TextUtils.isEmpty(mBean.getLessonInfo().getStudyStatus())) {
                    if (TextUtils.equals(mBean.getLessonInfo().getStudyStatus(), "1")) {
                        mTvGoOnTag.setText(getResources().getString(R.string.goon_study));
                        mTvLesson.setVisibility(View.VISIBLE);
                        mLinkTv.setVisibility(View.VISIBLE);
                        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_next_g);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

                        mTvGoOnTag.setCompoundDrawables(null, null, drawable2, null);
                    } else {
                        mTvGoOnTag.setText(getResources().getString(R.string.start_study));
                        mTvLesson.setVisibility(View.GONE);
                        mLinkTv.setVisibility(View.GONE);
                    }
                }
                Log.d("yhf", "data.getStudyStatus()=" + mBean.getLessonInfo().getStudyStatus());
            }

            // The clickable span covers the whole lesson name, from 0 to its length, and is drawn
            // in white.
            if (mBean.getLessonInfo() != null && !TextUtils.isEmpty(mBean.getLessonInfo().getLessonName())) {

                String str = mBean.getLessonInfo().getLessonName();

                mLinkTv.setContent(str);
                mLinkTv.setHidTextColor(Color.TRANSPARENT);
                mLinkTv.addClickableText(ID_CLICKABLE_AGREEMENT, LinkedTextBuild.create()
                        .setShowUnderline(true)
                        .setClickableId(ID_CLICKABLE_AGREEMENT)
                        .setStartEnd(0, str.length())
                        .setTextColor(Color.parseColor("#ffffff"))
                        .setOnClickTextListener(this)
                        .build());

            }


            if (!TextUtils.isEmpty(mBean.getCourseName())) {
                mTvTitle.setText(mBean.getCourseName());
                mCourseName = mBean.getCourseName();
            }

            if (!TextUtils.isEmpty(mBean.getTeacher())) {
                mTvClass.setText(mBean.getTeacher());
            }

            // For example, 12 lessons gives "12" followed by the lesson_num string.
            mTvClassNum.setText(mBean.getAllLesson() + getResources().getString(R.string.lesson_num));

            // A progress of "45" shows the mine_circle label followed by "45%".
            if (!TextUtils.isEmpty(mBean.getCourseProgress())) {
                mTvCircle.setText(getResources().getString(R.string.mine_circle) + mBean.getCourseProgress() + "%");
            }

            // Only school courses fetch study and stand data. Other courses hide the menu button
            // and disable the circle row.
            if (TextUtils.equals(mBean.getSchoolCourse(), "1")) {
                requestStudy("study");
                requestStudy("stand");
            } else {
                mImgRight.setVisibility(View.GONE);
                mTvCircle.setEnabled(false);
            }


            if (mRefreshHome != null) {
                mRefreshHome.getRefreshableView().smoothScrollTo(0, 0);

            }


        }

    }

    /**
     * Trace with page size 5 and total 12. Page 1 returns 5 items, so mPage becomes 2 and 5 < 12
     * leaves more. Page 2 returns 5, so mPage becomes 3 and 10 < 12. Page 3 returns 2, so mPage
     * stays 3 and 12 < 12 is false, ending paging.
     */
    private void onGetListDataSuccess(CatalogBean.DataBean dataBean, boolean isMore) {
        dismissLodingProgress();


        try {
            // A first-page result replaces the list rather than appending to it.
            if (!isMore) {
                mDatas.clear();
                mPage = 1;
            }

            if (dataBean != null && dataBean.getList() != null) {

                int catSize = dataBean.getList().size();
                if (catSize > 0) {

                    mDatas.addAll(dataBean.getList());
                    // A short page is taken as the last, so mPage doesn't advance past it.
                    if (catSize == mPagesize) {
                        mPage++;
                    }
                }
            }

            mAdapter.setDatas(mDatas);
            // dataBean is non-null here because onProcessData calls this method only with a list
            // present.
            if (mDatas.size() < dataBean.getTotal()) {
                mHasMoreData = true;
            } else {
                mHasMoreData = false;
            }


            // An empty catalogue shows the no-data view instead of a blank list.
            int size = mAdapter.getCount();
            if (size > 0) {
                hideEmpty();
            } else {


                showEmpty(R.drawable.ic_empty,
                        getResources().getString(R.string.no_data)
                        , "",
                        null, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a refresh scrolls back to the top; load-more keeps the reading position.
        if (mRefreshHome != null && !isMore) {
            mRefreshHome.getRefreshableView().smoothScrollTo(0, 0);

        }

        Log.d("yhf", "mRefreshHome != null " + (mRefreshHome != null) + "   !isLoadMore=" + !isMore);
    }


    /**
     * Runs on every resume, including returning from the player, login or phone screen. This
     * reloads purchase state, progress and page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();


        requestData();
        requestListData(true, true);

        if (mRefreshHome != null) {
            mRefreshHome.getRefreshableView().smoothScrollTo(0, 0);

        }

    }

    /**
     * Only taps on the root row react. When buying is needed (mNeedBuy not "0"), only items with
     * isFree 1 can play. In all cases limitMediaPlay "1" shows the check toast instead of playing.
     */
    @Override
    public void onItemClick(View groupView, View adapterView, int groupPosition) {


        if (groupView.getId() == R.id.root) {

            mCurrtBean = mAdapter.getDatas().get(groupPosition);
            if (!TextUtils.equals(mNeedBuy, "0")) {


                if (mCurrtBean.getIsFree() == 1) {

                    if (TextUtils.equals(mCurrtBean.getLimitMediaPlay(), "1")) {
                        showShortToast(getResources().getString(R.string.check));
                    } else {

                        if (mCurrtBean != null && !TextUtils.isEmpty(mCurrtBean.getLid())) {
                            TentVideoPlayActivity.startTentVideoPlayActivity(this, 0, mCurrtBean.getLid(), mNeedBuy);
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(this, "请先购买", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {

                if (TextUtils.equals(mCurrtBean.getLimitMediaPlay(), "1")) {
                    showShortToast(getResources().getString(R.string.check));
                } else {

                    if (mCurrtBean != null && !TextUtils.isEmpty(mCurrtBean.getLid())) {
                        TentVideoPlayActivity.startTentVideoPlayActivity(this, 0, mCurrtBean.getLid(), mNeedBuy);
                    }
                }
            }


        }

    }


    /**
     * Reloads page 1 without a progress indicator and sets mNeedBuy to "0", so every lesson now
     * passes the onItemClick check.
     */
    @Override
    public void onPaySuccess(String orderId) {
        requestListData(true, false);

        mTvBuy.setVisibility(View.GONE);
        mNeedBuy = "0";

    }

    /**
     * Restores the buy button and marks buying as needed again.
     */
    @Override
    public void onPayFail(String orderId, String code, String message) {
        showShortToast("您支付失败了");

        mTvBuy.setVisibility(View.VISIBLE);
        mNeedBuy = "1";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPayManager != null) {
            // Releases the PayManager created in intiView.
            mPayManager.destory();
        }

    }

    /**
     * Removing the footer and resetting the tag to 0 lets a later onLoadMore add the footer again.
     */
    @Override
    public void onRefresh() {
        requestListData(true, false);
        if (mAccessStandDialog != null) {
            mAccessStandDialog.dismiss();
        }

        if (mPageList != null) {
            mPageList.removeFooterView(mBottomView);
            mPageList.setTag(0);
        }

    }

    /**
     * When no pages remain, the footer is attached and loading stopped instead of requesting
     * anything. mRefreshHome is non-null here, because this listener is registered only after it
     * is assigned.
     */
    @Override
    public void onLoadMore() {


        if (mHasMoreData) {
            requestListData(false, false);
        } else {

            mRefreshHome.loadCompleted();
            // tag 1 marks that the "no more data" footer is already attached
            if (mPageList.getTag() == null || (Integer) mPageList.getTag() != 1) {

                mPageList.addFooterView(mBottomView);
                mPageList.setTag(1);
            }

        }
        // An open access dialog is closed on any load-more, as it is on refresh.
        if (mAccessStandDialog != null) {
            mAccessStandDialog.dismiss();
        }
        Log.d("yhf", "onLoadMore");

    }

    /**
     * Receives ID_CLICKABLE_AGREEMENT when the lesson-name span is tapped.
     */
    @Override
    public void onClickText(int id) {

    }
}
