/*
 * On the first show, builds a white full-size LinearLayout with an icon, a message and a button,
 * and adds it to the given FrameLayout over the existing content. Later shows reuse those views,
 * update icon, text and button, and bring the overlay to the front; hide only sets it GONE. The
 * overlay is clickable, so while visible it absorbs touches meant for the content beneath.
 */
package com.brinetor.app.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空数据/加载失败提示：盖在页面内容之上，BaseActivity、BaseFragment、BaseView 共用
 */
class EmptyHolder {

    /**
     * The overlay's parent; a FrameLayout stacks children, so the overlay lies over the content.
     */
    private final FrameLayout mFrame;
    private LinearLayout mEmptyView;
    private ImageView mIcon;
    private TextView mMessage;
    private TextView mButton;

    EmptyHolder(FrameLayout frame) {
        mFrame = frame;
    }

    void show(int iconRes, String message, String buttonText, View.OnClickListener listener) {
        // Views are created lazily, so a page that never shows an empty state adds nothing to its
        // layout.
        if (mEmptyView == null) {
            mEmptyView = new LinearLayout(mFrame.getContext());
            mEmptyView.setOrientation(LinearLayout.VERTICAL);
            mEmptyView.setGravity(Gravity.CENTER);
            mEmptyView.setBackgroundColor(Color.WHITE);
            mEmptyView.setClickable(true);
            mIcon = new ImageView(mFrame.getContext());
            mMessage = new TextView(mFrame.getContext());
            mMessage.setGravity(Gravity.CENTER);
            mMessage.setTextColor(Color.DKGRAY);
            mButton = new TextView(mFrame.getContext());
            mButton.setTextColor(Color.WHITE);
            mButton.setBackgroundColor(0xFF1E88E5);
            mButton.setPadding(40, 16, 40, 16);
            mEmptyView.addView(mIcon);
            mEmptyView.addView(mMessage);
            mEmptyView.addView(mButton);
            mFrame.addView(mEmptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // 0 means no icon; the icon is hidden instead of keeping the previous image.
        if (iconRes != 0) {
            mIcon.setImageResource(iconRes);
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
        mMessage.setText(message);
        mButton.setText(buttonText);
        mButton.setOnClickListener(listener);
        // The button shows only with both a label and a listener, e.g. text "Retry" with a null
        // listener stays GONE.
        mButton.setVisibility(!TextUtils.isEmpty(buttonText) && listener != null ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // Moves the overlay to the last child position, keeping it above content added after it
        // was first created.
        mEmptyView.bringToFront();
    }

    void hide() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
