/*
 * The four fields sit directly on the response, with no data wrapper, unlike the other OkResponse
 * types here; all of them are strings.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/** WeChat user info (sns/userinfo). */
public class WXUserinfoBean extends OkResponse {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
