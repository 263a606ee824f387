/*
 * Builds a tabbed page from one call to "index/detail", which returns a list of sections; each
 * section becomes a BannerClickSecondItemView page plus a tab title. onProcessData closes the
 * progress dialog and passes the list to onGetDataSuccess. That method rebuilds mContentViews and
 * titles inside a Runnable posted to mHandler, then binds the tab strip and sets up the ViewPager.
 * Tapping a tab moves the pager, while the indicator page-change callback only logs. The close
 * button ends the activity.
 */
package com.cyrinex.beiwangeneral.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.BannerSecondPageData;
import com.cyrinex.beiwangeneral.bean.NewHomeData;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.view.MyViewPageAdapter;
import com.cyrinex.beiwangeneral.ui.view.TopTabClickView;
import com.cyrinex.beiwangeneral.ui.view.home.HomeBannerView;
import com.cyrinex.beiwangeneral.ui.view.study.BannerClickSecondItemView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 共享优质教育资源
 * 
 *
 */
public class BannerClickPageSecondActivity extends BaseActivity implements CallBack, View.OnClickListener,
IndicatorViewPager.OnIndicatorPageChangeListener{


	/**
	 * ACTION_DATA and ACTION_GET_SEARCHHOT both have the value 1, so a request sent under one is
	 * handled by the case for the other.
	 */
	private static final int ACTION_DATA = 1;
	private static final int ACTION_GET_SEARCHHOT = 1;
	private TopTabClickView mIndicator;
	private IndicatorViewPager mIndicatorViewPager;
	private ViewPager mViewPager;
	private MyViewPageAdapter adapter;
	/**
	 * Pages and tab titles line up by index: entry i in each list comes from the same section.
	 */
	private List<BaseView> mContentViews = new ArrayList<BaseView>();
	private List<String> titles = new ArrayList<>();
	private int mCurrt = 0;
	private Handler mHandler;
	private HomeBannerView mHomeBannerView;
	private LinearLayout mLllytBanner;
	private ImageButton back;
	private TextView mTitle;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_banner_click);
		// Created in onCreate and before requestData, so mHandler is set before a response can
		// reach onGetDataSuccess, which posts to it.
		mHandler = new Handler();
		initView();
		setStatusBar();
		requestData();
	}

	@Override
	protected void setStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
			StatusBarUtil.setLightMode(this);
		}
	}

	private void requestData(){
		String url = "index/detail";
		Map<String, String> params = NetApi.getParams();
		// Uses the variant with a progress dialog, which is why onProcessData calls
		// dismissLodingProgress.
		connectionWithProgress(ACTION_GET_SEARCHHOT,
				NetApi.getPostNetTask(url, params, BannerSecondPageData.class, true));
	}

	@Override
	public void onBackData(int action, Object obj) {
	}
	
	@Override
	public void onProcessData(int action, Response response) {
		// Called before the switch, so the dialog closes for every action, whether it succeeded or
		// failed.
		this.dismissLodingProgress();
		switch (action) {
			case ACTION_DATA:
				if (response.isSuccess()) {
					BannerSecondPageData data = (BannerSecondPageData) response;
					if(data != null && data.getData() != null){
						onGetDataSuccess(data.getData());
					}
				}else {
					showShortToast(response.getErrorMessage());
				}
				break;
		}
	}

	private void initViewPager() {
		adapter = new MyViewPageAdapter(mContentViews);
		// The offscreen limit equals the page count, so every page is kept. With 3 sections the
		// limit is 3, and no page is destroyed when the user swipes between them.
		mViewPager.setOffscreenPageLimit(mContentViews.size());
		mViewPager.setAdapter(adapter);
	}

	private void initBanner(List<NewHomeData.DataBean.CarouselBean> lists) {
		if (mHomeBannerView == null) {
			mHomeBannerView = new HomeBannerView(this);
			// The banner advances every 5000 ms.
			mHomeBannerView.startPlay(5000);
		}
		mHomeBannerView.setData(lists);
		mLllytBanner.removeAllViews();
		mLllytBanner.addView(mHomeBannerView);
		mLllytBanner.setVisibility(View.VISIBLE);
	}
	
	private void initView(){
		mLllytBanner = (LinearLayout) findViewById(R.id.banner_layout);
		mViewPager = (ViewPager)findViewById(R.id.viewPager);
		mIndicator = (TopTabClickView) findViewById(R.id.sale_indicator);
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("共享优质教育资源");
		img = (ImageView) findViewById(R.id.banner_img);
		ViewGroup.LayoutParams lps = img.getLayoutParams();
		lps.width = MyApplication.mScreenWidth;
		lps.height = (int) (MyApplication.mScreenWidth * 0.3733);
		back = (ImageButton) findViewById(R.id.button_left);
		back.setImageResource(R.mipmap.icon_delete);
		back.setOnClickListener(this);
	}
	
	private void setListener() {
	}

	private void onGetDataSuccess(final List<BannerSecondPageData.DataFirstBean> datas){
		// A null or empty list returns early and keeps any pages and tabs already built.
		if(datas == null || datas.size() == 0){
			return;
		}
		// The page views are built when the posted Runnable runs, not during this call.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Both lists are cleared first, so a repeated response replaces the pages instead
				// of appending to them.
				mContentViews.clear();
				titles.clear();
				for(int i = 0 ; i < datas.size() ; i++){
					BannerClickSecondItemView bannerView = new BannerClickSecondItemView(BannerClickPageSecondActivity.this);
					bannerView.setContent(datas.get(i).getCourseList(), datas.get(i).getTeacherList());
					mContentViews.add(bannerView);
					titles.add(datas.get(i).getCourseTab());
				}
				// The click position is a tab index, and it equals the page index because both
				// lists are filled in the same loop.
				mIndicator.setTextCallBack(titles, new TopTabClickView.CallBack() {
					@Override
					public void onItemClick(String entityTrans, int position) {
						mViewPager.setCurrentItem(position);
					}
				});
				// The adapter is created after the lists are filled, so setOffscreenPageLimit sees
				// the final size.
				initViewPager();
			}
		});
	}

	public static void startActivity(Context context){
		Intent intent = new Intent(context,BannerClickPageSecondActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_left:
				this.finish();
				break;
			case R.id.img_back:
				this.finish();
				break;
				default:
					break;
		}
	}

	@Override
	public void onIndicatorPageChange(int preItemPosition, int currentItem) {
		// Only writes the new page index to standard output; no other state changes.
		System.out.println("##### onIndicatorPageChange currentItem ="+currentItem);
	}
}
