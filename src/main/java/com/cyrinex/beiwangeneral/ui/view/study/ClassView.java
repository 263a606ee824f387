/*
 * Displays a course's lesson catalogue as a paged list and reports the user's choice to the host
 * through a CallBack. setLid stores the course id and fetches page 1 with a progress dialog.
 * Pull-up and onResume fetch further pages only while the last page came back full. Every response
 * passes through onProcessData, which ends the loading UI and then either merges the list in
 * onGetDataSuccess, the only place that moves mPage and mHasMoreData, or shows a retry screen or
 * toast. A lesson tap checks purchase and play limits before sending its lid.
 */
package com.cyrinex.beiwangeneral.ui.view.study;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CatalogBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.ClassCatalogueAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassView extends BaseView implements PageListView.PageListListener, OnItemClickListener,
        View.OnClickListener {
    /**
     * Request codes given to connection and handed back to onProcessData to tell a refresh, which
     * replaces the list, from a next page, which is appended.
     */
    private static final int ACTION_CLASSLIST_DATA = 1;
    private static final int ACTION_CLASSLIST_DATA_MORE = 2;

    /**
     * Action codes sent to the CallBack; the finish code carries a lesson lid and the dismiss code
     * an empty string.
     */
    public static final int ACTION_FINISH_POP = 216; // 界面关闭
    public static final int ACTION_DISSMISS_POP = 217; // 点击后关闭

    private LayoutInflater mInFlater;
    private PageListView mPageList;
    private ListView mlist;

    private ImageView mDismiss;

    /**
     * Next page number to request; it starts at 1, returns to 1 on each successful refresh, and
     * grows by one per full page received.
     */
    private int mPage = 1;
    private int mPagesize = 10;
    /**
     * True only after the last successful page held exactly mPagesize items; it gates the pull-up
     * and onResume loads.
     */
    private boolean mHasMoreData;
    private ClassCatalogueAdapter mAdapter;
    private List<CatalogBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private CallBack mCallBack;
    /**
     * Course id set by setLid and sent as courseId with every request; it is null until setLid
     * runs.
     */
    private String mCid;
    private CatalogBean.DataBean.ListBean mCurrtBean;

    public ClassView(final Context context) {
        this(context, null);
    }

    public ClassView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.mInFlater = LayoutInflater.from(context);
        this.mInFlater.inflate(R.layout.layout_class_pop, this);
        this.initView();

    }

    private void initView() {
        mPageList = (PageListView) this.findViewById(R.id.page_list);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);

        mAdapter = new ClassCatalogueAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        this.mDismiss = ((ImageView) this.findViewById(R.id.img_dissmiss));
        mPageList.setAdapter(mAdapter);
        mDismiss.setOnClickListener(this);
        mlist = (ListView) mPageList.getRefreshableView();
        mlist.setAdapter(mAdapter);
    }

    @Override
    public void onPullDownToRefresh() {
        // A pull-down always asks for page 1 without a progress dialog, and its result replaces
        // the list.
        this.requestListData(true, false);
        Log.d("yhf", "下拉");
    }

    @Override
    public void onPullUpToRefresh() {

        if (mHasMoreData) {
            requestListData(false, false);
        } else {
            // With no further page there is no request, so no response will reach onProcessData to
            // close the indicator; it is closed here instead.
            this.mPageList.onRefreshComplete();
        }
        Log.d("yhf", "上拉" + "  mHasMoreData=" + mHasMoreData);
    }

    @Override
    public void onItemClick(View view, View parent, int position) {
        switch (view.getId()) {
            case R.id.root:
                // The position indexes the adapter's list, which onGetDataSuccess sets to mDatas.
                mCurrtBean = mAdapter.getDatas().get(position);
                // A needBuyState of "0" skips the purchase check; any other value needs isFree ==
                // 1 or shows please_buy. Past that, limitMediaPlay "1" shows the check toast, and
                // otherwise the lid is sent if it is non-empty and a callback is set. Example:
                // needBuyState "1" and isFree 0 gives please_buy; needBuyState "0", limitMediaPlay
                // "0" and lid "12" sends ACTION_FINISH_POP with "12".
                if (!TextUtils.equals(mCurrtBean.getNeedBuyState(), "0")) {
                    if (mCurrtBean.getIsFree() == 1) {
                        if (TextUtils.equals(mCurrtBean.getLimitMediaPlay(), "1")) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.check),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (mCurrtBean != null && !TextUtils.isEmpty(mCurrtBean.getLid()) && this.mCallBack != null) {
                                mCallBack.onBackData(ACTION_FINISH_POP, mCurrtBean.getLid());
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.please_buy),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (TextUtils.equals(mCurrtBean.getLimitMediaPlay(), "1")) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.check),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (mCurrtBean != null && !TextUtils.isEmpty(mCurrtBean.getLid()) && this.mCallBack != null) {
                            mCallBack.onBackData(ACTION_FINISH_POP, mCurrtBean.getLid());
                        }
                    }
                }

                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_dissmiss:
                if (this.mCallBack != null) {
                    // The host decides what closing means; this view only reports the tap.
                    mCallBack.onBackData(ACTION_DISSMISS_POP, "");

                }
                break;
        }
    }

    /*
     * 课程列表数据 action==ACTION_CLASSLIST_DATA 刷新，清空list重新加载 action==ACTION_CLASSLIST_DATA_MORE 分页，加载下一页数据
     * refresh:是否是刷新
     */
    private void requestListData(boolean refresh, boolean isLoad) {
        // Starts from NetApi's common parameters and adds courseId, page and pageSize for the
        // course/lessonList request.
        Map<String, String> data = NetApi.getParams();
        int action;

        data.put("courseId", mCid);

        // A refresh asks for page 1, and mPage is reset once it succeeds. Otherwise mPage is sent
        // as it stands; only onGetDataSuccess advances it.
        data.put("page", String.valueOf(refresh ? 1 : mPage));
        data.put("pageSize", mPagesize + "");

        // isLoad only chooses whether a progress dialog is shown; both branches map refresh to
        // ACTION_CLASSLIST_DATA and otherwise to ACTION_CLASSLIST_DATA_MORE, so the responses are
        // handled the same way.
        if (isLoad) {
            action = refresh ? ACTION_CLASSLIST_DATA : ACTION_CLASSLIST_DATA_MORE;
            connectionWithProgress(action,
                    NetApi.getPostNetTask("course/lessonList", data, CatalogBean.class, true));
        } else {
            action = refresh ? ACTION_CLASSLIST_DATA : ACTION_CLASSLIST_DATA_MORE;
            connection(action, NetApi.getPostNetTask("course/lessonList", data, CatalogBean.class, true));
        }

    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Runs for every action and outcome, so both the progress dialog from setLid and the pull
        // indicator close even when the request fails.
        dismissLodingProgress();
        this.mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_CLASSLIST_DATA:
            case ACTION_CLASSLIST_DATA_MORE:
                if (response.isSuccess()) {
                    CatalogBean bean = (CatalogBean) response;

                    // A success whose data or list is null leaves the shown items, mPage and
                    // mHasMoreData as they were.
                    if (null != bean && null != bean.getData() && null != bean.getData().getList()) {
                        onGetDataSuccess(bean.getData().getList(), action == ACTION_CLASSLIST_DATA_MORE);
                    }

                } else {
                    // A failure with nothing shown yet replaces the list area with a retry screen;
                    // once items are shown they stay, and only a toast reports the error.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showShortToast(response.getErrorMessage());
                    }
                }
                break;
        }
    }

    private void tryAgain(Response response) {
        // The icon depends on whether the failure was a network error; the retry listener reloads
        // page 1 without a progress dialog.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(),
                getResources().getString(R.string.try_again), getResources().getString(R.string.try_again),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestListData(true, false);
                    }
                }, null, response.isNetWorkError());
    }

    private void onGetDataSuccess(List<CatalogBean.DataBean.ListBean> datas, boolean isMore) {
        try {
            int size = 0;
            // A refresh clears earlier items and resets mPage to 1 before the new page is added.
            if (!isMore) {
                mDatas.clear();
                mPage = 1;
            }
            if (datas != null) {
                size = datas.size();
                if (size > 0) {
                    mDatas.addAll(datas);
                    // A full page means more may follow. Example with mPagesize 10: page 1 returns
                    // 10 items, so mPage becomes 2 and mHasMoreData true; page 2 returns 4, so 14
                    // items show, mPage stays 2 and mHasMoreData turns false. An empty page also
                    // sets it false.
                    if (size == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }
            mAdapter.setDatas(mDatas);
            // The empty state appears only when the adapter holds no items after the merge, as
            // when a refresh returns an empty list.
            if (mAdapter.getCount() > 0) {
                this.hideEmpty();
            } else {
                this.showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("yhf", "请求到数据" + "  mHasMoreData=" + mHasMoreData);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With no callback set, lesson taps that pass the checks and the close icon send nothing.
     */
    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * @param lid
     *            : 课程ID
     */
    public void setLid(String lid) {
        this.mCid = lid;
        // Cleared before the first load so pull-up and onResume fetch nothing for the new course
        // until a full page arrives.
        mHasMoreData = false;
        requestListData(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is not a refresh, so it asks for the current mPage as ACTION_CLASSLIST_DATA_MORE,
        // and the result is appended. It is sent only after the last page came back full.
        if (mHasMoreData) {
            requestListData(false, false);
        }
    }
}
