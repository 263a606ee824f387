package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/**
 * 提交
 */

public class CommitQuesBean extends OkResponse {
}
