package com.cyrinex.beiwangeneral.utils;

import android.content.Context;
import android.content.Intent;

import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.cyrinex.beiwangeneral.ui.activity.login.ReSetPwdActivity;

/**
 * Jumps between screens that many screens share.
 */
public class LinkUtils {

    /**
     * Opens the login screen; after logging in the user comes back to the calling screen. After a
     * password reset, the login screen that led to it comes back instead (the forms above it
     * close), so logging in ends as it would there; where none is left (机构登录 closes it), the
     * new one ends in Main, as one opened from Main does.
     */
    public static void startToLogin(Context context) {
        if (context instanceof ReSetPwdActivity) {
            context.startActivity(new Intent(context, LoginActivity.class).putExtra("key_from_main", "main")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            return;
        }
        LoginActivity.startLoginActivity(context, "", "");
    }
}
