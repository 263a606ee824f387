/*
 * Fluent holder for one clickable span: its id, character range, color, underline and listener,
 * read by LinkedTextView through package-private fields. build returns the same instance. The span
 * keeps this object, so changing its color, underline or listener after addClickableText still
 * affects the span.
 */
package com.brinetor.app.utils;

/**
 * LinkedTextView 中一段可点击文字的设置
 */
public class LinkedTextBuild {

    int clickableId;
    int start;
    int end;
    /**
     * 0 means use the text's link color.
     */
    int textColor;
    boolean showUnderline;
    LinkedTextView.OnClickTextListener listener;

    public static LinkedTextBuild create() {
        return new LinkedTextBuild();
    }

    public LinkedTextBuild setClickableId(int id) {
        clickableId = id;
        return this;
    }

    public LinkedTextBuild setStartEnd(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public LinkedTextBuild setTextColor(int color) {
        textColor = color;
        return this;
    }

    public LinkedTextBuild setShowUnderline(boolean show) {
        showUnderline = show;
        return this;
    }

    public LinkedTextBuild setOnClickTextListener(LinkedTextView.OnClickTextListener listener) {
        this.listener = listener;
        return this;
    }

    public LinkedTextBuild build() {
        return this;
    }
}
