/*
 * Shows search results for a key in two pager tabs, a class view and a news view. The key arrives
 * in the "key" intent extra and is given to both views at startup. A new search from the edit box
 * replaces mKey and sends it only to the selected tab. That search also stores a non-empty key in
 * the local history table under the current user id, with type 1, unless the same key is already
 * stored. Switching tabs calls setViewKey, so the newly shown tab gets the latest mKey.
 */
package com.cyrinex.beiwangeneral.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.view.home.SearchClassView;
import com.cyrinex.beiwangeneral.ui.view.home.SearchNewsView;
import com.cyrinex.beiwangeneral.ui.view.search.FiltterSearshEditView;
import com.greendao.gen.HistorySearchRawManager;
import com.greendao.gen.HistorySearcheRecord;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements RemoveViewIndicatorViewPager.OnIndicatorPageChangeListener,View.OnClickListener, CallBack {
    private ScrollIndicatorView mIndicator;
    private ViewPager mViewPager;
    private String[] titles;
    private RemoveViewIndicatorViewPager mIndicatorViewPager;
    private List<BaseView> mContentViews = new ArrayList<>();
    private SearchClassView mFirstView;
    private SearchNewsView mSecondView;
    private FiltterSearshEditView mEditSearchView;
    private ImageView mImgBack;
    private static final String KEY = "key";
    private String mKey;
    /**
     * Index of the selected pager page. It starts at 0, which matches the page chosen in
     * initViewPager.
     */
    private int mCurrtItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        getKey();
        initContentView();
    }

    private void getKey(){
        // getStringExtra returns null when the extra is missing, so mKey and both views' keys may
        // be null.
        mKey = getIntent().getStringExtra(KEY);
    }
    /**
     * 初始化 View
     */
    private void initContentView() {
        mEditSearchView = (FiltterSearshEditView) findViewById(R.id.searcheditview_result);
        mImgBack = (ImageView)findViewById(R.id.img_back);
        mIndicator = (ScrollIndicatorView) findViewById(R.id.sale_indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        initBaseView();
        // initBaseView has just set the hint to the generic search_key text. A non-empty key now
        // overrides it, so the hint shows what was searched.
        if(!TextUtils.isEmpty(mKey)){
            mEditSearchView.setHintText(mKey);
        }
        setListener();

    }

    private void setListener(){
        mEditSearchView.setCallBack(this);
        mImgBack.setOnClickListener(this);
    }

    private void initBaseView(){
        mFirstView = new SearchClassView(this);
        mSecondView = new SearchNewsView(this);
        mFirstView.setKey(mKey);
        mSecondView.setKey(mKey);
        mEditSearchView.setHintText(getResources().getString(R.string.search_key));
        mContentViews.add(mFirstView);
        mContentViews.add(mSecondView);
        initViewPager();
    }


    private void initViewPager() {


        // The offscreen limit equals the number of views (2), so the pager keeps both pages alive.
        mViewPager.setOffscreenPageLimit(mContentViews.size());
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.color_1e4b4b),
                getResources().getColor(R.color.color_32)).setSize(18, 18));
        mIndicatorViewPager = new RemoveViewIndicatorViewPager(mIndicator, mViewPager);
        ColorBar bar = new ColorBar(this, getResources().getColor(R.color.color_1e4b4b), 5);
        bar.setWidth(70);
        mIndicatorViewPager.setIndicatorScrollBar(bar);
        // Tab titles come from a string array and are matched to mContentViews by position. The
        // array should therefore hold one title for each view, in the same order.
        titles = getResources().getStringArray(R.array.search);
        mIndicator.setSplitAuto(true);
        mIndicatorViewPager.setAdapter(new RemoveViewIndicatorPagerAdapter(this,titles ,mContentViews));
        mIndicatorViewPager.setCurrentItem(0, false);
        // The change listener is attached after page 0 is selected, so that first selection never
        // reaches onIndicatorPageChange. The first view's onResume is called directly instead.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
        mContentViews.get(0).onResume();


    }




    public static void startSearchResultActivity(Context context,String key){
        Intent intent = new Intent(context,SearchResultActivity.class);
        intent.putExtra(KEY,key);
        context.startActivity(intent);
    }



    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        // Recording the index first makes setViewKey send the current key to the page that just
        // became visible.
        mCurrtItem = currentItem;
        setViewKey();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackData(int action, Object obj2) {
        switch(action){
            case FiltterSearshEditView.ACTION_SEARCH://点击搜索
                search();
                break;
            case FiltterSearshEditView.ACTION_CANCLE://取消
                finish();
                break;
        }
    }

    /**
     * 搜索
     */
    private void search(){
        // The key is taken from the edit box and pushed to the current tab even when it is empty.
        // Only the history insert below is skipped for an empty key.
        mKey = mEditSearchView.getKey();
        setViewKey();
        if(!TextUtils.isEmpty(mKey)){
            // Duplicates are checked by user id, type 1 and key, so searching the same key again
            // adds no second record. Each new record stores the current time in milliseconds.
            if(!HistorySearchRawManager.instance().checkSameKey(UserInfoManager.getInstance(this).getUid(),1,mKey)){//没有重复
                HistorySearcheRecord record  = new HistorySearcheRecord();
                record.setDate(System.currentTimeMillis());
                record.setKey(mKey);
                record.setUid(UserInfoManager.getInstance(this).getUid());
                record.setType(1);
                HistorySearchRawManager.instance().insertIntoHistoryTable(record);
            }
        }
        Log.d("SearchResult","mKey="+mKey);
    }

    public void setViewKey(){
        // Only indexes 0 and 1 map to views. Any other value just resets the hint.
        if(mCurrtItem == 0){
            mFirstView.setKey(mKey);
        }else if(mCurrtItem == 1){
            mSecondView.setKey(mKey);
        }
        // The hint is reset to the generic text on every call, which replaces a hint that was set
        // from mKey at startup.
        mEditSearchView.setHintText(getResources().getString(R.string.search_key));
    }
}
