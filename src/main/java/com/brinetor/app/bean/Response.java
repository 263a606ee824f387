/*
 * Common result type that NetCallBack hands to task listeners; OkResponse and ErrorResponse decide
 * each check from a code or a message.
 */
package com.brinetor.app.bean;

/**
 * HTTP返回值
 */
public abstract class Response {
    public abstract boolean isSuccess();

    public abstract boolean isError();

    public abstract boolean isInvalidToken();

    public abstract boolean isNetWorkError();

    public abstract boolean isOutLogin();

    public abstract String getErrorMessage();

    public abstract void setErrorMessage(String msg);

}
