/*
 * Shows a non-cancelable progress dialog and runs an AppUpdateManager download with itself as the
 * callback. The dialog appears as soon as the object is built; start begins the download,
 * onUpdateProgress moves the bar, and onUpdateEnd dismisses the dialog on both success and
 * failure.
 */
package com.cyrinex.beiwangeneral.utils.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.cyrinex.beiwangeneral.R;

public class UpdateProgressDialog implements AppUpdateManager.OnUpdateCallback {


    private AppUpdateManager mAppUpdateManager;
    private Dialog mDialog;
    private View mRootView;
    private ProgressBar mProgressBar;

    public UpdateProgressDialog(Context context) {
        mRootView = View.inflate(context, R.layout.layout_update_progress_dialog, null);
        mProgressBar = mRootView.findViewById(R.id.progress_Bar);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Loading_dialog);
        builder.setCancelable(false);
        // show() creates and displays the dialog first, and the custom view is set afterwards on
        // the already visible dialog.
        mDialog = builder.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(mRootView);
    }

    public void start(String url) {
        mAppUpdateManager = new AppUpdateManager(mDialog.getContext(), this);
        mAppUpdateManager.startDownload(url);
    }

    @Override
    public void onUpdateProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onUpdateEnd() {
        mDialog.dismiss();
    }

    @Override
    public void onUpdateStart() {
    }
}
