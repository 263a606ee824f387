/*
 * Keeps the current user's profile in a process-wide singleton, caching it in memory and
 * persisting it with HistoryRecordUtils under "key_userinfo". setUserBean stores the profile,
 * persists it, then notifies the registered OnChangeUserInfo listeners. The getters all read
 * through getUserBean and return an empty string when no profile exists. getUid also writes the
 * user id to PreferencesUtils, which isLogin reads together with a "key_uid" record.
 */
package com.cyrinex.beiwangeneral.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cyrinex.beiwangeneral.bean.UserInfoBean;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户信息管理类
 */
public class UserInfoManager {

    private static UserInfoManager mInstance;
    private UserInfoManager(Context md) { mContext = md; }

    /**
     * Keeps the application context so the singleton holds no Activity, and later calls ignore the
     * argument.
     */
    public static UserInfoManager getInstance(Context md) {
        if (mInstance == null) {
            mInstance = new UserInfoManager(md.getApplicationContext());
        }
        return mInstance;
    }

    private Context mContext;
    private String mPreUserNo;
    private UserInfoBean.DataBean mUserBean;
    private List<OnChangeUserInfo> mOnChangeUserInfos = new ArrayList<>();

    // isEqualAccount() 返回一次false后重置为true
    private boolean mIsEqualAccount = true;

    /**
     * The contains check keeps a listener from being registered twice, so it gets one callback per
     * dispatch.
     */
    public void addOnChangeUserInfoListener(OnChangeUserInfo li) {
        synchronized (mOnChangeUserInfos) {
            if (!mOnChangeUserInfos.contains(li)) {
                mOnChangeUserInfos.add(li);
            }
        }
    }

    public void removeOnChangeUserInfoListener(OnChangeUserInfo li) {
        synchronized (mOnChangeUserInfos) {
            if (mOnChangeUserInfos.contains(li)) {
                mOnChangeUserInfos.remove(li);
            }
        }
    }

    /**
     * Runs callbacks in registration order on the caller's thread while holding the list lock, so
     * a callback must not add or remove listeners.
     */
    public void dispatchOnChangeUserInfo() {
        synchronized (mOnChangeUserInfos) {
            Iterator interator = mOnChangeUserInfos.iterator();
            while (interator.hasNext()) {
                OnChangeUserInfo onChangeUserInfo = (OnChangeUserInfo) interator.next();
                onChangeUserInfo.onChangeUserInfo();
            }

        }
    }

    /**
     * Without an in-memory profile it reads the persisted one on every call and does not cache it.
     */
    public UserInfoBean.DataBean getUserBean() {
        if (mUserBean==null){
            return (UserInfoBean.DataBean) HistoryRecordUtils.getHistoryData(mContext,"key_userinfo");
        }

        return mUserBean;

    }

    /**
     * Persisting before dispatch lets a listener that calls getUserBean see the new profile.
     */
    public void setUserBean(UserInfoBean.DataBean userBean) {
        this.mUserBean = userBean;
        HistoryRecordUtils.saveAllHistoryList(mContext,mUserBean,"key_userinfo");
        dispatchOnChangeUserInfo();
    }

    public boolean isEqualAccount() {
        if(!mIsEqualAccount) {
            mIsEqualAccount=true;
            return false;
        }
        return mIsEqualAccount;
    }
    public boolean isLogin() {

        if (getUserBean()==null){
            return false;
        }

        // With a profile present, returns true if either the preference uid or the "key_uid"
        // record is not "0"; TextUtils.equals treats a null value as different from "0".
        return !TextUtils.equals(PreferencesUtils.getUid(mContext),"0") || !TextUtils.equals((CharSequence) HistoryRecordUtils.getHistoryData(mContext,"key_uid"),"0") ;
    }


    public String getUid() {

        if (getUserBean()==null){
            return "";
        }


        // Each call rewrites the stored preference uid that isLogin checks, even when the id is
        // empty.
        PreferencesUtils.saveUid(mContext,getUserBean().getUser_id());

        return TextUtils.isEmpty(getUserBean().getUser_id())?"":getUserBean().getUser_id();
    }

    public String getHeadUrl() {


        if (getUserBean()==null){
            return "";
        }
        return getUserBean().getFace();
    }

    public String getUserName(){

        if (getUserBean()==null){
            return "";
        }
        // An empty or null nickname falls back to the user id.
        return TextUtils.isEmpty(getUserBean().getNickname())?getUserBean().getUser_id():getUserBean().getNickname();
    }

    public boolean isNotFirstEnter() {
        return PreferencesUtils.getBoolean(mContext, "key_isfirst_enter");
    }

    public boolean saveNotFirstEnter(boolean is) {
        return PreferencesUtils.putBoolean(mContext,"key_isfirst_enter",is);
    }

    public String getSecret(){
        return "";
    }

    public interface OnChangeUserInfo {
        public void onChangeUserInfo();
    }

}
