/*
 * Hosts the app's three-tab main screen. A RadioGroup change reaches onCheckedChanged, which picks
 * one of three fragments and passes it to swichPage; swichPage adds or shows that fragment in the
 * content container and hides the one shown before. The active tab index lives in mCurrentIndex
 * and is saved under "position" across recreation. It can also be set from outside through the
 * GO_PAGE intent extra or the static setTabByIndex. On creation the screen asks the server for the
 * latest version: onProcessData hands the reply to onGetVersion, which stores it in preferences,
 * and CompareVersion reads those preferences back to decide between a forced and an optional
 * update dialog.
 */
package com.cyrinex.beiwangeneral;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrinex.beiwangeneral.bean.Data;
import com.cyrinex.beiwangeneral.bean.VersionBean;
import com.cyrinex.beiwangeneral.manager.SystemParamManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.ui.fragment.HomeFragment;
import com.cyrinex.beiwangeneral.ui.fragment.MineFragment;
import com.cyrinex.beiwangeneral.ui.fragment.StudyFragment;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.update.AppUpdateManager;
import com.cyrinex.beiwangeneral.utils.update.UpdateProgressDialog;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.base.BaseFragmentActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.AndroidDevice;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, AppUpdateManager.OnUpdateCallback {
    private static final int GET_UNKNOWN_APP_SOURCES = 222;
    private static final int INSTALL_APK_REQUESTCODE = 111;
    /**
     * Intent extra key whose value is a tab index written as a decimal string, such as "2";
     * onNewIntent parses it.
     */
    public static final String GO_PAGE = "whichPage";
    private static final int ACTION_GET_VERSION = 0x001;//版本信息
    private static final int ACTION_RECORD_DATA = 0x002;//访问记录
    private RadioGroup mRgMain;
    /**
     * Static so that the static setTabByIndex can reach them; initView binds mRbtnCoupon to the
     * study tab (index 1) and mRbtnToStore to the mine tab (index 2).
     */
    private static RadioButton mRbtnHome, mRbtnToStore, mRbtnCoupon;
    /**
     * Index of the visible tab, 0 to 2. obtainFragmentTransaction compares against it to choose
     * the slide direction, and it is saved under "position".
     */
    private int mCurrentIndex = 0;
    public static final int PAGE_HOME = 0;
    public static final int PAGE_SERVICE = 1;
    public static final int PAGE_HEALTH = 2;
    /**
     * Sub-page hint from the "subPage" extra: numeric values go to mSubPage_I, others to
     * mSubPage_S, and onDestroy resets both.
     */
    public static int mSubPage_I;
    public static String mSubPage_S = "";


    /**
     * Null until the first swichPage, which then only adds or shows and has nothing to hide.
     */
    private Fragment mCurrentFragment;

    private HomeFragment mHomeFragment;
    private StudyFragment mStudyFragment;
    private MineFragment mMineFragment;

    /**
     * Filled from preferences in CompareVersion, after onGetVersion has written the server values
     * there.
     */
    private String mIsUpdata, mDownUrl, mVersionNum, mUpdateContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The saved index is read before initView, so the first swichPage shows the tab the user
        // left rather than home.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt("position", PAGE_HOME);
        }
        initView();
        requestVersion();
        checkrequestID();
    }

    //判断两个时间戳是否是同一天
    public static boolean isSameDay(long thisTime, long sometime, TimeZone timeZone) {
        // Times a full day or more apart can never share a calendar day, so only closer pairs get
        // the per-day comparison. For example, 23:00 and 01:00 the next morning are 2 hours apart
        // but have different day numbers, so the result is false.
        long timeInterval = thisTime - sometime;
        if (timeInterval < 24 * 60 * 60 * 1000 && timeInterval > -24 * 60 * 60 * 1000) {
            long timeD = millis2Days(thisTime, timeZone);
            long timeDay = millis2Days(sometime, timeZone);
            if (timeD == timeDay) {
                return true;
            }
        }
        return false;

    }

    private static long millis2Days(long millis, TimeZone timeZone) {
        // Adds the zone's offset at that instant to the UTC millis, then integer-divides by
        // 86,400,000 to get a local day number. With UTC+8 (offset 28,800,000), 20:00 UTC lands in
        // the next local day.
        return (millis + timeZone.getOffset(millis)) / (1000 * 60 * 60 * 24);
    }

    private void handleCommendScoreDialog() {
        long time1 = System.currentTimeMillis();
        long time2 = time1 - 1000;
        long time3 = time1 - 1000 * 30;
        long time4 = time1 - 1000 * 60 * 60 * 24;
        // Builds a comma-separated list of four times: now, and 1 second, 30 seconds and 24 hours
        // earlier.
        String scoreTimes = time1 + "," + time2 + "," + time3 + "," + time4;
        long thisTime = System.currentTimeMillis();
        List<String> timeList;
        if (TextUtils.isEmpty(scoreTimes)) {
            timeList = new ArrayList<>();
            timeList.add(thisTime + "");
        } else {
            String substring = scoreTimes;
            String[] split = substring.split(",");
            timeList = Arrays.asList(split);
            // Sorts descending by numeric value, so index 0 holds the newest time used below.
            Collections.sort(timeList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return Long.parseLong(o1) > Long.parseLong(o2) ? -1 : 1;
                }
            });
            long timeMils = System.currentTimeMillis();
            long log = Long.parseLong(timeList.get(0));
            //1 判断本次启动 与 时间数组中最大的 时间是否是 同一天
            boolean sameDay = isSameDay(timeMils, log, TimeZone.getDefault());
            if (sameDay) {
                System.out.println("#### sameday sikp");
            } else {
                //2 如果不同天
                if ((timeMils - log) < 24 * 60 * 60 *1000) {
                    //2.1  如果跟上次启动不超过一天的订单
                    timeList.add(timeMils + "");
                    if (timeList.size() >= 5) {
                        //是否在90天之内
                        boolean b = timeMils - time4 < 90L * 24 * 60 * 60 * 1000;
                    }
                }
            }
        }
    }

    private void initView() {
        mRbtnHome = ￥(R.id.rb_home);
        mRbtnCoupon = ￥(R.id.rb_study);
        mRbtnToStore = ￥(R.id.rb_mine);
        mRgMain = ￥(R.id.rg_main);
        // The first page is shown by initFragment before the listener is attached, so that initial
        // switch doesn't pass through onCheckedChanged.
        initFragment();
        setListener();
    }

    private void setListener() {
        mRgMain.setOnCheckedChangeListener(this);
    }

    private void initFragment() {
        // Fresh instances are made first; any restored instance found below replaces them.
        mHomeFragment = new HomeFragment();
        mStudyFragment = new StudyFragment();
        mMineFragment = new MineFragment();
        // After a recreation the fragment manager has restored the tabs' fragments already; they
        // are taken back, so no second copy is added beside them.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                mHomeFragment = (HomeFragment) f;
            } else if (f instanceof StudyFragment) {
                mStudyFragment = (StudyFragment) f;
            } else if (f instanceof MineFragment) {
                mMineFragment = (MineFragment) f;
            }
        }
        swichPage(mCurrentIndex, getCurrentFragment(mCurrentIndex));
    }


    public Fragment getCurrentFragment(int pos) {
        // Maps 0, 1 and 2 to home, study and mine; any other index falls back to home. A null
        // field yields a new instance that is not stored.
        switch (pos) {
            case 0:
                return mHomeFragment == null ? new HomeFragment() : mHomeFragment;
            case 1:
                return mStudyFragment == null ? new StudyFragment() : mStudyFragment;
            case 2:
                return mMineFragment == null ? new MineFragment() : mMineFragment;
            default:
                return mHomeFragment == null ? new HomeFragment() : mHomeFragment;
        }
    }

    public void toHomePage() {
        // Switches directly without checking the home radio button, so the tab bar can keep
        // showing another tab as selected.
        swichPage(0, mHomeFragment);

    }

    //fragment 切换
    private void swichPage(int index, Fragment f) {
        // Selecting the fragment that is already visible does nothing, so repeated calls from
        // onResume don't build an empty transaction.
        if (f != mCurrentFragment) {
            FragmentTransaction ft = obtainFragmentTransaction(index);
            if (mCurrentFragment == null) {
                // A fragment already in the manager, for example one restored after recreation, is
                // shown; adding it again would fail.
                if (f.isAdded()) {
                    ft.show(f);
                } else {
                    ft.add(R.id.fl_content, f);
                }
            } else {
                if (f.isAdded()) {
                    ft.show(f).hide(mCurrentFragment);
                } else {
                    ft.add(R.id.fl_content, f).hide(mCurrentFragment);
                }
            }
            // commitAllowingStateLoss lets the switch run even after state has been saved, at the
            // cost that this transaction may be missing from saved state.
            ft.commitAllowingStateLoss();
            mCurrentFragment = f;
            // mCurrentIndex is updated only after obtainFragmentTransaction has compared against
            // the old value to pick the animation.
            mCurrentIndex = index;

        }
    }

    private FragmentTransaction obtainFragmentTransaction(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A move to a higher index (for example 0 to 2) slides left; a move to an equal or lower
        // index slides right.
        if (index > mCurrentIndex) {
            ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return ft;
    }

    public static void startMainActivity(Context context, String whichPage) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(GO_PAGE, whichPage);
        // NEW_TASK lets the activity be started from a context that is not an Activity, such as a
        // service or the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(GO_PAGE)) {
            String phase = intent.getStringExtra(GO_PAGE);
            int index = PAGE_HOME;
            if (!TextUtils.isEmpty(phase)) {
                // A non-empty value must be a decimal tab index, since Integer.parseInt throws
                // NumberFormatException otherwise; an empty or null value means home.
                index = Integer.parseInt(phase);
            }
            String subPage = intent.getStringExtra("subPage");
            // Each intent writes only one of the two sub-page fields, so the other keeps the value
            // from an earlier intent.
            if (!TextUtils.isEmpty(subPage) && TextUtils.isDigitsOnly(subPage)) {
                mSubPage_I = Integer.parseInt(subPage);

            } else {
                mSubPage_S = subPage;
            }
            // Checking the radio button fires onCheckedChanged, which performs the actual switch;
            // an index outside 0 to 2 changes nothing.
            setTabByIndex(index);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads "position" with a default of 0 when the key is absent, then lets the radio group
        // drive the switch.
        mCurrentIndex = savedInstanceState.getInt("position");
        setTabByIndex(mCurrentIndex);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", mCurrentIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static fields outlive the activity instance, so the sub-page hints are cleared here and
        // don't leak into the next launch.
        mSubPage_S = "";
        mSubPage_I = 0;
    }

    /**
     * Needs initView to have run on some instance, because the buttons it checks are assigned
     * there.
     */
    public static void setTabByIndex(int index) {
        switch (index) {
            case 0:
                mRbtnHome.setChecked(true);
                break;
            case 1:
                mRbtnCoupon.setChecked(true);
                break;
            case 2:
                mRbtnToStore.setChecked(true);
                break;
        }
    }

    /**
     * 获取服务器版本信息，并与当前app版本对比,版本大于当前版本的时候，提示更新
     */

    private void CompareVersion() {
        // Reads what onGetVersion stored rather than the reply itself, so a field missing from the
        // latest reply keeps its earlier stored value.
        mIsUpdata = PreferencesUtils.getIsUpdate(this);
        mDownUrl = PreferencesUtils.getDownUrl(this);
        mVersionNum = PreferencesUtils.getVersionNum(this);
        Data data = new Data();
        data.isupdata = mIsUpdata;
        data.downurl = mDownUrl;
        data.versionnum = mVersionNum;
        Log.d("yhf", "url==" + mDownUrl);
        SystemParamManager.getInstance(this).saveSystemParams(data);  //系统参数
        if (!TextUtils.isEmpty(mVersionNum) && !TextUtils.isEmpty(mIsUpdata)) {
            // Both version strings pass through StringUtils.GetDeleteShort and must then parse as
            // int; the update decision is a plain numeric comparison of the two results.
            String currentCode = StringUtils.GetDeleteShort(AndroidDevice.getVersionName(this));
            String newCode = StringUtils.GetDeleteShort(mVersionNum);
            int oldVersion = Integer.parseInt(currentCode);
            int newVersion = Integer.parseInt(newCode);
            Log.d("yhf==version", "version===old" + oldVersion + "        version===newversion" + newVersion + "  currentCode===" + currentCode + "     mVersionNum==" + mVersionNum);

            if (oldVersion < newVersion) {
                mUpdateContent = "版本更新" + "\n当前版本:" + com.brinetor.app.utils.AndroidDevice.getVersionName(this) + "\n" +
                        "最新版本:" + mVersionNum + "，请点击升级！";
                // An update flag of "1" means forced and "0" means optional; any other value shows
                // no dialog.
                if (TextUtils.equals("1", mIsUpdata)) {//强制升级
                    // A forced update clears the "remind me" flag, so a later optional check shows
                    // its dialog without the time condition.
                    PreferencesUtils.putRemindVersionUpdate(this, false);
                    if (!TextUtils.isEmpty(mDownUrl)) {
                        toDownLoadApk(true, mUpdateContent, mDownUrl);
                    } else {
                        toDownLoadApk(false, mUpdateContent, null);
                    }

                } else if (TextUtils.equals("0", mIsUpdata)) {//不强制升级
                    if (PreferencesUtils.getRemindVersionUpdate(this)) {
                        // With reminding enabled, the dialog appears only when the stored reminder
                        // time is 0 or not later than now.
                        if (PreferencesUtils.getRemindVilidTime(this) <= 0 || PreferencesUtils.getRemindVilidTime(this) <= System.currentTimeMillis()) {
                            toDownLoadApk(false, mUpdateContent, mDownUrl);
                        }
                    } else {
                        toDownLoadApk(false, mUpdateContent, mDownUrl);
                    }
                }
            }
        }
    }

    private void toDownLoadApk(final boolean isForceUpdate, String content, final String downLoadLink) {
        // Resets the reminder time before each dialog; only a later check of the dialog's checkbox
        // sets it again.
        PreferencesUtils.putRemindVilidTime(MainActivity.this, 0);
        // The cancel button reads "exit the app" for a forced update and "not now" otherwise.
        String cencle = isForceUpdate ? "退出应用" : "暂不升级";
        try {
            FashionSSFKDialog.showUpdateVersionDialog(this, content, "立即升级", cencle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (!TextUtils.isEmpty(downLoadLink)) {
                        if (isForceUpdate) {
                            // A forced update downloads through UpdateProgressDialog. An optional
                            // one uses AppUpdateManager with this activity as callback, so
                            // onUpdateStart, onUpdateProgress and onUpdateEnd receive its events.
                            new UpdateProgressDialog(MainActivity.this).start(downLoadLink);
                        } else {
                            new AppUpdateManager(MainActivity.this, MainActivity.this).startDownload(downLoadLink);
                        }
                    } else {
                        showShortToast("暂时没有下载链接，请移步应用市场进行下载");
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling a forced update closes the activity, so the user cannot continue
                    // on the old version from this screen.
                    if (isForceUpdate) {
                        MainActivity.this.finish();
                    }
                    dialog.dismiss();
                }
            }, (!isForceUpdate ? new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        PreferencesUtils.putRemindVilidTime(MainActivity.this, System.currentTimeMillis());
                    }
                    PreferencesUtils.putRemindVersionUpdate(MainActivity.this, isChecked);
                }
            } : null), !isForceUpdate);
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed, so no
            // update prompt appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateStart() {
        // The update callbacks only log and don't change the UI.
        Log.d("yyy", "开始更新");
    }

    @Override
    public void onUpdateProgress(int progress) {
        Log.d("yyy", "正在下载");

    }

    @Override
    public void onUpdateEnd() {
        Log.d("yyy", "下载结束");
    }

    /**
     * 接口调用成功返回数据处理
     *
     * @param requestId 请求ID ， 在请求的时候设置定义
     * @param response  接口数据返回对象
     */
    @Override
    public void onProcessData(int requestId, Response response) {
        super.onProcessData(requestId, response);
        // A reply with an invalid token closes the activity before any request-specific handling
        // or dismissal of the progress indicator.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        switch (requestId) {
            case ACTION_GET_VERSION:
                if (response.isSuccess()) {
                    // The cast relies on requestVersion having asked for ACTION_GET_VERSION
                    // replies to be parsed as VersionBean.
                    VersionBean version = (VersionBean) response;
                    if (version != null) {
                        if (version.getData() != null) {
                            onGetVersion(version.getData());
                        }
                    }
                } else {
                    showShortToast(response.getErrorMessage());
                }


            default:
                break;


        }
    }

    /**
     * PageTab发生变化
     *
     * @param group     父容器
     * @param checkedId 发生事件的控件ID
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        BaseFragment fragment = null;
        int fragmentIndex = PAGE_HOME;
        switch (checkedId) {
            case R.id.rb_home:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                }
                fragment = mHomeFragment;
                fragmentIndex = PAGE_HOME;
                break;
            case R.id.rb_study:
                fragmentIndex = PAGE_SERVICE;
                // When not logged in, the login screen is opened, but this tab's fragment is still
                // switched in behind it.
                if (!UserInfoManager.getInstance(this).isLogin()) {
                    LoginActivity.startLoginActivity(this, "main", "");
                }
                if (mStudyFragment == null) {
                    mStudyFragment = new StudyFragment();
                }
                fragment = mStudyFragment;
                break;
            case R.id.rb_mine:
                if (!UserInfoManager.getInstance(this).isLogin()) {
                    LoginActivity.startLoginActivity(this, "main", "");
                }
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                }
                fragment = mMineFragment;
                fragmentIndex = PAGE_HEALTH;
                break;
            default:
                fragment = null;
                fragmentIndex = PAGE_HOME;
                break;
        }
        swichPage(fragmentIndex, fragment);
    }

    private void checkrequestID() {
        if (UserInfoManager.getInstance(this).isLogin()) {
            // Runs only for logged-in users; its reply id, ACTION_RECORD_DATA, reaches the default
            // branch of onProcessData.
            connection(ACTION_RECORD_DATA, NetApi.getPostNetTask("userStudy/todayStudy", NetApi.getParams(), OkResponse.class, true));
        }
    }


    private void requestVersion() {
        connection(ACTION_GET_VERSION, NetApi.getPostNetTask("app/getLastVersion", NetApi.getParams(), VersionBean.class, true));
    }


    private void onGetVersion(VersionBean.DataBean data) {
        // Only non-empty fields overwrite the stored values, and CompareVersion runs afterwards,
        // so it sees the merged values.
        if (data != null && data.getVersionInfo() != null) {
            if (!TextUtils.isEmpty(data.getVersionInfo().getVersion())) {
                PreferencesUtils.setVersionNum(this, data.getVersionInfo().getVersion());
            }
            if (!TextUtils.isEmpty(data.getVersionInfo().getForceUpdate())) {
                PreferencesUtils.setIsUpdate(this, data.getVersionInfo().getForceUpdate());
            }
            if (!TextUtils.isEmpty(data.getVersionInfo().getUpdatePackUrl())) {
                PreferencesUtils.setDownUrl(this, data.getVersionInfo().getUpdatePackUrl());
            }
            CompareVersion();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!UserInfoManager.getInstance(this).isLogin()) {
            // A logged-out user is sent back to the home tab; checking the home button switches
            // the page through onCheckedChanged.
            mRbtnHome.setChecked(true);
            mRbtnCoupon.setChecked(false);
            mRbtnToStore.setChecked(false);
        } else {
            // For a logged-in user this passes the fragment already shown, so swichPage returns
            // without a transaction.
            swichPage(mCurrentIndex, mCurrentFragment);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
