/*
 * Shows a page with a fixed title that loads a course list from the "index/economic" endpoint
 * once, when the page is created, and passes it to a list adapter. onCreate wires the views before
 * it sends the request, so mAdapter already exists when onProcessData receives the
 * BannerClickFirstBean under ACTION_GET_SEARCHHOT. A failed response only shows a toast, and the
 * list keeps what it had. The close button ends the activity through onClick.
 */
package com.cyrinex.beiwangeneral.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.BannerClickFirstBean;
import com.cyrinex.beiwangeneral.bean.NewHomeData;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.home.BannerClickAdapter;
import com.cyrinex.beiwangeneral.ui.view.ViewGroupListView;
import com.cyrinex.beiwangeneral.ui.view.home.HomeBannerView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.StatusBarUtil;

import java.util.List;
import java.util.Map;

/**
 * 首页banner点击事件
 * 
 *
 */
public class BannerClickPageFirstActivity extends BaseActivity implements CallBack, View.OnClickListener {


	/**
	 * Request code given to connection and matched again in onProcessData to route the response.
	 */
	private static final int ACTION_GET_SEARCHHOT = 1;
	private BannerClickAdapter mAdapter;
	private ViewGroupListView mListView;
	private LinearLayout mLllytBanner;
	private HomeBannerView mHomeBannerView;
	private ImageButton back;
	private TextView mTitle;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_banner_click);
		initView();
		setStatusBar();
		// Runs after initView, so the adapter that the response fills has already been created.
		requestNew();
	}

	@Override
	protected void setStatusBar() {
		// On API 19 and above, sets a white status bar with light-mode icons.
		if (Build.VERSION.SDK_INT >= 19) {
			StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
			StatusBarUtil.setLightMode(this);
		}
	}

	private void requestNew(){
		String url = "index/economic";
		Map<String, String> params = NetApi.getParams();
		// Asks for the reply to be parsed as BannerClickFirstBean, which onProcessData casts back
		// to.
		connection(ACTION_GET_SEARCHHOT, NetApi.getPostNetTask(url, params, BannerClickFirstBean.class, true));
	}

	@Override
	public void onBackData(int action, Object obj) {
	}

	@Override
	public void onProcessData(int action, Response response) {
		switch (action) {
			case ACTION_GET_SEARCHHOT:
				if (response.isSuccess()) {
					// The cast holds because requestNew named BannerClickFirstBean as the response
					// class.
					BannerClickFirstBean bean = (BannerClickFirstBean) response;
					// A null payload leaves the adapter's current rows in place rather than
					// clearing them.
					if (bean != null && bean.getData() != null) {
						mAdapter.setDatas(bean.getData());
					}
				}else {
					showShortToast(response.getErrorMessage());
				}
				break;
				default:
					break;
		}
	}

	/**
	 * Creates the banner view on the first call only and starts it with a 5000 ms interval. Each
	 * later call swaps the data, empties mLllytBanner and adds the view back.
	 */
	private void initBanner(List<NewHomeData.DataBean.CarouselBean> lists) {
		if (mHomeBannerView == null) {
			mHomeBannerView = new HomeBannerView(this);
			mHomeBannerView.startPlay(5000);
		}
		mHomeBannerView.setData(lists);
		mLllytBanner.removeAllViews();
		mLllytBanner.addView(mHomeBannerView);
		mLllytBanner.setVisibility(View.VISIBLE);
	}

	private void initView(){
		mListView = (ViewGroupListView) findViewById(R.id.course_list);
		mLllytBanner = (LinearLayout) findViewById(R.id.banner_layout);
		back = (ImageButton) findViewById(R.id.button_left);
		back.setImageResource(R.mipmap.icon_delete);
		back.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.banner_img);
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("经济管理通识课");
		mAdapter = new BannerClickAdapter(this);
		ViewGroup.LayoutParams lps = img.getLayoutParams();
		lps.width = MyApplication.mScreenWidth;
		// The height is 0.3733 of the screen width; a 1080 px wide screen gives (int) 403.164 =
		// 403 px.
		lps.height = (int) (MyApplication.mScreenWidth * 0.3733);
		img.setLayoutParams(lps);
		mListView.setAdapter(mAdapter);
		setListener();
	}

	private void setListener() {
	}

	/**
	 * Static launcher that puts no extras on the intent, since the page fetches its own data.
	 */
	public static void startActivity(Context context){
		Intent intent = new Intent(context,BannerClickPageFirstActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both the top-bar button and a view with id img_back close the page.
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
}
