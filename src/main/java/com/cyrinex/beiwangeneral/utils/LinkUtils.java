package com.cyrinex.beiwangeneral.utils;

import android.content.Context;

import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;

/**
 * Jumps between screens that many screens share.
 */
public class LinkUtils {

    /** Opens the login screen; after logging in the user comes back to the calling screen. */
    public static void startToLogin(Context context) {
        LoginActivity.startLoginActivity(context, "", "");
    }
}
