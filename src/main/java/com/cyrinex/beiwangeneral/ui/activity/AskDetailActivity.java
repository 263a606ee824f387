/*
 * Shows one comment with its replies, and lets the user like that comment and post replies either
 * to it or to a chosen reply row. The launch intent carries the comment bean, some ids and a from
 * value. The from value picks the title, the server paths used (course, news or topic) and the
 * like manager that is told of changes. Reply pages load through requestData into
 * AskDetailAdapter, and each result comes back to onProcessData keyed by an action code. After a
 * like succeeds, the new state goes to a manager's dispatch; the notify callbacks that this
 * activity registers with all three managers apply like states through doAppraise.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.AskDetailBean;
import com.cyrinex.beiwangeneral.bean.InterBean;
import com.cyrinex.beiwangeneral.manager.CommentXingNumChangeManager;
import com.cyrinex.beiwangeneral.manager.HotCommentNumChangeManager;
import com.cyrinex.beiwangeneral.manager.InterXingNumChangeManager;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.AskDetailAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.AskEditorPopWindow;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.ClearEditText;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提问详情页
 *
 */
public class AskDetailActivity extends BaseActivity implements PageListView.PageListListener
        , OnItemClickListener, View.OnClickListener, CallBack, LoginSuccessManager.LoginSuccessListener,
        CommentXingNumChangeManager.CommentXingNotifyListener, HotCommentNumChangeManager.HotCommentNotifyListener, InterXingNumChangeManager.InterXingNotifyListener {

    /**
     * Intent extra keys shared by startAskDetailActivity and getFrom; KEY_ID carries the
     * serialized comment bean, and the KEY_BID value ends up in mTopId.
     */
    private static final String KEY_ID = "key_id";
    private static final String KEY_CID = "key_cid";
    private static final String KEY_BID = "key_bid";
    private static final String KEY_LID = "key_lid";
    private static final String KEY_FROM = "key_from";


    /**
     * Request codes passed to connection and handed back in onProcessData; each source has a
     * first-page code and a load-more code, and onProcessData tells them apart to decide whether
     * to append or replace.
     */
    private static final int ACTION_ASK_DATA = 1;//提问列表
    private static final int ACTION_ASK_DATA_MORE = 2;//加载更多提问列表
    private static final int ACTION_ASKDETAIL_DO = 3;//详情点赞
    private static final int ACTION_PUSH_ASKDETAIL_DO = 5;//详情回复
    private static final int ACTION_NEWASK_DATA = 6;//资讯回复列表
    private static final int ACTION_NEWASK_DATA_MORE = 7;//加载更多资讯回复
    private static final int ACTION_APPRAISE_COMMEND = 9;//评论点赞
    private static final int ACTION_PUSH_NEWSL_DO = 8;//提交回复
    private static final int ACTION_APPRAISE_COMMEND_MAIN = 10;//详情页评论点赞
    private static final int ACTION_REPLY_DO = 13;//回复主题回复
    private static final int ACTION_APPRAISE_HOT_MAIN = 11;//热点详情页评论点赞
    private static final int ACTION_HOTDETAIL_DATA = 14;//热点评论列表
    private static final int ACTION_HOTDETAIL_DATA_MORE = 15;//加载更多热点评论


    private ImageView mImgAppraise;//用户点赞
    private TextView mTvAppraise;//评论点赞
    private TextView mTvPut;//输入框
    private TextView mTvPutPoint;//输入框提示
    private TextView mTvPutEditor;//发布编辑
    private ImageView mSelImgAppraise;
    private TextView mTvTime;
    private TextView mTvContent;
    private ImageView mImgPutEditor;//发布 编辑
    private ClearEditText mEditEditor;//输入框
    private TextView mTvName;


    private SimpleDraweeView UserIcon;//用户头像
    private LinearLayout mLlytPutEnd;
    private TextView mTvCount;

    private PageListView mPageList;
    private AskDetailAdapter mAdapter;
    /**
     * Next page to request; onGetDataSuccess raises it after a full page arrives, and requestData
     * resets it to 1 on refresh.
     */
    private int mPage = 1;
    private int mPagesize = 10;
    /**
     * True only when the last page loaded held exactly mPagesize rows; onPullUpToRefresh uses it
     * to skip a request.
     */
    private boolean mHasMoreData;
    private List<AskDetailBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private TextView mTvWordNum;

    /**
     * Reply row chosen by tapping a list item; null means a reply goes to the main comment
     * (mCommentBean) instead of to a row.
     */
    private AskDetailBean.DataBean.ListBean mSelectBean;
    private AskEditorPopWindow mPop;
    /**
     * Text to send, filled by isEditEmply from the inline box or by onBackData from the popup, and
     * cleared after a reply post succeeds.
     */
    private String comment;
    private String mCid;
    private String mLid;
    /**
     * Comment shown at the top of the page; it holds the id used for loading replies, liking and
     * replying to the main comment, and its like count and flag are updated in place by
     * doAppraise.
     */
    private InterBean.DataBean.ListBean mCommentBean;
    private String mTopId;
    /**
     * Source tag from the intent; every switch on it in this class depends on it being non-null,
     * since a Java switch on a null String throws NullPointerException.
     */
    private String mFrom;


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        setContentView(R.layout.activity_askdetail_old);
        // Intent extras must be read before initView, because initTitle and setLayoutData read
        // mFrom and mCommentBean.
        getFrom();
        initView();
        // Loads the first page with a progress dialog; later refreshes call requestData without
        // it.
        requestData(true,true);
        // Listeners are added here and removed in onDestroy, so each registration has a matching
        // removal.
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
        CommentXingNumChangeManager.getInstance().addCommentXingStatusChangeListener(this);
        HotCommentNumChangeManager.getInstance().addHotCommentStatusChangeListener(this);
        InterXingNumChangeManager.getInstance().addInterXingStatusChangeListener(this);
    }

    private void getFrom() {
        mFrom = getIntent().getStringExtra(KEY_FROM);
        mCommentBean = (InterBean.DataBean.ListBean) getIntent().getSerializableExtra(KEY_ID);
        mCid = getIntent().getStringExtra(KEY_CID);
        mLid = getIntent().getStringExtra(KEY_LID);
        mTopId = getIntent().getStringExtra(KEY_BID);
    }


    private void initTitle() {
        // For "class_inter" only the title is set; the request methods below have no case for it,
        // so no replies are loaded or sent for that source.
        switch (mFrom) {
            case "class_inter":
                setTopBarTitle(getResources().getString(R.string.point_detail));
                break;
            case "normal_detail":
                setTopBarTitle(getResources().getString(R.string.askmore));
                break;
            case "lesson_detail":
                setTopBarTitle(getResources().getString(R.string.askmore));
                break;
            case "hotdetail":
                setTopBarTitle(getResources().getString(R.string.askmore));
                break;
            case "news_detail":
                setTopBarTitle(getResources().getString(R.string.askmore));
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
     * 初始化界面参数
     */
    private void initView() {
        initTitle();

        mTvPutEditor = ￥(R.id.tv_push_editor);
        mLlytPutEnd = ￥(R.id.llyt_ask_editor);
        mTvPut = (TextView) findViewById(R.id.tv_ask);
        mTvPutPoint = (TextView) findViewById(R.id.tv_ask_point);
        mEditEditor = ￥(R.id.tv_ask_editor);
        mImgPutEditor = ￥(R.id.img_put_editor);
        mTvCount = ￥(R.id.tv_count);
        mImgAppraise = (ImageView) findViewById(R.id.main_imgappraise);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_descir);
        mTvName = (TextView) findViewById(R.id.tv_name);

        mTvAppraise = (TextView) findViewById(R.id.main_tv_appraise);
        UserIcon = (SimpleDraweeView) findViewById(R.id.usericon);
        mPageList = (PageListView) findViewById(R.id.page_list);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView lv = mPageList.getRefreshableView();
        mAdapter = new AskDetailAdapter(this);
        lv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setFrom("2");
        // Same view id as mTvCount, so both fields point at the counter that afterTextChanged
        // updates.
        mTvWordNum = (TextView) findViewById(R.id.tv_count);

        mEditEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows typed length over 200, e.g. 35 characters gives "35/200"; the count is
                // after every edit, including the clear in isEditEmply, which resets it to
                // "0/200".
                mTvWordNum.setText(new StringBuilder().append(s.length()).append("/200").toString());
            }
        });

        setLayoutData();
        setListener();
    }

    private void setLayoutData() {
        // Reuses the avatar's existing rounding settings when present, and builds new ones
        // otherwise.
        RoundingParams roundingParams = UserIcon.getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dip2px(this, 53));

        } else {
            roundingParams.setCornersRadius(DensityUtil.dip2px(this, 53));

        }
        // Set after the corner radius, so the avatar is drawn as a circle.
        roundingParams.setRoundAsCircle(true);
        UserIcon.getHierarchy().setRoundingParams(roundingParams);
        // Every header field is filled only from mCommentBean; a null or empty value leaves that
        // view as the layout defines it.
        if (mCommentBean != null) {
            if (mCommentBean.getUserInfo() != null) {
                if (!TextUtils.isEmpty(mCommentBean.getUserInfo().getFace())) {
                    ImageLoader.loadImage(UserIcon, mCommentBean.getUserInfo().getFace());
                }
                if (!TextUtils.isEmpty(mCommentBean.getUserInfo().getNickname())) {
                    mTvName.setText(mCommentBean.getUserInfo().getNickname());
                }
            }

            if (!TextUtils.isEmpty(mCommentBean.getComment())) {
                mTvContent.setText(mCommentBean.getComment());
            }
            if (!TextUtils.isEmpty(mCommentBean.getUpdateTime())) {
                mTvTime.setText(mCommentBean.getUpdateTime());
            }
            // String concatenation turns the like count into text for the counter.
            mTvAppraise.setText(mCommentBean.getLikeNum()+"");
            if (mCommentBean.getIsGivelike()) {
                mImgAppraise.setImageResource(R.drawable.icon_praise_select);
            } else {
                mImgAppraise.setImageResource(R.drawable.ic_appraise);
            }

        }


    }


    private void setListener() {
        mImgAppraise.setOnClickListener(this);
        mTvPutEditor.setOnClickListener(this);
        mTvPut.setOnClickListener(this);
        mImgPutEditor.setOnClickListener(this);
        mTvPutPoint.setOnClickListener(this);
        mTvAppraise.setOnClickListener(this);

    }


    /**
     * @param bean     需要传递的CommentBean
     */
    public static void startAskDetailActivity(Context mContext, Serializable bean, String cid, String lid, String from, String bid) {
        // Not logged in means the login screen opens and this activity is never started.
        if (!UserInfoManager.getInstance(mContext).isLogin()) {
            LinkUtils.startToLogin(mContext);
            return;
        }
        Intent intent = new Intent(mContext, AskDetailActivity.class);
        intent.putExtra(KEY_ID, bean);
        intent.putExtra(KEY_CID, cid);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_BID, bid);
        intent.putExtra(KEY_LID, lid);
        intent.putExtra(KEY_FROM, from);
        mContext.startActivity(intent);
    }


    @Override
    public void onPullDownToRefresh() {
        requestData(true,false);

    }

    @Override
    public void onPullUpToRefresh() {
        // With no more data it ends the refresh animation at once instead of asking the server for
        // an empty page.
        if (mHasMoreData) {
            requestData(false,false);
        } else {
            mPageList.onRefreshComplete();
        }

    }

    @Override
    public void onItemClick(View view, View parentView, int position) {
        // Any tap on a row records it as the reply target, even for the tip button, so a later
        // send goes to this row until tv_ask clears it.
        mSelectBean = mAdapter.getDatas().get(position);
        switch (view.getId()) {
            case R.id.llyt_root:
            case R.id.tv_ask_item:
                mTvPut.setVisibility(View.GONE);
                mLlytPutEnd.setVisibility(View.VISIBLE);
                onFocusChange(true);
                break;
            case R.id.tv_tip:
                // The row's commentId is passed as a string together with the fixed type "4".
                TipActivity.startTipActivity(this, String.valueOf(mSelectBean.getCommentId()), "4");
                break;
            default:
                break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_push_editor:
                // isEditEmply returns true when there is text; it has already copied the trimmed
                // text into comment and cleared the box, so requestPublish sends the stored text.
                if (isEditEmply()) {
                    if (mSelectBean != null) {
                        requestPublish(false);
                    }else{
                        requestPublish(true);
                    }
                    onFocusChange(false);
                }
                break;
            case R.id.img_put_editor:
                // Moves editing to the full-screen popup and collapses the inline box; the text
                // typed there comes back through onBackData.
                showEditorPop();
                mTvPut.setVisibility(View.VISIBLE);
                mLlytPutEnd.setVisibility(View.GONE);
                break;
            case R.id.tv_ask:
            case R.id.tv_ask_point:
                // Clearing the selection makes the next send go to the main comment.
                mSelectBean = null;
                onFocusChange(true);
                break;
            case R.id.main_imgappraise:
            case R.id.main_tv_appraise:
                // Only the main comment can be liked from here; the "main" argument does not
                // change which request is built.
                requestAppraise("main");
                break;
            default:
                break;

        }
    }

    /**
     * ACTION_PUT_ASK carries the text typed in the popup editor. It is sent the same way as the
     * inline input, to the selected row or to the main comment.
     */
    @Override
    public void onBackData(int requestCode, Object data) {
        // Other request codes are ignored.
        if (requestCode == AskEditorPopWindow.ACTION_PUT_ASK) {
            comment = (String) data;
            if (mSelectBean!=null){
                requestPublish(false);
            }else{
                requestPublish(true);
            }


        }
    }


    private void showEditorPop() {
        // The popup is created once on first use and reused after that, with this activity as its
        // callback.
        if (mPop == null) {
            mPop = new AskEditorPopWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, getResources().getString(R.string.put), "");
            mPop.setCallBack(this);

        }
        mPop.showAtLocation(Gravity.TOP, 0, 0);

    }

    /**
     * Returns true when a touch lands outside an enlarged area around a focused EditText, meaning
     * the keyboard should close. The area extends 50px left and above, 70px past the right edge
     * and 250px below. Example: a 300x80 box at window position (100,400) gives left 50, top 350,
     * right 470, bottom 730, so a tap at (480,500) returns true. A focused view that is not an
     * EditText, or no focus at all, returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0] - 50;
            int top = leftTop[1] - 50;
            int bottom = top + v.getHeight() + 300;
            int right = left + v.getWidth() + 120;
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down it checks the focused view, collapsing the editor when the tap is
        // outside the input area, then dispatches the event normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                onFocusChange(false);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window and fall back to onTouchEvent when no view
        // handles them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    /**
     * Shows or hides the inline editor and keyboard after a 100 ms delay on a new Handler, so the
     * change happens after the current touch or click has been handled; calls made in quick
     * succession run in the order they were posted.
     */
    private void onFocusChange(final boolean isFocus) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) mEditEditor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    mTvPut.setVisibility(View.GONE);
                    mLlytPutEnd.setVisibility(View.VISIBLE);
                    mEditEditor.requestFocus();
                    // toggleSoftInput flips the keyboard state rather than forcing it open, so the
                    // result depends on whether the keyboard was already shown.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    mLlytPutEnd.setVisibility(View.GONE);
                    mTvPut.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(mEditEditor.getWindowToken(), 0);

                }

            }
        }, 100);
    }

    /**
     * Despite the name, returns true when there is text to send. The trimmed text is stored in
     * comment and the box is cleared only on that path; blank or whitespace-only input shows an
     * error toast and returns false, leaving the box as it was.
     */
    private boolean isEditEmply() {
        comment = mEditEditor.getText().toString().trim();
        if (comment.equals("")) {
            showShortToast(getResources().getString(R.string.empty_error));
            return false;
        } else {
            mEditEditor.setText("");
            return true;
        }

    }

    /**
     * flag true replies to the main comment using mCommentBean.getId(); false replies to the
     * selected row using mSelectBean.getCommentId(). Only the three sources lesson_detail,
     * news_detail and hotdetail send anything, and each uses its own path and action code. A
     * successful post reloads the first page in onProcessData.
     */
    private void requestPublish(boolean flag) {
        if (!UserInfoManager.getInstance(AskDetailActivity.this).isLogin()) {
            LinkUtils.startToLogin(AskDetailActivity.this);
            return;
        }
        Map<String, String> params = NetApi.getParams();

        switch (mFrom) {
            case "lesson_detail":
                params.put("lessonId", mLid);
                params.put("commentId", flag?mCommentBean.getId():mSelectBean.getCommentId());
                params.put("content", comment);
                connection(ACTION_PUSH_ASKDETAIL_DO, NetApi.getPostNetTask("courseComment/replyComment", params, OkResponse.class, true));
                break;
            case "news_detail":
                params.put("commentId", flag?mCommentBean.getId():mSelectBean.getCommentId());
                params.put("content", comment);
                connection(ACTION_PUSH_NEWSL_DO, NetApi.getPostNetTask("news/replyComment", params, OkResponse.class, true));
                break;
            case "hotdetail":
                params.put("commentId", flag?mCommentBean.getId():mSelectBean.getCommentId());
                params.put("content", comment);
                connection(ACTION_REPLY_DO, NetApi.getPostNetTask("topic/replyComment", params, OkResponse.class, true));
                break;
        }


    }

    /**
     * The operator is chosen from the current like flag: a liked comment sends "cancel", an
     * unliked one "add". The shown state changes only after the server confirms, through the
     * manager dispatch in onProcessData.
     */
    private void requestAppraise(String from) {
        if (!UserInfoManager.getInstance(AskDetailActivity.this).isLogin()) {
            LinkUtils.startToLogin(AskDetailActivity.this);
            return;
        }

        Map<String, String> params = NetApi.getParams();
        switch (mFrom) {
            case "lesson_detail":
                params.put("courseId", mCid);
                params.put("lessonId", mLid);
                params.put("likeType", "3");
                // Unlike the news and topic cases, this case reads mCommentBean without checking
                // it for null.
                params.put("contentId", mCommentBean.getId());
                params.put("operator", mCommentBean.getIsGivelike() ? "cancel" : "add");
                connection(ACTION_ASKDETAIL_DO, NetApi.getPostNetTask("course/giveLike", params, OkResponse.class, true));
                break;

            case "news_detail":
                // The optional id is sent only when the launch intent supplied a non-empty KEY_BID
                // value.
                if (!TextUtils.isEmpty(mTopId))
                    params.put("id", mTopId);
                // Without a comment id no like request is sent, so tapping does nothing.
                if (mCommentBean != null && !TextUtils.isEmpty(mCommentBean.getId())) {
                    params.put("commentId", mCommentBean.getId());
                    params.put("operator", mCommentBean.getIsGivelike() ? "cancel" : "add");
                    connection(ACTION_APPRAISE_COMMEND_MAIN, NetApi.getPostNetTask("news/commentGiveLike", params, OkResponse.class, true));
                }

                break;
            case "hotdetail":
                if (!TextUtils.isEmpty(mTopId))
                    params.put("id", mTopId);
                if (mCommentBean != null && !TextUtils.isEmpty(mCommentBean.getId())) {
                    params.put("commentId", mCommentBean.getId());
                    params.put("operator", mCommentBean.getIsGivelike() ? "cancel" : "add");
                    connection(ACTION_APPRAISE_HOT_MAIN, NetApi.getPostNetTask("topic/commentGiveLike", params, OkResponse.class, true));
                }
                break;
        }


    }


    /**
     * toFirstPage restarts at page 1 and yields the first-page action code, which replaces the
     * list; otherwise it asks for mPage and yields the load-more code, which appends. showProgress
     * only picks connectionWithProgress over connection. Page size is always mPagesize (10).
     */
    private void requestData(boolean toFirstPage,boolean showProgress) {
        Map<String, String> params = NetApi.getParams();
        // The reply list is filtered by the main comment's id only when one is present.
        if (mCommentBean != null && !TextUtils.isEmpty(mCommentBean.getId()))
            params.put("commentId", mCommentBean.getId());
        int page = 1;
        if (toFirstPage) {
            page = mPage = 1;
        } else {
            page = mPage;
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", "" + mPagesize);
        switch (mFrom) {
            case "lesson_detail":
                // Only the course path gets the extra replyComment=0 parameter.
                params.put("replyComment","0");
                if (showProgress){
                    connectionWithProgress(toFirstPage ? ACTION_ASK_DATA : ACTION_ASK_DATA_MORE, NetApi.getPostNetTask("courseComment/commentReplyList", params, AskDetailBean.class, true));
                }else{
                    connection(toFirstPage ? ACTION_ASK_DATA : ACTION_ASK_DATA_MORE, NetApi.getPostNetTask("courseComment/commentReplyList", params, AskDetailBean.class, true));
                }
                break;
            case "news_detail":
                if (showProgress){
                    connectionWithProgress(toFirstPage ? ACTION_NEWASK_DATA : ACTION_NEWASK_DATA_MORE, NetApi.getPostNetTask("news/commentReplyList", params, AskDetailBean.class, true));
                }else{
                    connection(toFirstPage ? ACTION_NEWASK_DATA : ACTION_NEWASK_DATA_MORE, NetApi.getPostNetTask("news/commentReplyList", params, AskDetailBean.class, true));
                }
                break;
            case "hotdetail":
                if (showProgress){
                    connectionWithProgress(toFirstPage ? ACTION_HOTDETAIL_DATA : ACTION_HOTDETAIL_DATA_MORE, NetApi.getPostNetTask("topic/commentReplyList", params, AskDetailBean.class, true));
                }else{
                    connection(toFirstPage ? ACTION_HOTDETAIL_DATA : ACTION_HOTDETAIL_DATA_MORE, NetApi.getPostNetTask("topic/commentReplyList", params, AskDetailBean.class, true));
                }
                break;



        }


    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // An invalid-token response closes the activity before any view work.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        // Ends any pull animation for every response, whatever its type or outcome.
        mPageList.onRefreshComplete();

        switch (action) {
            case ACTION_ASK_DATA:
            case ACTION_ASK_DATA_MORE:
            case ACTION_HOTDETAIL_DATA:
            case ACTION_HOTDETAIL_DATA_MORE:
            case ACTION_NEWASK_DATA:
            case ACTION_NEWASK_DATA_MORE:
                if (response.isSuccess()) {
                    AskDetailBean bean = (AskDetailBean) response;
                    if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                        // The second argument is true for the three load-more codes, which makes
                        // onGetDataSuccess append rather than replace.
                        onGetDataSuccess(bean.getData().getList()
                                , action == ACTION_ASK_DATA_MORE||action == ACTION_NEWASK_DATA_MORE||action == ACTION_HOTDETAIL_DATA_MORE);
                    }


                } else {
                    // When rows are already shown, a failure only shows a toast; with nothing
                    // shown, the page is swapped for the retry view.
                    if (mDatas != null && !mDatas.isEmpty()) {
                        showShortToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }

                }
                break;
            case ACTION_PUSH_ASKDETAIL_DO:
            case ACTION_PUSH_NEWSL_DO:
            case ACTION_REPLY_DO:
                if (response.isSuccess()) {
                    // The draft is cleared and the first page reloaded, so the new reply appears
                    // in the list.
                    comment = "";
                    requestData(true,false);
                }
                break;
            case ACTION_ASKDETAIL_DO:
            case ACTION_APPRAISE_COMMEND_MAIN:
            case ACTION_APPRAISE_HOT_MAIN:
                if (response.isSuccess()) {
                    if (mImgAppraise != null) {
                        // Passes the pre-toggle count and flag to the manager matching the source.
                        // When they come back through this activity's notify method, doAppraise
                        // flips them; e.g. count 5, not liked, gives liked with 6.
                        switch (mFrom){
                            case "lesson_detail":
                                InterXingNumChangeManager.getInstance().dispatchGoodsStatusChanage(mCommentBean.getLikeNum(), mCommentBean.getIsGivelike());
                                break;
                            case "news_detail":
                                CommentXingNumChangeManager.getInstance().dispatchGoodsStatusChanage(mCommentBean.getLikeNum(), mCommentBean.getIsGivelike());
                                break;
                            case "hotdetail":
                                HotCommentNumChangeManager.getInstance().dispatchGoodsStatusChanage(mCommentBean.getLikeNum(), mCommentBean.getIsGivelike());
                                break;
                        }




                    }

                }
                break;

        }

    }

    /**
     * Shows a no-network or empty image depending on the error; the button reloads the first page
     * with a progress dialog.
     */
    private void tryAgain(Response response) {

        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(),
                getResources().getString(R.string.try_again), getResources().getString(R.string.try_again),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestData(true,true);
                    }
                }, null, response.isNetWorkError());
    }


    /**
     * isZan is the state before the change: true means liked, so it switches to not liked and sets
     * num-1; false switches to liked and sets num+1. The icon, the bean and the counter are
     * updated together, so a later requestAppraise sends the opposite operator.
     */
    private void doAppraise(int num, boolean isZan) {
        if (mImgAppraise == null) {
            mImgAppraise = (ImageView) findViewById(R.id.main_imgappraise);
        }

        if (isZan) {
            mImgAppraise.setImageResource(R.drawable.ic_appraise);
            mCommentBean.setIsGivelike(false);
            mCommentBean.setLikeNum(num-1);


        } else {
            mImgAppraise.setImageResource(R.drawable.icon_praise_select);
            mCommentBean.setIsGivelike(true);
            mCommentBean.setLikeNum(num+1);
        }

        mTvAppraise.setText(String.valueOf(mCommentBean.getLikeNum()));

    }


    /**
     * Paging rule: a page of exactly mPagesize rows advances mPage and marks more data; a shorter
     * or empty page stops paging. Example with size 10: first page of 10 sets mPage to 2, a second
     * page of 4 keeps mPage at 2 and sets mHasMoreData false.
     */
    private void onGetDataSuccess(List<AskDetailBean.DataBean.ListBean> list, boolean isLoadingMore) {
        try {
            if (!isLoadingMore)
                mDatas.clear();
            if (null != list) {
                int howMany = list.size();
                if (howMany > 0) {
                    mDatas.addAll(list);
                    if (howMany == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;

                }
            }
            // The adapter receives the same list instance each time, and its count decides whether
            // the empty placeholder shows.
            mAdapter.setDatas(mDatas);
            if (mAdapter.getCount() > 0) {
                hideEmpty();
                findViewById(R.id.empty11).setVisibility(View.GONE);
            } else {
                findViewById(R.id.empty11).setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onLoginSuccess() {
        // Only the news comment manager is registered again after login; the other managers keep
        // the registrations made in onCreate.
        CommentXingNumChangeManager.getInstance().addCommentXingStatusChangeListener(this);

    }

    @Override
    public void onLoginOut() {

    }

    @Override
    public void onCommentXingNotify(int goodsNum, boolean isZan) {
        // The news and topic managers both feed doAppraise with the same values, before the
        // toggle.
        doAppraise(goodsNum,isZan);


    }

    @Override
    public void onHotCommentNotify(int goodsNum, boolean isZan) {
        doAppraise(goodsNum,isZan);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each removal pairs with an add in onCreate.
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);
        CommentXingNumChangeManager.getInstance().removeCommentXingStatusChangeListener(this);
        HotCommentNumChangeManager.getInstance().removeHotCommentStatusChangeListener(this);
        InterXingNumChangeManager.getInstance().removeInterXingStatusChangeListener(this);
    }

    @Override
    public void onInterXingNotify(int likeNum, boolean isGivelike) {
        // The course manager's notify toggles the main comment's like state the same way as the
        // other two.
        doAppraise(likeNum,isGivelike);

    }
}
