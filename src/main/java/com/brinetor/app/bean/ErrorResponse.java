/*
 * Failure result built from a message string; it never reports success, and its code checks match
 * only if code is assigned after construction, since the constructor sets just the message.
 */
package com.brinetor.app.bean;

/**
 * 通讯错误返回值
 */
public class ErrorResponse extends Response {
    public ErrorResponse(String msg) {
        this.msg = msg;
    }

    public String code;
    public long timestamp;
    private String msg;

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public boolean isInvalidToken() {
        return "20106".equals(code);
    }

    @Override
    public boolean isOutLogin() {
        return "20201".equals(code);
    }

    @Override
    public boolean isNetWorkError() {
        // Classifies by message text: the timeout and connection messages built in
        // NetCallBack.onFailure contain these words, while its RuntimeException message contains
        // neither.
        return getErrorMessage().contains("网络") || getErrorMessage().contains("超时");
    }

    @Override
    public boolean isError() {
        return "20103".equals(code);
    }

    @Override
    public String getErrorMessage() {
        return msg;
    }

    @Override
    public void setErrorMessage(String msg) {
        this.msg = msg;
    }
}
