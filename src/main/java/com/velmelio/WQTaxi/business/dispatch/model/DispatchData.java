/*
 * Mutable holder for one order, shared by the dispatch presenters. The timers read the order id
 * and driver pin from it, and the driver-state presenter fills in the driver model, push model and
 * state manager.
 */
package com.velmelio.WQTaxi.business.dispatch.model;

import com.amap.api.maps.AMap;
import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.DriverInfoModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.PushMsgModel;
import com.velmelio.WQTaxi.business.dispatch.service.OrderStateManager;
import com.velmelio.WQTaxi.business.home.home.dto.DispatchNavDto;

/**
 * describe：正在派单的界面的数据model
 */
public class DispatchData {

    public NetOrderModel netorderModel;//订单实体
    public BuildOrderParamsBean orderParams;//订单信息对象
    public PushMsgModel pushMsgModel;

    /**
     * Created by DriverStateP only when missing, and used to refresh the screen after each driver
     * position update.
     */
    public OrderStateManager orderStateManager;

    public boolean isShowPay = false;

    public boolean canBeReCreateOrder = false;//订单是否能被重复创建

    public LocationModel startLocation;
    public LocationModel endLocation;


    public AMap aMap;
    public DriverInfoModel driverModel;

    public DispatchNavDto dispatchNavDto;

}
