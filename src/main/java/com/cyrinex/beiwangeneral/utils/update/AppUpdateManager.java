/*
 * Downloads an update APK into the app's external cache through DownloadManager, shows its
 * progress in an ongoing notification and a caller-supplied OnUpdateCallback, then opens the
 * system installer. startDownload first prepares an empty target file via init, then hands the
 * full path to DownloadManager, which reports back through the four IDownloadListener methods
 * here. Those methods only post messages to mHandler, so all callback, notification and install
 * work runs on the thread whose Looper was current when this object was built. mNotification and
 * mCurProgress are shared between setUpNotification and the progress branch of the handler.
 */
package com.cyrinex.beiwangeneral.utils.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cyrinex.beiwangeneral.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class AppUpdateManager implements DownloadManager.IDownloadListener {

    private static final int MSG_DOWNLOAD_START = 1;
    private static final int MSG_DOWNLOAD_COMPLETE = 2;
    private static final int MSG_DOWNLOAD_PROGRESS = 3;
    private static final int MSG_DOWNLOAD_FAILURE = 4;

    private static final String TAG = "apkupdate";
    private static final int NOTIFY_ID = 101030;

    /**
     * Holds the directory until init succeeds, after which it holds the full APK file path.
     */
    private String mDownloadPath = "";
    private String APK_NAME = "lineway.apk";
    private DownloadManager mDownloadManager;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private Context mContext;
    /**
     * Last percentage shown; it starts at 0, so a first progress report of 0 causes no update.
     */
    private int mCurProgress = 0;
    private OnUpdateCallback mCallback;

    public AppUpdateManager(Context context, OnUpdateCallback callback) {
        // Keeping only the application context means this object does not hold on to the passed-in
        // component.
        this.mContext = context.getApplicationContext();
        this.mCallback = callback;

        mDownloadManager = new DownloadManager(this);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void startDownload(String url) {
        if (this.init()) {
            // After init, mDownloadPath is the full file path, and DownloadManager writes the body
            // there.
            this.mDownloadManager.startDownload(url, mDownloadPath);
        }
    }

    private boolean init() {
        // Rebuilt on each call, so the file-name append at the end of init happens once per
        // download even if startDownload is called again.
        mDownloadPath = mContext.getExternalCacheDir().getAbsolutePath() + "/apk/";
        Log.d(TAG, "apk path =" + mDownloadPath);
        File dir = new File(mDownloadPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(mDownloadPath + APK_NAME);
        // Deleting and then recreating leaves an empty file, so no bytes from an earlier download
        // remain.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "init file error", e);
            return false;
        }
        // add the file name into path
        mDownloadPath += APK_NAME;
        return true;
    }

    /**
     * Accepts the archive only when it parses, carries signatures, has this app's package name,
     * and its signature array equals the installed app's element for element; every other case,
     * including a failed lookup, yields false.
     */
    private boolean hasSameSignature(String apkPath) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk() {
        if (!hasSameSignature(mDownloadPath)) {
            Log.e(TAG, "apk signature mismatch");
            Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(mDownloadPath);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.cyrinex.beiwangeneral.provider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri, "application/vnd.android.package-archive");
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        }else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(mDownloadPath)),
                    "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onDownloadStart() {
        // onDownloadStart runs synchronously before the request is queued, so this message is
        // ahead of any progress message and mNotification exists before the progress branch reads
        // it.
        this.mHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
        Log.d("yyy","开始更新");
    }

    @Override
    public void onDownloadProgress(long bytesTotal, long bytesLoaded) {
        // Whole percentage, for example 512000 of 2048000 bytes gives 25; multiplying before
        // dividing keeps precision, and the long arithmetic holds large byte counts.
        int progress = (int) (bytesLoaded * 100 / bytesTotal);
        // Posting moves the work off the network thread; the percentage goes in arg1, which is the
        // field the handler reads.
        this.mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS, progress, progress));
        Log.d("yyy","下载中");
    }

    @Override
    public void onDownloadSuccess(String apkUrl, String filePath) {
        this.mHandler.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);
        Log.d("yyy","下载成功");

    }

    @Override
    public void onDownloadFailure() {
        this.mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILURE);
        Log.d("yyy","下载失败");

    }

    private void setUpNotification() {
        String title = mContext.getString(R.string.app_name) + mContext.getString(R.string.update_start);
        long when = System.currentTimeMillis();
        mNotification = new Notification(R.mipmap.ic_launcher_round, title, when);
        // The ongoing flag keeps the notification from being swiped away while the download runs.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.layout_update_download_notification);
        contentView.setTextViewText(R.id.status, title);
        // Maximum is 100 to match the percentage computed in onDownloadProgress.
        contentView.setProgressBar(R.id.progressbar, 100, mCurProgress, false);
        mNotification.contentView = contentView;
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        this.mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so an
     * AppUpdateManager must be created on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_START:
                    mCallback.onUpdateStart();
                    setUpNotification();
                    return;

                case MSG_DOWNLOAD_PROGRESS:

                    int progress = msg.arg1;
                    // Skips repeats so the notification is re-posted only when the whole
                    // percentage changes.
                    if (progress == mCurProgress) {
                        return;
                    }

                    mCallback.onUpdateProgress(progress);
                    mCurProgress = progress;
                    // Reuses the RemoteViews stored by setUpNotification and re-notifies with the
                    // same id, which updates the entry in place.
                    RemoteViews contentView = mNotification.contentView;

                    if (progress < 100) {
                        contentView.setTextViewText(R.id.status, progress + "%");
                    } else {
                        contentView.setTextViewText(R.id.status,
                                mContext.getString(R.string.update_complete));
                    }
                    contentView.setProgressBar(R.id.progressbar, 100, progress, false);
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    return;

                case MSG_DOWNLOAD_COMPLETE:
                    // Completion and failure both call onUpdateEnd and cancel the same
                    // notification id; only completion goes on to installApk, which still stops
                    // with a toast on a signature mismatch.
                    mCallback.onUpdateEnd();

                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    return;

                case MSG_DOWNLOAD_FAILURE:

                    mCallback.onUpdateEnd();
                    mNotificationManager.cancel(NOTIFY_ID);

                    Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_SHORT).show();

                    return;
            }
        }
    };

    /**
     * Receives update events on the handler's thread: a start, then a call per changed percentage,
     * then an end.
     */
    public interface OnUpdateCallback {
        /**
         * 更新开始
         */
        void onUpdateStart();

        /**
         * 更新进度
         * @param progress
         */
        void onUpdateProgress(int progress);

        /**
         * 更新结束
         */
        void onUpdateEnd();
    }
}
