/*
 * Runs a timed answer sheet for a lesson paper ("work" or "video") or an assessment paper
 * ("access"): it fetches the question list, shows one question per page in a horizontally paging
 * RecyclerView, and posts the chosen option ids back to the server. Each choice made through
 * onItemClick or onBackData goes through saveAnswer into HistorySearchRawManager rows of type 1
 * keyed by question id. initHistroyRecord mirrors those rows into mQuesAnswerAlls, which feeds the
 * submission body, and into mAnswerAlls, which feeds the answered counters and the bottom submit
 * bar. A Handler-driven runnable counts elapsed time in one-second steps while isPause is true and
 * submits automatically when its formatted text equals the paper's limit. Replies arrive in
 * onProcessData keyed by the ACTION_ constants, and mFrom, read from the launching Intent before
 * anything else, selects titles, endpoints and request fields throughout.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.Data;
import com.cyrinex.beiwangeneral.bean.EcxesBean;
import com.cyrinex.beiwangeneral.bean.WorkCommitBean;
import com.cyrinex.beiwangeneral.manager.HorizontalPageLayoutManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.WorkAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.DateUtils;
import com.cyrinex.beiwangeneral.utils.PagingItemDecoration;
import com.cyrinex.beiwangeneral.utils.PagingScrollHelper;
import com.cyrinex.beiwangeneral.utils.TimeTool;
import com.greendao.gen.HistorySearchRawManager;
import com.greendao.gen.HistorySearcheRecord;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.net.NetController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 作业 考试 视频测验
 */

public class WorkDoActivity extends BaseActivity implements View.OnClickListener, PagingScrollHelper.onPageChangeListener, OnItemClickListener, CallBack {

    private TextView mTvType;
    private TextView mTvTopCount;//计数
    private RecyclerView mRecycle;
    private LinearLayout mLlytBottom;
    private TextView mTvCount;//计数
    private TextView mTvPut;
    private WorkAdapter mAdapter;//适配器
    private HorizontalPageLayoutManager horizontalPageLayoutManager = null;//页面布局管理器
    private PagingItemDecoration pagingItemDecoration = null;//页面间隔
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();//滚动布局工具类
    /**
     * Index of the page currently shown, updated by onPageChange; the back button and back key use
     * it to step one page back, and 0 means the first question.
     */
    private int mIndex = 0;
    /**
     * Request codes passed to connection or connectionWithProgress and matched again in
     * onProcessData to tell paper loads from answer submissions in each mode.
     */
    private static final int ACTION_WORK_DATAS = 1;
    private static final int ACTION_WORK_ANSWER_COMMIT = 2;
    private static final int ACTION_ACCESS_DATAS = 3;
    private static final int ACTION_ACCESS_ANSWER_COMMIT = 4;
    /**
     * Intent extra keys written by startWorkDoActivity and read back in getFrom.
     */
    private static final String KEY_LID = "key_lid";
    private static final String KEY_CID = "key_cid";
    private static final String KEY_GRADE = "key_grade";
    private String mGrade;
    private static final String KEY_FROM = "key_from";
    /**
     * Request codes for submissions built by requestEmpty, where every question is sent with no
     * option chosen; their replies are handled the same way as a normal submit.
     */
    private static final int ACTION_WORK_ANSWER_COMMIT_EMPTY = 6;
    private static final int ACTION_ACCESS_ANSWER_COMMIT_EMPTY = 5;
    private String mLid;
    private String mCid;
    private String mFrom;
    /**
     * Rows last read from the database for a single question id in initHistroyRecord.
     */
    private List<HistorySearcheRecord> mHistorySearcheRecords = new ArrayList<HistorySearcheRecord>();
    /**
     * Questions of the loaded paper in display order; the adapter is given this same list, and
     * requestEmpty sends one entry per element.
     */
    private List<EcxesBean.DataBean.PaperBean> mDatasChecked = new ArrayList<>();//集合
    // 选中的答案集合
    private List<EcxesBean.DataBean.PaperBean.OptionItemBean.OptionsBean> mSelAnswer = new ArrayList<EcxesBean.DataBean.PaperBean.OptionItemBean.OptionsBean>();
    /**
     * Scratch arrays rebuilt on every submit; jsonArrayQues and jsonArrayQuesEmpry end up as the
     * answerItem value of the request body.
     */
    private JSONArray jsonArrayAnswer;
    private JSONArray jsonArrayQues;
    private JSONArray jsonArrayAnswerEmpty;
    private JSONArray jsonArrayQuesEmpry;
    /**
     * Answer rows for this session, deduplicated by question id in initHistroyRecord; its size
     * decides between a normal and an empty submit, and getJsonArray turns it into the request
     * body.
     */
    private List<HistorySearcheRecord> mQuesAnswerAlls = new ArrayList<HistorySearcheRecord>();
    /**
     * Same rows as mQuesAnswerAlls, kept for display: its size against the adapter's item count
     * drives the answered x/y counters and whether the bottom submit bar is visible.
     */
    private List<HistorySearcheRecord> mAnswerAlls = new ArrayList<HistorySearcheRecord>();
    private String mType;
    /**
     * Stamped when the paper arrives in onGetDataSuccess, not when the activity opens, and sent as
     * answerStartTime with every submit.
     */
    private String mStartTime;
    /**
     * End times stamped at the moment requestCommit or requestEmpty builds its body.
     */
    private String mCommitTime;
    private String mCommitTimeEmpty;

