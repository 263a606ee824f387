/*
 * Wraps a clearable search field and a cancel text button, and reports what the user does to one
 * CallBack as an action code plus text. Each edit reports the raw text as ACTION_TEXT_CHANGE. The
 * keyboard's search key hides the soft keyboard and then reports the trimmed text as
 * ACTION_SEARCH. The cancel button clears the field and reports ACTION_CANCLE. The callback is
 * optional, and every report is skipped while it is null.
 */
package com.cyrinex.beiwangeneral.ui.view.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.SoftKeyBoardUtils;
import com.brinetor.app.view.ClearEditText;

public class FiltterSearshEditView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener{
    public static final int ACTION_SEARCHBTN = 0;
    public static final int ACTION_SEARCH = 1;
    public static final int ACTION_TEXT_CHANGE = 2;
    public static final int ACTION_CANCLE = 0x21;

    private ClearEditText mEtSearch;
    private TextView mTvCancle;

    /**
     * Only stored and returned here; no code in this view reads it to change what is shown.
     */
    private boolean isShow;
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public FiltterSearshEditView(Context context) {
        this(context, null);
    }

    public FiltterSearshEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltterSearshEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so the findViewById calls below must come
        // after it.
        LayoutInflater.from(context).inflate(R.layout.layout_filttersearsheditview, this);

        mTvCancle = (TextView) findViewById(R.id.tv_cancle);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);

        mTvCancle.setOnClickListener(this);
        mEtSearch.setClear(true);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for every change, including setKey and the clear done on cancel, and
                // passes the text untrimmed.
                if (mCallBack != null)
                    mCallBack.onBackData(ACTION_TEXT_CHANGE, s.toString());
            }
        });
    }
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
    public String getKey() {
        // Trimmed, so a field holding "  math " returns "math" and a field of only spaces returns
        // an empty string.
        return mEtSearch.getText().toString().trim();
    }

    public void setHintText(String text) {
        mEtSearch.setHint(text);
    }
    public EditText getEditText() {
        return mEtSearch;
    }


    public String getHintText() {
        return mEtSearch.getHint().toString();
    }

    public void setBtnText(String text) {
        mTvCancle.setText(text);
    }
    /**
     * Replaces this view as the button's click listener, so onClick no longer runs for it and
     * ACTION_CANCLE is no longer reported.
     */
    public void setBtnText(String text, OnClickListener clickListener){
        mTvCancle.setText(text);
        mTvCancle.setOnClickListener(clickListener);
    }

    public void setKey(String key) {
        mEtSearch.setText(key);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancle) {
            // Clearing first fires the text watcher, so a callback sees ACTION_TEXT_CHANGE with an
            // empty string before ACTION_CANCLE with null.
            mEtSearch.setText("");
            if (mCallBack != null)
                mCallBack.onBackData(ACTION_CANCLE, null);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is handled; returning true consumes it, while false leaves
        // other actions to the field's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = getKey();
            SoftKeyBoardUtils.hideSoftkeyboard(getContext());
            if (mCallBack != null)
                mCallBack.onBackData(ACTION_SEARCH, key);
            return true;
        }
        return false;
    }
}
