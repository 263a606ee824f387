package com.cyrinex.beiwangeneral.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import com.brinetor.app.interfaces.CallBack;

import java.util.ArrayList;

/**
 * Shows the titles one after another in a TextSwitcher, each new one sliding in from below every
 * few seconds, and reports the index now shown through CallBack (action 235).
 */
public class TextSwitcherAnimation {

    private static final int ACTION_INDEX = 235;
    private static final long DELAY = 3000;
    private static final long DURATION = 500;

    private final TextSwitcher mTextSwitcher;
    private final ArrayList<String> mTitles;
    private CallBack mCallBack;
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mTextSwitcher.getTag() != TextSwitcherAnimation.this || mTitles.isEmpty()) {
                return;
            }
            mIndex = (mIndex + 1) % mTitles.size();
            mTextSwitcher.setText(mTitles.get(mIndex));
            if (mCallBack != null) {
                mCallBack.onBackData(ACTION_INDEX, mIndex);
            }
            mTextSwitcher.postDelayed(this, DELAY);
        }
    };

    public TextSwitcherAnimation(TextSwitcher textSwitcher, ArrayList<String> titles) {
        mTextSwitcher = textSwitcher;
        mTitles = titles;
    }

    /** Shows the first title and starts switching; an earlier animation on the same switcher stops. */
    public void create() {
        mTextSwitcher.removeCallbacks(mNext);
        mTextSwitcher.setTag(this);
        mTextSwitcher.setInAnimation(slide(1f, 0f));
        mTextSwitcher.setOutAnimation(slide(0f, -1f));
        mIndex = 0;
        if (!mTitles.isEmpty()) {
            mTextSwitcher.setCurrentText(mTitles.get(0));
            mTextSwitcher.postDelayed(mNext, DELAY);
        }
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
