/*
 * Shows one teacher question-and-answer entry fetched by its id. The id comes from the launch
 * intent, and onCreate sends the teacher/askAnswerDetail request and then binds the views. The
 * reply in onProcessData fills the teacher avatar, name and tags, the question, the answer and a
 * four-column grid of the question's pictures. The screen is read-only: apart from the back
 * button, no click does anything.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.QuesDetailBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.PicAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.Map;

public class TeacherQuesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key shared by startTeacherQuesActivity, which writes the entry id, and getId, which
     * reads it.
     */
    private static final String KEY_ID = "KEY_ID";
    private static final int ACTION_QUEST_DATA = 1;
    private String mId;
    private SimpleDraweeView mImg;
    private TextView mTvTitle;
    private TextView mTvDescri;
    private TextView mTvTeacher;
    private TextView mTvTag;
    private TextView mTvQuestion;
    private TextView mTvAnswer;
    private NoScrollRecycleView mRecyclePhoto;
    private PicAdapter mAdapter;
    private GridLayoutManager mGvLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherques);
        getId();
        // The request is sent before initView, and onGetDataSuccess writes to the views that
        // initView binds, so the reply must arrive after initView has run.
        requestData();
        initView();
    }

    /**
     * 获取问答id
     */
    private void getId() {
        mId = getIntent().getStringExtra(KEY_ID);
    }


    /**
     * 初始化titlebar
     */
    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.question_detail));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        initTitle();
        mImg = (SimpleDraweeView) ￥(R.id.img);
        mTvTitle = (TextView) ￥(R.id.tv_teacher);
        mTvDescri = (TextView) ￥(R.id.tv_descir);
        mTvQuestion = (TextView) ￥(R.id.tv_question);
        mTvAnswer = (TextView) ￥(R.id.tv_answer);
        // mTvTeacher and mTvTag are the fields onGetDataSuccess fills; they refer to the same
        // views as mTvTitle and mTvDescri.
        mTvTeacher = (TextView) ￥(R.id.tv_teacher);
        mTvTag = (TextView) ￥(R.id.tv_descir);
        mRecyclePhoto = (NoScrollRecycleView) ￥(R.id.gv_photo);
        // Pictures are laid out four per row, showing whatever list setDatas receives.
        mGvLayout = new GridLayoutManager(this, 4);
        mRecyclePhoto.setLayoutManager(mGvLayout);
        mAdapter = new PicAdapter(this);
        mAdapter.setFrom("see");
        mRecyclePhoto.setAdapter(mAdapter);
        setListener();
    }

    /**
     * 启动方法
     *
     * @param mContext
     */
    public static void startTeacherQuesActivity(Context mContext, String id) {
        Intent mIntent = new Intent(mContext, TeacherQuesActivity.class);
        mIntent.putExtra(KEY_ID, id);
        // NEW_TASK allows starting this screen from a Context that is not an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    private void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }



    /**
     * 请求数据
     */
    private void requestData() {
        Map<String, String> mMap = NetApi.getParams();
        mMap.put("id", mId);
        connectionWithProgress(ACTION_QUEST_DATA, NetApi.getPostNetTask("teacher/askAnswerDetail", mMap, QuesDetailBean.class, true));
    }

    @Override
    public void onProcessData(int action, Response data) {
        super.onProcessData(action, data);
        // An invalid token closes the screen without touching the views.
        if (CheckInvalidTokenUtils.checkInValidToken(this, data)) {
            finish();
            return;
        }
        dismissLodingProgress();

        switch (action) {
            case ACTION_QUEST_DATA:
                // A failure only shows a toast; the views keep their layout defaults and there is
                // no retry.
                if (data.isSuccess()) {
                    QuesDetailBean aidBean = (QuesDetailBean) data;
                    if (null != aidBean && aidBean.getData() != null) {
                        onGetDataSuccess(aidBean.getData());
                    }
                } else {
                    showLongToast(data.getErrorMessage());
                }
                break;
        }
    }


    /**
     * 获取数据成功
     *
     * @param data
     */
    private void onGetDataSuccess(QuesDetailBean.DataBean data) {
        // The teacher fields are all skipped when teacherInfo is null; every other field is
        // applied only when present, so an absent value leaves the view as laid out.
        if (null != data) {
            if (null != data.getTeacherInfo()) {
                if (!TextUtils.isEmpty(data.getTeacherInfo().getFace())) {
                    ImageLoader.loadImage(mImg, data.getTeacherInfo().getFace(), 840, 840);
                }
                if (!TextUtils.isEmpty(data.getTeacherInfo().getRealname())) {
                    mTvTeacher.setText(data.getTeacherInfo().getRealname());
                }
                if (!TextUtils.isEmpty(data.getTeacherInfo().getTags())) {
                    mTvTag.setText(data.getTeacherInfo().getTags());
                }
            }
            if (!TextUtils.isEmpty(data.getAsk())) {
                mTvQuestion.setText(data.getAsk());
            }
            if (!TextUtils.isEmpty(data.getAnswer())) {
                mTvAnswer.setText(data.getAnswer());
            }
            // A null picture list leaves the grid empty; an empty list is passed to the adapter as
            // it is.
            if (null != data.getAskPicture()) {
                mAdapter.setDatas(data.getAskPicture());
            }
        }
    }
}
