/*
 * Runs the app's launch sequence inside one fragment container. initView first runs an emulator
 * check and then a root check; if either reports true, only a warning toast is shown and the
 * sequence stops, while an exception in the checks is treated as a pass. init shows a
 * SplashFragment whose callback calls toNext, which either shows the guide once per cached version
 * string or requests permissions. Once permissions are granted, toNextStep shows the advert
 * fragment or goes straight to HomeActivity. Each step replaces the fragment in fl_splash_replace
 * and uses the FragmentManager that init stores.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.dao.MsgCacheDao;
import com.velmelio.WQTaxi.helper.LocationHelper;
import com.velmelio.WQTaxi.mvp.contacts.ISplashContacts;
import com.velmelio.WQTaxi.mvp.present.SplashPresent;
import com.velmelio.WQTaxi.mvp.view.fragment.AdvertFragment;
import com.velmelio.WQTaxi.mvp.view.fragment.GuideFragment;
import com.velmelio.WQTaxi.mvp.view.fragment.SplashFragment;
import com.velmelio.WQTaxi.utils.AntiEmulator;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.PermissionAndDeviceInfoUtils;
import com.velmelio.WQTaxi.utils.RootUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;

/**
 * 功能：打开页面
 * 描述：init -> 是否显示引导页 -> 判断权限、设备信息 -> 回调 -> 是否显示广告页 -> 首页
 */
public class SplashActivity extends BaseActivity<ISplashContacts.ISplashView, SplashPresent> implements ISplashContacts.ISplashView {

    /**
     * Set in init; toNext and toNextStep use it, so they must run after init.
     */
    private FragmentManager fm;
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Translucent navigation needs API 19, hence the version guard; both flags are set before
        // super.onCreate runs the base activity's setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SplashPresent createPresenter() {
        return new SplashPresent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
//        1-----模拟器检测
        try {
            // Detection stops the sequence here: init is not called, so no splash fragment is
            // installed.
            boolean isEmulator = AntiEmulator.CheckEmulator(this);
            if (isEmulator) {
                ToastUtil.showToast(this, "该机器为虚拟机，可能存在安全隐患");
            } else {
                boolean isRoot = RootUtils.CheckRoot();
                if (isRoot) {
                    ToastUtil.showToast(this, "本手机已经root，可能存在安全隐患");
                } else {

                    init();
                }
            }
        } catch (Exception e) {
            init();
        }

    }

    private void init() {
        fm = getSupportFragmentManager();
        SplashFragment sf = new SplashFragment();
        sf.setDoNextSplashFragment(new SplashFragment.DoNextSplashFragment() {
            @Override
            public void doNext() {
                toNext();
            }
        });
        // commitAllowingStateLoss lets the swap go through even if the activity state has already
        // been saved.
        fm.beginTransaction().replace(R.id.fl_splash_replace, sf).commitAllowingStateLoss();
        // 打开应用时提前清理物理键报警记录
        MsgCacheDao.getInstance(getApplicationContext()).deleteMsgForPhysical();
    }


    public void toNext() {
        // 1> 获取版本号和版本特征并做对比
        if (Config.IS_SHOW_GUIDE && !"2.5.2".equals(CacheUtils.getAppVersionCache(this))) {
            CacheUtils.setAppVersionCache(this, "2.5.2");
            GuideFragment gf = new GuideFragment();
            fm.beginTransaction().replace(R.id.fl_splash_replace, gf).commitAllowingStateLoss();//替换闪屏页面为引导页
        } else {
            /*2.检测是否获取到需要的权限*/
            PermissionAndDeviceInfoUtils.getInstance().getPermission(SplashActivity.this, new PermissionAndDeviceInfoUtils.PermissionListener() {
                @Override
                public void permissionCallBack() {
                    /*通过回调获得权限后*/
                    toNextStep();
                }
            });

        }
    }

    //闪屏后跳转步骤
    private void toNextStep() {
//        如果不存在广告页直接进入首页，如果存在，那么由广告页进入首页
        AdvertFragment af = new AdvertFragment();
        // startCountingDown is called before the fragment is attached and its result decides the
        // branch.
        boolean isShowAdvert = af.startCountingDown();
        if (isShowAdvert) {//是否显示广告页
            fm.beginTransaction().replace(R.id.fl_splash_replace, af).commitAllowingStateLoss();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            // finish removes the splash from the back stack, so Back in HomeActivity does not
            // return here.
            finish();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //6.0及以上判断悬浮窗权限
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "请打开悬浮窗权限，以免错过订单", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_splash;
    }

}
