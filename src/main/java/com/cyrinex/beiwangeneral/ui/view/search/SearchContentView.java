/*
 * Shows the current user's saved search history as tappable tags and turns taps into search
 * callbacks. History is read from and written to HistorySearchRawManager under the user's uid and
 * record type 1, and every load, duplicate check, insert and delete uses that same pair. A tap on
 * a tag runs search, which reports the key as ACTION_SEARCH_KEY_ITEM and stores it if new, after
 * which the tags are reloaded. The view also reloads whenever HistoryAddNotifyManager notifies it,
 * so it registers in the constructor and must be unregistered through onDestroy.
 */
package com.cyrinex.beiwangeneral.ui.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.HistoryAddNotifyManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.utils.WordWrapView;
import com.greendao.gen.HistorySearchRawManager;
import com.greendao.gen.HistorySearcheRecord;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;

import java.util.List;

public class SearchContentView extends BaseView implements HistoryAddNotifyManager.HistoryAddNotifyListener, View.OnClickListener , OnItemClickListener {
    private ImageView mImgClear;
    private WordWrapView mHotTagContainer;
    private List<HistorySearcheRecord> mHistorySearcheRecords;
    private RelativeLayout mHistoryLayout;

    private Context mContext;
    private LayoutInflater mInflater;

    private CallBack mCallBack;
    public static final int ACTION_SEARCH_KEY_ITEM = 98;
    public static final int ACTION_SEARCH_KEY = 99;

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public SearchContentView(Context context) {
        this(context, null);
    }

    public SearchContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_search, this);

        // Registration keeps this view in the manager's listeners until onDestroy removes it.
        HistoryAddNotifyManager.getInstance().addHistoryChangeListener(this);

        initView();
        initHistroyRecord();
    }

    private void initView() {
        mHistoryLayout = (RelativeLayout) findViewById(R.id.history_tag);
        mHotTagContainer = (WordWrapView) findViewById(R.id.hotsearch);
        mHotTagContainer.setCoustomPadding(DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 12),
                DensityUtil.dip2px(getContext(), 12));
        mImgClear = (ImageView) findViewById(R.id.clear_record);
        setListener();
    }

    private void setListener() {
        mImgClear.setOnClickListener(this);
    }


    private void initHotRecord(List<HistorySearcheRecord> hotSearcheRecords) {
        // Existing tags are removed first so each rebuild replaces rather than appends; an empty
        // or null list leaves the container empty.
        mHotTagContainer.removeAllViews();
        if (hotSearcheRecords == null || hotSearcheRecords.isEmpty())
            return;
        for (int i = 0; i < hotSearcheRecords.size(); i++) {
            TextView item = (TextView) mInflater.inflate(R.layout.item_hotsearch_record, mHotTagContainer, false);
            item.setText(hotSearcheRecords.get(i).getKey());
            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tag taps go through search with isReal true, so the key is also saved as
                    // history.
                    search(item.getText().toString());
                }
            });
            mHotTagContainer.addView(item);
        }
    }

    private void initHistroyRecord() {
        // Type 1 selects this view's kind of history for the uid; the same value is used when
        // saving and clearing.
        mHistorySearcheRecords = HistorySearchRawManager.instance().getAllHistoryByUid(UserInfoManager.getInstance(getContext()).getUid(), 1);
        // With no records the whole history section is hidden and the tags are not rebuilt.
        if (mHistorySearcheRecords == null || mHistorySearcheRecords.isEmpty()) {
            mHistoryLayout.setVisibility(View.GONE);
            return;
        }
        mHistoryLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < mHistorySearcheRecords.size(); i++) {
            initHotRecord(mHistorySearcheRecords);
        }



    }

    public void search(String queryText) {
        search(queryText, true);
    }

    /**
     * An empty or null query does nothing. isReal false only reports the key, letting a caller run
     * a search without adding it to history.
     */
    public void search(String queryText, boolean isReal) {
        if (!TextUtils.isEmpty(queryText)) {
            if (mCallBack != null)
                mCallBack.onBackData(ACTION_SEARCH_KEY_ITEM, queryText);
            if (isReal)
                saveSearchKey(queryText);
        }
    }

    private void saveSearchKey(String searchKey) {
        // Nothing is saved or redrawn when the manager already holds this key for the uid and
        // type, so repeated searches do not add duplicate tags.
        if (!HistorySearchRawManager.instance().checkSameKey(UserInfoManager.getInstance(getContext()).getUid(), 1, searchKey)) {
            HistorySearcheRecord searcherecord = new HistorySearcheRecord();
            searcherecord.setDate(System.currentTimeMillis());
            searcherecord.setKey(searchKey);
            searcherecord.setUid(UserInfoManager.getInstance(getContext()).getUid());
            searcherecord.setType(1);
            HistorySearchRawManager.instance().insertIntoHistoryTable(searcherecord);
            // Reloads so the new key shows up as a tag right away.
            initHistroyRecord();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_record:
                // Deletes every type 1 record of this user; the reload then finds none and hides
                // the section.
                HistorySearchRawManager.instance().deleteHistoryByUid(UserInfoManager.getInstance(getContext()).getUid(), 1);
                initHistroyRecord();
                break;

            default:
                break;
        }
    }

    @Override
    public void onHistoryNotify() {
        initHistroyRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HistoryAddNotifyManager.getInstance().removeHistoryChangeListener(this);
    }

    @Override
    public void onItemClick(View item, View view, int position) {
        if (item.getId() == R.id.root) {
            // Position indexes mHistorySearcheRecords as last loaded. This path reports
            // ACTION_SEARCH_KEY (99) rather than the tag code 98, and it saves nothing.
            String key = mHistorySearcheRecords.get(position).getKey().toString();
            if(!TextUtils.isEmpty(key)){
                if (mCallBack != null)
                    mCallBack.onBackData(ACTION_SEARCH_KEY, key);
            }
        }
    }
}
