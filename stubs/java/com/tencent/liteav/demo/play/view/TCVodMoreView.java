// Stand-in for LiteAV's TCVodMoreView (the player's "more" panel): lists the speeds it is given, and
// a tap on one reports its rate to the callback.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.bean.Data;

import java.util.List;

public class TCVodMoreView extends LinearLayout {

    private Callback callback;

    public TCVodMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDobleData(List<Data> speeds) {
        removeAllViews();
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (final Data speed : speeds) {
            TextView item = new TextView(getContext());
            item.setText(speed.getName());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSpeedChange(Float.parseFloat(speed.multiple));
                    }
                }
            });
            addView(item);
        }
    }

    /** The stand-in panel offers speeds only, so the mirror and acceleration switches are never reported. */
    public interface Callback {

        void onSpeedChange(float speedLevel);

        void onMirrorChange(boolean enable);

        void onHWAcceleration(boolean enable);
    }
}
