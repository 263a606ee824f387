/*
 * Shows course search results for a keyword in a paged pull-to-refresh list, and opens a course's
 * video catalogue when a row is tapped. setKey, onResume and pull-down each request page one of
 * "search/course", and pull-up asks for the next page only while mHasMoreData is set. Replies
 * arrive in onProcessData. On success, onGetDataSuccess replaces or extends mDatas and hands it to
 * the adapter; on failure the view shows a retry screen or a toast. mPage, mHasMoreData and mDatas
 * are shared by these paths, and the page number only moves forward after a reply has been merged.
 */
package com.cyrinex.beiwangeneral.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.SearchClassBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.adapter.home.SearchClassAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchClassView extends BaseView implements View.OnClickListener ,OnItemClickListener, PageListView.PageListListener{
    /**
     * These action codes tell onProcessData whether a reply is a fresh first page (1) or a next
     * page to append (2).
     */
    private static final int ACTION_GET_DATA = 1;
    private static final int ACTION_GET_DATA_MORE = 2;


    private LayoutInflater mInFlater;
    private SearchClassAdapter mAdapter;
    private PageListView mPageList;

    /**
     * Next page number for pull-up. A first-page result resets it to 1 and each full page adds 1,
     * so two full pages of 10 leave it at 3.
     */
    private int mPage = 1;
    /**
     * Sent as "pageSize", and also the test for more data: only a reply with exactly this many
     * items sets mHasMoreData.
     */
    private int mPagesize = 10;
    private String mKey;

    private SearchClassBean.DataBean.ListBean mSelBean;


    public SearchClassView(Context context) {
        this(context, null);
    }

    public SearchClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchClassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInFlater = LayoutInflater.from(context);
        mInFlater.inflate(R.layout.layout_list_class, this);
        initView();

    }

    private void initView() {
        mPageList =  findViewById(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);


        ListView mChatListView = mPageList.getRefreshableView();
        mAdapter = new SearchClassAdapter(getContext());
        mChatListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(View v, View view, int position) {
        switch (v.getId()){
            case R.id.llyt_root:
                // Reads the row at the tapped position from the adapter's list. Only a tap on the
                // row root opens the catalogue, and the course id is passed as a string.
                mSelBean = mAdapter.getDatas().get(position);
                if (mSelBean!=null){
                    CataVideoActivity.startCataVideoActivity(getContext(),mSelBean.getCid()+"");
                }


                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    // isCache: when true the request shows a loading dialog
    private void requestData(boolean isFirst, boolean isCache) {
        Map<String,String> params = NetApi.getParams();
        // A first-page load always sends "page" as "1", and resets numbering only once it
        // succeeds.
        params.put("page",String.valueOf(isFirst ? 1 : mPage));
        params.put("pageSize",mPagesize+"");
        params.put("keyword",mKey);

        if (isCache) {
            connectionWithProgress(isFirst ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask(
                    "search/course", params, SearchClassBean.class, true));

        } else {
            connection(isFirst ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask(
                    "search/course", params, SearchClassBean.class, true));
        }
    }


    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        dismissLodingProgress();
        // The loading dialog and the pull indicator are closed before the result is checked, so
        // they end on success and on failure alike.
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_GET_DATA:
            case ACTION_GET_DATA_MORE:
                if (response.isSuccess()){
                    // The task was built with SearchClassBean.class, so a successful reply is cast
                    // to it. A reply with no data or no list leaves the current rows untouched.
                    SearchClassBean bean = (SearchClassBean) response;
                    if (bean!=null && bean.getData()!=null && bean.getData().getList()!=null){
                        onGetDataSuccess(bean.getData().getList(),action == ACTION_GET_DATA_MORE?true:false);
                    }
                } else {
                    // request error: offer a reload from the first page
                    if (response.isError()) {
                        tryAgain(response);
                        return;
                    }
                    // A failure that is not a request error replaces the list with the retry
                    // screen only when no rows are shown yet. If rows are already listed, it only
                    // shows a toast, so the rows stay visible.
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
        // Uses the no-network icon for network errors. The text is the generic request-error
        // string when isError is set, and the server message otherwise. Tapping retry reloads page
        // one with a loading dialog.
        showEmpty(
                response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty_video,
                response.isError() ? getResources().getString(R.string.error_request) : response.getErrorMessage(),
                getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                }, null,
                response.isNetWorkError());
    }


    /**
     * Rows from every page loaded so far. The adapter receives this list after each successful
     * reply.
     */
    private List<SearchClassBean.DataBean.ListBean> mDatas = new ArrayList<SearchClassBean.DataBean.ListBean>();
    private boolean mHasMoreData;

    private void onGetDataSuccess(List<SearchClassBean.DataBean.ListBean> data, boolean isMoreData) {
        try {
            // A first-page reply drops the old rows and restarts numbering, so results for a new
            // keyword never mix with earlier ones.
            if (!isMoreData) {
                mDatas.clear();
                mPage = 1;
            }
            if (data != null) {
                if (data.size() > 0) {
                    mDatas.addAll(data);
                    // Example with mPagesize 10: a reply of 10 items sets mHasMoreData and moves
                    // mPage on. A reply of 7 or 0 items marks the end, so pull-up stops asking.
                    if (data.size() == mPagesize) {
                        mHasMoreData = true;
                        mPage++;
                    } else {
                        mHasMoreData = false;
                    }
                }else {
                    mHasMoreData = false;
                }
            }

            mAdapter.setDatas(mDatas);
            if (mAdapter.getCount()>0){
                hideEmpty();
            }else {
                // An empty first page shows the no-courses message without a retry button.
                showEmpty(R.drawable.ic_empty_video,"暂无相关课程","",null,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDatas.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData(true, false);
        // Each resume reloads page one and scrolls to the top, so the list restarts at the first
        // result.
        mPageList.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            // With no more pages, the pull-up indicator is closed at once instead of sending a
            // request.
            mPageList.onRefreshComplete();
        }
    }

    /**
     * Stores the keyword that every later request sends, then loads page one without a dialog. It
     * returns this view so the caller can use it directly.
     */
    public BaseView setKey(String key) {
        mKey = key;
        Log.d("SearchClassView","key="+mKey);
        requestData(true, false);
        return this;
    }
}
