/*
 * Shows a gallery of teachers and, below it, up to three courses taught by the selected teacher.
 * setData fills the gallery and requests the first teacher's courses, and each later gallery
 * selection requests the courses of the newly selected teacher. Each request goes out with a
 * higher action number, and onProcessData accepts only the reply whose action equals the latest
 * number, so a slow reply for an earlier teacher cannot overwrite the list. Tapping a course opens
 * its catalogue, tapping a teacher opens that teacher's detail, and the header opens the full
 * teacher list.
 */
package com.cyrinex.beiwangeneral.ui.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.HomeRecommendListBean;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.TeacherActivity;
import com.cyrinex.beiwangeneral.ui.activity.TeacherDetailActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.adapter.HomeRecommendAdapter;
import com.cyrinex.beiwangeneral.ui.adapter.home.GalleryAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页课程
 */

public class NewHomeRecommendView extends BaseView implements OnItemClickListener, View.OnClickListener {
    private final static int ACTION_TEACHERCLASS_DATA = 1;
    /**
     * Starts at 1 and is incremented before each request, so the first request uses action 2, the
     * next uses 3, and so on. onProcessData handles only the current value.
     */
    private int mListRequestAction = ACTION_TEACHERCLASS_DATA;
    private LinearLayout mLlytTop;
    private TextView mTvGo;
    private Gallery mGallery;
    private GalleryAdapter mGalleryAdapter;
    /**
     * Position and bean of the gallery item last selected or clicked. The tv_go handler reuses the
     * bean.
     */
    private int mCurPostion;
    private ThridHomeBean.DataBean.TeachListBean mCurrtSelectedBean;
    private List<ThridHomeBean.DataBean.TeachListBean> mLists;
    private NoScrollListView mRecycle;
    private HomeRecommendAdapter mAdapter;
    private HomeRecommendListBean.DataBean.ListBean mSelBean;
    /**
     * Backing list for the course adapter, cleared and refilled on each accepted reply.
     */
    private List<HomeRecommendListBean.DataBean.ListBean> mDatas = new ArrayList<>();

