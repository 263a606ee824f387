/*
 * Lists the courses of one category with paging. The caller passes a serialized category bean; its
 * id filters the request and its name becomes the title. requestBotData posts page and pageSize to
 * "courseRecommend/courseList", using ACTION_RECOMEND_DATA for a first or refreshed load and
 * ACTION_RECOMEND_DATA_MORE for the next page. onProcessData sends both to onGetDataSuccess, which
 * replaces or appends to mDatas and uses the page size to decide whether more pages exist. Pulling
 * down reloads page 1, and pulling up fetches the next page only while mHasMoreData is set.
 */
package com.cyrinex.beiwangeneral.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.RecommendBean;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.SuperClassAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专业分类
 * 
 *
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener, PageListView.PageListListener{


	/**
	 * Intent extra key shared by startCategoryActivity and getFrom.
	 */
	private static final String KEY_FROM = "key_from";
	private boolean mHasMoreData;
	private PageListView mPageList;
	private SuperClassAdapter mAdapter;
	private static final int ACTION_RECOMEND_DATA = 2;
	private static final int ACTION_RECOMEND_DATA_MORE = 3;
	/**
	 * The 1-based page to request next; it goes up only when a full page arrives.
	 */
	private int mPage = 1;
	private int mPagesize = 10;
	/**
	 * Rows gathered across all loaded pages; the adapter is always handed this list.
	 */
	private List<RecommendBean.DataBean.ListBean> mDatas = new ArrayList<>();
	private ThridHomeBean.DataBean.CourseCategoryBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		// Must run before requestBotData, which reads the category id from mBean.
		getFrom();
		requestBotData(true,true);
		initView();
	}

	private void getFrom(){
		Intent intent = getIntent();
		// Null when the activity starts without the extra; the request then goes out without
		// categoryId and no title is set.
		mBean = (ThridHomeBean.DataBean.CourseCategoryBean) intent.getSerializableExtra(KEY_FROM);
	}

	private void initTitle(){
		if(mBean != null){
			if(!TextUtils.isEmpty(mBean.getCategoryName())) {
				setTopBarTitle(mBean.getCategoryName());
			}
		}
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
		list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new SuperClassAdapter(this);
		list.setAdapter(mAdapter);
		setListener();
	}

	public static void startCategoryActivity(Context context, Serializable data){
		Intent intent = new Intent(context, CategoryActivity.class);
		intent.putExtra(KEY_FROM, data);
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
		if(mBean != null){
			if(!TextUtils.isEmpty(mBean.getCategoryId())) {
				params.put("categoryId", mBean.getCategoryId());
			}
		}
		int page = 1;
		if(isInit){
			// First loads and refreshes reset the counter to 1; load-more sends the current mPage.
			page = mPage = 1;
		}else{
			page = mPage;
		}
		params.put("page", String.valueOf(page));
		// Must stay in step with mPagesize, because onGetDataSuccess compares the number of
		// returned rows with it.
		params.put("pageSize", ""+mPagesize);

		String actionType = "courseRecommend/courseList";
		if(haveProgress){
			// Picks the action code from isInit, so onProcessData can tell a replace from an
			// append.
			connectionWithProgress(isInit ? ACTION_RECOMEND_DATA : ACTION_RECOMEND_DATA_MORE,
					NetApi.getPostNetTask(actionType, params, RecommendBean.class, true));
		}else{
			connection(isInit ? ACTION_RECOMEND_DATA : ACTION_RECOMEND_DATA_MORE,
					NetApi.getPostNetTask(actionType, params, RecommendBean.class, true));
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
		// Ends the pull indicator for every action, because any request here may have come from a
		// pull gesture.
		mPageList.onRefreshComplete();
		switch (action) {
		// The literal 2 is the value of ACTION_RECOMEND_DATA.
		case 2:
		case ACTION_RECOMEND_DATA_MORE:
				if (response.isSuccess()) {
					RecommendBean bean = (RecommendBean) response;
					if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
						onGetDataSuccess(bean.getData().getList(), action == ACTION_RECOMEND_DATA_MORE);
					}
				}else {
					// If no rows are shown yet, a full-page retry view appears; otherwise the
					// current rows stay and the error appears as a toast.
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
		// Network errors show the no-wifi icon; the retry button starts again from page 1 with a
		// progress dialog.
		showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty_msg,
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

	private void onGetDataSuccess(List<RecommendBean.DataBean.ListBean> list, boolean isMore){
		try {
			// A refresh replaces the rows, and load-more appends to them.
			if(!isMore){
				mDatas.clear();
			}
			if(list != null) {
				int len = list.size();
				if (len > 0) {
					mDatas.addAll(list);
					// A full page means there may be more. With mPagesize 10, getting 10 rows
					// moves mPage from 1 to 2 and allows pull-up; getting 7 marks the end. If the
					// total is an exact multiple of 10, one extra request returns an empty list,
					// and that also ends paging.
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
			// The empty view appears only when the combined list has no rows.
			if(mAdapter.getCount() > 0){
				hideEmpty();
			}else{
				showEmpty(R.drawable.ic_empty,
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
		// With no more data, this only closes the pull indicator so it stops spinning.
		if (mHasMoreData) {
			requestBotData(false,false);
		} else {
			mPageList.onRefreshComplete();
		}
	}

	private void setListener() {
	}
}