    /**
     * Order matters: getFrom must run first because requestData and initTitle switch on mFrom, and
     * a paper reply fills the adapter and RecyclerView created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workdoing);
        getFrom();
        requestData();
        initView();
        //Timer
        isPause = true;
        // Calling run() directly performs the first tick at once, so currentSecond is already 1000
        // before any delay; later ticks come from postDelayed on mhandle, which only happens while
        // isPause is true.
        mPlayTimer.run();
    }

    /**
     * Sets the top bar per mode, and both right buttons lead to showPopHint. The left button
     * mirrors onKeyDown: on the first page lesson papers ask whether to quit and assessments go to
     * the submit prompt, and on later pages it pages back. If mFrom is none of the three values,
     * no title or right button is set.
     */
    private void initTitle() {
        switch (mFrom) {
            case "work":
            case "video":
                setTopBarTitle(getResources().getString(R.string.class_work));
                setTopBarRightButton(getResources().getString(R.string.put_work), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopHint();
                    }
                });
                break;
            case "access":
                setTopBarTitle(getResources().getString(R.string.access));
                setTopBarRightButton(getResources().getString(R.string.put_access), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopHint();
                    }
                });
                break;
        }
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mIndex) {
                    case 0:
                        switch (mFrom) {
                            case "work":
                            case "video":
                                showPopHintBack();
                                break;
                            case "access":
                                showPopHint();
                                break;
                        }
                        break;
                    default:
                        scrollHelper.scrollToPosition(mIndex - 1);
                        break;
                }
            }
        });
    }

    /**
     * Confirms leaving without submitting; on yes the timer stops and the activity finishes, so
     * nothing is sent to the server.
     */
    private void showPopHintBack() {
        FashionSSFKDialog.showAlertDialog(this, "温馨提示", getResources().getString(R.string.error_exam_finish),
                false, getResources().getString(R.string.lable_yes), getResources().getString(R.string.lable_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // 直接退出考试
                        isPause = false;
                        finish();
                    }
                }, null);
    }

    /**
     * Called only by the timer once the limit is reached, with no confirmation: if at least one
     * answer was recorded the answers are submitted, otherwise every question goes out empty. A
     * JSONException while building the body is only printed, leaving the user on this screen with
     * the timer already stopped.
     */
    private void ShowCommitDialog() {
        showLongToast(getResources().getString(R.string.commit_access));
        if (mQuesAnswerAlls.size() != 0) {
            //提交已做答案
            try {
                requestCommit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {//定时时间到了空答案提交
            try {
                requestEmpty();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the launch extras; a missing extra leaves its field null.
     */
    private void getFrom() {
        mGrade = getIntent().getStringExtra(KEY_GRADE);
        mFrom = getIntent().getStringExtra(KEY_FROM);
        mLid = getIntent().getStringExtra(KEY_LID);
        mCid = getIntent().getStringExtra(KEY_CID);
    }

    private void initView() {
        initTitle();
        mTvType = (TextView) findView(R.id.tv_title_type);
        mTvPut = (TextView) findView(R.id.tv_put);
        mTvTopCount = (TextView) findView(R.id.tv_top_count);
        mTvCount = (TextView) findView(R.id.tv_count);
        mLlytBottom = (LinearLayout) findView(R.id.llyt_bottom);

        setListener();

        initRecycle();
    }

    /**
     * One question per page: the adapter reports option taps through onItemClick and
     * confirm-button results through onBackData, while scrollHelper pages the list and reports
     * each page change to onPageChange.
     */
    private void initRecycle() {
        mRecycle = (RecyclerView) findView(R.id.recycle);

        mAdapter = new WorkAdapter(this);
        mAdapter.setCallBack(this);
        mAdapter.setOnItemClickListener(this);

        horizontalPageLayoutManager = new HorizontalPageLayoutManager(1, 1);
        //分割线
        pagingItemDecoration = new PagingItemDecoration(this, horizontalPageLayoutManager);
        scrollHelper.setUpRecycleView(mRecycle);
        scrollHelper.setOnPageChangeListener(this);
        //获取布局管理器
        mRecycle.setLayoutManager(horizontalPageLayoutManager);
        scrollHelper.updateLayoutManger();
        //横向滚动条隐藏
        mRecycle.setHorizontalScrollBarEnabled(false);
    }

    private void setListener() {
        mTvPut.setOnClickListener(this);
    }

    /**
     * Entry point for callers: classId is stored under KEY_LID and workId under KEY_CID, so for
     * assessments classId is sent as assessId and workId as courseId. from must be "work", "video"
     * or "access". FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static void startWorkDoActivity(Context context, String classId, String workId, String from, String grade) {
        Intent intent = new Intent(context, WorkDoActivity.class);
        intent.putExtra(KEY_LID, classId);
        intent.putExtra(KEY_CID, workId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_GRADE, grade);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_put:
                showPopHint();
                break;
        }
    }

    /**
     * Shared submit prompt for the put button, the top-right button and the assessment back path.
     * With no questions loaded it falls back to the quit dialog. If fewer answers are recorded
     * than there are questions, the user must confirm, and a confirmed submit with zero answers
     * uses requestEmpty; when every question is answered it submits at once. Example: 10 questions
     * with 7 answered shows the dialog, while 10 answered submits directly.
     */
    private void showPopHint() {
        Log.d("yhf", "mQuesAnswerAlls.size() =" + mQuesAnswerAlls.size());
        Log.d("yhf", "mAdapter.getItemCounts() =" + mAdapter.getItemCounts());
        // Without a loaded paper there is nothing to submit, so only leaving is offered.
        if (mAdapter.getItemCounts() == 0) {
            showPopHintBack();
            return;
        }
        if (mQuesAnswerAlls.size() != mAdapter.getItemCounts()) {
            FashionSSFKDialog.showAlertDialog(this, "温馨提示", getResources().getString(R.string.error_access_finish),
                    false, getResources().getString(R.string.lable_yes), getResources().getString(R.string.lable_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Stopping the timer first keeps it from starting a second, automatic
                            // submit after this one.
                            isPause = false;
                            //定时时间未到手动提交
                            if (mQuesAnswerAlls.size() != 0) {
                                //手动点击提交答案
                                try {
                                    requestCommit();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {//空答案提交
                                try {
                                    requestEmpty();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, null);
        } else {
            //全部做完手动提交
            try {
                isPause = false;
                requestCommit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 滚动监听回调
     *
     * @param index
     */
    @Override
    public void onPageChange(int index) {
        // Refreshes the question-type label and both counters for the page now shown.
        // getQuestionType "1" selects the eventype text, "0" singletype, and any other value
        // decidetype. The bottom bar shows only when the answered count equals the number of
        // questions, e.g. 5/5 shows it and 4/5 hides it.
        mIndex = index;
        Log.d("-----yhf", "pageindex" + mIndex);
        if (mAdapter.getDatas() != null && mAdapter.getDatas().get(index) != null) {
            mType = mAdapter.getDatas().get(index).getQuestionType();
            if (TextUtils.equals(mType, "1")) {
                if (TextUtils.equals(mType, "1")) {
                    mTvType.setText(getResources().getString(R.string.eventype));
                }
            } else {
                if (TextUtils.equals(mType, "0")) {
                    mTvType.setText(getResources().getString(R.string.singletype));
                } else {
                    mTvType.setText(getResources().getString(R.string.decidetype));
                }

            }
            mTvTopCount.setText(getResources().getString(R.string.al_answer) + mAnswerAlls.size() + "/" + mAdapter.getItemCounts());
            mTvCount.setText(getResources().getString(R.string.al_answer) + mAnswerAlls.size() + "/" + mAdapter.getItemCounts());
        }
        if (mAnswerAlls.size() == mAdapter.getItemCounts()) {
            mLlytBottom.setVisibility(View.VISIBLE);
        } else {
            mLlytBottom.setVisibility(View.GONE);
        }
    }

    //选择答案的数据源
    @Override
    public void onItemClick(View view, View view1, int position) {
        // Handles a tap on one of four option views: cb_a to cb_d map to option indices 0 to 3,
        // and that option's id is saved as the answer for the question. Each branch first checks
        // that the option list is long enough, so tapping C on a two-option question saves nothing
        // but still pages on.
        if (mAdapter.getDatas() != null && mAdapter.getDatas().get(position) != null &&
                mAdapter.getDatas().get(position).getOptionItem() != null &&
                mAdapter.getDatas().get(position).getOptionItem().getOptions() != null) {
            mSelAnswer = mAdapter.getDatas().get(position).getOptionItem().getOptions();
            switch (view.getId()) {
                case R.id.cb_a:
                    // 选中A
                    if (mSelAnswer.size() > 0 && mSelAnswer != null &&
                            !TextUtils.isEmpty(mSelAnswer.get(0).getId())) {
                        saveAnswer(mAdapter.getDatas().get(position).getId(), mSelAnswer.get(0).getId());
                    }
                    // Advances to the next page unless the tapped question is the last one; the
                    // step is taken from mIndex, the page being shown, rather than from position.
                    if (position != mDatasChecked.size() - 1) {
                        scrollHelper.scrollToPosition(mIndex + 1);
                    }
                    break;
                case R.id.cb_b:
                    // 选中B
                    if (mSelAnswer.size() > 1 && mSelAnswer != null &&
                            !TextUtils.isEmpty(mSelAnswer.get(1).getId())) {
                        saveAnswer(mAdapter.getDatas().get(position).getId(), mSelAnswer.get(1).getId());
                    }
                    if (position != mDatasChecked.size() - 1) {
                        scrollHelper.scrollToPosition(mIndex + 1);
                    }
                    break;
                case R.id.cb_c:
                    // 选中C
                    if (mSelAnswer.size() > 2 && mSelAnswer != null &&
                            !TextUtils.isEmpty(mSelAnswer.get(2).getId())) {
                        saveAnswer(mAdapter.getDatas().get(position).getId(), mSelAnswer.get(2).getId());
                    }
                    if (position != mDatasChecked.size() - 1) {
                        scrollHelper.scrollToPosition(mIndex + 1);
                    }
                    break;
                case R.id.cb_d:
                    // 选中D
                    if (mSelAnswer.size() > 3 && mSelAnswer != null &&
                            !TextUtils.isEmpty(mSelAnswer.get(3).getId())) {
                        saveAnswer(mAdapter.getDatas().get(position).getId(), mSelAnswer.get(3).getId());
                    }
                    if (position != mDatasChecked.size() - 1) {
                        scrollHelper.scrollToPosition(mIndex + 1);
                    }
                    break;
            }
            // Recomputed after every tap because saveAnswer may have added a newly answered
            // question.
            if (mAnswerAlls.size() == mAdapter.getItemCounts()) {
                mLlytBottom.setVisibility(View.VISIBLE);
            } else {
                mLlytBottom.setVisibility(View.GONE);
            }
            mTvTopCount.setText(getResources().getString(R.string.al_answer) + mAnswerAlls.size() + "/" + mAdapter.getItemCounts());
            mTvCount.setText(getResources().getString(R.string.al_answer) + mAnswerAlls.size() + "/" + mAdapter.getItemCounts());
        }
    }

    /**
     * 保存
     */
    private void saveAnswer(String uid, String key) {
        // Stores the answer for one question id; key is a single option id for option taps or four
        // comma-joined ids from onBackData. When checkSameUid reports a match, the rows for this
        // id are deleted and a fresh row is inserted after a second check, which also refreshes
        // its date. Either way initHistroyRecord then syncs the in-memory lists with what the
        // table holds for this id.
        if (!HistorySearchRawManager.instance().checkSameUid(uid, 1, key)) {
            // 如果没有相同条目就保存进去
            HistorySearcheRecord his = new HistorySearcheRecord();
            his.setDate(System.currentTimeMillis());
            his.setKey(key);
            his.setUid(uid);
            his.setType(1);
            HistorySearchRawManager.instance().insertIntoHistoryTable(his);
        } else {
            HistorySearchRawManager.instance().deleteHistoryByUid(uid, 1);
            if (!HistorySearchRawManager.instance().checkSameUid(uid, 1, key)) {
                HistorySearcheRecord his = new HistorySearcheRecord();
                his.setDate(System.currentTimeMillis());
                his.setKey(key);
                his.setUid(uid);
                his.setType(1);
                HistorySearchRawManager.instance().insertIntoHistoryTable(his);
            }
        }
        initHistroyRecord(uid, key);// 添加到缓存
    }

    /**
     * Reads back every type-1 row for this question id, drops in-memory entries with the same id
     * from both lists and appends the rows read, so answering a question again does not pile up
     * copies. Ids in mAnswerAlls are trimmed before comparing; ids in mQuesAnswerAlls are not.
     */
    private void initHistroyRecord(String uid, String key) {
        mHistorySearcheRecords = HistorySearchRawManager.instance().getAllHistoryByUid(uid, 1);
        if (mHistorySearcheRecords != null && !mHistorySearcheRecords.isEmpty()) {
            //筛选数据源重复部分
            for (int i = 0; i < mHistorySearcheRecords.size(); i++) {
                for (int j = 0; j < mQuesAnswerAlls.size(); j++) {
                    if (mQuesAnswerAlls.get(j).getUid().equals(mHistorySearcheRecords.get(i).getUid())) {
                        mQuesAnswerAlls.remove(mQuesAnswerAlls.get(j));
                    }
                }

                for (int j = 0; j < mAnswerAlls.size(); j++) {
                    if (mAnswerAlls.get(j).getUid().trim().equals(mHistorySearcheRecords.get(i).getUid())) {
                        mAnswerAlls.remove(mAnswerAlls.get(j));
                    }
                }
            }
            mQuesAnswerAlls.addAll(mHistorySearcheRecords);
            mAnswerAlls.addAll(mHistorySearcheRecords);
            Log.d("yhf", "mQuesAnswerAlls=" + mQuesAnswerAlls.size());
        }
    }

    //回调数据源，答案团
    @Override
    public void onBackData(int action, Object data) {
        // Receives the confirm-button result from the adapter. Data holds up to four chosen option
        // ids; if all are empty or null, a toast asks for an answer and nothing is saved.
        // Otherwise the page advances and the ids are joined with commas, where a null id becomes
        // the text null: answerid 12 with only dnswerid 15 also set gives "12,null,null,15", which
        // getJsonArray later reduces to ["12","15"].
        switch (action) {
            case WorkAdapter.ACTION_BTN_OK:
                if (data != null) {
                    Data mData = (Data) data;
                    if (mData == null) {
                        showShortToast(getResources().getString(R.string.empty_answer));
                    } else {
                        if (TextUtils.isEmpty(mData.answerid) && TextUtils.isEmpty(mData.banswerid) && TextUtils.isEmpty(mData.cnswerid) && TextUtils.isEmpty(mData.dnswerid)) {
                            showShortToast(getResources().getString(R.string.empty_answer));
                        } else {
                            //滚动到下一页
                            scrollHelper.scrollToPosition(mIndex + 1);
                            saveAnswer(mData.id, mData.answerid + "," + mData.banswerid + "," + mData.cnswerid + "," + mData.dnswerid);
                        }
                    }
                }
                break;
        }
    }

    //提交空答案
    private void requestEmpty() throws JSONException {
        // Submits the paper with every question present but no option chosen, used when time runs
        // out or the user confirms with no recorded answer. Lesson papers send lessonId;
        // assessments send assessId and courseId taken from mLid and mCid. The JSON body is handed
        // to the NetController singleton rather than the params map, and the reply arrives under
        // one of the _EMPTY action codes.
        mCommitTimeEmpty = DateUtils.getDateYYYYIMMIDD_HHMMSS(new Date(System.currentTimeMillis()));
        switch (mFrom) {
            case "work":
            case "video":
                Map<String, String> params = NetApi.getParams();
                JSONObject object = new JSONObject();
                object.put("lessonId", mLid);
                object.put("answerStartTime", mStartTime);
                object.put("answerEndTime", mCommitTimeEmpty);
                getJsonArrayEmpty();
                object.put("answerItem", jsonArrayQuesEmpry);
                NetController.getInstance().setBody(object);
                connection(ACTION_WORK_ANSWER_COMMIT_EMPTY, NetApi.getPostNetTask("exam/lessonAnswer", params, WorkCommitBean.class, false));
                break;
            case "access":
                Map<String, String> params_access = NetApi.getParams();
                JSONObject object_access = new JSONObject();
                object_access.put("assessId", mLid);
                object_access.put("courseId", mCid);
                object_access.put("answerStartTime", mStartTime);
                object_access.put("answerEndTime", mCommitTimeEmpty);
                getJsonArrayEmpty();
                object_access.put("answerItem", jsonArrayQuesEmpry);
                NetController.getInstance().setBody(object_access);
                connection(ACTION_ACCESS_ANSWER_COMMIT_EMPTY, NetApi.getPostNetTask("exam/courseAnswer", params_access, WorkCommitBean.class, false));
                break;
        }
    }

    /**
     * Builds answerItem for an empty submit: one object per loaded question with its questionId
     * and an empty answerOption array, e.g. three questions give three entries each holding [].
     * With no questions loaded the array stays empty.
     */
    private void getJsonArrayEmpty() throws JSONException {
        jsonArrayQuesEmpry = new JSONArray();
        if (mDatasChecked != null || !mDatasChecked.isEmpty() && mDatasChecked.size() > 0) {
            //问题
            for (int i = 0; i < mDatasChecked.size(); i++) {
                //答案
                jsonArrayAnswerEmpty = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("questionId", mDatasChecked.get(i).getId());
                object.put("answerOption", jsonArrayAnswerEmpty);
                jsonArrayQuesEmpry.put(object);
            }
        }
    }

    //提交答案,跳转结果页
    private void requestCommit() throws JSONException {
        // Same request shape as requestEmpty, but answerItem lists only the questions in
        // mQuesAnswerAlls, each with its recorded option ids; unanswered questions are left out of
        // the body.
        mCommitTime = DateUtils.getDateYYYYIMMIDD_HHMMSS(new Date(System.currentTimeMillis()));
        switch (mFrom) {
            case "work":
            case "video":
                Map<String, String> params = NetApi.getParams();
                JSONObject object = new JSONObject();
                object.put("lessonId", mLid);
                object.put("answerStartTime", mStartTime);
                object.put("answerEndTime", mCommitTime);
                getJsonArray();
                object.put("answerItem", jsonArrayQues);
                NetController.getInstance().setBody(object);
                connection(ACTION_WORK_ANSWER_COMMIT, NetApi.getPostNetTask("exam/lessonAnswer", params, WorkCommitBean.class, false));
                break;
            case "access":
                Map<String, String> params_access = NetApi.getParams();
                JSONObject object_access = new JSONObject();
                object_access.put("assessId", mLid);
                object_access.put("courseId", mCid);
                object_access.put("answerStartTime", mStartTime);
                object_access.put("answerEndTime", mCommitTime);
                getJsonArray();
                object_access.put("answerItem", jsonArrayQues);
                NetController.getInstance().setBody(object_access);
                connection(ACTION_ACCESS_ANSWER_COMMIT, NetApi.getPostNetTask("exam/courseAnswer", params_access, WorkCommitBean.class, false));
                break;
        }
    }

    /**
     * Turns each recorded row into a questionId and answerOption pair: the row's uid is the
     * question id, and its key is split on commas, keeping only tokens that are neither empty nor
     * the text null. A single-choice key "7" gives ["7"].
     */
    private void getJsonArray() throws JSONException {
        jsonArrayQues = new JSONArray();
        if (mQuesAnswerAlls.size() > 0) {
            //问题
            for (int i = 0; i < mQuesAnswerAlls.size(); i++) {
                //答案
                jsonArrayAnswer = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("questionId", mQuesAnswerAlls.get(i).getUid());
                // answerOption is attached before it is filled; org.json keeps the same JSONArray
                // instance, so the ids added below still appear in the body.
                object.put("answerOption", jsonArrayAnswer);
                //array
                List<String> array = new ArrayList<String>();
                array = Arrays.asList(mQuesAnswerAlls.get(i).getKey().split(","));
                for (int j = 0; j < array.size(); j++) {
                    if (!TextUtils.isEmpty(array.get(j)) && !TextUtils.equals(array.get(j), "null")) {
                        jsonArrayAnswer.put(array.get(j));
                    }
                }
                jsonArrayQues.put(object);
            }
        }
    }

    /**
     * Fetches the question paper with a progress indicator: lessonId for work and video, assessId
     * plus courseId for access. A switch on a null String throws NullPointerException, so KEY_FROM
     * must be set; any other value sends no request and the screen stays empty.
     */
    private void requestData() {
        Map<String, String> params = NetApi.getParams();
        switch (mFrom) {
            case "work":
            case "video":
                params.put("lessonId", mLid);
                connectionWithProgress(ACTION_WORK_DATAS, NetApi.getPostNetTask("exam/getLessonPaper", params, EcxesBean.class, true));
                break;
            case "access":
                params.put("assessId", mLid);
                params.put("courseId", mCid);
                connectionWithProgress(ACTION_ACCESS_DATAS, NetApi.getPostNetTask("exam/getCoursePaper", params, EcxesBean.class, true));
                break;
        }
    }

    /**
     * Central reply handler. An invalid-token reply closes the screen before anything else. A
     * paper reply fills the list and keeps the DataBean so the timer can read the exam limit; both
     * submit kinds, full or empty, open ResultWorkActivity with the returned data and close this
     * screen. Failures only show the server's error message.
     */
    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action) {
            case ACTION_WORK_DATAS:
            case ACTION_ACCESS_DATAS:
                if (response.isSuccess()) {
                    EcxesBean bean = (EcxesBean) response;
                    if (bean != null && bean.getData() != null) {
                        onGetDataSuccess(bean.getData().getPaper());
                        // mData stays null until a paper arrives, and the timer's limit check is
                        // skipped while it is null.
                        mData = bean.getData();
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_WORK_ANSWER_COMMIT:
            case ACTION_ACCESS_ANSWER_COMMIT:
                if (response.isSuccess()) {
                    WorkCommitBean bean = (WorkCommitBean) response;
                    if (bean != null && bean.getData() != null) {
                        //跳转结果页
                        ResultWorkActivity.startResultWorkActivity(this, mFrom, bean.getData(), mLid, mCid, mGrade);
                        finish();
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_WORK_ANSWER_COMMIT_EMPTY:
            case ACTION_ACCESS_ANSWER_COMMIT_EMPTY:
                if (response.isSuccess()) {
                    WorkCommitBean bean = (WorkCommitBean) response;
                    if (bean != null && bean.getData() != null) {
                        //跳转结果页
                        ResultWorkActivity.startResultWorkActivity(this, mFrom, bean.getData(), mLid, mCid, mGrade);
                        finish();
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * Last loaded paper data; mPlayTimer reads the exam time limit from it.
     */
    private EcxesBean.DataBean mData;

    /**
     * Shows a newly loaded paper: the start time is stamped, mDatasChecked is refilled and handed
     * to the adapter, and the counters show the answered count over the paper size, e.g. 0/20 on a
     * fresh screen. A null list changes nothing.
     */
    private void onGetDataSuccess(List<EcxesBean.DataBean.PaperBean> datas) {
        if (datas != null) {
            mStartTime = DateUtils.getDateYYYYIMMIDD_HHMMSS(new Date(System.currentTimeMillis()));
            if (mDatasChecked == null && mDatasChecked.isEmpty()) {
            } else {
                mDatasChecked.clear();
            }
            mDatasChecked.addAll(datas);
            mAdapter.setDatas(mDatasChecked);
            mRecycle.setAdapter(mAdapter);

            mTvTopCount.setText(getResources().getString(R.string.al_answer) + mAnswerAlls.size() + "/" + datas.size());
            mTvCount.setText(getResources().getString(R.string.al_answer) + mAnswerAlls.size() + "/" + datas.size());

        }
    }

    /**
     * Stops further timer ticks and empties the in-memory answer lists; the rows kept by
     * HistorySearchRawManager are not removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止计时
        mhandle.removeCallbacks(mPlayTimer);
        mQuesAnswerAlls.clear();
        mAnswerAlls.clear();
    }

    //Timer
    private int currentSecond;   // 当前播放的时间
    // 定时器
    private Handler mhandle = new Handler();
    /**
     * One tick per second: currentSecond grows by 1000, is formatted into the timer view, and the
     * runnable re-posts itself. Once isPause is false a tick does nothing and does not re-post, so
     * the count stops for good. When the paper carries a limit text and the formatted time equals
     * it exactly, the timer stops and ShowCommitDialog submits automatically; if the texts never
     * match, no automatic submit happens.
     */
    private Runnable mPlayTimer = new Runnable() {
        @Override
        public void run() {
            currentSecond += 1000;
            mTimer = (TextView) findViewById(R.id.timer);
            if (isPause) {
                mTimer.setText(TimeTool.formatTime(currentSecond));
                mhandle.postDelayed(this, 1000);
                if (mData != null && mData.getExamInfo() != null && !TextUtils.isEmpty(mData.getExamInfo().getExamLimitTimeFormat())) {
                    // 时间到了
                    if (TextUtils.equals(mTimer.getText().toString(), mData.getExamInfo().getExamLimitTimeFormat())) {
                        isPause = false;
                        ShowCommitDialog();
                    }
                }
            }
        }
    };
    /**
     * Looked up again on every tick.
     */
    private TextView mTimer;
    /**
     * True keeps the timer running; every submit or quit path sets it to false so the count stops.
     */
    private boolean isPause = false;

    /**
     * The back key follows the same rule as the top bar's left button and always consumes the
     * event, so the system never closes this screen directly: the first page opens the quit or
     * submit prompt, and later pages step back one page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mIndex) {
                case 0:
                    switch (mFrom) {
                        case "work":
                        case "video":
                            showPopHintBack();
                            break;
                        case "access":
                            showPopHint();
                            break;
                    }
                    break;
                default:
                    scrollHelper.scrollToPosition(mIndex - 1);
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
