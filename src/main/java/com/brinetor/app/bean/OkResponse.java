/*
 * Result parsed from a server reply: success means code "20200", the other checks test further
 * code values, and it never reports a network error.
 */
package com.brinetor.app.bean;

import java.io.Serializable;

public class OkResponse extends Response implements Serializable {
    public String code;
    public String msg;
    public String sysTime;  //服务端系统当前时间

    @Override
    public boolean isSuccess() {
        return "20200".equals(code);
    }

    @Override
    public boolean isError() {
        return "20103".equals(code);
    }

    @Override
    public boolean isInvalidToken() {
        // Unlike ErrorResponse, "20201" counts here as an invalid token as well as a logout.
        return "20106".equals(code)||"20201".equals(code);
    }

    @Override
    public boolean isOutLogin() {
        return "20201".equals(code);
    }

    @Override
    public String getErrorMessage() {
        return msg;
    }

    @Override
    public void setErrorMessage(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean isNetWorkError() {
        return false;
    }


}
