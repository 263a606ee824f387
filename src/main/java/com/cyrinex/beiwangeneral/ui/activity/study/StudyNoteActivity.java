/*
 * Shows the logged-in user's lesson notes as a paged pull-to-refresh list, and opens a note's
 * detail screen when a row is tapped. requestData posts to "course/lessonNoteList" with page and
 * pageSize. The reply comes back to onProcessData, keyed by action id, which passes the rows to
 * onGetDataSuccess. That method keeps mDatas, mPage and mHasMoreData in step: a first-page reply
 * replaces the list, a load-more reply appends to it, and a full page moves mPage on. A failure
 * shows a retry screen when no rows are loaded, and a toast otherwise.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.NoteListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.StudyNoteAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyNoteActivity extends BaseActivity implements View.OnClickListener, PageListView.PageListListener, OnItemClickListener {
    /**
     * Action ids tag each request so onProcessData can tell a first-page reply from a load-more
     * reply.
     */
    private static final int ACTION_NOTES_DATA = 1;
    private static final int ACTION_NOTES_DATA_MORE = 2;
    private static final int ACTION_RECENTLY_DATA = 3;
    private PageListView mPageList;
    private StudyNoteAdapter mAdapter;
    /**
     * Set only by onGetDataSuccess. It is true when the last non-empty page held exactly mPagesize
     * rows, which lets onPullUpToRefresh fetch another page.
     */
    private boolean mHasMoreData;
    /**
     * Rows from every page loaded so far; the adapter is handed this same list.
     */
    private List<NoteListBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private NoteListBean.DataBean.ListBean mSelBean;
    /**
     * The page a load-more request asks for. Example: after page 1 returns 10 rows, it becomes 2.
     */
    private int mPage = 1;
    private int mPagesize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_note);
        // The first load shows the progress indicator; reloads from onResume and pull-down do not.
        requestData(true, true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 without progress each time the activity resumes, so the list is replaced
        // through onGetDataSuccess.
        requestData(true,false);
    }
    private void initView() {
        initTitle();
        mPageList = ￥(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        // Mode BOTH enables both the pull-down and the pull-up callbacks below.
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);

        ListView listView = mPageList.getRefreshableView();
        // A fully transparent selector, so pressed rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        mAdapter = new StudyNoteAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        setListener();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.my_note));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Static entry point that sends a logged-out user to login instead. FLAG_ACTIVITY_NEW_TASK
     * lets it start from a context that is not an activity.
     */
    public static void startStudyNoteActivity(Context context) {
        if(!UserInfoManager.getInstance(context).isLogin()){
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, StudyNoteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }


    @Override
    public void onPullUpToRefresh() {
        // When the last page was short no request is sent, so the refresh indicator is closed
        // here; otherwise it would keep spinning.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(View view, View convertView, int position) {
        switch (view.getId()) {
            case R.id.root: {
                mSelBean = mAdapter.getDatas().get(position);
                // Rows missing either id are ignored, since the detail screen is opened with both.
                if(mSelBean!=null&&!TextUtils.isEmpty(mSelBean.getId())&&!TextUtils.isEmpty(mSelBean.getLessonId())){
                    NoteDetailActivity.startNoteDetailActivity(this,mSelBean.getId(),mSelBean.getLessonId());
                }
            }
            break;
            default:
                break;
        }
    }

    private void requestData(boolean isFirstPage, boolean needShowProgress) {
        // Nothing is requested while logged out; the user is sent to login instead.
        if(!UserInfoManager.getInstance(this).isLogin()){
            LinkUtils.startToLogin(this);
            return;
        }

        Map<String, String> param = NetApi.getParams();
        // A first-page request asks for page 1, and mPage is reset once it succeeds. A load-more
        // request reuses mPage, which onGetDataSuccess advanced after the last full page.
        param.put("page", String.valueOf(isFirstPage ? 1 : mPage));
        param.put("pageSize", mPagesize + "");
        if (needShowProgress) {
            connectionWithProgress(isFirstPage ? ACTION_NOTES_DATA : ACTION_NOTES_DATA_MORE, NetApi.getPostNetTask("course/lessonNoteList", param, NoteListBean.class, true));
        } else {
            connection(isFirstPage ? ACTION_NOTES_DATA : ACTION_NOTES_DATA_MORE, NetApi.getPostNetTask("course/lessonNoteList", param, NoteListBean.class, true));
        }
    }

    @Override
    public void onProcessData(int actionId, Response result) {
        super.onProcessData(actionId, result);
        // An invalid token ends the screen before the progress and refresh indicators are cleared.
        if (CheckInvalidTokenUtils.checkInValidToken(this, result)) {
            finish();
            return;
        }
        dismissLodingProgress();
        // Closes the pull indicator for every reply, whether it succeeded or failed.
        mPageList.onRefreshComplete();
        switch (actionId) {
            case ACTION_NOTES_DATA:
            case ACTION_NOTES_DATA_MORE: {
                if (result.isSuccess()) {
                    NoteListBean noteListBean = (NoteListBean) result;
                    if (noteListBean != null && noteListBean.getData() != null && noteListBean.getData().getList() != null) {
                        // The action id decides whether the rows are appended (load-more) or
                        // replace the list.
                        onGetDataSuccess(noteListBean.getData().getList(), actionId == ACTION_NOTES_DATA_MORE);
                    }
                } else {
                    // Example: a failed first load shows the retry screen, while a failed
                    // load-more with rows on screen only shows a toast and keeps those rows.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(result);
                    } else {
                        showShortToast(result.getErrorMessage());
                    }

                }
            }
            break;
            default:
                break;
        }
    }

    private void tryAgain(Response result) {
        // Network errors get the no-wifi icon. The retry button reloads page 1 with progress.
        showEmpty(result.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty_video, result.getErrorMessage(), getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                }, null, result.isNetWorkError());
    }

    private void onGetDataSuccess(List<NoteListBean.DataBean.ListBean> list, boolean isLoadMore) {
        try {
            if (!isLoadMore) {
                // A first-page reply starts over, so the old rows and the page counter are reset
                // before new rows are added.
                mDatas.clear();
                mPage = 1;
            }
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    mDatas.addAll(list);
                    // Example with a page size of 10: 10 rows move mPage from 1 to 2 and set
                    // mHasMoreData; 7 rows or 0 rows clear it and leave mPage as it is. A null
                    // list leaves mHasMoreData unchanged.
                    if (size == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }
            mAdapter.setDatas(mDatas);
            // The empty state appears only when the adapter holds no rows after the update.
            if(mAdapter.getCount()>0){
                hideEmpty();
            }else {
                showEmpty(R.drawable.ic_empty_video, getResources().getString(R.string.no_data),
                        "",  null, false);
            }
        } catch (Exception ex) {
            // Exceptions here are printed and swallowed, so the list stays as far as the update
            // got.
            ex.printStackTrace();
        }

    }


}
