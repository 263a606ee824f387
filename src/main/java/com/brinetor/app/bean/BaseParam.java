package com.brinetor.app.bean;

/**
 * 请求参数对象的基类：子类的字段作为请求参数发送
 */
public class BaseParam {
}
