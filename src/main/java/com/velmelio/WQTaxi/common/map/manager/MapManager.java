/*
 * Binds one AMap MapView at a time and routes its events to the installed MapStateListener and
 * SysMapStateListener. onCreate must run first: it binds the map and registers this object as the
 * location source and as the load, camera and route-search listener. It also styles the location
 * dot and starts the location helper. Camera callbacks record where each move began and ended and
 * classify the zoom, and location fixes are cached before forwarding. Each forwarding callback
 * returns early while amap is null, which onDestory sets; onResume, onPause and
 * onSaveInstanceState relay the Activity lifecycle to the MapView.
 */
package com.velmelio.WQTaxi.common.map.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.common.map.listener.MapStateListener;
import com.velmelio.WQTaxi.common.map.listener.SysMapStateListener;
import com.velmelio.WQTaxi.helper.LocationHelper;
import com.velmelio.WQTaxi.helper.LocationManager;
import com.velmelio.WQTaxi.utils.ScreenUtils;
import com.velmelio.WQTaxi.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class MapManager implements LocationSource, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMapLocationListener, RouteSearch.OnRouteSearchListener {
    /**
     * Shared instance returned by getInstance; the public copy constructor also overwrites it.
     */
    private static MapManager manager;

    private Context context;
    private MapView mapView;
    private AMap amap;
    private UiSettings mUiSettings;

    private LocationHelper locationHelper;
    private RouteSearch mRouteSearch;

    private AMapLocation homeMapLocation;///当前位置数据
    /**
     * Camera targets collected by onCameraChange during one move; onCameraChangeFinish reads the
     * first element and then clears the list.
     */
    private List moveLatLngList = new LinkedList();/*移动的经纬度集合*/
    /**
     * First target seen in the last finished move, or the previous finish point when a finish
     * arrived with no change before it.
     */
    private LatLng moveStartLatLng;/*移动开始的经纬度*/
    private LatLng moveFinishLatLng;/*移动结束的经纬度*/


    private MapStateListener mapStateListener/*地图监听器*/;
    private SysMapStateListener sysMapStateListener;/*特殊用法*/

    /**
     * Either "small" or "big", set on each camera finish from the zoom level; it starts as
     * "small".
     */
    private String mapZoom = "small";




    private MapManager() {
        mapZoom = "small";

    }
    /**
     * Stores m as the shared instance; the object being built is not stored anywhere and gets no
     * map.
     */
    public  MapManager(MapManager m)
    {
        manager = m;
    }



    /**
     * Lazily creates the shared instance on the first call; later calls return that same object
     * until the copy constructor replaces it.
     */
    public static MapManager getInstance() {
        if (manager == null) {
            manager = new MapManager();
        }
        return manager;
    }

    /**
     * Must come before the other calls, which depend on the context, mapView, amap or mUiSettings
     * set here.
     */
    public void onCreate(Context context, MapView mapView) {

        this.context = context;
        this.mapView = mapView;
        amap = mapView.getMap();
        // As location source the map calls activate and deactivate on this object, and both are
        // handed on to sysMapStateListener.
        amap.setLocationSource(this);
        amap.setMyLocationEnabled(true); //开启当前定位
        // Animates only the zoom, to level 18; that is at least 15, so when this move finishes
        // mapZoom stays "small".
        amap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().zoom(18).build()));

        amap.setOnMapLoadedListener(this); //设置地图加载完成回调
        amap.setOnCameraChangeListener(this);//监听地图变化

        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);

        // Must come after amap is assigned, because setBlueIcon returns early while amap is null.
        setBlueIcon();/*设置默认的定位图标*/

        mUiSettings = amap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//隐藏地图放大和缩小按钮
        mUiSettings.setCompassEnabled(false);//隐藏指南针按钮
        mUiSettings.setMyLocationButtonEnabled(false);//隐藏当前定位按钮

        // The helper is obtained with the application instance rather than the passed context;
        // registering this object routes its fixes into onLocationChanged.
        locationHelper = LocationManager.getLocationHelper(HiGoApp.getInstance());/*全局实用地图定位*/
        locationHelper.registerListener(this); //注册监听函数
        locationHelper.setLocationOption(locationHelper.getDefaultOption());
        locationHelper.start();//开始定位
    }
    public AMap getAmap()
    {
        return  amap;
    }
    public RouteSearch getRouteSearch()
    {
        return mRouteSearch;
    }

    public MapView getMapView()
    {
        return  mapView;
    }
    /**
     * Does nothing until onCreate has set locationHelper.
     */
    public void startLocation() {

        if (locationHelper != null) {
            locationHelper.start();
        }

    }
    /**
     * Requires onCreate first, since mUiSettings is null until then.
     */
    public void setMapAllGesturesEnabled(boolean enabled)
    {
        mUiSettings.setAllGesturesEnabled(enabled);//地图移动动作事件
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }

    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }

    }

    /**
     * Clearing amap makes each later forwarding callback return early; onCreate must run again
     * before the manager is reused.
     */
    public void onDestory() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationHelper != null) {
            locationHelper.unregisterListener(this);
        }
        // Dropping the context and view keeps the static instance from holding on to the Activity
        // and its map.
        context = null;
        mapView = null;
        amap = null;

    }

    public void onSaveInstanceState(Bundle bundle) {
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }

    }

    /**
     * 设置实用蓝色默认图标
     */
    public void setBlueIcon() {
        Log.d("zxt", "setBlueIcon: in");

        // Returns before onCreate or after onDestory, while amap is null.
        if (amap == null) {
            return;
        }

        Log.d("zxt", "setBlueIcon: setting begin");
        // The stroke alpha of 180 out of 255 makes the border mostly opaque blue; the fill alpha
        // of 10 leaves the accuracy circle almost transparent.
        int strokeColor = Color.argb(180, 3, 145, 255);//边框颜色
        int fillColor = Color.argb(10, 0, 0, 180);//圆圈颜色
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory                                             //设置蓝色点为默认使用样式
                .fromResource(R.mipmap.gps_point));
        myLocationStyle.strokeColor(strokeColor);//设置定位蓝点精度圆圈的边框颜色的方法
        myLocationStyle.strokeWidth(5);//设置定位蓝点精度圆圈的边框宽度的方法
        myLocationStyle.radiusFillColor(fillColor);//设置定位蓝点精度圆圈的填充颜色的方法
        myLocationStyle.myLocationType(6);//定位蓝点模式
        myLocationStyle.interval(1000);
        myLocationStyle.showMyLocation(true);//设置定位蓝点精度圆圈是否显示的方法   default true
        Log.d("zxt", "setBlueIcon: setting finish 1");
        amap.setMyLocationStyle(myLocationStyle);
        Log.d("zxt", "setBlueIcon: setting finish 2");
    }

    /**
     * Enabling re-applies the style each time, while disabling only turns the location layer off.
     */
    public void setBlueIconVisable(boolean isVisable) {

        if (amap == null) {
            return;
        }

        amap.setMyLocationEnabled(isVisable);
        if (isVisable == true) {
            setBlueIcon();/*设置蓝色图标*/
        }


    }

    public String getMapZoom() {
        return mapZoom;
    }

    /**
     * Moves the map's anchor point to the horizontal middle and half of the screen height less 25
     * dp; e.g. on a 1080x1920 screen where 25 dp is 75 px, x = 540 and y = (1920 - 75) / 2 = 922
     * after integer division. It dereferences amap, so it needs onCreate first.
     */
    public void resetPointCenter() {
        int screenHeight = ScreenUtils.getScreenHeight(context);

        int newHeight = screenHeight - Utils.dip2px(context, 25);
        int x = ScreenUtils.getScreenWidth(context) / 2;
        int y = newHeight / 2;
        amap.setPointToCenter(x, y);


    }

    public AMapLocation getHomeMapLocation() {
        return homeMapLocation;
    }

    public LatLng getMoveStartLatLng() {
        return moveStartLatLng;
    }

    public LatLng getMoveFinishLatLng() {
        return moveFinishLatLng;
    }


    /**
     * Swaps the single active listener: the old one frees its data, the anchor is re-centred, then
     * the new one initialises. A null argument throws on initMapData, and passing the current
     * listener frees it and then re-initialises it.
     */
    public void setMapStateListener(MapStateListener mapStateListener) {
        if (this.mapStateListener != null)
        {
            this.mapStateListener.freeMapData();/*释放原来地图监听器的数据*/
            this.mapStateListener = null;
        }
        resetPointCenter();/*重新定位*/
        this.mapStateListener = mapStateListener;
        this.mapStateListener.initMapData();/*重新设置地图数据(启动之后进入那里，哪里主要是通过地图改变个去数据的)*/
    }



    /**
     * Has no init or free step, unlike setMapStateListener; null is accepted and simply stops
     * forwarding.
     */
    public void setSysMapStateListener(SysMapStateListener sysMapStateListener) {
        this.sysMapStateListener = sysMapStateListener;
    }







    /*地图加载完成后走这里*/
    @Override
    public void onMapLoaded() {
        if (amap == null) {
            return;
        }

        if (mapStateListener != null) {
            mapStateListener.onMapLoaded();
        }

    }

    /**
     * 对地图进行监听
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Recorded on every change before the amap check, so onCameraChangeFinish can find the
        // move's first target even while no listener is installed.
        LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        moveLatLngList.add(latLng);


        if (amap == null) {
            return;
        }

        if (mapStateListener != null) {
            mapStateListener.onCameraChange(cameraPosition);
        }


    }


    /**
     * 地图移动结束
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // The first point of this move becomes the start. The list is then emptied for the next
        // gesture. A finish with no prior change starts from where the last move finished.
        moveStartLatLng = moveLatLngList.isEmpty() ? moveFinishLatLng : (LatLng) moveLatLngList.get(0);
        moveLatLngList.clear();
        moveFinishLatLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);

        // Zoom below 15 counts as "big": e.g. 14.9 gives "big", and 15 or 18 gives "small".
        if (cameraPosition.zoom < 15) {
            mapZoom = "big";
        } else {
            mapZoom = "small";
        }


        if (amap == null) {
            return;
        }

        if (mapStateListener != null) {
            mapStateListener.onCameraChangeFinish(cameraPosition);
        }


    }

    //////////////////////////////////////********   地图定位接口的实现  *****////////////////////////////////////////////////


    /**
     * 位置定位成功后
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Cached before any check, even when null, so getHomeMapLocation returns the latest
        // callback value.
        this.homeMapLocation = amapLocation;/*缓存一下当前的位置信息*/


        if (amap == null) {
            return;
        }


        if (mapStateListener != null) {
            mapStateListener.onLocationChanged(amapLocation);
        }


        // mapStateListener above also receives null fixes, while sysMapStateListener is reached
        // only for non-null ones.
        if (amap == null || amapLocation == null) {
            return;
        }

        if (sysMapStateListener != null) {
            sysMapStateListener.onLocationChanged(amapLocation);
        }

    }


    /**
     * 驾车路线规划
     *
     * @param driveRouteResult
     * @param errorCode
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

        // Results of searches started on mRouteSearch arrive here, and errorCode is passed on
        // unchanged for the listener to check.
        if (amap == null) {
            return;
        }

        if (mapStateListener != null) {
            mapStateListener.onDriveRouteSearched(driveRouteResult, errorCode);
        }


    }

    /**
     * 公交路线规划
     *
     * @param busRouteResult
     * @param errorCode
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    /**
     * 步行路线规划
     *
     * @param walkRouteResult
     * @param errorCode
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    /**
     * 骑行路线规划
     *
     * @param rideRouteResult
     * @param errorCode
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    /**
     * @param onLocationChangedListener 激活地图定位
     */

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

        // The map's OnLocationChangedListener goes only to sysMapStateListener; nothing in this
        // class passes fixes to it.
        if (amap == null) {
            return;
        }


        if (sysMapStateListener != null) {
            sysMapStateListener.activate(onLocationChangedListener);
        }


    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {

        // Forwarded only while amap is set.
        if (amap == null) {
            return;
        }

        if (sysMapStateListener != null) {
            sysMapStateListener.deactivate();
        }


    }







}
