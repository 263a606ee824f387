/*
 * Stores and reads app settings with Android SharedPreferences, spread over several named
 * preference files: a general file named by PREFERENCE_NAME, plus files named by the private
 * constants. Each writer opens its file, sets one key and calls commit(), which writes to disk on
 * the calling thread, then returns commit's success flag. Each reader opens the same file and
 * returns the stored value, or a default when the key is absent. A setter and its getter share
 * data only through the file name and key string they both use, so the file a value went into
 * decides which getter can see it. All methods are static, keep no state of their own, and
 * dereference the given Context.
 */
package com.brinetor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: PreferencesUtils
 * @Description: SharedPreferences工具类
 */
public class PreferencesUtils {

    /**
     * Public and not final, so any code can reassign it; every general getter and setter reads it
     * at call time, so a new value sends later calls to a different preference file.
     */
    public static String PREFERENCE_NAME = "com.brinetor.ssfk_preferences";
    //微信
    private static final String WEIXIN = "weixin";
    //支付宝
    private static final String ZFB = "ZFB";
    //首次进入房产版
    private static final String FG = "fg";
    //房产资讯
    private static final String NEWS = "news";
    // 福袋
    private static final String BAG = "bag";
    // 拓展
    private static final String ZX = "zx";
    // 第一次保存头像下载
    private static final String FIRST = "first";

    /**
     * These four key names are meant for the general-file methods below, such as putString and
     * getString; nothing in this class reads them itself.
     */
    public static final String PREFERENCE_KEY_AREA = "preference_key_area";
    public static final String PREFERENCE_KEY_PROVINCE = "preference_key_province";
    public static final String PREFERENCE_KEY_CITY = "preference_key_city";
    public static final String PREFERENCE_KEY_STREET = "preference_key_street";

    /**
     * Writes to the general file named by PREFERENCE_NAME; passing a null value removes the key,
     * as SharedPreferences.Editor.putString defines.
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putString(key, value);
        // commit() blocks until the write reaches storage and returns false if it fails, so
        // callers can check the result; nothing here retries.
        return editor.commit();
    }

    public static String getString(Context context, String key) {
        // A missing key yields null here, not an empty string, so callers must null-check.
        return getString(context, key, null);

    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Throws ClassCastException if the key holds a value of another type, for example one
        // stored through putInt.
        return settings.getString(key, defaultValue);
    }


    /**
     * Same file and commit pattern as putString; one key can hold only one type, so an int stored
     * under a name used for a String replaces it.
     */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(Context context, String key) {
        // The default of -1 means a stored -1 looks the same as a missing key; use containsKey to
        // tell them apart.
        return getInt(context, key, -1);
    }

