/*
 * Shows a paged news list from "index/newsTextList" and opens a detail page when an item is
 * tapped. requestBotData sends page and pageSize under ACTION_NEWS_DATA for a first or refreshed
 * load and ACTION_NEWS_DATA_MORE for the next page. onProcessData sends both to onGetDataSuccess,
 * which replaces or appends to mDatas and uses the page size to set mHasMoreData, the flag that
 * controls pull-up. Clicks on an item's root view go through onItemClick to HomeADetailActvity
 * with the item's id.
 */
package com.cyrinex.beiwangeneral.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.HomeNewsBean;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.HomeADetailActvity;
import com.cyrinex.beiwangeneral.ui.adapter.SecondNewsAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯
 * 
 *
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener, PageListView.PageListListener,OnItemClickListener{


	/**
	 * Set only by onGetDataSuccess; it is true when the last page came back full.
	 */
	private boolean mHasMoreData;
	private PageListView mPageList;
	private SecondNewsAdapter mAdapter;
	private static final int ACTION_NEWS_DATA = 2;
	private static final int ACTION_NEWS_DATA_MORE = 3;
	/**
	 * The 1-based page to request next; reset by refreshes and advanced by full pages.
	 */
	private int mPage = 1;
	private int mPagesize = 10;
	/**
	 * Rows gathered across all loaded pages; onItemClick reads from the adapter's copy by
	 * position.
	 */
	private List<HomeNewsBean.DataBean.ListBean> mDatas = new ArrayList<>();
	private ThridHomeBean.DataBean.CourseCategoryBean mBean;
	private HomeNewsBean.DataBean.ListBean mSelBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		// The request is sent before initView; onProcessData relies on mPageList, which initView
		// sets.
		requestBotData(true,true);
		initView();
	}

	private void initTitle(){
		setTopBarTitle(getResources().getString(R.string.news));
		setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initView(){
		initTitle();
		mPageList = (PageListView) findViewById(R.id.page_list);
		mPageList.setScrollingWhileRefreshingEnabled(true);
		mPageList.setCanPull(false);
		mPageList.setPageListListener(this);
		mPageList.setMode(PullToRefreshBase.Mode.BOTH);
		ListView list = mPageList.getRefreshableView();
		mAdapter = new SecondNewsAdapter(this);
		list.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
		setListener();
	}

	public static void startNewsActivity(Context context){
		Intent intent = new Intent(context, NewsActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void requestBotData(boolean isInit,boolean haveProgress){
		Map<String, String> params = NetApi.getParams();
		int page = 1;
		if(isInit){
			// First loads and refreshes start again from page 1; load-more sends the current
			// mPage.
			page = mPage = 1;
		}else{
			page = mPage;
		}
		params.put("page", String.valueOf(page));
		// Must stay in step with mPagesize, since the end-of-list check compares the returned
		// count with it.
		params.put("pageSize", ""+mPagesize);
		String actionType = "index/newsTextList";
		if(haveProgress){
			connectionWithProgress(isInit ? ACTION_NEWS_DATA : ACTION_NEWS_DATA_MORE,
					NetApi.getPostNetTask(actionType, params, HomeNewsBean.class, true));
		}else{
			connection(isInit ? ACTION_NEWS_DATA : ACTION_NEWS_DATA_MORE,
					NetApi.getPostNetTask(actionType, params, HomeNewsBean.class, true));
		}
	}

	@Override
	public void onProcessData(int action, Response response) {
		super.onProcessData(action, response);
		// When the check reports an invalid token, the page closes and this response is not
		// processed.
		if(CheckInvalidTokenUtils.checkInValidToken(this,response)){
			finish();
			return;
		}
		this.dismissLodingProgress();
		// Ends the pull indicator for every action, whether or not a pull started the request.
		mPageList.onRefreshComplete();
		switch (action) {
		case ACTION_NEWS_DATA:
		case ACTION_NEWS_DATA_MORE:
				if (response.isSuccess()) {
					HomeNewsBean bean = (HomeNewsBean) response;
					if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
						onGetDataSuccess(bean.getData().getList(), action == ACTION_NEWS_DATA_MORE);
					}
				}else {
					// If no rows are shown yet, a retry view appears; otherwise the current rows
					// stay and a toast shows the error.
					if(mDatas == null || mDatas.isEmpty()) {
						tryAgain(response);
					}else{
						showLongToast(response.getErrorMessage());
					}
				}
			break;
		default:
			break;
		}
	}

	private void tryAgain(Response response) {
		// Network errors show the no-wifi icon; a retry reloads page 1 with a progress dialog.
		showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty_news,
				response.getErrorMessage(),
				getResources().getString(R.string.try_again),
				getResources().getString(R.string.try_again),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestBotData(true, true);
					}
				}, null, response.isNetWorkError());
	}

	private void onGetDataSuccess(List<HomeNewsBean.DataBean.ListBean> list, boolean isMore){
		try {
			// Load-more keeps the current rows and appends; a refresh starts from an empty list.
			if(!isMore){
				mDatas.clear();
			}
			if(list != null) {
				int len = list.size();
				if (len > 0) {
					mDatas.addAll(list);
					// A full page of 10 moves mPage on (for example from 2 to 3) and allows
					// another pull-up; a shorter or empty page ends paging.
					if (len == mPagesize) {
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
			if(mAdapter.getCount() > 0){
				hideEmpty();
			}else{
				// Shown only when the combined list has no rows.
				showEmpty(R.drawable.ic_empty_news,
						getResources().getString(R.string.no_data),
						"",null, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh() {
		requestBotData(true,false);
	}

	@Override
	public void onPullUpToRefresh() {
		// Without more data, this only closes the pull indicator.
		if (mHasMoreData) {
			requestBotData(false,false);
		} else {
			mPageList.onRefreshComplete();
		}
	}

	private void setListener() {
	}

	@Override
	public void onItemClick(View view, View item, int position) {
		int id = view.getId();
		switch (id) {
		// Only clicks on the row's root view open the detail page; other ids fall through.
		case R.id.llyt_root:
			mSelBean = mAdapter.getDatas().get(position);
			// Passes the item id as a string together with the fixed arguments "1" and "0".
			HomeADetailActvity.startHomeADetailActvity(NewsActivity.this,String.valueOf(mSelBean.getId()),"1", "0");
			break;
		}
	}
}
