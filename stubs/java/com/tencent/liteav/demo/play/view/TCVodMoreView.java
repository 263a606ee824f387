// Stand-in for LiteAV's TCVodMoreView (the player's "more" panel): lists the speeds it is given through the
// player's DoubleAdapter, and a tap on one highlights it and reports its rate to the callback.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.liteav.demo.play.adapter.DoubleAdapter;
import com.tencent.liteav.demo.play.bean.Data;
import com.tencent.liteav.demo.play.common.OnItemClickListener;

import java.util.List;

public class TCVodMoreView extends LinearLayout {

    private final DoubleAdapter adapter;
    private Callback callback;

    public TCVodMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new DoubleAdapter(context);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, View itemView, int pos) {
                adapter.setSelectedSpeed(pos);
                if (callback != null) {
                    callback.onSpeedChange(Float.parseFloat(adapter.getDatas().get(pos).multiple));
                }
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(adapter);
        addView(list);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDobleData(List<Data> speeds) {
        adapter.setDatas(speeds);
    }

    /** The stand-in panel offers speeds only, so the mirror and acceleration switches are never reported. */
    public interface Callback {

        void onSpeedChange(float speedLevel);

        void onMirrorChange(boolean enable);

        void onHWAcceleration(boolean enable);
    }
}
