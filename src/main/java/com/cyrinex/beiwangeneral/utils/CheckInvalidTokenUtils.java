/*
 * Detects a response flagged as carrying an invalid token and, in that case, shows a toast, opens
 * the login screen and wipes the stored user session. The static check returns true so callers can
 * stop handling the response, and false for a null or valid response.
 */
package com.cyrinex.beiwangeneral.utils;

import android.content.Context;
import android.widget.Toast;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;

/**
 * 判断Token是否有效
 *
 */
public class CheckInvalidTokenUtils {

    private static final int ACTION_HOME_GETCLIENTDATA = 2;

    /**
     * 检查token是否有效
     *
     * @param response
     * @return true  無效 | false 有效
     */
    public static boolean checkInValidToken(Context context, Response response) {
        if (response != null && (response.isInvalidToken())) {
            // Every logout step sits in one try, so an exception from any step skips the steps
            // after it, yet the method still returns true.
            try {
                Toast.makeText(context, context.getString(R.string.token_has_invalid), Toast.LENGTH_SHORT).show();
                LoginActivity.startLoginActivity(context, "INVALIDTOKEN");
                UserInfoManager.getInstance(context).setUserBean(null);

                // The uid is reset to "0", not to an empty string, both here and in the history
                // store below.
                PreferencesUtils.saveUid(context, "0");
                HistoryRecordUtils.saveAllHistoryList(context, "0", "key_uid");
                UserLoginOut.clearData(context);
                PreferencesUtils.setTokenLimits(context, "");
                HistoryRecordUtils.saveAllHistoryList(context, "", "key_user_token");
                // Records the logout moment as current epoch milliseconds under
                // key_remindtokenvilidtime.
                HistoryRecordUtils.saveAllHistoryList(context, Long.valueOf(System.currentTimeMillis()), "key_remindtokenvilidtime");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
