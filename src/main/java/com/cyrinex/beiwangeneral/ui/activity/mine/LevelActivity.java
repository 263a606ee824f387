/*
 * Shows the user's medal levels in a three-column grid and, when a medal is tapped, fetches the
 * courses tied to it and shows them in a pop-up. onCreate sends the medal-list request and then
 * builds the views. onProcessData routes each reply by its action code: level data fills the
 * adapter, and class data opens a dialog. A tap stores the chosen item in mSelBean, and
 * requestClassData reads it for medal_id, so the tap must set it first. Level failures show a
 * retry screen only while nothing is listed, and class failures are dropped.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.LevelClassBean;
import com.cyrinex.beiwangeneral.bean.MyLevelListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.LevelTeacherAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.SpaceItemDecoration;
import com.blankj.utilcode.util.SizeUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LevelActivity extends BaseActivity implements OnItemClickListener,View.OnClickListener{
    /**
     * Action codes tag each request so onProcessData can tell the level-list reply from the
     * per-medal course reply.
     */
    private static final int ACTION_LEVEL_DATA = 1;
    private static final int ACTION_CLASS_DATA = 2;

    private GridLayoutManager mGvLayout;
    private NoScrollRecycleView mRecycle;

    private TextView mTvNum,mTvLevel;
    private LevelTeacherAdapter mAdapter;
    private ImageView mImgBack;

    /**
     * Item last tapped in the grid; its id becomes the medal_id of the course request.
     */
    private MyLevelListBean.DataBean mSelBean;
    /**
     * Level items from the latest successful reply; whether it is empty decides between a retry
     * screen and a toast when a request fails.
     */
    private List<MyLevelListBean.DataBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        requestData();
        initView();
    }

    private void initView() {
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvLevel = (TextView) findViewById(R.id.tv_level);

        mRecycle = (NoScrollRecycleView) findViewById(R.id.recycle);
        mGvLayout =new GridLayoutManager(this,3);
        // Three columns of 90dp leave the rest of the screen width as gaps, and a sixth of that
        // rest is passed to the decoration. For example, 1080px wide at 3x density gives (1080 -
        // 270*3)/6 = 45px.
        mRecycle.addItemDecoration(new SpaceItemDecoration((MyApplication.mScreenWidth - SizeUtils.dp2px(90) * 3) / 6));
        mRecycle.setLayoutManager(mGvLayout);
        mAdapter = new LevelTeacherAdapter(this);
        mRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        setListener();
    }

    private void setListener() {
        mImgBack.setOnClickListener(this);
    }

    public static void startLevelActivity(Context context) {
        context.startActivity(new Intent(context, LevelActivity.class));
    }

    private void requestData() {
        // Sends only the shared base params from NetApi.getParams, tagged ACTION_LEVEL_DATA and
        // shown with a progress indicator.
        connectionWithProgress(ACTION_LEVEL_DATA, NetApi.getPostNetTask("userCenter/medalList", NetApi.getParams(), MyLevelListBean.class, true));
    }

    private void requestClassData(){
        Map<String,String> params = NetApi.getParams();
        // Reads mSelBean, so onItemClick must set it before this call; the id is sent as a string.
        params.put("medal_id",""+mSelBean.getId());
        // Uses connection rather than connectionWithProgress, so no progress indicator is started
        // for the course lookup.
        connection(ACTION_CLASS_DATA, NetApi.getPostNetTask("course/getMedalCourse", params, LevelClassBean.class,true));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // An invalid-token reply closes the screen before any data is handled, and the progress
        // dismissal below is skipped.
        if (CheckInvalidTokenUtils.checkInValidToken(LevelActivity.this, response)){
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action) {
            case ACTION_LEVEL_DATA:
                if (response.isSuccess()) {
                    MyLevelListBean bean = (MyLevelListBean) response;
                    if (bean != null && bean.getData() != null) {
                        onGetDataSuccess(bean.getData());
                    }
                } else {
                    // On failure, a full retry screen appears only while the grid is still empty;
                    // otherwise the shown items stay and the error appears as a toast.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showShortToast(response.getErrorMessage());
                    }
                }
                break;

            case ACTION_CLASS_DATA:
                // A failed course request has no else branch, so it is ignored without any
                // message.
                if (response.isSuccess()) {
                    LevelClassBean bean = (LevelClassBean) response;
                    if (bean != null && bean.getData() != null) {
                        showPop(bean.getData());
                    }
                }
                break;
        }
    }

    private void tryAgain(Response response) {
        // Network errors get the no-wifi image and other failures the empty image; the button
        // re-runs the whole level request.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                }, null,response.isNetWorkError());
    }

    @Override
    public void onItemClick(View view, View imgview, int position) {
        switch (view.getId()) {
            case R.id.llyt_root:
                // position indexes the adapter's list, which onGetDataSuccess set to mDatas.
                mSelBean = mAdapter.getDatas().get(position);
                if (mSelBean!=null){
                    requestClassData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 在此处对数据进行分发并显示
     *
     * @param bean
     */
    private void showPop(LevelClassBean.DataBean bean) {
        if (bean == null || bean.getList() == null) {
            return;
        }
        // The dialog receives only the course list of the tapped medal.
        FashionSSFKDialog.showLevelClass(this, bean.getList());
    }


    private void onGetDataSuccess(List<MyLevelListBean.DataBean> list) {
        if (mDatas != null || !mDatas.isEmpty()) {
            mDatas.clear();
        }

        if (list!=null){
            // mDatas was cleared just above, so the grid mirrors the latest reply instead of
            // adding to earlier ones.
            mDatas.addAll(list);
            mAdapter.setDatas(mDatas);

            // An empty reply list switches the screen to the no-data view.
            if (mAdapter.getDatas().size() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null,false);
            }
            // Shows owned medals over total listed; for example, 4 owned of 12 items gives
            // "(4/12)". The owned count comes from the cached user bean, not from this reply.
            mTvNum.setText("("+UserInfoManager.getInstance(this).getUserBean().getMedalCount()+"/"+mDatas.size()+")");
        }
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
