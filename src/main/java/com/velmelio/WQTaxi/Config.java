package com.velmelio.WQTaxi;

import android.graphics.Bitmap;

/**
 * App-wide switches and flags, kept for the life of the process.
 */
public class Config {

    /**
     * The GeTui client id has been sent to the server for the logged-in passenger; cleared on
     * login, logout and when GeTui hands out a new id.
     */
    public static boolean HAD_UPLOAD_CLIENT_ID = false;

    /**
     * The JPush registration id has been sent to the server; cleared like HAD_UPLOAD_CLIENT_ID.
     */
    public static boolean HAS_UPLOAD_REG_ID = false;

    /**
     * The last version check named the update "important", so the upgrade cannot be skipped.
     */
    public static boolean IMPORTANT_LEVEL = false;

    /**
     * Show the guide pages on the first start of a new version.
     */
    public static boolean IS_SHOW_GUIDE = true;

    /**
     * Let the home screen run the upgrade check.
     */
    public static boolean IS_UPDATE = true;

    /**
     * Lifts the city rule on online payment and coupons; off, the rule stays in force.
     */
    public static boolean NO_PAY_SWITCH = false;

    /**
     * Bitmap format for loaded pictures: half the memory of ARGB_8888, no alpha.
     */
    public static final Bitmap.Config RGB_565 = Bitmap.Config.RGB_565;

    /**
     * A login screen is already being shown for a lost session, so further token failures do
     * not close pages or open it again.
     */
    public static boolean isShowLogin = false;
}
