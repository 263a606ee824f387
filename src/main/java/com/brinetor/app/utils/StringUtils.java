/*
 * Null-tolerant string helpers: an emptiness check that counts blank text as empty, and dot
 * removal.
 */
package com.brinetor.app.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 去掉版本号中的点，如 "1.2.3" 得 "123" */
    public static String GetDeleteShort(String str) {
        return str == null ? "" : str.replace(".", "");
    }
}
