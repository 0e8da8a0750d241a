package com.velmelio.WQTaxi.service;

import com.igexin.sdk.PushService;

/**
 * 继承自 com.igexin.sdk.PushService
 */
public class GeTuiPushService extends PushService {

}
