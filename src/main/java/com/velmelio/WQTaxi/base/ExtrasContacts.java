/*
 * Shared constants that activities and presenters take in by implementing the interface: order
 * state and type codes, activity request codes, intent and broadcast actions, server status
 * strings, payment channel names and page markup keys. Several names share one value, so a
 * comparison by value cannot tell them apart.
 */
package com.velmelio.WQTaxi.base;

/**
 * 常量类
 */

public interface ExtrasContacts {

    /**
     * Order state codes take the values 0 through 7 with no gaps.
     */
    int ORDER_STATE_MAKED = 0;//待确认
    int ORDER_STATE_ROBBED = 1;//已抢单
    int ORDER_STATE_P_CANCEL = 2;//乘客取消
    int ORDER_STATE_D_CANCEL = 3;//司机取消
    int ORDER_STATE_UP = 4;//上车
    int ORDER_STATE_DOWN = 5;//下车
    int ORDER_STATE_OVER = 6;//完成
    int ORDER_STATE_PAYED = 7;//已支付

    int SHOP_MALL = 10020;

    int ACTION_MANAGE_OVERLAY_PERMISSION = 1025;

    String USER_LOCK = "user_lock";

    String LOGIN_EXCEPTION_ACTION = "com.velmelio.WQTaxi.LOGIN_EXCEPTION_ACTION";

    String JPUSH_CHANGE_STATE_BROADCAST_ACTION = "com.velmelio.WQTaxi.jpush.minute.state";

    /**
     * Order type codes skip 3, so the values are 0, 1, 2, 4 and 5.
     */
    int ORDER_TYPE_REAL = 0;//实时
    int ORDER_TYPE_BOOK = 1;//预约单
    int ORDER_TYPE_RENT = 2;//包车
    int ORDER_TYPE_POOL = 4; //接送机
    int ORDER_TYPE_FAST = 5; //快车

    int CREATEORDER = 0;
    int FASTCREATEORDER = 1;

    /**
     * Car class codes are strings, and NET_BUSINESS ("3") is declared after NET_LUXURY ("4"), out
     * of numeric order.
     */
    String NET_TAXI = "0";
    String NET_ECONOMICAL = "1";//经济
    String NET_COMFORTABLE = "2";//舒适
    String NET_LUXURY = "4";//豪华
    String NET_BUSINESS = "3";//商务

    int LOGIN = 101;

    int SYSTEM_MSG = 104;
    int COUPON_CHOOSE = 1002;
    /**
     * CARPOOLING_PERSON and FROM_CREATEORDER both equal 1001, so a result handler that matches
     * 1001 receives either one.
     */
    int CARPOOLING_PERSON = 1001;
    int FROM_DISPATCH = 1000;//确认_取消订单
    int FROM_CREATEORDER = 1001;//提交_取消订单
    String MESSAGE_RECEIVED_ACTION = "com.velmelio.WQTaxi.MESSAGE_RECEIVED_ACTION";

    /**
     * These small codes overlap other codes in this interface: CHOOSE_COLLECTION_ADDRESS and
     * SELECT_START are both 1, CARPOOLING and SELECT_END are both 2, and HOME_ADDRESS and
     * JIFENSHOP are both 3.
     */
    int CHOOSE_COLLECTION_ADDRESS = 1;// 选取历史地址和常用地址
    int ADD_ADDRESS = 5;// 添加地址
    int COMPANY_ADDRESS = 4;// 公司地址
    int HOME_ADDRESS = 3;// 住宅地址
    int CARPOOLING = 2;// 拼车
    int CONFIRM_TAKE_INFO = 10005;// 确认接送机信息
    int TAKE_AND_BOOK = 10003;// 接送机
    int TAKE_TAXI = 10001;// 的士
    int BOOK_TAXI = 10002;// 预约用车
    int CASH_PAID = 10006;// 付现金
    int NAVIGATION = 10050;// 导航
    String SHOP_MALL_HOME_ON = "1";// 商城开关 1为开启0为关闭
    String SHOP_MALL_HOME_OFF = "0";// 商城开关 1为开启0为关闭
    int TO_PAY = 10030;// 去支付
    int QUICK_INDEX_CITY = 0;//获取城市列表

    int JIFENSHOP = 3;//积分商城
    String KEY_MESSAGE = "message";
    String KEY_EXTRAS = "extras";

    int SETTING_QUIT = 10010;
    int MAKE_REAL_ORDER_SUCCESS = 10004; // 确认下单
    int MAKE_MERGE_ORDER_SUCCESS = 10040; // 确认下单
    int USER_INFO = 103; // 个人信息
    int CANCEL_ORDER = 102; // 取消订单

    int CURRENT_ORDER = 501;
    int SELECT_CONTACT = 502;
    int GOTO_PAYMENT = 503;
    int SUBMIT_EVALUATION = 504;


    int REQUEST_CODE_CHOOSE_IMAGE = 10000;//选择图片
    int RESULT_ORDERDETIAL = 11;
    int RESULT_ORDERREFULSH = 12;


    int SELECT_START = 1;// 查询地址起点
    int SELECT_END = 2;// 查询地址终点

    //支付方式
    String WX_PUB = "wx_pub";
    /**
     * ALIPAY and CHANNEL_ALIPAY are both "alipay", and WX equals CHANNEL_WECHAT at "wx", so either
     * name matches the same channel string.
     */
    String ALIPAY = "alipay";
    String AUTH = "auth";
    String WX = "wx";
    String SUCCESS = "success";
    String SUCCESS_NO_CERT = "success_no_cert";

    //channel

