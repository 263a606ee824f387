/*
 * Downloads an APK through the system download service to lineway.apk in the public Downloads
 * directory, then installs it when the service broadcasts completion. startDownload drops any
 * earlier receiver and file, queues the request, and registers a DownloadCompleteReceiver on the
 * application context. On completion the receiver checks that the file at mUrl is signed like this
 * app, starts the installer for it, and unregisters itself.
 */
package com.cyrinex.beiwangeneral.utils.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

public class UpdataManager {
    private Context mContext;
    private DownloadCompleteReceiver mReceiver;
    private android.app.DownloadManager mManager;
    /**
     * Local file path of the APK, not the download URL; it must match the destination set on the
     * request.
     */
    private String mUrl;

    public UpdataManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void startDownload(String apk_url) {
        mManager = (android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Drops a receiver left from an earlier call so at most one is registered at a time.
        onDestroy();
        mReceiver = new DownloadCompleteReceiver();
        mUrl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/lineway.apk";
        File file = new File(mUrl);
        // Clears an earlier copy at the destination before the new request is queued.
        if (file.exists()) file.delete();
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(apk_url));
        request.setAllowedNetworkTypes(android.app.DownloadManager.Request.NETWORK_MOBILE
                | android.app.DownloadManager.Request.NETWORK_WIFI); // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE); // 下载的过程可以看到
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "lineway.apk");
        mManager.enqueue(request); // enqueue 加入下载队列
        // The receiver stays registered until onReceive handles a completion or a later
        // startDownload replaces it.
        mContext.registerReceiver(mReceiver, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void onDestroy() {
        // 取消注册监听广播
        if (mReceiver != null) mContext.unregisterReceiver(mReceiver);
        // Clearing the field turns a second call into a no-op instead of a second unregister,
        // which would throw.
        mReceiver = null;
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 is the default when the broadcast carries no id.
                long extraDownloadId = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Uri uri = mManager.getUriForDownloadedFile(extraDownloadId);
                installAPK(uri);
                // Unregistering after the first completion gives one install attempt per
                // startDownload.
                onDestroy();
            }
        }

        // 核心代码--安装apk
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

        /**
         * Same rule as AppUpdateManager: the archive at mUrl must have this package name and
         * identical signatures, otherwise no installer is started.
         */
        private void installAPK(Uri apk) {
            if (!hasSameSignature(mUrl)) {
                return;
            }
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(new File(mUrl)), "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started from the application context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
    }
}
