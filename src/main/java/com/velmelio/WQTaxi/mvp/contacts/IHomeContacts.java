/*
 * Declares the home-screen contract in three layers: IHomePresent takes requests, IHomeModel
 * issues them with a callback per call, and IHomeView receives results. Most presenter methods
 * have a model method of the same name that adds a listener in front. That listener's bean type
 * matches a view method argument, as with NetOrderDetail for getOrderDetail and orderToPay.
 * Upload, ads, pricing and ordering calls share the untyped OnHomeModelRequestListener. The
 * signatures do not line up one-to-one: pricing and ordering split into book and real model calls,
 * and unread messages use a differently named model method.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;
import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.DriverPositionModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.MsgCacheBean;
import com.velmelio.WQTaxi.bean.MsgListBean;
import com.velmelio.WQTaxi.bean.NearbyDriversBean;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.NetPriceBean;
import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;
import com.velmelio.WQTaxi.bean.OrderCurrentModel;
import com.velmelio.WQTaxi.bean.OrderTimeOutModel;
import com.velmelio.WQTaxi.bean.ResultData;

import java.util.List;

public interface IHomeContacts {

    /**
     * Besides the result callbacks, this redeclares setTokenInvalid from BaseView, so the
     * expired-login case is listed together with its message in the home contract.
     */
    interface IHomeView extends BaseView {

        /**
         * Takes no data, so whatever it shows must come from state the view already holds.
         */
        void showCurrentOrderOrNot();

        /**
         * 显示估价
         *
         * @param data 数据
         */
        void showEstimatePrice(NetPriceBean.Data data);

        /**
         * 显示小铃铛
         */
        void showSmallBell(List<MsgCacheBean> msgCacheBeanList);

        /**
         * 处理版本更新
         * @param dataBean 附近车辆的数据
         */
        void processUpdateVersion(NearbyDriversBean.DataBean dataBean);

        /**
         * 司机位置
         * @param model 司机位置信息
         */
        void loadDriverPosition(DriverPositionModel model);

        /**
         * 去付款
         * @param detail 订单详情
         */
        void orderToPay(NetOrderDetail detail);

        /**显示司机的地图标记点
         * @param dataBean 司机实体类
         */
        void addMarks2AMap(NearbyDriversBean.DataBean dataBean);

        /**
         * 显示广告图片弹窗
         * @param advert 广告实体类
         */
        void showAdsImageWindow(OpenScreenAdsBean.AdvertData advert);

        /**
         * 显示订单
         */
        void showOrderDetail(NetOrderModel orderModel);

        /**
         * 取消订单
         */
        void cancelOrder();

        /**
         * 下单成功
         * @param bookParams 下单参数
         */
        void createOrderSuccessCallBack(BuildOrderParamsBean bookParams, String errorCode);

        /**
         * 订单超时了
         */
        void orderTimeOut();

        /**
         * 登录失效
         * @param message 信息
         */
        @Override
        void setTokenInvalid(String message);
    }

    /**
     * Every request method here takes the session token. The token is the first argument in all of
     * them except createOrder, which leads with the order type.
     */
    abstract class IHomePresent extends BasePresent<IHomeView> {

        //向服务器上传推送id
        public abstract void uploadPassengerPushId(String token, String pushKey, String pushChannel);

        //上传乘客位置并获取附近的司机信息
        public abstract void uploadPassengerPosition(String token, double longitude, double latitude, double endLongitude, double endLatitude, String mapZoom);

        //上传通知栏开关状态
        public abstract void uploadPassengerJPushOnLineState(String token, boolean isOnLine);

        //上传乘客所在区域
        public abstract void uploadPassengerArea(String token, String province, String city, String district);


        /**
         * The book time goes with the start and end points; an empty one prices a ride now.
         */
        public abstract void queryEstimatePrice(String token, LocationModel start, LocationModel end, String bookTime);

        /**
         * Takes only the token; the model counterpart answers through queryCurrentOrderListener
         * with an OrderCurrentModel.
         */
        public abstract void queryCurrentOrder(String token);

        /**
         * The newest cached message id bounds which messages count as unread.
         */
        public abstract void getUnreadCount(String token, long maxMsgId);

        /**
         * This call and orderToPay both get a NetOrderDetail back from the model, so one bean type
         * serves both the detail step and the payment step.
         */
        public abstract void getOrderDetail(String token, String orderId);

        /**
         * The model answers with a plain ResultData, while the view's cancelOrder takes no
         * argument, so no result data reaches the view through that method.
         */
        public abstract void cancelOrder(String token, String orderId);

        /**
         * The driverPin selects whose position is fetched. The DriverPositionModel the model
         * returns is the argument type of the view's loadDriverPosition.
         */
        public abstract void getDriverPosition(String token, String driverPin);

        public abstract void orderToPay(String token, String orderId);

        /**
         * The model splits ordering into requestCreateBookOrder, which takes a reserve date, and
         * requestCreateRealOrder, which takes an int quick value instead. This single call carries
         * both a type and a start time to cover either case. peopleNumber has no parameter in
         * either model call.
         */
        public abstract void createOrder(int type, String token, String forName, String forTel, LocationModel source, LocationModel dest, String startTime, int peopleNumber);


        /**
         * The model's requestOpenScreenAds adds an int type and orders cityCode before
         * versionCode, the reverse of this signature. Both are strings, so a swapped pair still
         * compiles.
         */
        public abstract void getAdsImage(String token, String versionCode, String cityCode);

        /**
         * The model answers with an OrderTimeOutModel, while the view's orderTimeOut takes no
         * argument.
         */
        public abstract void orderTimeOut(String token, String orderId);
    }

    /**
     * Network side of the home screen; every method takes its callback as the first argument.
     */
    interface IHomeModel {
        //上传乘客通知栏开关状态
        void uploadPassengerJPushOnLineState(OnHomeModelRequestListener listener, String token, boolean isOnLine);

        //上传乘客所在区域
        void uploadPassengerArea(OnHomeModelRequestListener listener, String token, String province, String city, String county);

        //请求开屏广告
        void requestOpenScreenAds(OnHomeModelRequestListener listener,int type, String token, String cityCode, String versionCode);

        //上传推送id
        void uploadPassengerPushId(OnHomeModelRequestListener listener, String token, String pushID);

        //估价预约单接口
        void requestBookEstimatePrice(OnHomeModelRequestListener listener, String token, LocationModel source, LocationModel dest, String bookTime);

        //估价实时单接口
        void requestRealEstimatePrice(OnHomeModelRequestListener listener, String token, LocationModel source, LocationModel dest);

        //预约下单接口
        void requestCreateBookOrder(OnHomeModelRequestListener listener, String token, String forName, String forTel, LocationModel source, LocationModel dest, String reserveDate);

        //下单接口
        void requestCreateRealOrder(OnHomeModelRequestListener listener, int quick, String token, String forName, String forTel, LocationModel source, LocationModel dest);

        //商城积分兑换接口
        void requestJIFENShop(OnHomeModelRequestListener listener, String appKey, String city, String appType);

        /**
         * Counterpart of the presenter's getUnreadCount under a different name; it passes maxMsgId
         * through, and results arrive as a MsgListBean.
         */
        void queryUnreadMsgList(OnQueryUnreadMsgListListener listener, String token, long maxMsgId);

        /**
         * This older overload takes one point with no token; the one below adds the token and end
         * coordinates.
         */
        void uploadPassengerPosition(OnUploadPassengerPosition listener, double longitude, double latitude, String mapZoom, String appType, String appVersion);

        //上传乘客位置并获取附近的司机信息
        void uploadPassengerPosition(OnUploadPassengerPosition listener, String token, double longitude, double latitude,double endLongitude,double endLatitude, String mapZoom, String appType, String appVersion);

        //查看当前订单
        void queryCurrentOrder(queryCurrentOrderListener listener, String token);

        //获取订单详情
        void getOrderDetail(getOrderDetailListener listener, String token, String orderId);

        //取消订单
        void cancelOrder(CancelOrderListener listener, String token, String orderId);

        //获取司机位置
        void getDriverPosition(DriverPositionListener listener,String token,String driverPin);
        //去付款
        void orderToPay(OrderToPayListener listener, String token, String orderId);

        //订单超时
        void orderTimeOut(orderTimeOutListener listener, String token, String orderId);

        /**
         * 订单超时
         */
        interface orderTimeOutListener {
            void onComplete(OrderTimeOutModel model);
        }
        /**
         * 去付款
         */
        interface OrderToPayListener {
            void onComplete(NetOrderDetail netOrderDetail);
        }

        /**
         * 司机位置回调
         */
        interface DriverPositionListener {
            void onComplete(DriverPositionModel driverPositionModel);
        }

        /**
         * 取消订单回调
         */
        interface CancelOrderListener {
            void onComplete(ResultData resultData);
        }

        /**
         * 获取订单详情的回调接口
         */
        interface getOrderDetailListener {
            void onComplete(NetOrderDetail netOrderDetail);
        }

        /**
         * 查看当前订单的接口回调
         */
        interface queryCurrentOrderListener {
            void onComplete(OrderCurrentModel orderCurrentModel);
        }

        /**
         * Shared by both uploadPassengerPosition overloads. Its nested DataBean type is what the
         * view's addMarks2AMap and processUpdateVersion take.
         */
        interface OnUploadPassengerPosition {
            void onComplete(NearbyDriversBean nearbyDriversBean);
        }

        //查询未读消息
        interface OnQueryUnreadMsgListListener {
            void onComplete(MsgListBean msgListBean);
        }

        /**
         * Untyped callback for the upload, ads, pricing, ordering and shop requests. onComplete
         * hands over an Object, so the receiver must cast it to whatever type each request
         * produces.
         */
        interface OnHomeModelRequestListener {
            void onComplete(Object result);
        }

    }

}
