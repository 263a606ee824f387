/*
 * Stores objects in one private SharedPreferences file. Each value is Java-serialized and kept as
 * unwrapped Base64 text under its key; reading reverses both steps. A null value removes the key.
 */
package com.brinetor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地记录：按 key 保存任意可序列化对象（字符串、数字、实体），读出原对象
 */
public class HistoryRecordUtils {

    private static final String FILE_NAME = "history_record";

    /**
     * Same as saveEntryHistoryData.
     */
    public static void saveAllHistoryList(Context context, Object value, String key) {
        saveEntryHistoryData(context, value, key);
    }

    public static void saveEntryHistoryData(Context context, Object value, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Removing the key makes a later read return null.
        if (value == null) {
            editor.remove(key);
        } else {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                // Closing flushes the object stream, so toByteArray holds the whole object.
                out.close();
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                AppLog.e("saveEntryHistoryData " + key, e);
                return;
            }
        }
        // apply writes to disk in the background, while the new value is visible to reads at once.
        editor.apply();
    }

    /** 没有记录时返回 null */
    public static Object getHistoryData(Context context, String key) {
        String data = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (data == null) {
            return null;
        }
        try {
            // The NO_WRAP flag matches the one used when saving.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            AppLog.e("getHistoryData " + key, e);
            return null;
        }
    }
}
