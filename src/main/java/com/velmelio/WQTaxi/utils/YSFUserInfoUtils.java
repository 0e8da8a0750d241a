package com.velmelio.WQTaxi.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七鱼客服用户信息: the cached user's name, phone and email as the JSON array of {key, value}
 * items that Unicorn.setUserInfo takes. Empty values are left out, so a logged-out user gives "[]".
 */
public class YSFUserInfoUtils {

    public static String getUserInfoData(Context context) {
        JSONArray data = new JSONArray();
        // The order is fixed: name, phone, email. A user with only a phone gives one item, keyed
        // "mobile_phone".
        put(data, "real_name", CacheUtils.getUserNick(context));
        put(data, "mobile_phone", CacheUtils.getUserPhone(context));
        put(data, "email", CacheUtils.getUserEmail(context));
        return data.toString();
    }

    private static void put(JSONArray data, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            data.put(new JSONObject().put("key", key).put("value", value));
        } catch (JSONException e) {
            // put with a string key and value does not throw
        }
    }
}
