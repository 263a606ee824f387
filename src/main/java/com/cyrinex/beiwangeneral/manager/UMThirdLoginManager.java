package com.cyrinex.beiwangeneral.manager;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party (WeChat) sign-in through UMeng: when the platform's app is installed, asks UMeng
 * for the authorization and hands its answer to the listener's loginResult (null when cancelled).
 */
public class UMThirdLoginManager {

    private final Activity mActivity;
    private UMThirdLoginListener mUMThirdLoginListener;

    private final UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
            if (mUMThirdLoginListener != null) {
                mUMThirdLoginListener.loginResult(platform, data);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (mUMThirdLoginListener != null) {
                mUMThirdLoginListener.loginResult(platform, null);
            }
        }
    };

    public UMThirdLoginManager(Activity activity) {
        mActivity = activity;
    }

    public void setUMThirdLoginListener(UMThirdLoginListener listener) {
        mUMThirdLoginListener = listener;
    }

    /** Whether the platform's app is installed; if it is, its sign-in starts. */
    public boolean isInstall(SHARE_MEDIA platform) {
        UMShareAPI shareAPI = UMShareAPI.get(mActivity);
        boolean installed = shareAPI.isInstall(mActivity, platform);
        if (installed) {
            shareAPI.doOauthVerify(mActivity, platform, mUMAuthListener);
        }
        return installed;
    }

    public interface UMThirdLoginListener {
        void loginResult(SHARE_MEDIA share_media, Map<String, String> map);

        void deleteOauth(SHARE_MEDIA share_media, Map<String, String> map);
    }
}