    /**
     * @param context
     * @param key
     * @param defaultValue
     * @Description: 获取int数据
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Throws ClassCastException if the key was stored with another setter, for example
        // putLong.
        return settings.getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        // Commits synchronously like the other setters, returning false when the write to storage
        // fails.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key) {
        // The -1 int literal widens to -1L, the value returned when the key is absent.
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Reads from the general file; a value stored as int under the same key is not widened and
        // throws ClassCastException.
        return settings.getLong(key, defaultValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit();
        // Stored as a float, so a double the caller narrowed loses precision before it is saved,
        // for example 0.1 becomes about 0.1f.
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String key) {
        // The -1 literal is promoted to -1.0f; as with getInt, a stored -1.0f can't be told apart
        // from a missing key.
        return getFloat(context, key, -1);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key, defaultValue);
    }


    public static boolean putBoolean(Context context, String key, boolean value) {
        // Uses the general file, unlike the put*Boolean variants below, which each use their own
        // file.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // Defaults to false, so a flag never written reads the same as one explicitly set to
        // false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    public static boolean containsKey(Context context, String key) {
        // Looks only in the general file; keys written through the WEIXIN, ZFB, FG, NEWS, BAG or
        // ZX methods are not found here.
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        // True for any stored type, and it separates a key absent from a key whose value equals a
        // getter's default.
        return settings.contains(key);
    }

    /**
     * 获取是否第一次从微信页回调
     *
     * @param context
     * @param defaultValue
     * @return
     */
    public static boolean getWxBoolean(Context context, String key, boolean defaultValue) {
        // Reads from the separate WEIXIN file, so a key with the same name in the general file is
        // a different entry.
        SharedPreferences settings = context.getSharedPreferences(
                WEIXIN, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * 保存是否第一次从微信页回调
     *
     * @param context
     * @return
     */
    public static boolean putWxBoolean(Context context, String key, boolean value) {
        // Writes into the WEIXIN file, which only getWxBoolean reads back.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(WEIXIN, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取是否第一次从支付宝页回调
     *
     * @param context
     * @param defaultValue
     * @return
     */
    public static boolean getZfbBoolean(Context context, String key, boolean defaultValue) {
        // Uses the ZFB file; the caller supplies both the key and the default.
        SharedPreferences settings = context.getSharedPreferences(
                ZFB, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * 保存是否第一次从支付宝页回调
     *
     * @param context
     * @return
     */
    public static boolean putZfbBoolean(Context context, String key, boolean value) {
        // Pairs with getZfbBoolean through the ZFB file name and the caller's key.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZFB, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 保存房产自己用户是否第一次登录
     *
     * @param context
     * @return
     */
    public static boolean putFGBoolean(Context context, String key, boolean value) {
        // Stores into the FG file; getFGBoolean must be given the same key to read it back.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(FG, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取是否是房产自己用户第一次登录
     *
     * @param context
     * @param defaultValue
     * @return
     */
    public static boolean getFGBoolean(Context context, String key, boolean defaultValue) {
        // Reads the FG file, returning the caller's default when the key was never written.
        SharedPreferences settings = context.getSharedPreferences(
                FG, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * 保存房产资讯是否首次进入
     *
     * @param context
     * @return
     */
    public static boolean putNewsBoolean(Context context, String key, boolean value) {
        // Writes into the NEWS file, kept apart from every other preference file here.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(NEWS, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取房产资讯是否首次进入
     *
     * @param context
     * @param defaultValue
     * @return
     */
    public static boolean getNewsBoolean(Context context, String key, boolean defaultValue) {
        // Reads the NEWS file with the caller's key and default.
        SharedPreferences settings = context.getSharedPreferences(
                NEWS, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * 保存是否换取一次优惠券成功值
     *
     * @param context
     * @return
     */
    public static boolean putBagBoolean(Context context, String key, boolean value) {
        // The BAG file is shared with the version-reminder methods below, so a caller key equal to
        // "key_remindversionupdate" or "key_remindvilidtime" would collide with them.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(BAG, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取是否换取一次优惠券成功值
     *
     * @param context
     * @param defaultValue
     * @return
     */
    public static boolean getBagBoolean(Context context, String key, boolean defaultValue) {
        // Reads any boolean in the BAG file, including the one putRemindVersionUpdate writes, if
        // given its key.
        SharedPreferences settings = context.getSharedPreferences(
                BAG, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * 保存是否提示版本更新过
     *
     * @param context
     * @return
     */
    public static boolean putRemindVersionUpdate(Context context, boolean value) {
        // Uses the BAG file with a fixed key, so the caller passes only the value.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(BAG, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("key_remindversionupdate", value);
        return editor.commit();
    }

    /**
     * 获取是否提示版本更新过
     *
     * @param context
     * @return
     */
    public static boolean getRemindVersionUpdate(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                BAG, Context.MODE_PRIVATE);
        // Defaults to true when never written, so before the first save this reports that the
        // reminder is still due.
        return settings.getBoolean("key_remindversionupdate", true);
    }

    /**
     * 保存提示有效期
     *
     * @param context
     * @return
     */
    public static boolean putRemindVilidTime(Context context, long vilidtime) {
        // Saves an expiry time into the BAG file under a fixed key, 7 days after the given moment.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(BAG, Context.MODE_PRIVATE)
                .edit();
        // 1000*60*60*24*7 is 604,800,000 ms, which fits in int before it is widened to long; for
        // example 1,000,000,000,000 becomes 1,000,604,800,000.
        vilidtime = vilidtime + 1000 * 60 * 60 * 24 * 7;
        editor.putLong("key_remindvilidtime", vilidtime);
        return editor.commit();
    }

    /**
     * 获取提示有效期
     *
     * @param context
     * @return
     */
    public static long getRemindVilidTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                BAG, Context.MODE_PRIVATE);
        // With no saved value this returns the current time, so a comparison against now sees the
        // period as just ending, not as still far off.
        return settings.getLong("key_remindvilidtime", System.currentTimeMillis());
    }

    /**
     * 电子合同
     * 接口用户专用
     *
     * @param context
     * @return
     */
    public static boolean putZXBoolean(Context context, String key, boolean value) {
        // The ZX file holds these caller-keyed flags and also every fixed-key value below, so a
        // caller key such as "key_token" would overwrite that entry, or throw ClassCastException
        // on the next read when the types differ.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 电子合同
     * 获取接口用户专用
     *
     * @param context
     * @return
     */
    public static boolean getZXBoolean(Context context, String key, boolean defaultValue) {
        // Reads the ZX file with the caller's key and default.
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * 电子合同
     * 待发送专用视频
     *
     * @param context
     * @return
     */
    public static boolean putWaitSendBoolean(Context context, boolean value) {
        // Fixed key "key_waitsend" in the ZX file; only getWaitSendBoolean reads it by name.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("key_waitsend", value);
        return editor.commit();
    }

    /**
     * 电子合同
     * 获取待发送视频
     *
     * @param context
     * @return
     */
    public static boolean getWaitSendBoolean(Context context, boolean defaultValue) {
        // The caller supplies the default returned before putWaitSendBoolean has run.
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        return settings.getBoolean("key_waitsend", defaultValue);
    }

    /**
     * 电子合同
     * 待接收专用视频
     *
     * @param context
     * @return
     */
    public static boolean putWaitReceiveBoolean(Context context, boolean value) {
        // Fixed key "key_waitreceive" in the ZX file, read back by getWaitReceiveBoolean.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("key_waitreceive", value);
        return editor.commit();
    }

    /**
     * 电子合同
     * 获取待接收视频
     *
     * @param context
     * @return
     */
    public static boolean getWaitReceiveBoolean(Context context, boolean defaultValue) {
        // Returns the caller's default until putWaitReceiveBoolean has stored a value.
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        return settings.getBoolean("key_waitreceive", defaultValue);
    }

    /**
     * 电子合同
     * 待回退专用视频
     *
     * @param context
     * @return
     */
    public static boolean putBackOrderBoolean(Context context, boolean value) {
        // Fixed key "key_backorder" in the ZX file.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("key_backorder", value);
        return editor.commit();
    }

    /**
     * 电子合同
     * 获取回退视频
     *
     * @param context
     * @return
     */
    public static boolean getBackOrderBoolean(Context context, boolean defaultValue) {
        // Reads "key_backorder", which only putBackOrderBoolean writes by name.
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        return settings.getBoolean("key_backorder", defaultValue);
    }

    /**
     * 电子合同
     * 保存接口返回值(用户验证权限)
     *
     * @param context
     * @return
     */
    public static boolean setTokenLimits(Context context, String value) {
        // Stores the string under "key_token" in the ZX file; a null value removes the key.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_token", value);
        return editor.commit();
    }

    /**
     * 电子合同
     * 获取接口返回值(用户验证权限)
     *
     * @param context
     * @return
     */
    public static String getTokenLimits(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // Returns "" rather than null when no token has been saved, so callers must test for
        // emptiness, not null.
        return settings.getString("key_token", "");
    }

    /**
     * 电子合同
     * 保存UID(区别不同用户)  --- 测试
     *
     * @return
     */
    public static boolean saveUid(Context context, String value) {
        // Stores under "key_uid" in the ZX file, replacing any earlier value.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_uid", value);
        return editor.commit();
    }

    /**
     * 电子合同
     * 获取UID(区别不同用户) -----测试
     *
     * @param context
     * @return
     */
    public static String getUid(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // Returns "" when no uid has been saved.
        return settings.getString("key_uid", "");
    }

    /**
     * 保存Wifi状态
     *
     * @return
     */
    public static boolean saveWifiState(Context context, String value) {
        // Stores the caller's string as is under "key_wifi"; this class gives it no format.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_wifi", value);
        return editor.commit();
    }

    /**
     * 获取Wifi状态
     *
     * @param context
     * @return
     */
    public static String getWifiState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // Returns "" until saveWifiState has run.
        return settings.getString("key_wifi", "");
    }

    //进行版本更新 版本号(Code)
    public static boolean setVersionNum(Context context, String value) {
        // Saved as a String, so any numeric comparison needs parsing by the caller.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_version_num", value);
        return editor.commit();
    }

    //获取版本号(Code)
    public static String getVersionNum(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // Returns "" when unset, which parses as no number, so parse with care.
        return settings.getString("key_version_num", "");
    }

    //进行版本更新 是否更新(Code)
    public static boolean setIsUpdate(Context context, String value) {
        // The key "key_version_isupdata" must match the one getIsUpdate reads, letter for letter.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_version_isupdata", value);
        return editor.commit();
    }

    //进行版本更新 是否更新(Code)
    public static String getIsUpdate(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // The stored flag is a String, not a boolean; "" means it was never set.
        return settings.getString("key_version_isupdata", "");
    }

    //进行版本更新 下载地址(Code)
    public static boolean setDownUrl(Context context, String value) {
        // Stores under "key_version_url" in the ZX file, paired with getDownUrl.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_version_url", value);
        return editor.commit();
    }

    //进行版本更新 下载地址(Code)
    public static String getDownUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // Returns "" when no URL has been saved.
        return settings.getString("key_version_url", "");
    }

    /**
     * 保存 音频链接
     *
     * @param context
     * @return
     */
    public static boolean saveAudioUrl(Context context, String value) {
        // Stores under "key_music_url" in the ZX file.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_music_url", value);
        return editor.commit();
    }

    /**
     * 获取 音频链接
     *
     * @param context
     * @return
     */
    public static String getAudioUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // Returns "" if saveAudioUrl has not run.
        return settings.getString("key_music_url", "");
    }

    /**
     * 保存 视频链接
     *
     * @param context
     * @return
     */
    public static boolean saveVideoUrl(Context context, String value) {
        // Stores under "key_video_url" in the ZX file.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_video_url", value);
        return editor.commit();
    }

    /**
     * 获取 视频链接
     *
     * @param context
     * @return
     */
    public static String getVideoUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // Returns "" if saveVideoUrl has not run.
        return settings.getString("key_video_url", "");
    }

    /**
     * 保存 单选题选项答案
     *
     * @param context
     * @return
     */
    public static boolean saveSingleAnswer(Context context, String value) {
        // Keeps one answer under "key_single_answer", so each save replaces the last.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_single_answer", value);
        return editor.commit();
    }

    /**
     * 获取 单选题选项答案
     *
     * @param context
     * @return
     */
    public static String getSingleAnswer(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // Returns "" when no answer has been saved.
        return settings.getString("key_single_answer", "");
    }

    /**
     * 保存Mp3录音时间
     *
     * @param context
     * @return
     */
    public static boolean saveAudioTime(Context context, String value) {
        // Saved as a String under "key_audiotime", so callers convert any duration themselves.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(ZX, Context.MODE_PRIVATE)
                .edit();
        editor.putString("key_audiotime", value);
        return editor.commit();
    }

    /**
     * 获取Mp3录音时间
     *
     * @param context
     * @return
     */
    public static String getAudioTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        // Returns "" when no time has been saved.
        return settings.getString("key_audiotime", "");
    }
}
