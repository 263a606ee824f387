// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt, so every payment answers unpaid
// (status 6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers at once, in the SDK's "key={value};" result form. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
