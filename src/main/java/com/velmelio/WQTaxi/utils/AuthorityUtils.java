/*
 * Decides whether coupon payment is allowed for an order or a city. When Config.NO_PAY_SWITCH is
 * set, every method returns true. Otherwise the start city is checked against the fixed marker
 * list: a null or empty city, or a city containing any marker, denies. The city comes from an
 * order looked up by id, from an order passed in, or from a plain string.
 */
package com.velmelio.WQTaxi.utils;

import android.text.TextUtils;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;

import java.util.Arrays;
import java.util.List;

public class AuthorityUtils {
    /**
     * Substring markers checked with contains, so a city only needs to include one of them to be
     * denied; Arrays.asList gives a fixed-size list.
     */
    private static List<String> datas = Arrays.asList(new String[]{"津"});

    /**
     * 优惠卷支付权限判断
     *
     * @param orderId
     * @return
     */
    public static boolean getAuthority(String orderId) {
        if (Config.NO_PAY_SWITCH) {
            return true;
        } else {
            // Looked up in the current order list; when the id isn't found the result is null and
            // the method allows payment.
            NetOrderModel orderData = CurrentOrderListHelper.getOrderFromCurrent(orderId);
            if (orderData != null) {
                String s = orderData.start_city;
                // A missing start city denies rather than allows, so an order with city "" gets
                // false while an unknown order gets true.
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
                for (String item :
                        datas) {
                    if (s.contains(item)) {
                        return false;
                    }
                }
                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * 优惠卷支付权限判断
     *
     * @param orderModel
     * @return
     */
    public static boolean getAuthority(NetOrderModel orderModel) {
        if (Config.NO_PAY_SWITCH) {
            return true;
        } else {
            // A null order allows, the same as an id that is not in the current list in the
            // overload above.
            if (orderModel != null) {
                String s = orderModel.start_city;
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
                for (String item :
                        datas) {
                    if (s.contains(item)) {
                        return false;
                    }
                }
                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * Same rule applied to a bare city string, except that there is no order to miss: a null city
     * returns false here, not true.
     */
    public static boolean getCouponAuth(String city) {
        if (Config.NO_PAY_SWITCH) {
            return true;
        } else {
            if (TextUtils.isEmpty(city)) {
                return false;
            }
            for (String item :
                    datas) {
                if (city.contains(item)) {
                    return false;
                }
            }
            return true;
        }
    }
}
