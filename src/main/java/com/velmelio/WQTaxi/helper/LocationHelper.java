/*
 * Wraps one AMap location client per instance, created with continuous high-accuracy options.
 * Callers register a listener, may replace the options, then call start and stop, which act only
 * when the client is not yet running or is still running. The constructor and start/stop share an
 * instance lock, while the listener and option methods use the client directly.
 */
package com.velmelio.WQTaxi.helper;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位
 */
public class LocationHelper {

    private AMapLocationClient client = null;
    private final Object objLock = new Object();
    private AMapLocationClientOption mOption = null;
    private AMapLocationClientOption diyOption;

    public LocationHelper(Context mContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new AMapLocationClient(mContext);
                //默认配置
                client.setLocationOption(getDefaultOption());
            }
        }
    }

    // 设置定位回调监听
    public boolean registerListener(AMapLocationListener listener) {
        if (listener != null) {
            // Hands the listener to the client. A null listener is rejected with false and nothing
            // is changed.
            client.setLocationListener(listener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 反注册定位回调监听
     *
     * @param listener 设置了的监听器。
     */
    public void unregisterListener(AMapLocationListener listener) {
        if (null != listener) {
            client.unRegisterLocationListener(listener);
        }
    }

    // 设置定位参数
    public boolean setLocationOption(AMapLocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // While running, the client is stopped before the option changes; the option then
            // applies from the next start.
            if (client.isStarted()) {
                client.stopLocation();
            }
            diyOption = option;
            client.setLocationOption(diyOption);
            isSuccess = true;
        }
        return isSuccess;
    }

    // 获取定位参数
    public AMapLocationClientOption getOption() {
        // Returns only an option passed to setLocationOption, so it is null until then, even
        // though the default option was applied in the constructor.
        return diyOption;
    }

    // 获取默认定位参数
    public AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
        mOption.setGpsFirst(true);// 设置gps优先
        mOption.setHttpTimeOut(10000L);// 设置网络请求超时时间
        // Ten-second update interval for ongoing tracking. getSplashOption differs only in using
        // one second.
        mOption.setInterval(10*1000);// 设置定位间隔
        mOption.setNeedAddress(true);// 设置返回逆地理地址信息
        mOption.setOnceLocation(false);// 设置为持续定位
        mOption.setOnceLocationLatest(false);// 设置不等待wifi刷新
        // The protocol is set through a static method, so it applies to every client, not only to
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);// 设置不使用传感器
        mOption.setWifiScan(true); // 设置开启wifi扫描
        return mOption;
    }

    // 获取启动页默认定位参数
    public AMapLocationClientOption getSplashOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
        mOption.setGpsFirst(true);// 设置gps优先
        mOption.setHttpTimeOut(10000L);// 设置网络请求超时时间
        // A one-second interval gives fixes ten times as often as the ten-second interval in
        // getDefaultOption.
        mOption.setInterval(1000);// 设置定位间隔
        mOption.setNeedAddress(true);// 设置返回逆地理地址信息
        mOption.setOnceLocation(false);// 设置为持续定位
        mOption.setOnceLocationLatest(false);// 设置不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);// 设置不使用传感器
        mOption.setWifiScan(true); // 设置开启wifi扫描
        return mOption;
    }

    public void start() {
        System.out.println("start-------------------------");
        synchronized (objLock) {
            // The isStarted check makes repeated start calls do nothing.
            if (client != null && !client.isStarted()) {
                client.startLocation();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            // Stop acts only on a running client, so calling it twice or before start has no
            // effect.
            if (client != null && client.isStarted()) {
                System.out.println("stop-------------------------");
                client.stopLocation();
            }
        }
    }
}
