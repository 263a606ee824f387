/*
 * Collects a feedback report made of a type chosen with radio buttons, a description, a contact,
 * and up to three pictures, and posts it as one JSON body to user/feedbackApp. The picture grid is
 * backed by mDatas, a list of uploaded image values that ends with the "addphoto" placeholder
 * while more pictures fit. PicAdapter reports add, delete and pick taps back through onBackData.
 * Picked images come back in onActivityResult and are uploaded one at a time through
 * UploadManager, and each successful reply in onUpload puts the returned value ahead of the
 * placeholder. On submit, getJsonArray copies every entry except the placeholder into the picture
 * array.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.FileImgBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.PicAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.SuccessPopWindow;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.cyrinex.beiwangeneral.utils.ScrollEditText;
import com.cyrinex.beiwangeneral.utils.camera2.CameraGallaryUtils;
import com.cyrinex.beiwangeneral.utils.camera2.ImageUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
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
 * 问题反馈
 */

public class CommitReturnActivity extends BaseActivity implements View.OnClickListener, CallBack, CameraGallaryUtils.CameraGallaryBack, UploadManager.UploadListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Action codes for network replies; uploads are sent with ACTION_UPLOAD_HEAD, and only
     * ACTION_COMMIT_RETURN is handled in onProcessData.
     */
    private static final int ACTION_COMMIT_RETURN = 1;
    private static final int ACTION_UPLOAD_RETURN = 2;
    private static final int ACTION_UPLOAD_HEAD = 3;
    /**
     * Request code given to MultiImageSelector and matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE_PATH = 99;
    /**
     * Grid contents: uploaded image values, followed by the "addphoto" placeholder while fewer
     * than three pictures are held.
     */
    private List<String> mDatas = new ArrayList<String>();
    private TextView mBtnCommit;
    private PicAdapter mAdapter;
    private NoScrollRecycleView mPhotoRecycle;
    /**
     * Set to the adapter's item count after each upload, which includes the placeholder when
     * present, and lowered by one on each delete.
     */
    private int mCurrtCount;
    private RadioGroup mRgMain;
    /**
     * Feedback type sent as typeId: rb_class gives 1, rb_app gives 2, rb_suggest gives 3. It
     * starts at 1 when no button has been changed.
     */
    private int selType = 1;
    private CameraGallaryUtils mCameraGallaryUtils;
    /**
     * Rebuilt by getJsonArray right before each submit.
     */
    private JSONArray jsonArrayImgs;
    private TextView mTvWordNum;
    private SuccessPopWindow mPop;
    private ClearEditText mEditPhone;
    private ScrollEditText mEditContent;
    private List<File> mFiles = new ArrayList<>();
    /**
     * How many images the picker may return, computed when the pick action arrives in onBackData.
     */
    private int mMaxNum;
    private ArrayList<String> mSelectPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commitreturn);
        initView();
    }

    //初始化标题
    private void initTitle() {
        setTopBarTitle("问题反馈");
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
                finish();
            }
        });
    }

    //初始化控件
    private void initView() {
        initTitle();
        mTvWordNum = (TextView) ￥(R.id.tv_count);
        mRgMain = (RadioGroup) ￥(R.id.rg_main);
        mEditContent = (ScrollEditText) ￥(R.id.tv_descri);
        mEditPhone = (ClearEditText) ￥(R.id.tv_call_content);
        mEditPhone.setClear(true);
        mBtnCommit = (TextView) ￥(R.id.tv_return);
        // Submit stays disabled until the description has text; the TextWatcher below toggles it.
        mBtnCommit.setEnabled(false);
        mPhotoRecycle = (NoScrollRecycleView) ￥(R.id.gridview_photo);
        // Three columns, matching the three-picture limit.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mPhotoRecycle.setLayoutManager(gridLayoutManager);
        mAdapter = new PicAdapter(this);
        // At first the placeholder is the only entry, so the grid shows just the add cell.
        mDatas.add("addphoto");
        mAdapter.setFrom("add");
        mAdapter.setDatas(mDatas);
        mPhotoRecycle.setAdapter(mAdapter);
        mAdapter.setCallBack(this);
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Any non-empty text enables submit, including whitespace alone, even though
                // requestCommit trims it.
                if (!TextUtils.isEmpty(str)) {
                    mBtnCommit.setEnabled(true);
                } else {
                    mBtnCommit.setEnabled(false);
                }
                // The counter shows the current length against 200, for example "12/200".
                mTvWordNum.setText(editable.length() + "/200");
            }
        });
        setListener();
    }

    //设置监听
    private void setListener() {
        mBtnCommit.setOnClickListener(this);
        mRgMain.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                try {
                    // If building the JSON body throws, the exception is only printed and no
                    // request is sent.
                    requestCommit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 开始问题反馈页面之前先判断是否登录
     */
    public static void startCommitReturnActivity(Context mContext) {
        if (UserInfoManager.getInstance(mContext).isLogin()) {
            Intent intent = new Intent(mContext, CommitReturnActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            LinkUtils.startToLogin(mContext);
        }
    }

    //显示提交成功
    private void showSuccessPop() {
        // Success is shown through the base class's empty-state view with a success image and
        // message.
        showEmpty(R.drawable.ic_commit_success, getResources().getString(R.string.return_success), "", null, false);
    }

    @Override
    public void onBackData(int action, Object data) {
        switch (action) {
            case PicAdapter.ACTION_ADD_PIC:
                showPopupWindow();
                break;
            case PicAdapter.ACTION_DELETE_PIC:
                // For a delete, the adapter passes the position of the removed cell.
                int position = (Integer) data;
                mDatas.remove(position);
                mPhotoRecycle.getAdapter().notifyItemRemoved(position);
                // Rebinding from the removed position to the end keeps the positions of the later
                // cells in step with mDatas.
                mPhotoRecycle.getAdapter().notifyItemRangeChanged(position, mPhotoRecycle.getAdapter().getItemCount());
                mCurrtCount -= 1;
                Log.d("dev===", "mCurrtposition===" + position + "mDatas.size===" + mDatas.size());
                // When the count drops to 2, the placeholder is appended again if it is absent.
                if (mCurrtCount == 2 && !mDatas.contains("addphoto")) {
                    mDatas.add("addphoto");
                    mCurrtCount += 1;
                    mPhotoRecycle.getAdapter().notifyItemInserted(mDatas.size() - 1);
                }
                break;
            case 2221:
                // Picker allowance: with only the placeholder, 3 may be picked. Otherwise it is 4
                // minus the list size, so [u1, addphoto] allows 2 and [u1, u2, addphoto] allows 1.
                if (mDatas.size() == 1) {
                    mMaxNum = 3;
                } else {
                    mMaxNum = 4 - mDatas.size();
                }
                pickImage(mMaxNum);
                Log.d("dev===", "mDatas.size()===" + mDatas.size() + "   mMaxNum===" + mMaxNum);
                break;
        }
    }

    /**
     * 选择图片
     *
     * @param num 最多选择的数量
     */
    private void pickImage(int num) {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);// 创建MultiImageSelector实例和定制多选模式
        selector.count(num); // 最大可选择图片数量
        selector.multi(); // 多选模式
        // The picked paths come back in onActivityResult under REQUEST_IMAGE_PATH.
        selector.start(this, REQUEST_IMAGE_PATH);
    }


    private void showPopupWindow() {
        // The camera and gallery helper is built once and reused; its activity results and
        // permission results are forwarded from the two overrides below.
        if (mCameraGallaryUtils == null) {
            mCameraGallaryUtils = new CameraGallaryUtils(this, 300, 400, 300);
            mCameraGallaryUtils.setGallaryBack(this);
            mCameraGallaryUtils.setCrop(false);
            mCameraGallaryUtils.setIsMore(true);
            mCameraGallaryUtils.setmCallback(this);
        }
        mCameraGallaryUtils.popSelectDialog(0, getWindow().getDecorView(), mPhotoRecycle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_PATH) {
            if (data == null) {
                return;
            }
            // The picker returns its paths in the "select_result" list; a missing intent or list
            // ends handling silently.
            mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath == null) {
                return;
            }
            for (String path : mSelectPath) {
                File mCurrentPhotoFile = new File(getCacheDir(), System.currentTimeMillis() + "_" + new File(path).getName());
                // Each picked path is decoded at screen size, saved to a cache copy, then passed
                // with that file to getImageAndFile. Each file is uploaded on its own, and every
                // result comes back through onUpload.
                Bitmap bitmap = ImageUtils.compressImageAndSaveBitmap(ImageUtils.decodeSampledBitmapFromResource(path, MyApplication.mScreenWidth, MyApplication.mScreenHeight), mCurrentPhotoFile, 100);
                getImageAndFile(0, bitmap, mCurrentPhotoFile);
            }
        } else {
            // Only these request codes go to the camera helper, and only once it has been created.
            if (requestCode == 222 || requestCode == 444 || requestCode == 777 || requestCode == 888 || requestCode == 999) {
                if (mCameraGallaryUtils != null) {
                    mCameraGallaryUtils.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCameraGallaryUtils != null) {
            mCameraGallaryUtils.onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        }
    }

    @Override
    public void getImageAndFile(int requestcode, Bitmap bm, File file) {
        // An upload needs a logged-in user; otherwise the user is sent to login and the picked
        // file is dropped.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        // init is called before every getInstance, and this activity is set as the listener, so
        // each reply reaches onUpload. The file is sent under the form field "fileName".
        UploadManager.init(this);
        UploadManager.getInstance().setUploadListener(this)
                .upload(ACTION_UPLOAD_HEAD, "upload/images", "fileName", NetApi.getParams(), file, new DefaultProgressListener(new Handler(), 0), FileImgBean.class);
    }

    @Override
    public void onUpload(int action, Response response) {
        // The action code is not checked here, so every upload reply is treated the same way.
        if (response.isSuccess()) {
            FileImgBean bean = (FileImgBean) response;
            if (bean.getData() != null) {
                initAddPicLocal(bean.getData());
            }
        } else {
            showLongToast(response.getErrorMessage());
        }
    }

    //上传图片成功后添加至列表
    private void initAddPicLocal(FileImgBean.DataBean mFileImgBean) {
        // A non-empty value with fewer than three entries replaces the trailing placeholder and
        // appends a new one: [addphoto] becomes [u1, addphoto], then [u1, u2, addphoto].
        if (!TextUtils.isEmpty(mFileImgBean.getFace()) && mDatas.size() < 3) {
            mDatas.remove(mDatas.size() - 1);
            mDatas.add(mFileImgBean.getFace());
            mDatas.add("addphoto");
        } else if (mDatas.size() == 3) {
            mDatas.remove(mDatas.size() - 1);
            mDatas.add(mFileImgBean.getFace());
        } else {
            // Any other case only drops the last entry.
            mDatas.remove(mDatas.size() - 1);
        }
        mAdapter.setDatas(mDatas);
        // For [u1, u2, addphoto] this sets mCurrtCount to 3, placeholder included.
        mCurrtCount = mAdapter.getItemCount();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 提交问题反馈
     */
    private void requestCommit() throws JSONException {
        Map<String, String> param = NetApi.getParams();
        JSONObject jsonObject = new JSONObject();
        // typeId is sent as a string, for example "2" when rb_app is checked.
        jsonObject.put("typeId", String.valueOf(selType));
        jsonObject.put("content", mEditContent.getText().toString().trim());
        jsonObject.put("contact", mEditPhone.getText().toString().trim());
        getJsonArray();
        jsonObject.put("picture", jsonArrayImgs);
        // The JSON body is set on the shared NetController right before connection, so the request
        // posts this object instead of the form parameters.
        NetController.getInstance().setBody(jsonObject);
        connection(ACTION_COMMIT_RETURN, NetApi.getPostNetTask("user/feedbackApp", param, OkResponse.class, false));
    }

    //获取JsonArray，跳过添加图片的占位项
    private void getJsonArray() throws JSONException {
        jsonArrayImgs = new JSONArray();
        for (int i = 0; i < mDatas.size(); i++) {
            // The placeholder is skipped, so only uploaded image values are sent.
            if (!"addphoto".equals(mDatas.get(i))) {
                jsonArrayImgs.put(mDatas.get(i));
            }
        }
    }

    //网络解析
    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // An invalid-token reply closes the screen before the progress indicator is dismissed or
        // any result is shown.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action) {
            case ACTION_COMMIT_RETURN:
                if (response.isSuccess()) {
                    showSuccessPop();
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
            case R.id.rb_class:
                selType = 1;
                break;
            case R.id.rb_app:
                selType = 2;
                break;
            case R.id.rb_suggest:
                selType = 3;
                break;
        }
    }
}
