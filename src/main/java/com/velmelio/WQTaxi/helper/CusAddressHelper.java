package com.velmelio.WQTaxi.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.LatLonPoint;
import com.velmelio.WQTaxi.ui.CusAddressWindow;
import com.velmelio.WQTaxi.utils.ScreenUtils;
import com.velmelio.WQTaxi.utils.Utils;

/**
 * @类描述： 自定义添加地址的工具类
 */
public class CusAddressHelper {
    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static CusAddressHelper mCusAddressHelper;

    private CusAddressHelper() {

    }

    public static CusAddressHelper getInstance() {
        // Synchronizing the whole method makes creation happen once across threads.
        synchronized (CusAddressHelper.class) {
            if (mCusAddressHelper == null) {
                mCusAddressHelper = new CusAddressHelper();
            }
            return mCusAddressHelper;
        }
    }

    /**
     * 添加修改地址
     *
     * @param context     上下文
     * @param rootView    rootView
     * @param addressType 地址类型
     * @param listener    接口
     */
    public CusAddressWindow show(Activity context, View rootView, int addressType, CusAddressWindow.ICusAddressData listener) {
        int width, height;
        // Below API 21 the window gets the screen height less 25dp, such as 1920 - 75 = 1845 px at
        // 3x density; from API 21 on, MATCH_PARENT is passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            height = ScreenUtils.getScreenHeight(context) - Utils.dip2px(context, 25f);
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The window takes the full width.
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        CusAddressWindow addressWindow = new CusAddressWindow(context, addressType, height, width);
        addressWindow.setListener(listener);
        addressWindow.show(rootView);
        return addressWindow;
    }

    /**
     * 地址选择界面
     *
     * @param context     上下文
     * @param rootView    rootView
     * @param addressType 地址类型
     * @param listener    接口回调
     */
    public CusAddressWindow show(Activity context, View rootView, int addressType, LatLonPoint point, CusAddressWindow.ICusAddressData listener) {
        int width, height;
        // Same height rule as the overload above; this one also passes the starting point to the
        // window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            height = ScreenUtils.getScreenHeight(context) - Utils.dip2px(context, 25f);
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        CusAddressWindow addressWindow = new CusAddressWindow(context, addressType, height, width, point);
        addressWindow.setListener(listener);
        addressWindow.show(rootView);
        return addressWindow;
    }
}
