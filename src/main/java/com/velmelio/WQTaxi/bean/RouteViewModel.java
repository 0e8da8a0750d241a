/*
 * Bundles what the trip view shows: driver identity and car, order state and type, the
 * order_for_name and order_for_phone contact, and display switches. It can be built field by
 * field, from explicit values, or by merging a PushMsgModel with a NetOrderModel. In the merge,
 * pushed driver fields win when non-empty and order fields fill the gaps. Other order details come
 * only from the order.
 */
package com.velmelio.WQTaxi.bean;

import android.text.TextUtils;

/**
 * 行程View的Model
 *
 */

public class RouteViewModel {

    public String driver_brand_brand;
    public String driver_brand_model;
    public String driver_brand_colour;
    public String driver_photo;
    public String driver_name;
    public String driver_carplate;
    public String driver_company;
    public int order_state;
    public String order_for_name;
    public String order_for_phone;
    public int order_type;
    public String order_continue;
    public String order_merge_oncount;
    public String order_realdate;
    public String driver_phone;
    public boolean isTraffic;
    /**
     * Starts false for the no-argument constructor; every other constructor sets it from its
     * argument.
     */
    public boolean isDisplayFind = false;
    public String shopMallUrl;
    /**
     * Held as an int although the order models hand it over as text; the merge constructor
     * converts it.
     */
    public int order_id;

    public RouteViewModel() {
    }

    /**
     * Full constructor, including the three car brand fields.
     */
    public RouteViewModel(String driver_photo, String driver_name, String driver_carplate,
                          String driver_company, String driver_brand_brand, String driver_brand_model,
                          String driver_brand_colour, int order_state, String order_for_name, String order_for_phone,
                          int order_type, String order_continue, String order_merge_oncount, String order_realdate,
                          String driver_phone, boolean isTraffic, boolean isDisplayFind, String shopMallUrl, int order_id) {
        this.driver_photo = driver_photo;
        this.driver_name = driver_name;
        this.driver_carplate = driver_carplate;
        this.driver_company = driver_company;
        this.driver_brand_brand = driver_brand_brand;
        this.driver_brand_model = driver_brand_model;
        this.driver_brand_colour = driver_brand_colour;
        this.order_state = order_state;
        this.order_for_name = order_for_name;
        this.order_for_phone = order_for_phone;
        this.order_type = order_type;
        this.order_continue = order_continue;
        this.order_merge_oncount = order_merge_oncount;
        this.order_realdate = order_realdate;
        this.driver_phone = driver_phone;
        this.isTraffic = isTraffic;
        this.isDisplayFind = isDisplayFind;
        this.shopMallUrl = shopMallUrl;
        this.order_id = order_id;
    }

    /**
     * Same as the full constructor but without brand, model and colour, which stay null.
     */
    public RouteViewModel(String driver_photo, String driver_name, String driver_carplate,
                          String driver_company, int order_state, String order_for_name, String order_for_phone,
                          int order_type, String order_continue, String order_merge_oncount, String order_realdate,
                          String driver_phone, boolean isTraffic, boolean isDisplayFind, String shopMallUrl, int order_id) {
        this.driver_photo = driver_photo;
        this.driver_name = driver_name;
        this.driver_carplate = driver_carplate;
        this.driver_company = driver_company;
        this.order_state = order_state;
        this.order_for_name = order_for_name;
        this.order_for_phone = order_for_phone;
        this.order_type = order_type;
        this.order_continue = order_continue;
        this.order_merge_oncount = order_merge_oncount;
        this.order_realdate = order_realdate;
        this.driver_phone = driver_phone;
        this.isTraffic = isTraffic;
        this.isDisplayFind = isDisplayFind;
        this.shopMallUrl = shopMallUrl;
        this.order_id = order_id;
    }

    /**
     * Merges an update with the stored order. Both arguments must be non-null, since fields of
     * each are read without checks.
     */
    public RouteViewModel(PushMsgModel pushMsgModel, NetOrderModel netOrderModel, boolean isTraffic, boolean isDisplayFind, String shopMallUrl) {
        this.driver_brand_brand = pushMsgModel.driver_brand_brand;
        this.driver_brand_model = pushMsgModel.driver_brand_model;
        this.driver_brand_colour = pushMsgModel.driver_brand_colour;
        // The pushed value wins unless it is null or empty; a push with an empty driver_name and
        // an order that has a name gives the order's name.
        this.driver_name = TextUtils.isEmpty(pushMsgModel.driver_name) ? netOrderModel.driver_name : pushMsgModel.driver_name;
        this.driver_photo = TextUtils.isEmpty(pushMsgModel.driver_photo) ? netOrderModel.driver_photo : pushMsgModel.driver_photo;
        this.driver_carplate = TextUtils.isEmpty(pushMsgModel.driver_carplate) ? netOrderModel.driver_carplate : pushMsgModel.driver_carplate;
        this.driver_phone = TextUtils.isEmpty(pushMsgModel.driver_phone) ? netOrderModel.driver_phone : pushMsgModel.driver_phone;
        // Company and the three brand fields come only from the push with no fallback, so they
        // stay null when the push lacks them.
        this.driver_company = pushMsgModel.driver_company;
        // Parsed only when present, so "3" gives 3 and an empty state keeps the int default 0; a
        // non-numeric state such as "2a" throws NumberFormatException.
        if (!TextUtils.isEmpty(pushMsgModel.order_state)) {
            this.order_state = Integer.parseInt(pushMsgModel.order_state);
        }
        this.order_for_name = netOrderModel.order_for_name;
        this.order_for_phone = netOrderModel.order_for_phone;
        this.order_type = netOrderModel.order_type;
        // String concatenation turns the order's value into text whatever its type, so 1 becomes
        // "1".
        this.order_continue = netOrderModel.order_continue + "";
        this.order_merge_oncount = netOrderModel.order_merge_oncount;
        this.order_realdate = netOrderModel.order_realdate;
        this.isTraffic = isTraffic;
        this.isDisplayFind = isDisplayFind;
        this.shopMallUrl = shopMallUrl;
        // Parsed with no empty check, unlike order_state: "105" becomes 105, while a null, empty
        // or non-numeric id throws NumberFormatException and construction fails.
        this.order_id = Integer.parseInt(netOrderModel.order_id);
    }

    @Override
    public String toString() {
        return "RouteViewModel{" +
                "driver_photo='" + driver_photo + '\'' +
                ", driver_name='" + driver_name + '\'' +
                ", driver_carplate='" + driver_carplate + '\'' +
                ", driver_company='" + driver_company + '\'' +
                ", driver_brand_brand='" + driver_brand_brand + '\'' +
                ", driver_brand_model='" + driver_brand_model + '\'' +
                ", driver_brand_colour='" + driver_brand_colour + '\'' +
                ", order_state=" + order_state +
                ", order_for_name='" + order_for_name + '\'' +
                ", order_for_phone='" + order_for_phone + '\'' +
                ", order_type=" + order_type +
                ", order_continue='" + order_continue + '\'' +
                ", order_merge_oncount='" + order_merge_oncount + '\'' +
                ", order_realdate='" + order_realdate + '\'' +
                ", driver_phone='" + driver_phone + '\'' +
                ", isTraffic=" + isTraffic +
                ", isDisplayFind=" + isDisplayFind +
                ", shopMallUrl='" + shopMallUrl + '\'' +
                ", order_id=" + order_id +
                '}';
    }
}
