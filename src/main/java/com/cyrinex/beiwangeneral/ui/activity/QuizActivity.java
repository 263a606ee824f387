/*
 * Lets a logged-in user write a question to a teacher, attach up to four pictures and post it.
 * Pictures come from the camera/gallery helper or a multi-image picker. Each one is downsampled
 * and compressed into a cache file, and each file is uploaded on its own. onUpload puts the
 * returned address into mPhotoList, which the grid adapter shows with a trailing "addphoto"
 * placeholder while there is still room. On submit, the question text, the teacher id and the
 * uploaded addresses (placeholder skipped) go out as a JSON body, and onProcessData closes the
 * page on success.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CommitQuesBean;
import com.cyrinex.beiwangeneral.bean.FileImgBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.PicAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.cyrinex.beiwangeneral.utils.camera2.CameraGallaryUtils;
import com.cyrinex.beiwangeneral.utils.camera2.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.net.NetController;
import com.brinetor.app.net.upload.DefaultProgressListener;
import com.brinetor.app.net.upload.UploadManager;
import com.brinetor.app.view.ClearEditText;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问页面
 */
public class QuizActivity extends BaseActivity  implements CallBack,CameraGallaryUtils.CameraGallaryBack,UploadManager.UploadListener,View.OnClickListener{

    private NoScrollRecycleView mRecyclePhoto;
    private PicAdapter mAdapter;
    /**
     * Shared with the adapter through setDatas: the uploaded picture addresses in order, followed
     * by the "addphoto" placeholder unless four pictures are already present. The placeholder has
     * to stay last, because initAddPicLocal removes the last entry whenever it inserts a new
     * address.
     */
    private List<String>mPhotoList = new ArrayList<>();
    private List<File>mFiles = new ArrayList<>();
    private GridLayoutManager mGvLayout;
    private CameraGallaryUtils mCameraGallaryUtils;
    private int mMaxNum;//自定义相册最大选择数
    private static final int REQUEST_IMAGE_PATH = 90;
    /**
     * Set to the adapter's item count after each upload and decremented on each delete, so it
     * counts the placeholder too whenever the placeholder is present.
     */
    private int mCurrtCount;
    private ArrayList<String> mSelectPath;
    private TextView mBtnCommit;
    private ClearEditText mEdit;
    /**
     * Rebuilt by getJsonArray on every submit, so a second tap sends the current list rather than
     * appending to the previous one.
     */
    private JSONArray jsonArrayImgs;
    private static final int ACTION_COMMIT_QUESTION = 3;
    private String mTeacherId;
    private JSONArray jsonArraySingleImg;
    private static final String KEY_TEACHERID = "key_teacherid";
    private static final int ACTION_UPLOAD_HEAD = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        getTeacherId();
        initView();
    }

    private void getTeacherId() {
        Intent intent = getIntent();
        // Stays null when the extra is missing; JSONObject.put with a null value then leaves
        // teacherId out of the request body.
        mTeacherId = intent.getStringExtra(KEY_TEACHERID);
    }

    private void initTitle() {
        mBtnCommit = ￥(R.id.tv_commit);
        setTopBarTitle("问题");
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        mEdit = ￥(R.id.edit);
        mEdit.setClear(true);
        mRecyclePhoto = ￥(R.id.gv_photo);
        mGvLayout = new GridLayoutManager(this, 3);
        mRecyclePhoto.setLayoutManager(mGvLayout);
        mAdapter = new PicAdapter(this);
        mAdapter.setFrom("add");
        // The list starts with only the placeholder, so the grid first shows a single add tile.
        mPhotoList.add("addphoto");
        mAdapter.setDatas(mPhotoList);
        mAdapter.setCallBack(this);
        mRecyclePhoto.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
        mBtnCommit.setOnClickListener(this);
    }

    /**
     * 打开提问页面
     * @param context
     *
     */
    public static void startQuizActivity(Context context,String teacherId) {
        // A user who is not logged in is sent to the login screen and this page is not opened.
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, QuizActivity.class);
        intent.putExtra(KEY_TEACHERID,teacherId);
        // NEW_TASK lets callers start this page from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackData(int action, Object obj) {
        switch (action) {
            case PicAdapter.ACTION_ADD_PIC:
                showPopupWindow();
                break;
            case PicAdapter.ACTION_DELETE_PIC:
                // obj carries the adapter position of the tapped tile; removing it shifts every
                // later picture down one place, which is why the whole range after it is redrawn.
                int position = (int) obj;
                mPhotoList.remove(position);
                mRecyclePhoto.getAdapter().notifyItemRemoved(position);
                mRecyclePhoto.getAdapter().notifyItemRangeChanged(position, mRecyclePhoto.getAdapter().getItemCount());
                mCurrtCount--;
                // A list without the placeholder was in the full state, so the placeholder is
                // appended again.
                if (!mPhotoList.contains("addphoto")) {
                    mPhotoList.add("addphoto");
                    mRecyclePhoto.getAdapter().notifyItemInserted(mPhotoList.size() - 1);
                }
                break;
            case 2221:
                // Sets the picker limit from the free slots. With only the placeholder (size 1)
                // the limit is 4; with two pictures plus the placeholder (size 3) it is 5 - 3 = 2,
                // so the total stays at four.
                if (mPhotoList.size() == 1) {
                    mMaxNum =4;
                } else {
                    mMaxNum  = 5 - mPhotoList.size();

                }
                pickImage(mMaxNum);
        }
    }
    /**
     * 打开第三方相册
     */
    private void pickImage(int number) {
        MultiImageSelector selector = MultiImageSelector.create(this);
        // 是否显示相机
        selector.showCamera(true);
        // 最大图片张数
        selector.count(number);
        // 多选或单选模式
        selector.multi();
        // 开启第三方相册
        selector.start(this, REQUEST_IMAGE_PATH);
    }

    private void showPopupWindow() {
        // The helper is built once and reused; it is set to skip cropping, allow several picks and
        // hand files back through getImageAndFile.
        if (mCameraGallaryUtils == null) {
            mCameraGallaryUtils = new CameraGallaryUtils(this, 210, 210, 40);
            mCameraGallaryUtils.setGallaryBack(this);
            mCameraGallaryUtils.setCrop(false);
            mCameraGallaryUtils.setIsMore(true);
            mCameraGallaryUtils.setmCallback(this);
        }
        mCameraGallaryUtils.popSelectDialog(0, getWindow().getDecorView(), mRecyclePhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_PATH:
                // 取消选择时没有返回数据
                if (data == null) {
                    break;
                }
                //获取选择器返回的数据
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath == null) {
                    break;
                }
                for (String path : mSelectPath) {
                    // A nanoTime-based name gives each picked image its own cache file, so files
                    // from one batch do not overwrite each other while their uploads are pending.
                    File mCropFile = new File(getCacheDir(), "quiz_" + System.nanoTime() + ".jpg");
                    // Each path is decoded and compressed with the same 210 by 210 and 40 values
                    // given to CameraGallaryUtils in showPopupWindow, and then goes into the same
                    // upload path as the helper's files.
                    Bitmap bitmap = ImageUtils.decodeSampledBitmapFromResource(path, 210, 210);
                    Bitmap mSelectPathBitmap = ImageUtils.compressImageAndSaveBitmap(bitmap, mCropFile, 40);
                    getImageAndFile(0, mSelectPathBitmap, mCropFile);
                }
                break;
            case 222:
            case 444:
            case 777:
            case 888:
            case 999:
                // These request codes are passed on only when showPopupWindow has already created
                // the helper; otherwise the result is dropped.
                if (mCameraGallaryUtils != null) {
                    mCameraGallaryUtils.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are forwarded only when the helper exists, for the same reason as in
        // onActivityResult.
        if (mCameraGallaryUtils != null) {
            mCameraGallaryUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void getImageAndFile(int tag, Bitmap headImg, File headFile) {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }

        // Called once per file, so several uploads can run at the same time. Each reports to
        // onUpload under ACTION_UPLOAD_HEAD, and pictures are added to the list in the order
        // onUpload is called.
        UploadManager.init(this);
        UploadManager.getInstance().setUploadListener(this).upload(ACTION_UPLOAD_HEAD, "upload/images",
                "fileName", NetApi.getParams(), headFile, new DefaultProgressListener(new Handler(), 0),
                FileImgBean.class);

    }

    @Override
    public void onUpload(int action, Response ret) {
        if (ret.isSuccess()) {
            // The cast holds because FileImgBean.class was passed to upload as the response type.
            FileImgBean fileImgBean = (FileImgBean) ret;
            if (fileImgBean.getData() != null) {
                initAddPicLocal(fileImgBean.getData());
            }
        } else {
            showLongToast(ret.getErrorMessage());
        }

    }

    /**
     * 上传图片成功后将图片加入list显示
     *
     * @param bean
     */
    private void initAddPicLocal(FileImgBean.DataBean bean) {
        // Trace with one picture already present: ["p1","addphoto"] (size 2) becomes
        // ["p1","p2","addphoto"]. At size 4 the new address takes the placeholder's place, leaving
        // four pictures and no add tile.
        if (!TextUtils.isEmpty(bean.getFace()) && mPhotoList.size() < 4) {
            mPhotoList.remove(mPhotoList.size() - 1);
            mPhotoList.add(bean.getFace());
            mPhotoList.add("addphoto");
        } else if (mPhotoList.size() == 4) {
            mPhotoList.remove(mPhotoList.size() - 1);
            mPhotoList.add(bean.getFace());
        }


        else{
            mPhotoList.remove(mPhotoList.size() - 1);

        }

        mAdapter.setDatas(mPhotoList);
        mCurrtCount = mAdapter.getItemCount();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_commit:
                //判断输入框是否为空
                if (isCheckEdit()){
                    try {
                        requestData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    /**
     * 检查是否为空
     * @return
     */
    private boolean isCheckEdit() {
        if (!TextUtils.isEmpty(mEdit.getText().toString().trim())){
            return true;
        }else {
            showShortToast(getResources().getString(R.string.empty_input));
            return false;
        }
    }

    /**
     * 提交成功or 失败显示对话框
     * @param isSucess true:成功,反之失败
     */
    private void showCommitPop(boolean isSucess) {
        FashionSSFKDialog.showSuccessDialog(this,isSucess);
        //显示对话框2秒dismiss
        mBtnCommit.setEnabled(false);
        //finish
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                mBtnCommit.setEnabled(true);
            }
        }, 2000);

    }

    private void requestData() throws JSONException {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        // The request is posted as a JSON body with teacherId, questions and images. The body is
        // placed on the shared NetController before the task is created and queued with
        // connection.
        JSONObject object = new JSONObject();
        object.put("teacherId",mTeacherId);
        object.put("questions",mEdit.getText().toString());
        //遍历集合,转json数组
        getJsonArray();
        object.put("images",jsonArrayImgs);

        NetController.getInstance().setBody(object);
        connection(ACTION_COMMIT_QUESTION, NetApi.getPostNetTask("teacher/ask", params, CommitQuesBean.class, false));
    }

    /**
     * 将图片list转jsonArray,并且加入到jsonArrayImgs中
     * @throws JSONException
     */
    private void getJsonArray() throws JSONException {
        // Rebuilt on each submit. Every image entry of mPhotoList, in order, becomes its own
        // one-element array: entries a and b give [["a"],["b"]].
        jsonArrayImgs = new JSONArray();
        for (int i= 0; i<mPhotoList.size();i++){
            if ("addphoto".equals(mPhotoList.get(i))) {
                continue;
            }
            jsonArraySingleImg = new JSONArray();
            jsonArraySingleImg.put(mPhotoList.get(i));
            jsonArrayImgs.put(jsonArraySingleImg);
        }
    }

    @Override
    public void onProcessData(int action, Response ret) {
        super.onProcessData(action, ret);
        // An invalid token ends the page; otherwise the progress indicator is dismissed before the
        // result is handled.
        if (CheckInvalidTokenUtils.checkInValidToken(this, ret)) {
            finish();
            return;
        }
        dismissLodingProgress();

        switch (action) {
            case ACTION_COMMIT_QUESTION:
                if (ret.isSuccess()){
                    ToastUtils.showShort("提交成功了");
                    // On success the page closes after the toast. On failure it stays open with
                    // the typed text and pictures, so the user can submit again.
                    finish();
                }else {
                    ToastUtils.showShort("提交失败了");
                }
                break;
        }
    }

}
