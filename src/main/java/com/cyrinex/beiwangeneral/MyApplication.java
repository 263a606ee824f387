/*
 * Sets up process-wide services when the app starts and keeps the Application reachable through a
 * static field. onCreate stores the instance first, then init configures the shared HTTP client,
 * app configuration, screen size, the "historySearch" database and two libraries. The database
 * session is created in init, rebuilt lazily by getDaoSession when null, and used by the
 * history-DAO and raw-database accessors.
 */
package com.cyrinex.beiwangeneral;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cyrinex.beiwangeneral.manager.AppConfigManager;
import com.blankj.utilcode.util.Utils;
import com.greendao.gen.DaoMaster;
import com.greendao.gen.DaoSession;
import com.greendao.gen.HistorySearcheRecordDao;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cookie.store.PersistentCookieStore;
import com.lzy.okhttputils.model.HttpParams;
import com.zzhoujay.richtext.RichText;

import org.greenrobot.greendao.database.Database;

public class MyApplication extends Application {

    /**
     * Default display size in pixels, captured once at startup by initScreen and static so that
     * callers don't need an instance.
     */
    public static int mScreenWidth, mScreenHeight;
    private static MyApplication mInstance;
    private DaoSession mDaoSession;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init, because initScreen reaches the context through getInstance and
        // would otherwise get null.
        mInstance = this;
        init();
    }

    private void init() {
        HttpParams params = new HttpParams();
        //必须调用初始化
        OkHttpUtils.init(this);
        // Gives all requests 10-second connect, read and write timeouts and persists cookies
        // across launches; the common params added here are empty.
        OkHttpUtils.getInstance()//
                .debug("OkHttpUtils")//
                .setConnectTimeout(10 * 1000)               //全局的连接超时时间
                .setReadTimeOut(10 * 1000)                  //全局的读取超时时间
                .setWriteTimeOut(10 * 1000)                 //全局的写入超时时间
                .setCookieStore(new PersistentCookieStore())//cookie持久化存储
                .addCommonParams(params);                   //设置全局公共参数
        AppConfigManager.getManager(this).init();
        initScreen();
        setUpDatabase();
        Utils.init(this);
        RichText.initCacheDir(this);
    }

    public static void initScreen() {
        final WindowManager wm = (WindowManager) getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        final Display d = wm.getDefaultDisplay();
        mScreenWidth = d.getWidth();
        mScreenHeight = d.getHeight();
        DisplayMetrics localDisplayMetrics = getInstance().getResources().getDisplayMetrics();
    }

    private void setUpDatabase() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored search history is lost on such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "historySearch", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        // A null session is rebuilt here, so callers of the DAO accessors always get a session.
        if (mDaoSession == null) {
            setUpDatabase();
        }
        return mDaoSession;
    }

    public HistorySearcheRecordDao getHistoryDao() {
        return getDaoSession().getHistorySearcheRecordDao();
    }

    public Database getDatabase() {
        return getDaoSession().getDatabase();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated environments, so on real devices this close
        // does not run.
        if(getDatabase() != null){
            getDatabase().close();
        }
    }
}
