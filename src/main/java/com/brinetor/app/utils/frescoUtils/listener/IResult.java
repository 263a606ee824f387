/*
 * Callback receiving one asynchronous result, such as a loaded Bitmap or null.
 */
package com.brinetor.app.utils.frescoUtils.listener;

/**
 * 异步结果回调
 */
public interface IResult<T> {
    void onResult(T result);
}
