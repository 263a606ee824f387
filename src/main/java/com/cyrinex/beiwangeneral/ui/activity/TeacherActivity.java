/*
 * Shows teachers in a paged list of ten per page, loading page 1 with a progress indicator when
 * the page opens. Pull-down refreshes from page 1, and pull-up asks for the next page while
 * mHasMoreData is true. Both responses go through onProcessData to onGetDataSuccess, which
 * replaces or extends mDatas and advances mPage. A failure with nothing on screen turns into a
 * retry screen, and tapping a row opens that teacher's detail page.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.HomeBean;
import com.cyrinex.beiwangeneral.bean.TeacherListBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.TeacherInfoAdapter;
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
 * 教授列表页面
 */
public class TeacherActivity extends BaseActivity implements PageListView.PageListListener, OnItemClickListener,View.OnClickListener{
	
	private TeacherInfoAdapter mAdapter; 
	private PageListView mPageList;
	/**
	 * True only after the last response returned exactly mPagesize rows; a shorter or empty page
	 * ends load-more.
	 */
	private boolean mHasMoreData;
	private int mPage = 1;
	private int mPagesize = 10;
	private List<HomeBean.DataBean.TeacherBean> mDatas = new ArrayList<>();
	private static final int ACTION_TEACHER_DATA = 1;
	private static final int ACTION_TEACHER_DATA_MORE = 2;
	private String mFrom;
	private static final String KEY_FROM = "key_from";
	private HomeBean.DataBean.TeacherBean mSelBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher);
		getFrom();
		requestData(true, true);
		initView();
	}

	private void getFrom() {
		Intent intent = getIntent();
		mFrom = intent.getStringExtra(KEY_FROM);
	}

	private void initTitle() {
		setTopBarTitle(getResources().getString(R.string.teacher));
		setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		initTitle();
		mPageList = ￥(R.id.list_teacher);
		mPageList.setScrollingWhileRefreshingEnabled(true);
		mPageList.setCanPull(false);
		mPageList.setPageListListener(this);
		mPageList.setMode(PullToRefreshBase.Mode.BOTH);
		ListView listView= mPageList.getRefreshableView();
		// A ColorDrawable of 0 is fully transparent, so rows show no selector highlight when
		// pressed.
		listView.setSelector(new ColorDrawable(0));
		mAdapter = new TeacherInfoAdapter(this);
		listView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
		setListener();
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
			// With no more pages the pull-up is only ended, so the refresh indicator stops without
			// a request.
			mPageList.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(View parentView, View view, int position) {
		switch (parentView.getId()) {
		case R.id.root:
			// The click is handled only when it comes from a row's root view, and rows with an
			// empty tid open nothing.
			mSelBean = mAdapter.getDatas().get(position);
			if (!TextUtils.isEmpty(mSelBean.getTid())) {
				TeacherDetailActivity.startTeacherDetailActivity(this,mSelBean.getTid());
			}
			break;
		}
	}
	
	private void setListener() {

	}

	/**
	 * 打开教授列表页面
	 * @param context
	 * @param from
	 */
	public static void startTeacherActivity(Context context, String from) {
		Intent intent = new Intent(context, TeacherActivity.class);
		intent.putExtra(KEY_FROM, from);
		// NEW_TASK lets this page be started from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void requestData(boolean refush, boolean isLoading) {
		Map<String, String> params = NetApi.getParams();
		int action;
		// A refresh always asks for page 1; mPage is reset once it succeeds. Load-more asks for
		// mPage, which onGetDataSuccess advanced after the last full page.
		int page = mPage;
		if (refush) {
			page = 1;
			action = ACTION_TEACHER_DATA;
		} else {
			action = ACTION_TEACHER_DATA_MORE;
		}

		params.put("page", String.valueOf(page));
		params.put("pageSize", mPagesize + "");

		if (isLoading) {
			connectionWithProgress(action, NetApi.getPostNetTask("teacher/index", params, TeacherListBean.class, true));
		} else {
			connection(action, NetApi.getPostNetTask("teacher/index", params, TeacherListBean.class, true));
		}
	}
	
	@Override
	public void onProcessData(int action, Response ret) {
		super.onProcessData(action, ret);
		if (CheckInvalidTokenUtils.checkInValidToken(this, ret)) {
			finish();
			return;
		}
		dismissLodingProgress();
		// The refresh indicator is ended for every result, success or failure, before the action
		// is handled.
		mPageList.onRefreshComplete();
		switch (action) {
		case ACTION_TEACHER_DATA:
		case ACTION_TEACHER_DATA_MORE:
			if (ret.isSuccess()) {
				TeacherListBean bean = (TeacherListBean) ret;
				if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
					onGetDataSuccess(bean.getData().getList(), action == ACTION_TEACHER_DATA_MORE);
				}
			} else {
				// An error replaces the screen only when there are no rows to show; with rows
				// already loaded, a toast leaves the list in place.
				if (mDatas == null || mDatas.isEmpty()) {
					tryAgain(ret);
				} else {
					showShortToast(ret.getErrorMessage());
				}
			}
			break;

		}
	}

	private void tryAgain(Response ret) {
		// A network error selects the no-connection image and any other error the empty image; the
		// retry click runs a fresh first-page load with progress.
		showEmpty(ret.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, ret.getErrorMessage(),
				getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						requestData(true, true);
					}
				}, null, ret.isNetWorkError());
	}
	
	private void onGetDataSuccess(List<HomeBean.DataBean.TeacherBean> list, boolean isMore) {
		try {
			// A refresh clears the rows and resets mPage to 1 only once its response has arrived.
			// Example with mPagesize 10: a first page of 10 rows sets mPage to 2 and mHasMoreData
			// to true; a following page of 4 rows is appended, mHasMoreData becomes false and
			// mPage stays 2.
			if (!isMore) {
				mDatas.clear();
				mPage = 1;
			}
			// A null list leaves the paging state unchanged, but the adapter and the empty view
			// are still updated.
			if (list != null) {
				int lenth = list.size();
				if (lenth > 0) {
					mDatas.addAll(list);
					if (lenth == mPagesize) {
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
			// An empty result shows the no-data view with no button, and any rows hide it.
			if (mAdapter.getCount() > 0) {
				hideEmpty();
			} else {
				showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
