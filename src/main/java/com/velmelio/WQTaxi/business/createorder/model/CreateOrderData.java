/*
 * Mutable state shared across the create order flow, held in public fields that presenters read
 * and write directly. It holds the map, the navigation DTOs, the start and end locations, the
 * order type, the reservation time and the built order parameters. It also keeps flags for the
 * first location and the first area upload.
 */
package com.velmelio.WQTaxi.business.createorder.model;

import com.amap.api.maps.AMap;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.DriverInfoModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.business.home.home.dto.CreateOrderNavDto;
import com.velmelio.WQTaxi.business.home.home.dto.HomeNavDto;

public class CreateOrderData implements ExtrasContacts{
    /**
     * 司机对象
     */
    public DriverInfoModel driverModel = null;
    /**用来标记是否第一次定位 */
    public boolean isFirstLoc = true;
    /** 是否从起点选择页面返回 */
    public boolean isStartPointReturn = false;
    /**
     * 是否第一次上传定位-用于判断上传定位后应不应该跟着进行经纬度-->地址转换
     */
    public boolean isFirstUploadArea = true;

    public AMap aMap;


    public HomeNavDto homeNavDto;
    public LocationModel startLocation;
    public LocationModel endLocation;

    public CreateOrderNavDto createOrderNavDto;


    //下单参数对象
    public int orderType = 0;//订单类型
    public String reserveDate = "";//预约时间
    public BuildOrderParamsBean orderParamsBean;

    /**
     * 地图控件状态
     * 第一个状态：初始状态，可选择上下车点 selectupdownlocation
     * 第二个状态：可点击“去哪儿”包含上下车点
     */
    //地图可滑动状态 可呼叫车状态--仅仅是首页的状态
    public static final int SELECT_UPDOWN_LOCATION = 0; //可选择一下车终点--（可选择上下车点）
    public static final int ENABLE_CALL_CAR_STATE = 1; //可点击去哪儿--（不可选择上下车点）
    /**
     * Starts in SELECT_UPDOWN_LOCATION (0), where the pickup and drop-off points can be chosen;
     * ENABLE_CALL_CAR_STATE (1) marks that they can no longer be chosen.
     */
    public int createorderState = SELECT_UPDOWN_LOCATION;


}
