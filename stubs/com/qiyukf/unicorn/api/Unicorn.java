// Stand-in for QiYu's customer service com.qiyukf.unicorn.api.Unicorn: the chat is QiYu's outside
// service with its own screens, so the stand-in records the user info and the last chat opened
// (title and source) and shows nothing.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    private static String userInfo;
    private static String lastTitle;
    private static ConsultSource lastSource;

    /** The user info as a JSON array of {key, value} items. */
    public static void setUserInfo(String data) {
        userInfo = data;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
    }

    public static String getUserInfo() {
        return userInfo;
    }

    public static String getLastTitle() {
        return lastTitle;
    }

    public static ConsultSource getLastSource() {
        return lastSource;
    }
}
