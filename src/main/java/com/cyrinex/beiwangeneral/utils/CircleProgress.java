package com.cyrinex.beiwangeneral.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.cyrinex.beiwangeneral.ui.view.CircularProgressView;

/**
 * The circular progress view under the name the search list's holder uses.
 */
public class CircleProgress extends CircularProgressView {

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
