/*
 * Welcome screen that checks a stored expiry time to decide whether the saved access token can be
 * reused, fades in the layout, and then moves on to MainActivity. When the stored time is missing
 * or not in the future, onCreate wipes the login state and checkrequestID posts a device key to
 * index/applyAccessToken. onProcessData then stores any returned token with a seven-day expiry
 * through onGetTokenSuccess. The fade started by initViews is the only route to doNavgation: its
 * end listener starts a thread that waits, then opens MainActivity and closes this screen.
 */
package com.cyrinex.beiwangeneral;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.cyrinex.beiwangeneral.bean.AccessTokenBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.UserLoginOut;
import com.blankj.utilcode.util.DeviceUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.net.NetController;
import com.brinetor.app.utils.AndroidDevice;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Request code passed to connection in checkrequestID and matched in onProcessData to pick out
     * the token reply.
     */
    private static final int ACTION_HOME_GETCLIENTDATA = 3;
    /**
     * 动画时长
     */
    private static final long ANIMATION_DURATION = 2000L;

    /** 根布局 */
    private View rootView;
    /**
     * Expiry time in epoch milliseconds, loaded in onCreate; it stays 0 when nothing is stored,
     * which sends onCreate down the reset branch.
     */
    private long mTokenTime = 0;
    /**
     * Token lifetime in milliseconds: 1000*3600*24*7 = 604,800,000, which is seven days; the
     * product fits in an int before it is widened to long.
     */
    private long offtime =1000*3600*24 * 7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Log.d("yhf==","mTokenTime="+mTokenTime+"  HistoryRecordUtils.getHistoryData(this, PreferenceKeys.KEY_REMINDTOKENVILIDTIME)="+HistoryRecordUtils.getHistoryData(this,"key_remindtokenvilidtime")+"   System.currentTimeMillis()= "+System.currentTimeMillis());


        // The stored value is cast to Long, so this only works if it was saved as a long; both
        // writes in this class save values derived from System.currentTimeMillis().
        if(HistoryRecordUtils.getHistoryData(this,"key_remindtokenvilidtime")!=null){
            mTokenTime  = (Long) HistoryRecordUtils.getHistoryData(this,"key_remindtokenvilidtime");
        }

        // The session is reused only when the expiry lies in the future: an expiry 1,000 ms after
        // now passes, while 0 or any past time takes the else branch.
        if ((mTokenTime>0)&&(mTokenTime>System.currentTimeMillis())){
                initViews();
        } else {
            UserLoginOut.clearData(this);
            PreferencesUtils.setTokenLimits(this,"");
            HistoryRecordUtils.saveAllHistoryList(this,"", "key_user_token");
            PreferencesUtils.saveUid(this,"0");
            // The expiry is set to the current time, so later launches keep failing the
            // future-time test until onGetTokenSuccess writes a new expiry.
            HistoryRecordUtils.saveAllHistoryList(this, System.currentTimeMillis(), "key_remindtokenvilidtime");
           checkrequestID();
        }
    }

    protected void initViews() {
        rootView = findViewById(R.id.welcome_root);
        rootView.startAnimation(setAnimation());
    }
    /**
     * Builds the JSON body for the token request, using the Android ID as clientRequestKey and
     * falling back to the IMEI from AndroidDevice when the ID is empty; the reply arrives in
     * onProcessData under ACTION_HOME_GETCLIENTDATA.
     */
    private void checkrequestID() {
        Map<String, String> params = NetApi.getParams();
        JSONObject requestBody = new JSONObject();

        try {
            if(!StringUtils.isEmpty(DeviceUtils.getAndroidID())){
                requestBody.put("clientRequestKey", DeviceUtils.getAndroidID());
            }else {
                requestBody.put("clientRequestKey", AndroidDevice.getIMEI(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body goes to the shared NetController instance rather than into the task arguments,
        // so it is set before connection is called with the POST task.
        NetController.getInstance().setBody(requestBody);
        connection(ACTION_HOME_GETCLIENTDATA,
                NetApi.getPostNetTask("index/applyAccessToken", params,
                        AccessTokenBean.class, false));
    }
    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // An invalid-token reply closes the screen before any action is handled, so neither the
        // animation nor the navigation runs.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        switch (action) {
            case ACTION_HOME_GETCLIENTDATA:
                if (response.isSuccess()) {
                    AccessTokenBean bean = (AccessTokenBean) response;
                    if (bean != null && bean.getData() != null) {
                         // A non-empty token is stored and starts the animation from
                         // onGetTokenSuccess; otherwise the animation is started below.
                         if(!TextUtils.isEmpty(bean.getData().getAccessToken())){
                             onGetTokenSuccess(bean.getData().getAccessToken());
                             return;
                         }
                    }
                } else {
                    // A failed request only shows the error message, then falls through to
                    // initViews, so navigation still happens without a new token.
                    showLongToast(response.getErrorMessage());
                }
                initViews();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the token in two places (token limits preference and key_user_token) and sets the
     * expiry to now plus offtime; for example, a save at 10,000 ms gives 604,810,000. An empty
     * token changes nothing and starts no animation.
     */
    private void onGetTokenSuccess(String accessToken) {
         if(!TextUtils.isEmpty(accessToken)){
             PreferencesUtils.setTokenLimits(this, accessToken);
             HistoryRecordUtils.saveAllHistoryList(this, accessToken, "key_user_token");
             HistoryRecordUtils.saveAllHistoryList(this, System.currentTimeMillis()+offtime, "key_remindtokenvilidtime");
             initViews();
         }
    }

    /**
     * 设置动画
     */
    private AnimationSet setAnimation() {
        // Fades from transparent to opaque over ANIMATION_DURATION; fillAfter keeps the view
        // opaque after the fade ends instead of letting it snap back.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        alphaAnimation.setFillAfter(true);

        // With false, each child animation keeps its own interpolator; the listener is attached to
        // the set, so it reacts to the end of the whole fade.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new WelcomeAnimationListener());

        return animationSet;
    }

    /**
     * 执行导航操作。
     */
    private void doNavgation() {
        // Runs on the thread started in onAnimationEnd, so this 100 ms sleep blocks only that
        // thread.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MainActivity.startMainActivity(this,"0");
        finish();
    }

    /**
     * 自定义一个欢迎页的动画结束监听。
     */
    class WelcomeAnimationListener implements Animation.AnimationListener {
        /** 监听延时 */
        protected final long ANIMATION_DELAY = System.currentTimeMillis();

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 启动欢迎页动画结束后的跳转线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // ANIMATION_DELAY is a timestamp taken when setAnimation creates the listener,
                    // not a duration; the loop spins until more than 1000 ms have passed since
                    // then. For example, a listener created at 5,000 ms lets the loop exit at
                    // 6,001 ms or later.
                    while (true) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - ANIMATION_DELAY > 1000) {
                            break;
                        }
                    }

                    doNavgation();
                }
            }).start();
        }
    }
}
