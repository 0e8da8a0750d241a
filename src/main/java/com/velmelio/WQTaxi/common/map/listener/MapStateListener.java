/*
 * Base class of empty map callbacks: MapManager forwards map load, camera, location and
 * drive-route events to the one installed subclass, and calls freeMapData on the old one and
 * initMapData on the new one when they are swapped.
 */
package com.velmelio.WQTaxi.common.map.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.route.DriveRouteResult;

public class MapStateListener {
    public void onMapLoaded()/*地图加载完成后*/
    {

    };

    public void onCameraChange(CameraPosition cameraPosition)/*地图移动中*/
    {

    };

    public void onCameraChangeFinish(CameraPosition cameraPosition)/*地图移动结束*/
    {

    };

    public void onLocationChanged(AMapLocation amapLocation)/*定位回调*/
    {

    };

    public  void onDriveRouteSearched(DriveRouteResult result, int errorCode)/*当进入驾车导航*/
    {

    };

    public void initMapData()/*初始化地图数据*/
    {

    };

    public  void freeMapData()/*释放地图数据*/
    {

    };








}
