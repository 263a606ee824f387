/*
 * Shares one instance that fans login and logout events out to every registered
 * LoginSuccessListener. Registration and both dispatch methods lock the same list. A listener
 * therefore never sees a half-changed list, but it must not register or unregister inside its
 * callback while a dispatch is iterating. Each listener receives both kinds of event.
 */
package com.cyrinex.beiwangeneral.manager;

import java.util.ArrayList;
import java.util.List;

public class LoginSuccessManager {
    private static LoginSuccessManager mInstance;

    private List<LoginSuccessListener> mLoginSuccessListener = new ArrayList<>();

    /**
     * Lazily creates the single instance on the first call; later calls return the same object.
     */
    public static LoginSuccessManager getInstance() {
        if (null == mInstance)
            mInstance = new LoginSuccessManager();
        return mInstance;
    }


    public void addLoginChangeListener(LoginSuccessListener loginSuccessListener) {
        synchronized (mLoginSuccessListener) {
            // Duplicate registrations are dropped, so repeated adds from the same screen do not
            // double the callbacks.
            if (mLoginSuccessListener.contains(loginSuccessListener))
                return;
            mLoginSuccessListener.add(loginSuccessListener);
        }
    }

    public void removeLoginChangeListener(LoginSuccessListener loginSuccessListener) {
        synchronized (mLoginSuccessListener) {
            if (mLoginSuccessListener.contains(loginSuccessListener))
                mLoginSuccessListener.remove(loginSuccessListener);
        }
    }

    /** 登录状态改变 */
    public void dispatchLoginChanage() {
        synchronized (mLoginSuccessListener) {
            // Every listener gets onLoginSuccess, in the order added, on the calling thread.
            for (LoginSuccessListener loginSuccessListener : mLoginSuccessListener)
                loginSuccessListener.onLoginSuccess();
        }
    }

    /** 退出登录 */
    public void dispatchLoginOut() {
        synchronized (mLoginSuccessListener) {
            // Same fan-out as the login dispatch, but calls onLoginOut instead.
            for (LoginSuccessListener loginSuccessListener : mLoginSuccessListener)
                loginSuccessListener.onLoginOut();
        }
    }

    public interface LoginSuccessListener {

        void onLoginSuccess();

        void onLoginOut();
    }

}
