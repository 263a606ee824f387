/*
 * Builds and shows the app's modal dialogs through static factory methods that all follow one
 * sequence. Each inflates a layout, fills its text, images or list, creates a Dialog with a style
 * resource, shows it, then sets the window to a fixed width and wrap-content height, wires its
 * buttons or close icon, and returns the shown dialog. The width is 70% of
 * MyApplication.mScreenWidth, except in showLevelClass, which uses the full width. Only the titled
 * showAlertDialog is cancelable, so every other dialog closes only through its wired controls or a
 * dismiss call on the returned Dialog. The two overlay variants set their window type before
 * showing.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.LevelClassBean;
import com.cyrinex.beiwangeneral.bean.LevelVideoBean;
import com.cyrinex.beiwangeneral.bean.StandDetailBean;
import com.cyrinex.beiwangeneral.ui.adapter.ClassAdapter;
import com.cyrinex.beiwangeneral.ui.adapter.ClassLevelAdapter;
import com.cyrinex.beiwangeneral.ui.adapter.ConditionyAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.StringUtils;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.noscroll.NoScrollGridView;
import com.brinetor.app.view.noscroll.NoScrollListView;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.List;

/**
 * 风格样式的Dialog
 */

public class FashionSSFKDialog {
    private static final int ACTION_DISMISS_DIALOG = 11;
    /**
     * Both buttons call their listener with which = 0, so one shared listener cannot tell them
     * apart by that argument. isCanDismiss decides whether a tap also closes the dialog. When it
     * is false, the dialog is not cancelable and stays up, so the caller must dismiss the returned
     * Dialog itself.
     */
    public static Dialog showUpdateVersionDialog(final Context context, String msg, String submit, String cancle, final DialogInterface.OnClickListener yeslistener, final DialogInterface.OnClickListener nolistener, final CompoundButton.OnCheckedChangeListener checkedListener, final boolean isCanDismiss) {
        final RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.layout_update_ssfk_dialog, null);
        TextView message = (TextView) view.findViewById(R.id.show_txt);
        View yes = view.findViewById(R.id.app_yes);
        View no = view.findViewById(R.id.app_no);
        message.setText(msg);
        ((Button) yes).setText(submit);
        // An empty cancel text hides the second button, leaving the confirm button alone.
        if (StringUtils.isEmpty(cancle)) {
            no.setVisibility(View.GONE);
        } else {
            ((Button) no).setText(cancle);
        }
        // The checkbox appears only when a listener is supplied. It always starts unchecked, and
        // each toggle goes straight to that listener.
        if (checkedListener != null) {
            CheckBox uv_swich = (CheckBox) view.findViewById(R.id.update_swich);
            uv_swich.setChecked(false);
            uv_swich.setVisibility(View.VISIBLE);
            uv_swich.setOnCheckedChangeListener(checkedListener);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // show() comes before the window is read, and the width is applied afterwards, so the new
        // size overrides what the style gave the shown window.
        dialog.show();
        Window window = dialog.getWindow();
        // Zero decor padding makes the content span exactly the width set in lp.width below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // The cast truncates the scaled width. For example, 1080 * 0.7 = 756.0 gives 756, and 1079
        // * 0.7 = 755.3 gives 755.
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        // Listeners run before any dismiss, so they see the dialog still showing and may dismiss
        // it themselves.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yeslistener != null) {
                    yeslistener.onClick(dialog, 0);
                }
                if (isCanDismiss) {
                    dialog.dismiss();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nolistener != null) {
                    nolistener.onClick(dialog, 0);
                }
                if (isCanDismiss) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Takes the title before the message, unlike the two-string overload further down, which takes
     * the message first.
     */
    public static Dialog showAlertDialog(final Context context, String title,String msg, boolean showTitle, String submit, String cancle, final DialogInterface.OnClickListener yeslistener, final DialogInterface.OnClickListener nolistener) {
        final RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_alert_ssfk_dialog, null);
         TextView message = (TextView) view.findViewById(R.id.show_txt);
        TextView txt_title = (TextView) view.findViewById(R.id.show_title);
        txt_title.setText(title);
        View yes = view.findViewById(R.id.app_yes);
        View no = view.findViewById(R.id.app_no);
        message.setText(msg);
        ((Button) yes).setText(submit);
        // The title text is set either way; showTitle only decides whether the title view is
        // visible.
        if (showTitle){
            txt_title.setVisibility(View.VISIBLE);
        }else {
            txt_title.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(cancle)) {
            no.setVisibility(View.GONE);
        } else {
            ((Button) no).setText(cancle);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        // Back or outside touches can close this dialog without calling either listener.
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        // Both buttons always dismiss after their listener, with which = 0 in both cases.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yeslistener != null) {
                    yeslistener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nolistener != null) {
                    nolistener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Same flow as the titled version, but the title view is left as the layout defines it and the
     * dialog is not cancelable.
     */
    public static Dialog showAlertDialog(final Context context, String msg, String submit, String cancle, final DialogInterface.OnClickListener yeslistener, final DialogInterface.OnClickListener nolistener) {
        final RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_alert_ssfk_dialog, null);
        TextView message = (TextView) view.findViewById(R.id.show_txt);
        View yes = view.findViewById(R.id.app_yes);
        View no = view.findViewById(R.id.app_no);
        message.setText(msg);
        ((Button) yes).setText(submit);
        if (StringUtils.isEmpty(cancle)) {
            no.setVisibility(View.GONE);
        } else {
            ((Button) no).setText(cancle);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yeslistener != null) {
                    yeslistener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nolistener != null) {
                    nolistener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Same as showAlertDialog without a title, except the window is given a system alert window type.
     */
    public static Dialog showSystemAlertDialog(final Context context, String msg, String submit, String cancle, final DialogInterface.OnClickListener yeslistener, final DialogInterface.OnClickListener nolistener) throws Exception {
        final RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_alert_ssfk_dialog, null);
        TextView message = (TextView) view.findViewById(R.id.show_txt);
        View yes = view.findViewById(R.id.app_yes);
        View no = view.findViewById(R.id.app_no);
        message.setText(msg);
        ((Button) yes).setText(submit);
        if (StringUtils.isEmpty(cancle)) {
            no.setVisibility(View.GONE);
        } else {
            ((Button) no).setText(cancle);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // The type is set before show() because a window's type cannot change once the window
        // manager has added it.
        Window window = dialog.getWindow();
        // System alert and overlay windows require the SYSTEM_ALERT_WINDOW permission.
        window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yeslistener != null) {
                    yeslistener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nolistener != null) {
                    nolistener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }
    /**
     * Static slot assigned only by showSuccessDialog(Context, boolean) and overwritten on each
     * call, so it refers to the most recent result dialog.
     */
    private static Dialog mCommitdialog;
    /**
     * Message-only dialog: both buttons and their divider lines are hidden, and it is not
     * cancelable, so the caller must dismiss the returned dialog.
     */
    public static Dialog showCommitDialog(final Context context,String msg){
        final RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_alert_ssfk_dialog, null);
        TextView message = (TextView) view.findViewById(R.id.show_txt);
        Button yes =( Button) view.findViewById(R.id.app_yes);
        Button no = (Button) view.findViewById(R.id.app_no);
        View middle_line = view.findViewById(R.id.middle_line);
        View line = view.findViewById(R.id.line);
        // With both buttons and both divider lines gone, nothing inside the dialog can close it.
        no.setVisibility(View.GONE);
        yes.setVisibility(View.GONE);
        middle_line.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        // An empty msg leaves the message text the layout defines.
        if (!TextUtils.isEmpty(msg)){
            message.setText(msg);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Overlay type as in showSystemAlertDialog, again set before show().
        window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * Shows one of two icon and string pairs. No control is wired and it is not cancelable, so the
     * returned dialog must be dismissed by the caller.
     */
    public static Dialog showSuccessDialog(final Context context,boolean isSuccess){
        final LinearLayout view = (LinearLayout) View.inflate(context, R.layout.base_layout_commmit_ssfk_dialog, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        SimpleDraweeView showimg = (SimpleDraweeView) view.findViewById(R.id.img);
        if (isSuccess){
            ImageLoader.loadDrawable(showimg,R.drawable.ic_success_commit);
            tv_title.setText(view.getResources().getString(R.string.success));
        }else {
            ImageLoader.loadDrawable(showimg,R.drawable.ic_error_commit);
            tv_title.setText(view.getResources().getString(R.string.fail_commit));
        }
        // Stored in the static field as well as returned.
        mCommitdialog = new Dialog(context, R.style.alertDialog);
        mCommitdialog.setContentView(view);
        mCommitdialog.setCancelable(false);
        mCommitdialog.show();
        Window window = mCommitdialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        return mCommitdialog;
    }

    /**
     * Not cancelable, so the ok button is the only control that closes it.
     */
    public static Dialog showSuccessDialog(final Context context){
        final LinearLayout view = (LinearLayout) View.inflate(context, R.layout.base_layout_cer_ssfk_dialog, null);
        Button ok = (Button) view.findViewById(R.id.btn_ok);
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    /**
     * The close image is the only control that closes this dialog.
     */
    public static Dialog showStandDialog(final Context context, List<StandDetailBean.DataBean.ListBean> list){
        final FrameLayout view = (FrameLayout) View.inflate(context, R.layout.base_layout_stand_ssfk_dialog, null);
        ImageView ok = (ImageView) view.findViewById(R.id.img);
        NoScrollRecycleView recyclerView = (NoScrollRecycleView) view.findViewById(R.id.recycle);
        // A RecyclerView needs a layout manager before it can lay out rows. Rows are stacked
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ConditionyAdapter conditionyAdapter = new ConditionyAdapter(context);
        recyclerView.setAdapter(conditionyAdapter);
        // The adapter is attached to the view before it receives its data.
        conditionyAdapter.setDatas(list);

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    /**
     * The message comes before the title here, the reverse of the titled overload with buttons.
     */
    public static Dialog showAlertDialog(final Context context, String msg,String title) {
        final RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_msg_ssfk_dialog, null);
        ImageView ok = (ImageView) view.findViewById(R.id.img_dissmiss);
        TextView txt_msg = (TextView) view.findViewById(R.id.show_txt);
        TextView txt_title = (TextView) view.findViewById(R.id.show_title);
        // Both texts are set as given, with no empty check.
        txt_msg.setText(msg);
        txt_title.setText(title);
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Tapping the close image is the only way to dismiss this dialog.
     */
    public static Dialog shoCallDialog(final Context context, String msg,String imgurl) {
        final RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_call_ssfk_dialog, null);
        ImageView imgdis = (ImageView) view.findViewById(R.id.img_dissmiss);
        TextView txt_getshell = (TextView) view.findViewById(R.id.tv_getshell);
        SimpleDraweeView showimg = (SimpleDraweeView) view.findViewById(R.id.simpleview);
        // The image loads only for a non-empty URL, and the message replaces the layout text only
        // when it is non-empty.
        if (!TextUtils.isEmpty(imgurl)){
            ImageLoader.loadImage(showimg,imgurl);
        }
        if (!TextUtils.isEmpty(msg)){
            txt_getshell.setText(msg);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        imgdis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Shows a fixed layout. The image is the only control wired, and it dismisses the dialog.
     */
    public static Dialog showClass(final Context context, List<StandDetailBean.DataBean.ListBean> list) {
        final RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_class_ssfk_dialog, null);
        ImageView ok = (ImageView) view.findViewById(R.id.img);

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * The list view is filled before the dialog is created.
     */
    public static Dialog showLevelClass(final Context context, List<LevelClassBean.DataBean.ListBean> list) {
        final LinearLayout view = (LinearLayout) View.inflate(context, R.layout.base_layout_level_ssfk_dialog, null);
        ImageView ok = (ImageView) view.findViewById(R.id.img_dissmiss);
        NoScrollListView lv = (NoScrollListView) view.findViewById(R.id.list);
        ClassAdapter classAdapter = new ClassAdapter(context);
        classAdapter.setDatas(list);
        lv.setAdapter(classAdapter);
        // Uses the alertDialog_input style instead of alertDialog.
        final Dialog dialog = new Dialog(context, R.style.alertDialog_input);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width, not the 70% used by the other dialogs.
        lp.width = MyApplication.mScreenWidth; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * list must be non-null because size() is called on it. The close image dismisses the dialog.
     */
    public static Dialog showLevel(final Context context, List<LevelVideoBean.DataBean> list) {
        final LinearLayout view = (LinearLayout) View.inflate(context, R.layout.base_layout_videolevel_ssfk_dialog, null);
        ImageView ok = (ImageView) view.findViewById(R.id.img_dissmiss);
        NoScrollGridView gv = (NoScrollGridView) view.findViewById(R.id.list);
        ClassLevelAdapter classAdapter = new ClassLevelAdapter(context);
        // An empty list leaves the adapter without data and the grid with the layout's column
        // count.
        if (list.size()>0){
            classAdapter.setDatas(list);
            // One item gets a single column, and two or more get two columns. For example, 3 items
            // give 2 columns.
            if (list.size()>1){
                gv.setNumColumns(2);
            }else {
                gv.setNumColumns(1);
            }
        }
        // The adapter is attached whether or not it received data.
        gv.setAdapter(classAdapter);
        final Dialog dialog = new Dialog(context, R.style.alertDialog_input);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (MyApplication.mScreenWidth * 0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
