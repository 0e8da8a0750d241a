/*
 * Request data for fetching payment details: the constructor fixes token, channel and order id,
 * and the class shows no way to read or change them afterwards.
 */
package com.velmelio.WQTaxi.bean;

/**
 * 获取支付信息Bean
 *
 */

public class PaymentModel {

    /** token */
    private String token;
    /** 支付渠道 */
    private String channel;
    /** 订单id */
    private String orderId;

    public PaymentModel(String token, String channel, String orderId) {
        this.token = token;
        this.channel = channel;
        this.orderId = orderId;
    }
}