    String CHANNEL_WECHAT = "wx";
    String CHANNEL_BFB = "bfb";
    String CHANNEL_UPACP = "upacp";
    String CHANNEL_JDPAY_WAP = "jdpay_wap";
    String CHANNEL_ALIPAY = "alipay";
    String CHANNEL = "client";

    /**
     * PAY_SUCCESS equals SUCCESS and PAY_FAIL equals FAIL, so a check against either name accepts
     * the same result strings.
     */
    String PAY_SUCCESS = "success";
    String PAY_FAIL = "fail";
    String PAY_CANCEL = "cancel";
    String PAY_INVALID = "invalid";

    String SAME = "same";
    String DIFFERENCE = "difference";

    //物流订单支付状态
    String MALL_ORDER_PAYED = "mall_order_payed";
    String MALL_ORDER_CHANNEL_PAYED = "mall_order_channel_payed";


    String TOKEN_CHANGE = "TokenChange";
    String TOKEN_INVALID = "TokenInvalid";// Token无效

    // 订单
    String STATE_CLOSE = "close";// close : 结束， 可进行评价。
    String STATE_ERROR = "state_error";// 状态错误。

    // 登录
    String LOGIN_FIRST = "login_first";// 用户未登录，请先登录用户。

    String LOGIN_SUCCESS = "login_success";// 登录状态保持。

    String LOGIN_ERROR = "login_error";    // 用户不存在或账号密码错误。

    // 短信
    String SMS_WAITING = "sms_waiting";// sms_waiting : 操作过于频繁，稍后再试。
    String SMS_MAX = "sms_max";// 该号码发送次数已经用完，请换个新的号码。

    // 验证码
    String CODE_TIMEOUT = "code_timeout";// 验证码已过期。
    String CODE_ERROR = "code_error";// 验证码错误。

    // 订单
    String ORDER_EXIST = "order_exist";// 有正在执行的订单，不能再叫车
    String NO_EXIST = "no_exist";// 订单不存在。
    String PROBLEM_ORDER = "problem_order";// 订单状态有问题
    String ORDER_NO_DRIVER = "order_no_driver";// 无司机接单。
    String PROBLEM_PRICE = "problem_price";// 计价有问题
    String THIRD_PARTY_FAIL = "third_party_fail";// 第三方交互失败。
    String THIRD_PARTY_ZERO = "third_party_zero";//第三方返回的价格为 0

    // 商城订单
    String MALL_ORDER_NO_EXIST = "mall_order_no_exist";// 商城订单不存在。

    // 支付
    String FAIL = "fail";// 支付失败。

    // 其他
    String NO_MORE = "no_more";// 没有更多数据了。

    String DATA_NO_REPEAT = "data_no_repeat";// 数据未重复
    String DATA_REPEAT = "data_repeat";// 数据重复

    String UPLOAD_REG_ID = "upload_reg_id";

    /**
     * These server status strings are compared as text, and NULL is the four-letter string "null",
     * not a Java null reference.
     */
    String ERROR = "error";// error 系统出错
    String PARAM_ERROR = "param_error";// param_error  参数缺失或参数格式错误。
    String NULL = "null";// 查询结果为空，则返回null。


    /**
     * DRIVER_KEY and DETAILS_KEY are path fragments; PAYMENT_KEY ends with the query prefix id= so
     * an id can be appended directly.
     */
    String DRIVER_KEY = "/product/list";
    String DETAILS_KEY = "/product/detail";
    String PAYMENT_KEY = "/order/client?id=";

    String MONEY = "money";
    String HELP_CANT_PAY = "help_cant_pay";

    /**
     * Each key is the markup of a hidden input up to and including the opening quote of its value
     * attribute, so the text right after a match starts with that value.
     */
    String SHARE_NAME_KEY ="id=\"share-name\" type=\"hidden\" readonly=\"readonly\" value=\"";
    String SHARE_IMG_KEY ="id=\"share-img\" type=\"hidden\" readonly=\"readonly\" value=\"";
    String SHARE_CONTENT_KEY ="id=\"share-content\" type=\"hidden\" readonly=\"readonly\" value=\"";

    /**
     * Day labels are the Chinese words for today, tomorrow and the day after tomorrow, kept as
     * display text.
     */
    String RESERVE_TODAY = "今天";
    String RESERVE_TOMORROW = "明天";
    String RESERVE_NEXT_DAY = "后天";


    String SHOP_MALL_URL = "shop_mall_url";
    String WX_PAY_CALLBACK_ACTION = "com.velmelio.WQTaxi.WX_PAY_CALLBACK_ACTION";
    String PUSH_CHANNEL = "push_channel";
    String PUSH_CHANNEL_GPUSH ="push_chanel_g";
    String PUSH_CHANNEL_JPUSH ="push_chanel_j";
    String PUSH_CHANNEL_GPUSH_KEY = "getui";
    String PUSH_CHANNEL_JPUSH_KEY = "jiguang";

    String CLOSE_CLIENT_SERVICE_ACTION = "com.velmelio.WQTaxi.CLOSE_CLIENT_SERVICE_ACTION";
    String STATE_CHANGE_NOTIFY_ACTION = "com.velmelio.WQTaxi.STATE_CHANGE_NOTIFY_ACTION";
    String PUSH_DELAY = "push_delay";
    String DEVICE_ID = "device_id";
    String CONNECTION_TAG = "connection_changed";

    String IMPORTANT_UPDATES = "important";
    String UNIMPORTANT_UPDATES = "unimportant";
    String ORDER_TYPE = "order_type";

    int MESSAGE_TEXT = 0;
    int MESSAGE_LINK = 1;

    String PHONE = "PHONE";
}
