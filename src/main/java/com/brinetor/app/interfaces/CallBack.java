package com.brinetor.app.interfaces;

/**
 * 通用回调：action 区分事件，obj 携带数据
 */
public interface CallBack {
    void onBackData(int action, Object obj);
}
