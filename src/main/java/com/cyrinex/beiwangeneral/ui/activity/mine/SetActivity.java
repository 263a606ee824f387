/*
 * Settings screen with entries for account details, logout, a Wi-Fi preference checkbox, and
 * showing and clearing the image cache. The cache size and the clearing both work on the
 * fresco_image_cache folder under the app cache directory, and each runs on its own background
 * thread. Results come back through mHandler, which updates mTvCash on the main thread: MSG_CACHE
 * carries the size and MSG_CLEAR resets the label. The checkbox mirrors a string kept by
 * PreferencesUtils. It is read once in initView and written on every toggle.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.utils.FileUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.cyrinex.beiwangeneral.utils.UserLoginOut;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.AppLog;
import com.brinetor.app.utils.PreferencesUtils;

import java.io.File;
import java.text.DecimalFormat;

public class SetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * wifi
     */
    private CheckBox mCbWifi;
    /**
     * 退出登录
     */
    private TextView mTvLoginOut;
    /**
     * 账户信息
     */
    private LinearLayout mLlytAcount;
    /**
     * 清除缓存
     */
    private LinearLayout mLlytCash;
    private TextView mTvCash;
    private static final int ACTION_GETCLIENTDATA = 3;
    /**
     * Values for Message.what on mHandler. MSG_CLEAR is posted by the clear thread, and MSG_CACHE
     * by the size thread with the size boxed in msg.obj.
     */
    public static final int MSG_CLEAR = 0;
    public static final int MSG_CACHE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
    }


    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.system_set));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The views must be looked up before setListener and updateCacheSize, because both use these
     * fields, as does mHandler when the size message arrives.
     */
    private void initView() {
        initTitle();
        mCbWifi = (CheckBox) findViewById(R.id.cb_wifi);
        mTvLoginOut = (TextView) findViewById(R.id.tv_loginout);
        mLlytAcount = (LinearLayout) findViewById(R.id.llyt_acount);
        mLlytCash = (LinearLayout) findViewById(R.id.llyt_cash);
        mTvCash = (TextView) findViewById(R.id.tv_clear);
        setListener();
        try {
            updateCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any value other than "WIFI", including null, leaves the box unchecked. The listener is
        // already registered, so setChecked(true) calls onCheckedChanged, which stores "WIFI"
        // again.
        String wifiState = PreferencesUtils.getWifiState(this);
        if (TextUtils.equals(wifiState, "WIFI")) {
            mCbWifi.setChecked(true);
        } else {
            mCbWifi.setChecked(false);
        }
    }

    private void setListener() {
        mLlytAcount.setOnClickListener(this);
        mLlytCash.setOnClickListener(this);
        mTvLoginOut.setOnClickListener(this);
        mCbWifi.setOnCheckedChangeListener(this);
    }

    /**
     * If the user is not logged in, this opens login and returns without starting the screen.
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start it.
     */
    public static void startSetActivity(Context context) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent freeDomPublishIntent = new Intent(context, SetActivity.class);
        freeDomPublishIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(freeDomPublishIntent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llyt_acount: //个人账户
                AcountActivity.startAcountActivity(this);
                break;
            case R.id.tv_loginout: //退出登录
                UserLoginOut.userLoginOut(this);
                break;
            case R.id.llyt_cash://清除缓存
                // The clear runs only from the positive button. The negative button has a null
                // listener and just closes the dialog.
                FashionSSFKDialog.showAlertDialog(SetActivity.this, "温馨提示",
                        getResources().getString(R.string.are_you_sure_clear), true,
                        getResources().getString(R.string.lable_yes), getResources().getString(R.string.lable_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearCache();
                            }
                        }, null);
                break;
        }
    }

    /**
     * 异步方式清除文件夹
     */
    void clearCache() {
        // The files are deleted off the main thread. An exception is logged and ends the thread
        // early.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This path must match the folder that updateCacheSize measures, or the shown
                    // size won't reflect what is cleared.
                    String dir = getCacheDir().getAbsolutePath() + File.separator
                            + "fresco_image_cache";
                    FileUtils.delAllFile(dir);
                    Fresco.getImagePipeline().clearMemoryCaches();
                } catch (Exception e) {
                    AppLog.e(e.getMessage());
                    return;
                }
                // This is sent only when the clear finished without throwing. The label resets
                // and the success toast shows after a successful clear.
                mHandler.sendEmptyMessage(MSG_CLEAR);
            }
        }).start();
    }

    /**
     * 获取缓存大小
     */
    void updateCacheSize() throws Exception {
        // Every failure inside run is caught and logged. The throws clause can only come from
        // creating or starting the thread. As a daemon thread, it does not keep the process alive.
        cacheThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    File file = new File(getApplicationContext().getCacheDir()
                            .getAbsolutePath()
                            + File.separator
                            + "fresco_image_cache");
                    // The folder size is divided by 1000 and then by 1024 to give the "M" figure.
                    // For example, 5,120,000 gives 5120 and then 5.0.
                    double size = FileUtils.getFolderSize(file) / 1000 / 1024;
                    // Formatting to two decimals and parsing back rounds the value, so 1.2345
                    // becomes "1.23" and then 1.23.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    mCachesize = Double.parseDouble(df.format(size));
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CACHE;
                    msg.obj = mCachesize;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    AppLog.e(e.getMessage());
                }
            }
        });
        cacheThread.setDaemon(true);
        cacheThread.start();
    }

    /**
     * Written by the size thread and also sent as msg.obj.
     */
    public double mCachesize;
    private Thread cacheThread;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLEAR:
                    mTvCash.setText("(0.0M)");

                    showShortToast(R.string.delete_cache_success);
                    break;
                case MSG_CACHE:
                    // The size thread always sets obj, but a null obj would skip the update
                    // instead of failing on unboxing.
                    if (msg.obj == null) {
                        return;
                    }
                    double size = (double) msg.obj;
                    mTvCash.setText(size + "M");
                    break;
            }
        }
    };

    /**
     * Stores "WIFI" or "NO_WIFI", the same strings that initView compares against.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_wifi:
                if (isChecked) {

                    PreferencesUtils.saveWifiState(this, "WIFI");
                } else {
                    PreferencesUtils.saveWifiState(this, "NO_WIFI");
                }
                break;
        }
    }
}
