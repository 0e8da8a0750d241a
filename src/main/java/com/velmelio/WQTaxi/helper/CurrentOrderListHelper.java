/*
 * Holds the in-progress orders in a static list keyed by order_id. Callers add or merge incoming
 * orders, look one up, remove it, or ask whether any order is in the ORDER_STATE_MAKED state and
 * get its id. Each order_id is kept once, because adding a known id updates the stored entry
 * instead of appending.
 */
package com.velmelio.WQTaxi.helper;

import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.bean.NetOrderModel;

import java.util.ArrayList;

/**
 * 记录当前进行中的订单
 */
public class CurrentOrderListHelper {
    public static ArrayList<NetOrderModel> currentModelList = new ArrayList<>();

    /**
     * 移除进行中的订单
     *
     * @param order_id 订单id
     */
    public static void removeOrder(String order_id) {
        if (currentModelList != null) {
            for (NetOrderModel model : currentModelList) {
                // A null order_id throws here. The loop breaks right after removing, since going
                // on with the for-each after the list changed would throw
                // ConcurrentModificationException.
                if (order_id.equals(model.order_id)) {
                    currentModelList.remove(model);
                    break;
                }
            }
        }
    }

    /**
     * 添加当前的订单
     */
    public static void addOrderToCurrent(NetOrderModel model) {
        if (model != null && currentModelList != null) {
            boolean isContains = false;
            for (NetOrderModel localModel : currentModelList) {
                //已存在这个订单并且订单状态是抢单状态，更新订单
                if (localModel.order_id.equals(model.order_id) && model.order_state == ExtrasContacts.ORDER_STATE_ROBBED) {
                    localModel.driver_photo = model.driver_photo;
                    localModel.driver_phone = model.driver_phone;
                    localModel.order_driver_pin = model.order_driver_pin;
                    localModel.driver_name = model.driver_name;
                    localModel.driver_carplate = model.driver_carplate;
                    localModel.company_name = model.company_name;
                    localModel.brandBrandName = model.brandBrandName;
                    localModel.brandColourName = model.brandColourName;
                    localModel.brandModelName = model.brandModelName;
                    localModel.order_state = model.order_state;
                    localModel.quick = model.quick;
                    isContains = true;
                    break;
                } else if (localModel.order_id.equals(model.order_id) && localModel.order_state != model.order_state) {
                    localModel.order_state = model.order_state;
                    isContains = true;
                    break;
                } else if (localModel.order_id.equals(model.order_id) && localModel.order_state == model.order_state) {
                    isContains = true;
                    break;
                }
            }
            // Reached only when no entry shares the id, so the incoming object itself goes into
            // the list.
            if (!isContains) {
                //若不存在这条订单,添加到list中
                currentModelList.add(model);
            }
        }
    }

    /**
     * 根据order_id获取当前进行中的订单信息
     */
    public static NetOrderModel getOrderFromCurrent(String order_id) {
        if (currentModelList != null && currentModelList.size() > 0) {
            for (NetOrderModel model : currentModelList) {
                // Returns the stored object, so a caller's changes alter the list entry. Returns
                // null when no id matches.
                if (model.order_id.equals(order_id)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * 是否存在状态为0（抢单中）的订单
     */
    public static boolean getOrderMakeOrNot() {
        if (currentModelList != null && currentModelList.size() > 0) {
            for (NetOrderModel model : currentModelList) {
                if (model != null && model.order_state == ExtrasContacts.ORDER_STATE_MAKED) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 返回状态为0（抢单中）的订单id，没有则返回空串
     */
    public static String getCountdownStatusId() {
        if (currentModelList != null && currentModelList.size() > 0) {
            for (NetOrderModel model : currentModelList) {
                // Returns the id of the first such order in list order, or an empty string when
                // there is none or the list is empty.
                if (model != null && model.order_state == ExtrasContacts.ORDER_STATE_MAKED) {
                    return model.order_id;
                }
            }
            return "";
        }
        return "";
    }


}
