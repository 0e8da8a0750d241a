/*
 * Keeps app and user settings as key-value pairs in one private SharedPreferences file named
 * "share_data". Every named getter and setter funnels into putString, putBoolean, getString or
 * getBoolean with a fixed key. All four share one lazily created static instance. String getters
 * default to "", and boolean getters to a default chosen per key. Writes use commit, so each
 * setter writes synchronously before returning. clearLocalData blanks the login and profile fields
 * while leaving the other keys untouched.
 */
package com.velmelio.WQTaxi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CacheUtils {
    /**
     * Created by whichever of the four primitives runs first; after that the context argument of
     * every call is ignored.
     */
    private static SharedPreferences mSharedPreferences;

    private static final String CACHE_FILE_NAME = "share_data";
    private static final String TOKEN = "TOKEN";
    private static final String PIN = "PIN";
    /**
     * These strings are the keys persisted on disk. Renaming one leaves values saved under the old
     * name unreachable, and getters then fall back to their defaults.
     */
    private static final String GPUSH_CID = "GPUSH_CLIENT_ID";
    private static final String REGISTRATION_TIME = "REGISTRATION_TIME";
    private static final String USER_PHONE = "PHONE";
    private static final String CURRENT_DATE = "CURRENT_DATE";
    private static final String UPDATE_DATE = "UPDATE_DATE";
    private static final String USER_NICK = "NICK";
    private static final String USER_EMAIL = "EMAIL";
    private static final String USER_SEX = "SEX";
    private static final String JPUSH_CONNECTION_STATE = "JPUSH_CONNECTION_STATE";
    private static final String FIRST_VISIT = "FIRST_VISIT";
    private static final String APP_VERSION_CACHE = "APP_VERSION_CACHE";
    private static final String CITY = "CITY";
    private static final String REG_ID = "REG_ID";
    /**
     * Lowercase, unlike the other keys; it must stay exactly as written to reach existing data.
     */
    private static final String POI_ITEM_TAG = "poi_item_data";
    private static final String LOCAL_AREA = "LOCAL_AREA";

    /**
     * 缓存Boolean型数据
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putBoolean(Context context, String key, boolean value) {
        // Each primitive repeats this lazy initialization, because any of them may be the first
        // call made on the class.
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        // commit writes synchronously and returns whether it succeeded; that result is discarded
        // here.
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 获取boolean型数据
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 缓存String型数据
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putString(Context context, String key, String value) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * 获取String型数据
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(Context context, String key, String defValue) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getString(key, defValue);
    }

    /**
     * 设置是否第一此打开
     *
     * @param context
     * @param isFirst
     */
    public static void setFirst(Context context, boolean isFirst) {
        // Uses the literal key "is_first", which is separate from FIRST_VISIT in
        // setFirstBootState, so the two flags never affect each other.
        putBoolean(context, "is_first", isFirst);
    }

    /**
     * 是否是首次打开
     *
     * @param context
     */
    public static boolean isFirst(Context context) {
        // Defaults to true, so a new install reports a first open until setFirst(context, false)
        // is called.
        return getBoolean(context, "is_first", true);
    }

    /**
     * 获取Token
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        return getString(context, TOKEN, "");
    }

    /**
     * 是否登录
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        // Login is judged only by a non-empty token. After clearLocalData stores "" as the token,
        // this returns false.
        return !TextUtils.isEmpty(getString(context, TOKEN, ""));
    }

    /**
     * 获取Pin
     *
     * @param context
     * @return
     */
    public static String getPin(Context context) {
        return getString(context, PIN, "");
    }

    /**
     * Stored as a plain string; any date format is up to the caller, and nothing here parses or
     * compares it.
     */
    public static String getCurrentDate(Context context) {
        return getString(context, CURRENT_DATE, "");
    }

    public static void setCurrentDate(Context context, String currentDate) {
        putString(context, CURRENT_DATE, currentDate);
    }

    public static String getUpdateDate(Context context) {
        return getString(context, UPDATE_DATE, "");
    }

    public static void setUpdateDate(Context context, String date) {
        putString(context, UPDATE_DATE, date);
    }
    /**
     * 缓存用户注册手机号
     *
     * @param context
     * @param phone
     */
    public static void setUserPhone(Context context, String phone) {
        putString(context, USER_PHONE, phone);
    }

    public static String getUserPhone(Context context) {
        return getString(context, USER_PHONE, "");
    }

    /**
     * 缓存用户注册时间
     *
     * @param context
     * @param time
     */
    public static void setCreateDate(Context context, String time) {
        putString(context, REGISTRATION_TIME, time);
    }

    public static String getCreateDate(Context context) {
        return getString(context, REGISTRATION_TIME, "");
    }

    /**
     * 缓存昵称
     *
     * @param context
     * @param nick
     */
    public static void setUserNick(Context context, String nick) {
        putString(context, USER_NICK, nick);
    }

    public static String getUserNick(Context context) {
        return getString(context, USER_NICK, "");
    }

    /**
     * 缓存Email
     *
     * @param context
     * @param email
     */
    public static void setUserEmail(Context context, String email) {
        putString(context, USER_EMAIL, email);
    }

    public static String getUserEmail(Context context) {
        return getString(context, USER_EMAIL, "");
    }

    /**
     * 缓存性别
     *
     * @param context
     * @param sex
     */
    public static void setUserSex(Context context, String sex) {
        putString(context, USER_SEX, sex);
    }

    public static String getUserSex(Context context) {
        return getString(context, USER_SEX, "");
    }

    /**
     * 缓存当地服务区域
     *
     * @param context
     * @param json
     */
    public static void setLocalArea(Context context, String json) {
        // The JSON is stored as an opaque string and is not validated or parsed here.
        putString(context, LOCAL_AREA, json);
    }

    public static String getLocalArea(Context context) {
        return getString(context, LOCAL_AREA, "");
    }

    /**
     * 清除本地数据
     *
     * @param context
     */
    public static void clearLocalData(Context context) {
        // Blanks each key with "" instead of removing it. Since the getters default to "", a
        // blanked key reads the same as one never set. City, push ids, dates, first-open flags,
        // local area and POI data are kept.
        putString(context, TOKEN, "");
        putString(context, PIN, "");
        putString(context, USER_NICK, "");
        putString(context, USER_SEX, "");
        putString(context, USER_PHONE, "");
        putString(context, USER_EMAIL, "");
        // "PHOTO" is a literal key with no constant or accessor elsewhere in this class.
        putString(context, "PHOTO", "");
    }

    /**
     * 极光推送连接状态
     *
     * @param context
     * @param connectionState
     */
    public static void setJPushConnectionState(Context context, boolean connectionState) {
        putBoolean(context, JPUSH_CONNECTION_STATE, connectionState);
    }

    public static boolean getJPushConnectionState(Context context) {
        // Defaults to false, so before any push connection state is saved it reads as not
        // connected.
        return getBoolean(context, JPUSH_CONNECTION_STATE, false);
    }

    /**
     * 首次打开应用切换状态
     *
     * @param context
     * @param isFirstBootState
     */
    public static void setFirstBootState(Context context, boolean isFirstBootState) {
        putBoolean(context, FIRST_VISIT, isFirstBootState);
    }

    public static boolean isFirstBootState(Context context) {
        // Defaults to true until setFirstBootState stores a value, and is independent of isFirst.
        return getBoolean(context, FIRST_VISIT, true);
    }

    /**
     * 最新版本缓存
     *
     * @param context
     * @return
     */
    public static String getAppVersionCache(Context context) {
        return getString(context, APP_VERSION_CACHE, "");
    }

    public static void setAppVersionCache(Context context, String version) {
        putString(context, APP_VERSION_CACHE, version);
    }

    /**
     * 个推ClientId
     *
     * @param context
     * @param clientId
     */
    public static void setClientId(Context context, String clientId) {
        // Persisted under "GPUSH_CLIENT_ID", a key distinct from REG_ID used by setRegId.
        putString(context, GPUSH_CID, clientId);
    }

    public static String getClientId(Context context) {
        return getString(context, GPUSH_CID, "");
    }

    /**
     * 保存当前定位城市
     *
     * @param context
     * @param city
     */
    public static void setCity(Context context, String city) {
        putString(context, CITY, city);
    }

    public static String getCity(Context context) {
        return getString(context, CITY, "");
    }

    /**
     * 推送RegId缓存
     *
     * @param context
     * @param regId
     */
    public static void setRegId(Context context, String regId) {
        putString(context, REG_ID, regId);
    }

    public static String getRegId(Context context) {
        return getString(context, REG_ID, "");
    }

    /**
     * 缓存POI数据
     *
     * @param context
     * @param json
     */
    public static void setPoiItemListJson(Context context, String json) {
        // The POI list is kept as a single JSON string under "poi_item_data"; each call replaces
        // the whole previous value.
        putString(context, POI_ITEM_TAG, json);
    }

    public static String getPoiItemListJson(Context context) {
        return getString(context, POI_ITEM_TAG, "");
    }
}
