/*
 * Shows one of the user's lesson notes and lets the user edit or delete it. The note id and lesson
 * id come from the intent, and every onResume posts a detail request with a progress indicator;
 * the response fills the course labels, image and note text. Editing opens a popup seeded with the
 * current note, and its callback stores the new text in note and posts it to course/classNotes.
 * Deleting, after a confirmation dialog, posts empty content to the same endpoint and closes the
 * page on success. Tapping the top block opens video playback for the note's lesson.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.NoteDetailBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.dialog.AskEditorPopWindow;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.Map;

/**
 * 我的笔记详情
 */
public class NoteDetailActivity extends BaseActivity implements View.OnClickListener, CallBack {
    public static final String KEY_ID = "key_id";
    public static final String KEY_LID = "key_lid";
    /**
     * Action codes that route each response in onProcessData; add and delete use one endpoint and
     * are told apart only by these codes.
     */
    private static final int ACTION_NOTESDETIL_DATA = 1;
    private static final int ACTION_ADDNOTE = 2;
    private static final int ACTION_DELETENOTE = 3;
    /**
     * The last detail received. It is null until the first successful response, so the top-block
     * tap does nothing before then.
     */
    private NoteDetailBean.DataBean mData;
    private SimpleDraweeView mImg;//课程图片
    private TextView mTvName;//课程名
    private TextView mTvContent;//课程老师
    private TextView mTvTag;//课程tag
    private TextView mTvNote;//笔记内容
    private String mOldNote;//编辑之前笔记
    private AskEditorPopWindow mPop;
    private TextView mTveditor;
    private LinearLayout mLlytTop;
    /**
     * Text returned by the edit popup; requestCommit("add") sends it as the note content.
     */
    private String note;
    private String mId;//笔记id
    private String mLId;//课程id



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notedetail);
        getData();
        // getData runs first so that mId and mLId are set before onResume issues the request.
        initView();
    }


    /**
     * 取数据
     */
    private void getData() {
        mId = getIntent().getStringExtra(KEY_ID);
        mLId = getIntent().getStringExtra(KEY_LID);
    }

    private void initView() {
        initTitle();//标题
        mLlytTop = ￥(R.id.llyt_top);
        mImg = ￥(R.id.img);
        mTvName = ￥(R.id.tv_name);
        mTvContent = ￥(R.id.tv_content);
        mTvTag = ￥(R.id.tv_tag);
        mTvNote = ￥(R.id.tv_note_editor);
        mTveditor = ￥(R.id.tv_editor);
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
        // Only the Yes button of the confirmation dialog triggers the delete request; No is given
        // a null listener.
        setTopBarRightIconButton(R.drawable.ic_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FashionSSFKDialog.showAlertDialog(NoteDetailActivity.this, null, getResources().getString(R.string.are_you_sure_delete), false,
                        getResources().getString(R.string.lable_yes), getResources().getString(R.string.lable_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestCommit("delete");
                            }
                        }, null);
            }
        });
    }

    private void setListener() {
        mTveditor.setOnClickListener(this);
        mLlytTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_editor://编辑笔记，弹出输入框
                showEditorPop();
                break;
            case R.id.llyt_top:
                // Does nothing before the detail loads or when the detail has no lesson id; the
                // player gets 0 as its first argument.
                if (mData != null && !TextUtils.isEmpty(mData.getLessonId())){
                    TentVideoPlayActivity.startTentVideoPlayActivity(this, 0, mData.getLessonId());
                }
                break;
        }
    }

    /**
     * 显示编辑笔记的弹窗
     */
    private void showEditorPop() {
        // A new popup is built on every edit, seeded with the note text currently shown, trimmed.
        mPop = new AskEditorPopWindow(this, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getString(R.string.save),mTvNote.getText().toString().trim());
        // The popup reports the edited text back through onBackData.
        mPop.setCallBack(this);
        mPop.showAtLocation(Gravity.TOP,0,0);
    }

    /**
     * 启动activity
     */
    public static void startNoteDetailActivity(Context context, String id, String lId){
        // A logged-out user is sent to the login screen and this page is not opened.
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context,NoteDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_LID, lId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /*****************************网络请求****************************/


    /**
     * 修改笔记
     * 删除笔记
     */
    private void requestCommit(String type) {
        Map<String, String> params = NetApi.getParams();
        // On save and delete only lessonId identifies the note; mId is sent only with the detail
        // request.
        params.put("lessonId", mLId);
        // Any type other than "delete" or "add" sends nothing.
        switch (type){
            case "delete"://删除笔记
                // Deleting is done by saving empty content to the same endpoint that editing uses.
                params.put("content", "");
                connection(ACTION_DELETENOTE, NetApi.getPostNetTask("course/classNotes", params, OkResponse.class, true));
                break;
            case "add"://修改笔记
                params.put("content", note);
                connection(ACTION_ADDNOTE, NetApi.getPostNetTask("course/classNotes", params, OkResponse.class, true));
                break;
        }
    }


    private void requestData() {
        Map<String, String> params = NetApi.getParams();
        params.put("id", mId);
        params.put("lessonId", mLId);
        // connectionWithProgress shows a loading indicator, which onProcessData dismisses.
        connectionWithProgress(ACTION_NOTESDETIL_DATA, NetApi.getPostNetTask("course/getMineNoteDetail", params, NoteDetailBean.class, true));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // On an invalid token the page closes before the progress indicator is dismissed or the
        // action is handled.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action){
            case ACTION_NOTESDETIL_DATA:
                if (response.isSuccess()){
                    NoteDetailBean bean = (NoteDetailBean) response;
                    if (bean != null && bean.getData() != null) {
                        onGetDetailSuccess(bean.getData());
                    }
                }else {
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_ADDNOTE:
                if (response.isSuccess()){
                    // No reload follows a save; onBackData has already put the text on screen.
                    showShortToast("已保存");
                }else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_DELETENOTE:
                if (response.isSuccess()){
                    // A successful delete shows the same saved message, then closes the page.
                    showShortToast("已保存");
                    finish();
                }else {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * 数据更新
     * @param mData
     */
    private void onGetDetailSuccess(NoteDetailBean.DataBean mData) {
        // The parameter shadows the field; the field is replaced only when the response carries
        // data.
        if (mData != null){
            this.mData = mData;
            if (!TextUtils.isEmpty(mData.getCourseName())){//课程名字
                mTvName.setText(mData.getCourseName());
            }
            if (!TextUtils.isEmpty(mData.getTeacherName())){//老师
                mTvContent.setText(mData.getTeacherName());
            }
            if (!TextUtils.isEmpty(mData.getLessonName())){//课程tag
                mTvTag.setText(mData.getLessonName());
            }
            if (!TextUtils.isEmpty(mData.getLessonPicture())){//图片
                ImageLoader.loadImage(mImg,mData.getLessonPicture());
            }
            // Empty content leaves the previous note text and mOldNote in place, so the edit popup
            // is seeded with whatever was shown before.
            if (!TextUtils.isEmpty(mData.getContent())){//笔记内容
                mOldNote = mData.getContent();
                mTvNote.setText(mData.getContent());
            }
        }
    }

    /**
     * 输入内容回调
     * @param code
     * @param data
     */
    @Override
    public void onBackData(int code, Object data) {
        switch (code){
            // ACTION_PUT_ASK carries the edited text; it is shown at once, before the save request
            // returns, and stays shown even if the save fails.
            case AskEditorPopWindow.ACTION_PUT_ASK:
                note = (String) data;
                mTvNote.setText(note);
                requestCommit("add");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every return to this page, so the note is reloaded each
        // time.
        requestData();
    }
}
