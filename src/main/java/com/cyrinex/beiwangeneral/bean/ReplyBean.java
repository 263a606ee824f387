package com.cyrinex.beiwangeneral.bean;

/** Reply to a comment. */
public class ReplyBean {
}
