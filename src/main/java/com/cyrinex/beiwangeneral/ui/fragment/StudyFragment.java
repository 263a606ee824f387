/*
 * Backs the study tab: three labels open the study count, notes and access list screens, and a
 * RecommendClassView is rebuilt into its container on each resume. For a logged-in user it posts a
 * request for today's study record when the view is created, and again on every login event,
 * tagged ACTION_RECORD_DATA. On resume, a missing user bean sends the host MainActivity back to
 * its home page instead of building the class view.
 */
package com.cyrinex.beiwangeneral.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MainActivity;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.AccessListActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StudyNoteActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StudyNumActivity;
import com.cyrinex.beiwangeneral.ui.view.study.RecommendClassView;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.bean.OkResponse;

public class StudyFragment extends BaseFragment implements LoginSuccessManager.LoginSuccessListener, View.OnClickListener {
    private static final int ACTION_RECORD_DATA = 2;

    private static final int ACTION_TEACHER_DATA = 3;
    private TextView mTvStudyNum;
    private TextView mTvNote;
    private TextView mTvAccessStudy;
    private LinearLayout mLllytClass;
    private RecommendClassView mClassView;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The today-study request is sent before the views are bound, since it depends only on
        // login state.
        checkrequestID();
        initView();
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
    }

    private void initView() {
        mTvStudyNum = findViewById(R.id.tv_study_num);
        mTvNote = findViewById(R.id.tv_note);
        mTvAccessStudy = findViewById(R.id.tv_access_study);
        mLllytClass = findViewById(R.id.llyt_class);
        setListener();
    }

    private void setListener() {
        mTvStudyNum.setOnClickListener(this);
        mTvNote.setOnClickListener(this);
        mTvAccessStudy.setOnClickListener(this);

    }


    /**
     * Builds a fresh RecommendClassView on each call and clears the container first, so repeated
     * resumes leave exactly one class view in it.
     */
    private void initClass() {
        mClassView = new RecommendClassView(getContext());
        mLllytClass.removeAllViews();
        mLllytClass.addView(mClassView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onViewCreated, so LoginSuccessManager stops calling this fragment
        // after it is destroyed.
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);

    }

    @Override
    public void onLoginSuccess() {
        // Re-sends the today-study request after each login, so a user who logs in after the view
        // was created still gets it.
        checkrequestID();

    }


    @Override
    public void onLoginOut() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_study_num:
                StudyNumActivity.startStudyNumActivity(getActivity());
                break;
            case R.id.tv_note:
                StudyNoteActivity.startStudyNoteActivity(getContext());
                break;
            case R.id.tv_access_study:
                AccessListActivity.startAccessListActivity(getActivity());
                break;
            default:
                break;
        }
    }

    private void checkrequestID() {
        if (UserInfoManager.getInstance(getActivity()).isLogin()) {
            // Skipped entirely when not logged in; the reply is parsed as OkResponse, and this
            // class does not override onProcessData to read it.
            connection(ACTION_RECORD_DATA, NetApi.getPostNetTask("userStudy/todayStudy", NetApi.getParams(), OkResponse.class, true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tests the stored user bean rather than isLogin. The cast requires this fragment to be
        // hosted by MainActivity, or it throws ClassCastException.
        if (UserInfoManager.getInstance(getContext()).getUserBean()==null){
            ((MainActivity) getActivity()).toHomePage();

        }else {
            initClass();
        }
    }
}
