/*
 * Lists the logged-in user's courses one page at a time in a pull-to-refresh list and opens a
 * course's video catalogue on tap. mType selects which courses are fetched: doing is sent as type
 * 1 and finish as type 2. requestData posts to userStudy/courseStudyList, and onProcessData passes
 * the reply to onGetDataSuccess. That method merges the reply into mDatas and decides from the
 * page size whether another page exists. A refresh runs on every onResume and on pull-down; no
 * request is sent while mType is empty.
 */
package com.cyrinex.beiwangeneral.ui.view.study;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.TypeClassBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.adapter.AllClassAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllClassView extends BaseView implements View.OnClickListener ,OnItemClickListener , PageListView.PageListListener{

    private LayoutInflater mInFlater;
    private PageListView mPageList;
    private AllClassAdapter mAdapter;
    private static final int ACTION_GET_DATA = 1;
    private static final int ACTION_GET_DATA_MORE = 2;
    /**
     * mPage is the next page to request; it starts at 1 and each refresh resets it to 1. mPagesize
     * also serves as the test for a full page.
     */
    private int mPage = 1, mPagesize = 10;
    /**
     * Holds every loaded item across pages; the adapter is given this same list.
     */
    private List<TypeClassBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private boolean mHasMoreData;

    private TypeClassBean.DataBean.ListBean mSelBean;

    private String mType;//全部doing,结课finish

    public AllClassView(Context context) {
        this(context,null);
    }

    public AllClassView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AllClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInFlater = LayoutInflater.from(context);
        mInFlater.inflate(R.layout.layout_allclass, this);

        initView();


    }

    private void initView() {
        mPageList = (PageListView) findViewById(R.id.list_allview);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);

        ListView listView = mPageList.getRefreshableView();

        mAdapter = new AllClassAdapter(getContext());

        listView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View item, View view, int position) {
        if(item.getId() == R.id.llyt_root){
            // Reads the item from the adapter's own list, so position must be within what the
            // adapter currently holds.
            mSelBean = mAdapter.getDatas().get(position);
            if(mSelBean != null){
                CataVideoActivity.startCataVideoActivity(getContext(),mSelBean.getCourseId()+"");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
    /**
     * 请求课程学习列表数据
     */
    private void requestData(boolean isRefresh, boolean show) {
        if(UserInfoManager.getInstance(getContext()).isLogin()){
            Map<String, String> params = NetApi.getParams();

            // On refresh the assignment resets mPage to 1 before it is sent; a load-more sends
            // mPage as left by the last full page.
            params.put("page", String.valueOf(isRefresh ? (mPage = 1) : mPage));
            params.put("pageSize",mPagesize+"");
            // With an empty type no request is made at all. A type other than doing or finish is
            // still sent, just without a type parameter.
            if(!TextUtils.isEmpty(mType)){
                switch (mType) {
                    case "doing":
                        params.put("type","1");
                        break;

                    case "finish":
                        params.put("type","2");
                        break;
                }
                // show picks the progress-dialog variant; both use the same action code,
                // ACTION_GET_DATA for refresh and ACTION_GET_DATA_MORE for paging.
                if (show) {
                    connectionWithProgress(isRefresh ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("userStudy/courseStudyList", params, TypeClassBean.class, true));
                } else {
                    connection(isRefresh ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("userStudy/courseStudyList", params, TypeClassBean.class, true));

                }
            }

            Log.d("yhf=view","mType="+mType);

        }
    }

    @Override
    public void onProcessData(int action, Response result) {
        super.onProcessData(action, result);
        // Progress and the refresh indicator are stopped before the token check, so they end even
        // when the reply is rejected there.
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        if (CheckInvalidTokenUtils.checkInValidToken(getContext(), result)) {
            return;
        }
        switch (action) {

            case ACTION_GET_DATA:
            case ACTION_GET_DATA_MORE:
                if (result.isSuccess()) {
                    TypeClassBean bean = (TypeClassBean) result;
                    // A successful reply with no data or list is ignored, leaving the current
                    // items and paging state as they were.
                    if(bean !=null && bean.getData() !=null &&bean.getData().getList() != null){
                        onGetDataSuccess(bean.getData().getList(),action ==ACTION_GET_DATA_MORE);
                    }
                }else{
                    // An error only replaces the screen with the retry view when nothing is listed
                    // yet; otherwise existing items stay visible.
                    if (mDatas == null || mDatas.isEmpty())
                        tryAgain(result);
                }
                break;
        }
    }

    private void tryAgain(Response result) {
        int imgId = R.drawable.ic_empty_video;
        if (result.isNetWorkError())
            imgId = R.drawable.ic_nowifi;
        // A network error gets the no-wifi image. The text is the error_request string when
        // isError is true, else the response's own error message.
        showEmpty(imgId, result.isError() ? getResources().getString(R.string.error_request) : result.getErrorMessage(),
                getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                }, null, result.isNetWorkError());
    }

    private void onGetDataSuccess(List<TypeClassBean.DataBean.ListBean> list, boolean isMore) {
        try {
            // A refresh drops old items; a load-more appends. Example with page size 10: a refresh
            // returning 10 items leaves mPage at 2 and expects more data. A next page of 4 gives
            // 14 items, keeps mPage at 2 and stops further paging.
            if (!isMore)
                mDatas.clear();
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    mDatas.addAll(list);
                    if (size == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else
                        mHasMoreData = false;
                } else
                    mHasMoreData = false;
            }
            mAdapter.setDatas(mDatas);
            if (mAdapter.getCount() > 0)
                hideEmpty();
            else
                showEmpty(R.drawable.ic_empty_video, getResources().getString(R.string.no_data), "", null, false);
        }catch(Exception e){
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
        if(mAdapter == null) mAdapter = new AllClassAdapter(getContext());
        mAdapter.setType(mType);
        if(UserInfoManager.getInstance(getContext()).isLogin()){
            requestData(true, false);

        }
        Log.d("yhf-----","AllClassView===onResume");
        mPageList.getRefreshableView().smoothScrollToPosition(0);
    }

    public BaseView setType(String type){
        mType = type;
        if(mAdapter == null) mAdapter = new AllClassAdapter(getContext());
        mAdapter.setType(type);
        return this;
    }


    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // With nothing more to load no request is made, so the indicator is closed here instead of
        // by onProcessData.
        if (mHasMoreData)
            requestData(false, false);
        else
            mPageList.onRefreshComplete();
    }
}
