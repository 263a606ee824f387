package com.cyrinex.beiwangeneral.bean;

import com.brinetor.app.bean.OkResponse;

/**
 * Declares no fields, so only what OkResponse holds is kept from this response.
 */
public class NewsAskDetailBean extends OkResponse {
}
