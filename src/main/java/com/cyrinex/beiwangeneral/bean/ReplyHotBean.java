/*
 * Wraps a single InterBean reply under data, so hot-reply results reuse the same Reply type as the
 * interaction lists.
 */
package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/**
 * 互动评论 热点评论
 */
public class ReplyHotBean extends OkResponse {
    private InterBean.DataBean.ListBean.Reply data;
    public InterBean.DataBean.ListBean.Reply getData() {
        return data;
    }

    public void setData(InterBean.DataBean.ListBean.Reply data) {
        this.data = data;
    }
}
