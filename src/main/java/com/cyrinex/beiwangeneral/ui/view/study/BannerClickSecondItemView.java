/*
 * Shows two lists from a banner's second page, courses and teachers, or a no-data view when both
 * are empty. setContent builds a new adapter for each non-null list and binds both list views. It
 * also makes a course tap open CataVideoActivity with that course's id.
 */
package com.cyrinex.beiwangeneral.ui.view.study;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.BannerSecondPageData;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.adapter.home.BannerClickSecondPageAdapter;
import com.cyrinex.beiwangeneral.ui.adapter.home.BannerClickSecondPageTeachersAdapter;
import com.cyrinex.beiwangeneral.ui.view.ViewGroupListView;
import com.brinetor.app.base.BaseView;

import java.util.List;

public class BannerClickSecondItemView extends BaseView {

    private LinearLayout mLlytWeb;
    private LayoutInflater mInFlater;
    private ViewGroupListView courseListView,teacherListView;
    private BannerClickSecondPageTeachersAdapter teachersAdapter;
    private BannerClickSecondPageAdapter courseAdapter;
    private Context context;
    public BannerClickSecondItemView(Context context) {
        this(context,null);
        this.context = context;
    }

    public BannerClickSecondItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        this.context = context;
    }


    public BannerClickSecondItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mInFlater = LayoutInflater.from(context);
        mInFlater.inflate(R.layout.layout_sencond_banner_click_item, this);
        initView();
    }

    private void initView() {
        courseListView = (ViewGroupListView) findViewById(R.id.course_list);
        teacherListView = (ViewGroupListView) findViewById(R.id.teacher_list);
        mLlytWeb = (LinearLayout) findViewById(R.id.content);

    }

    public void setContent(final List<BannerSecondPageData.DataSecondBean> courseList, List<BannerSecondPageData.DataSecondOneBean> teacherList) {
        // Content is shown when at least one list has items; for example an empty course list with
        // two teachers still shows the section.
        if((courseList != null && courseList.size() != 0) || (teacherList != null && teacherList.size() != 0)){
            hideEmpty();
            mLlytWeb.setVisibility(VISIBLE);
            // A null list leaves its adapter field unchanged, so its list view is bound to
            // whatever that field held before, which is null on the first call.
            if(courseList != null){
                courseAdapter = new BannerClickSecondPageAdapter(context);
                courseAdapter.setDatas(courseList);
            }

            if(teacherList!=null){
                teachersAdapter = new BannerClickSecondPageTeachersAdapter(context);
                teachersAdapter.setDatas(teacherList);
            }

            courseListView.setAdapter(courseAdapter);
            teacherListView.setAdapter(teachersAdapter);


            // Only courses get a click listener; teacher rows are bound without one.
            courseListView.setOnItemClickListener(new ViewGroupListView.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, View view, int position) {
                    //课程点击，跳转cataVideoActivity
                    if(courseList != null && !TextUtils.isEmpty(courseList.get(position).getCourse_id())){
                        // Reached only for a non-empty course_id; courseList is declared final so
                        // this listener can read it.
                        CataVideoActivity.startCataVideoActivity(context,courseList.get(position).getCourse_id() );

                    }
                }
            });

        }else{
            // Hides the content block and shows the no_data string through showEmpty instead.
            mLlytWeb.setVisibility(GONE);
            showEmpty(getResources().getString(R.string.no_data));
        }

    }
}
