package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/**
 *     互动评论的返回
 */
public class SendMsg extends OkResponse {
}
