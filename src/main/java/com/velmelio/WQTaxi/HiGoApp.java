package com.velmelio.WQTaxi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.igexin.sdk.PushManager;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velmelio.WQTaxi.helper.LocationManager;
import com.velmelio.WQTaxi.mvp.view.activity.UpgradeActivity;
import com.velmelio.WQTaxi.service.GeTuiIntentService;
import com.velmelio.WQTaxi.service.GeTuiPushService;
import com.velmelio.baselib.RxHttp;

/**
 * The application: sets the server address for every API, starts the two push channels, hooks the
 * upgrade check to UpgradeActivity, registers the WeChat API and makes the process-wide location
 * client. It also keeps the passenger's located province, city and county for the web pages'
 * headers.
 */
public class HiGoApp extends Application {

    /**
     * The same id is used to create the WeChat API and to register the app with it.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Set at the start of onCreate, so getInstance answers null only before the application is
     * created.
     */
    private static HiGoApp instance;
    private static Picasso picasso;
    /**
     * Null until onCreate has run; isWXAppInstalled checks for that first.
     */
    private static IWXAPI wxApi;

    /**
     * Set from the latest location fix; empty until then (never null, as the header code
     * URL-encodes them).
     */
    public String province = "";
    public String city = "";
    public String county = "";

    public static HiGoApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init steps below, so anything they start can already reach getInstance.
        instance = this;
        // The server's base URL comes from the Java system property wqtaxi.server, so a run or a
        // test can point the app at another server; without it the local backend is used.
        RxHttp.init(System.getProperty(RxHttp.SERVER_PROPERTY, RxHttp.DEFAULT_SERVER));
        initPush();
        initUpgrade();
        // false: the SDK is asked not to check the app's signature. The API must exist before
        // registerApp, and both use WX_APP_ID.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        wxApi.registerApp(WX_APP_ID);
        // The helper keeps the first context it is given, so it is made here with the application.
        LocationManager.getLocationHelper(this);
    }

    private void initPush() {
        // GeTui: the push service, and the intent service that receives its client id and
        // messages.
        PushManager.getInstance().initialize(this, GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this, GeTuiIntentService.class);
        // JPush: registration id and messages reach the app's receivers.
        JPushInterface.init(this);
    }

    /**
     * Every check (the home screen's, the settings' and the forced one) reports here; a newer
     * version opens the app's own upgrade screen.
     */
    private void initUpgrade() {
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                // A null strategy means the check found no newer version, so nothing is opened.
                if (strategy != null) {
                    Intent intent = new Intent(HiGoApp.this, UpgradeActivity.class);
                    // The Application is not an activity, so a new task is needed. Without this
                    // flag Android refuses to start the activity from this context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * One Picasso for the process, so its memory cache is shared by every screen.
     */
    public static synchronized Picasso getPicasso(Context context) {
        // Synchronized, so two threads asking at once cannot build two Picassos with separate
        // caches.
        if (picasso == null) {
            // The application context, so the shared instance never holds on to the activity that
            // first asked.
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }

    public static boolean isWXAppInstalled() {
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    /**
     * True when the installed WeChat is new enough to take a pay request.
     */
    public static boolean isWXAppSupportAPI() {
        // The install check runs first, so wxApi is not null when asked for its API level.
        return isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