    public NewHomeRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_newrecommend, this);
        initView();
    }

    public NewHomeRecommendView(Context context) {
        this(context, null);
    }

    public NewHomeRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mLlytTop = (LinearLayout) findViewById(R.id.llyt_top);
        mTvGo = (TextView) findViewById(R.id.tv_go);
        mGallery = (Gallery) findViewById(R.id.gallery_pic);
        mGalleryAdapter = new GalleryAdapter(getContext());
        mGallery.setAdapter(mGalleryAdapter);
        // Spacing depends on screen width: up to 750 it is 8, above 750 up to 1080 it is 30, and
        // wider screens get 8 again. For example, a width of 1080 gives 30 and a width of 1440
        // gives 8.
        int space = 8;
        if (MyApplication.mScreenWidth <= 750) {
            space = 8;
        } else if (MyApplication.mScreenWidth > 750 && MyApplication.mScreenWidth <= 1080) {
            space = 30;
        } else {
            space = 8;
        }
        mGallery.setSpacing(space);
        // The gallery starts at position 50. Positions are later reduced modulo the adapter's
        // count before an item is looked up.
        mGallery.setSelection(50);
        mGallery.setOnItemSelectedListener(galleryListener);
        mGallery.setOnItemClickListener(galleryclickListener);
        mRecycle = (NoScrollListView) findViewById(R.id.recycle_general);
        mAdapter = new HomeRecommendAdapter(getContext());
        mRecycle.setAdapter(mAdapter);
        setListener();
    }

    public void setData(List<ThridHomeBean.DataBean.TeachListBean> lists) {
        // Null or empty lists are ignored, leaving the gallery and course list as they were.
        if (lists != null && lists.size() > 0) {
            // The first teacher's courses are requested directly here rather than waiting for a
            // selection event, and the gallery receives the list after the request is sent.
            mLists = lists;
            //初始化课程列表
            requestList(mLists.get(0).getTeachId());
            mGalleryAdapter.setData(mLists);
        }
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(this);
        mTvGo.setOnClickListener(this);
        mLlytTop.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, View itemView, int position) {
        if (view.getId() == R.id.root) {
            mSelBean = mAdapter.getDatas().get(position);
            if (mSelBean != null) {
                CataVideoActivity.startCataVideoActivity(getContext(), String.valueOf(mSelBean.getCourseId()));
            }
        }
    }

    //获取课程列表
    private void requestList(String teacherId) {
        // Requests page 1 with a page size of 3 from course/teachCourse, so at most three courses
        // are asked for per teacher.
        Map<String, String> map = NetApi.getParams();
        map.put("teacherId", teacherId);
        map.put("page", "1");
        map.put("pageSize", "3");
        // The counter is raised before sending, so this request's action becomes the only one
        // onProcessData will accept.
        mListRequestAction++;
        connection(mListRequestAction, NetApi.getPostNetTask("course/teachCourse", map, HomeRecommendListBean.class, true));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // The progress indicator is dismissed for every reply, including replies to earlier
        // requests that are then ignored.
        dismissLodingProgress();
        if (action == mListRequestAction) {
            // A reply is used only when it succeeded and is not marked as an invalid token;
            // otherwise the course list stays as it was.
            if (!response.isInvalidToken() && response.isSuccess()) {
                HomeRecommendListBean bean = (HomeRecommendListBean) response;
                if (bean != null && bean.getData() != null
                        && bean.getData().getList() != null) {
                    onGetDataSuccess(bean.getData().getList());
                }
            }
        }
    }

    //请求课程列表数据后成功后数据
    private void onGetDataSuccess(List<HomeRecommendListBean.DataBean.ListBean> list) {
        if (list != null) {
            // The shown courses are replaced, not appended, so the list always holds only the
            // latest teacher's courses.
            if (mDatas != null || !mDatas.isEmpty()) {
                mDatas.clear();
            }
            mDatas.addAll(list);
            mAdapter.setDatas(mDatas);
        }
    }

    private AdapterView.OnItemClickListener galleryclickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The raw position is reduced by the adapter's count, so position 7 with a count of 3
            // gives item 1.
            mCurPostion = (position) % mGalleryAdapter.getCount();
            mCurrtSelectedBean = mGalleryAdapter.getItem(mCurPostion); //TeachListBean
            // The detail screen opens only after setData has run and the clicked teacher has a
            // non-empty id.
            if (mLists != null && mCurrtSelectedBean != null && !TextUtils.isEmpty(mCurrtSelectedBean.getTeachId())) {
                TeacherDetailActivity.startTeacherDetailActivity(getContext(), mCurrtSelectedBean.getTeachId());
            }

        }
    };
    private AdapterView.OnItemSelectedListener galleryListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // The adapter is told the raw selected position before that position is reduced for
            // the item lookup.
            mGalleryAdapter.setSelectItem(position);
            mCurPostion = (position) % mGalleryAdapter.getCount();
            mCurrtSelectedBean = mGalleryAdapter.getItem(mCurPostion);
            // Each selection change fires a new request, and only the response to the latest
            // request replaces the course list.
            requestList(mCurrtSelectedBean.getTeachId());

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_top:
                TeacherActivity.startTeacherActivity(getContext(), "teacher");
                break;
            case R.id.tv_go:
                // Opens the detail of the teacher last selected or clicked in the gallery, and
                // only when that teacher has a non-empty id.
                if (mLists != null && mCurrtSelectedBean != null && !TextUtils.isEmpty(mCurrtSelectedBean.getTeachId())) {
                    TeacherDetailActivity.startTeacherDetailActivity(getContext(), mCurrtSelectedBean.getTeachId());
                }
                break;
        }
    }
}
