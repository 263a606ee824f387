// Stand-in for UMeng's sign-in listener: a completed sign-in hands over the platform's answer
// (openid, access_token, ...); the stand-in only ever cancels.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, Map<String, String> data);

    void onCancel(SHARE_MEDIA platform);
}
