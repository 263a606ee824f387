/*
 * Shows the user's head picture full size and lets them replace it. Tapping the image, or the
 * button before any upload, opens the camera/gallery picker. The chosen file is uploaded to
 * upload/images, and the returned face URL is shown as a preview. The button then switches to
 * confirm through its tag: a null tag means pick, a set tag means confirm. Confirming posts that
 * URL to user/updateAppFace; on success the screen returns result 101 with the new face in
 * key_pic.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.FileImgBean;
import com.cyrinex.beiwangeneral.bean.HeadBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.cyrinex.beiwangeneral.utils.camera2.CameraGallaryUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.net.upload.DefaultProgressListener;
import com.brinetor.app.net.upload.UploadManager;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 查看大图，以及更新头像
 */

public class PictrueHeadActivity extends BaseActivity implements View.OnClickListener, CameraGallaryUtils.CameraGallaryBack, UploadManager.UploadListener {
        private static final int ACTION_SAVE_PIC = 2;
        /**
         * Extra holding the current head image path; an empty or missing value shows the default
         * ic_head drawable.
         */
        private static final String KEY_IMAGES = "key_images";
        private static final int ACTION_UPLOAD_HEAD = 11;
        /**
         * ACTION_UPLOAD_HEAD tags the file upload and ACTION_HEAD_DATA the profile update.
         */
        private static final int ACTION_HEAD_DATA = 3;
        private SimpleDraweeView mImg;
        private CameraGallaryUtils mCameraGallaryUtils;
        private String mImagesPath;
        private TextView mTvOk;
        private ArrayList<String> mSelectPath;
        /**
         * Set by a successful upload; its face URL is what requestHead sends.
         */
        private FileImgBean.DataBean mUploadFileData;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_headpic);
                // getPathData also sets the title and all views, so it is the whole setup.
                getPathData();
        }

        private void initTitle() {
                setTopBarTitle(getResources().getString(R.string.see_photo));
                setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });
        }

        private void getPathData() {
                initTitle();

                mImagesPath = getIntent().getStringExtra(KEY_IMAGES);
                mTvOk = (TextView) findViewById(R.id.tv_ok);
                mImg = (SimpleDraweeView) findViewById(R.id.img);
                if (!TextUtils.isEmpty(mImagesPath)) {
                        ImageLoader.loadImage(mImg, mImagesPath, 1250 * 3, 1870 * 3);
                } else {
                        ImageLoader.loadDrawable(mImg, R.drawable.ic_head);
                }
                setListener();
        }

        private void setListener() {
                mImg.setOnClickListener(this);
                mTvOk.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.img:
                                showPopupWindow();
                                break;
                        case R.id.tv_ok:
                                // No tag means nothing has been uploaded yet, so the button opens
                                // the picker. Once tagged it confirms, but only when an uploaded
                                // face URL exists.
                                if (mTvOk.getTag() == null) {
                                        showPopupWindow();
                                } else {
                                        if (null == mUploadFileData || TextUtils.isEmpty(mUploadFileData.getFace())) {
                                                return;
                                        }
                                        requestHead();
                                }
                                break;

                }
        }

        private void showPopupWindow() {
                // The picker is created on first use and reused: 320x320, with 100 as its third
                // argument, cropping off and a single image only.
                if (mCameraGallaryUtils == null) {
                        int width = 320;
                        int height = 320;
                        mCameraGallaryUtils = new CameraGallaryUtils(this, width, height, 100);
                        mCameraGallaryUtils.setGallaryBack(this);
                        mCameraGallaryUtils.setCrop(false);
                        mCameraGallaryUtils.setIsMore(false);
                }
                mCameraGallaryUtils.popSelectDialog(0, getWindow().getDecorView(), mImg);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {

                // Only these request codes reach the picker; results for any other code are
                // ignored here.
                super.onActivityResult(requestCode, resultCode, data);
                // request codes used by CameraGallaryUtils
                if (requestCode == 222
                        || requestCode == 333
                        || requestCode == 444
                        || requestCode == 777
                        || requestCode == 888
                        || requestCode == 999) {
                        if (mCameraGallaryUtils != null) {
                                mCameraGallaryUtils.onActivityResult(requestCode, resultCode, data);
                        }
                }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // Permission results go to the picker so it can continue once access is granted.
                if (mCameraGallaryUtils != null) {
                        mCameraGallaryUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
        }

        @Override
        public void getImageAndFile(int imagesCount, Bitmap bitmap, File file) {

                // A logged-out user is sent to login and the chosen file is not uploaded.
                if (!UserInfoManager.getInstance(this).isLogin()) {
                        LinkUtils.startToLogin(this);
                        return;
                }
                // init runs before every upload. The file is sent under the form field "fileName",
                // and the reply comes back through onUpload.
                UploadManager.init(this);
                UploadManager.getInstance().setUploadListener(this).upload(ACTION_UPLOAD_HEAD, "upload/images", "fileName", NetApi.getParams(), file, new DefaultProgressListener(new Handler(),0), FileImgBean.class);
        }

        @Override
        public void onUpload(int action, Response response) {
                // Success with a face URL replaces the preview and turns the button into confirm.
                // Success without one stores the data but leaves the button in pick mode. A
                // failure shows the server message.
                if (response.isSuccess()) {
                        FileImgBean bean = (FileImgBean) response;
                        if (bean.getData() != null) {
                                mUploadFileData = bean.getData();
                                if (!TextUtils.isEmpty(mUploadFileData.getFace())) {
                                        ImageLoader.loadImage(mImg, mUploadFileData.getFace(), 1250 * 3, 1870 * 3);
                                        mTvOk.setText("确定");
                                        mTvOk.setTag(1);
                                }

                        }
                } else {
                        showLongToast(response.getErrorMessage());
                }
        }


        private void requestHead() {
                Map<String, String> params = NetApi.getParams();
                // With no uploaded URL, the request goes out without a "url" parameter.
                if (null != mUploadFileData && !TextUtils.isEmpty(mUploadFileData.getFace())) {
                        params.put("url", mUploadFileData.getFace());
                }
                connectionWithProgress(ACTION_HEAD_DATA, NetApi.getPostNetTask("user/updateAppFace", params, HeadBean.class, true));
        }


        @Override
        public void onProcessData(int action, Response response) {
                super.onProcessData(action, response);
                // An invalid-token reply ends the screen without further handling.
                if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
                        finish();
                        return;
                }
                dismissLodingProgress();
                switch (action) {
                        case ACTION_HEAD_DATA:
                                if (response.isSuccess()) {
                                        HeadBean bean = (HeadBean) response;
                                        // Only a reply carrying a face URL returns result 101 and
                                        // closes; a success without one leaves the screen open
                                        // silently.
                                        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getFace())) {
                                                Intent intent = new Intent();
                                                intent.putExtra("key_pic", bean.getData().getFace());
                                                setResult(101, intent);
                                                finish();
                                        }
                                } else {
                                        showShortToast(response.getErrorMessage());
                                }
                                break;
                }
        }
}
