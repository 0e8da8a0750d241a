package com.velmelio.WQTaxi.base;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送服务
 */
public class JPushService extends JCommonService {

}
