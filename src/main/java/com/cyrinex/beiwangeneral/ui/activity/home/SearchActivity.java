/*
 * Provides the search entry screen, with an edit box and a history or hot-word view. Both views
 * report user actions back through onBackData, using action codes they define. Tapping a history
 * or hot key opens the result screen for that key and closes this screen. Pressing search passes
 * the typed key to the history view instead. About one second after setup, the soft keyboard is
 * shown for the edit box.
 */
package com.cyrinex.beiwangeneral.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.view.search.FiltterSearshEditView;
import com.cyrinex.beiwangeneral.ui.view.search.SearchContentView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.Utils;

public class SearchActivity extends BaseActivity implements CallBack,View.OnClickListener{
    private FiltterSearshEditView mEditSearchView;
    private SearchContentView mSearchHisHotView;
    private ImageView mImgBack;
    private static final int ACTION_GET_SEARCHHOT  = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView(){
        mEditSearchView = (FiltterSearshEditView) findViewById(R.id.searcheditview);
        mSearchHisHotView = (SearchContentView)findViewById(R.id.history_hot_searchview);
        mImgBack = (ImageView)findViewById(R.id.img_back);
        setListener();
        // The keyboard opens after a 1000 ms delay on the main thread. It is skipped if the edit
        // view has no EditText at that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mEditSearchView.getEditText() != null){
                    Utils.showOrHideSoftKeyBoard(SearchActivity.this,mEditSearchView.getEditText(),true);
                }
            }
        },1000);
    }

    private void setListener(){
        // Both custom views send their events to onBackData, so this activity handles the results
        // of both.
        mEditSearchView.setCallBack(this);
        mSearchHisHotView.setCallBack(this);
        mImgBack.setOnClickListener(this);
    }

    public static void startSerchActivity(Context context){
        Intent intent = new Intent(context,SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackData(int action, Object obj2) {
        switch (action){
            // Cancel in the edit view closes the screen without searching.
            case FiltterSearshEditView.ACTION_CANCLE://取消
                finish();
                break;
            case SearchContentView.ACTION_SEARCH_KEY_ITEM:
            case SearchContentView.ACTION_SEARCH_KEY://点击热词或历史
                // For both search keys, obj2 must be a String. An empty key skips the result page,
                // but this screen still closes.
                String key = (String)obj2;
                if(!TextUtils.isEmpty(key)){
                    SearchResultActivity.startSearchResultActivity(this,key);
                }
                finish();
                break;
            // This case neither opens the result screen nor closes this one. It only passes the
            // typed key on through search().
            case FiltterSearshEditView.ACTION_SEARCH://点击搜索
                search();
                break;
        }
    }

    /**
     * 搜索
     */
    private void search(){
        String key = mEditSearchView.getKey();
        // The key is passed as read, with no empty check here, unlike the picked-key path in
        // onBackData.
        mSearchHisHotView.search(key);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
