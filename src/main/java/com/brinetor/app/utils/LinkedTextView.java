/*
 * Keeps the content as a SpannableString and adds spans to it. An optional base color covers the
 * whole text, and each addClickableText call adds one ClickableSpan; each change sets the text
 * again so the spans show. The LinkMovementMethod set in the constructor is what delivers taps to
 * the clickable spans.
 */
package com.brinetor.app.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 部分文字可点击的 TextView：点击时以设置的 id 回调 OnClickTextListener
 */
public class LinkedTextView extends TextView {

    private String mContent = "";
    private int mHidTextColor;
    private SpannableString mSpannable;

    public LinkedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
        // A new SpannableString drops every earlier span, so clickable ranges must be added after
        // setContent.
        mSpannable = new SpannableString(mContent);
        applyHidTextColor();
        setText(mSpannable);
    }

    /** 未设置点击的文字的颜色，0 表示保持控件本身的颜色 */
    public void setHidTextColor(int color) {
        mHidTextColor = color;
        applyHidTextColor();
        setText(mSpannable);
    }

    private void applyHidTextColor() {
        // Each call adds another full-length color span; nothing removes earlier ones.
        if (mSpannable != null && mHidTextColor != 0) {
            mSpannable.setSpan(new ForegroundColorSpan(mHidTextColor), 0, mContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void addClickableText(int id, final LinkedTextBuild build) {
        if (mSpannable == null) {
            // Without setContent first, the current text becomes the content as a plain string,
            // dropping any styling it had.
            setContent(getText().toString());
        }
        // The listener receives the id argument, not build's clickableId.
        final int clickableId = id;
        // The range is clamped into the text, e.g. start 5 and end 99 on 10 characters become 5 to
        // 10; an end below start gives an empty range.
        int start = Math.max(0, Math.min(build.start, mContent.length()));
        int end = Math.max(start, Math.min(build.end, mContent.length()));
        mSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (build.listener != null) {
                    build.listener.onClickText(clickableId);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // A color of 0 falls back to the paint's link color.
                ds.setColor(build.textColor != 0 ? build.textColor : ds.linkColor);
                ds.setUnderlineText(build.showUnderline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(mSpannable);
    }

    public interface OnClickTextListener {
        void onClickText(int id);
    }
}
