/*
 * Shows one feedback record and its replies. The record id arrives as an intent extra and is
 * posted to "feedback/detail" behind a progress dialog. On success, the status, type, content and
 * time texts are filled, the reply list is shown, and the pictures appear in a three-column grid.
 * onCreate reads the extra before sending the request, because requestData puts mId into the
 * parameters. Both adapters are created in initView but attached only when data arrives.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ReturnDetailBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.PhotoAdapter;
import com.cyrinex.beiwangeneral.ui.adapter.RetuAskAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.noscroll.NoScrollListView;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.Map;

/**
 * 问题反馈详情
 */

public class RetulistDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvState;

    private TextView mTvTitle;

    private TextView mTvQuestion;

    private TextView mTvQuesTime;

    private NoScrollRecycleView mListPic;

    private NoScrollListView mListAsk;

    /**
     * Extra key shared by startRetulistDetailActivity and getData.
     */
    private static final String KEY_ID = "key_id";//传递id

    private String mId;

    private static final int ACTION_DETAIL_DATA = 1;//获取详情数据

    private PhotoAdapter mAdapter;

    private RetuAskAdapter mAskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retulistdetail);
        // Must run before requestData. If the extra is missing, mId is null and null is what goes
        // into the "id" parameter.
        getData();
        requestData();
        initView();
    }

    private void getData() {
        mId = getIntent().getStringExtra(KEY_ID);
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.user_return));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetulistDetailActivity.this.finish();
            }
        });
    }

    private void initView() {
        initTitle();

        mTvState = (TextView) ￥(R.id.tv_state);

        mTvTitle = (TextView) ￥(R.id.tv_tile);

        mTvQuestion = (TextView) ￥(R.id.tv_question);

        mTvQuesTime = (TextView) ￥(R.id.tv_question_time);

        // Pictures are laid out three per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mListPic = (NoScrollRecycleView) ￥(R.id.lv_pic);
        mListPic.setLayoutManager(layoutManager);


        mListAsk = (NoScrollListView) ￥(R.id.lv_ask);

        mAdapter = new PhotoAdapter(this);
        mAdapter.setFrom("see");
        mAskAdapter = new RetuAskAdapter(this);


        setListener();
    }

    private void setListener() {

    }

    /**
     * Unlike the other entry points in this package, this one performs no login check; callers
     * pass the record id.
     */
    public static void startRetulistDetailActivity(Context context, String id) {

        Intent intent = new Intent(context, RetulistDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void requestData() {
        Map<String, String> map = NetApi.getParams();
        map.put("id", mId);
        connectionWithProgress(ACTION_DETAIL_DATA, NetApi.getPostNetTask("feedback/detail", map, ReturnDetailBean.class, true));
    }

    @Override
    public void onProcessData(int what, Response response) {
        super.onProcessData(what, response);
        // An invalid-token response closes the screen before the dialog is dismissed.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }

        dismissLodingProgress();
        switch (what) {
            case ACTION_DETAIL_DATA:
                if (response.isSuccess()) {
                    ReturnDetailBean bean = (ReturnDetailBean) response;
                    if (null != bean && null != bean.getData()) {
                        onGetDataSuccess(bean.getData());
                    }
                } else {
                    // A failure shows only a toast: there is no retry view, so the fields keep
                    // their layout defaults.
                    showLongToast(response.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    private void onGetDataSuccess(ReturnDetailBean.DataBean dataBean) {

        if (null != dataBean) {
            // Each text is set only when non-empty, so a missing value leaves whatever the layout
            // already shows.
            if (!TextUtils.isEmpty(dataBean.getStateName())) {
                mTvState.setText(dataBean.getStateName());
            }
            if (!TextUtils.isEmpty(dataBean.getAddTimeFormat())) {
                mTvQuesTime.setText(dataBean.getAddTimeFormat());
            }
            if (!TextUtils.isEmpty(dataBean.getTypeName())) {
                mTvTitle.setText(dataBean.getTypeName());
            }
            if (!TextUtils.isEmpty(dataBean.getContent())) {
                mTvQuestion.setText(dataBean.getContent());
            }

            // The adapter is attached even when the reply list is null, in which case it shows
            // whatever it already holds.
            if (null != dataBean.getReplyList()) {
                mAskAdapter.setDatas(dataBean.getReplyList());
            }
            mListAsk.setAdapter(mAskAdapter);
            //图片
            if (null != dataBean.getPicture()) {
                // Picture data is likewise optional; the grid gets its adapter either way.
                mAdapter.setDatas(dataBean.getPicture());
            }
            mListPic.setAdapter(mAdapter);
        }
    }
}
