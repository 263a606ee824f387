package com.cyrinex.beiwangeneral.utils;

import android.content.Context;

import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;

/**
 * Logging out: forgets the stored user and the session.
 */
public class UserLoginOut {

    /** Forgets the stored user: the cached user info and the user id. */
    public static void clearData(Context context) {
        UserInfoManager.getInstance(context).setUserBean(null);
        HistoryRecordUtils.saveAllHistoryList(context, "0", "key_user_id");
    }

    /**
     * Logs the user out: user, uid and token are cleared (the next start fetches a new app token),
     * the login listeners are told and the screen closes.
     */
    public static void userLoginOut(BaseActivity activity) {
        clearData(activity);
        PreferencesUtils.saveUid(activity, "0");
        PreferencesUtils.setTokenLimits(activity, "");
        HistoryRecordUtils.saveAllHistoryList(activity, "", "key_user_token");
        HistoryRecordUtils.saveAllHistoryList(activity, System.currentTimeMillis(), "key_remindtokenvilidtime");
        LoginSuccessManager.getInstance().dispatchLoginOut();
        activity.finish();
    }
}
