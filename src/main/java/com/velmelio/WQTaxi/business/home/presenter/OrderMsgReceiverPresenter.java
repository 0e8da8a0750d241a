/*
 * Listens for the app's order push broadcast on the presenter's context and turns each message
 * into order refreshes on the home screen. The KEY_EXTRAS JSON is parsed into a PushMsgModel.
 * Messages without an order id are dropped, and so are messages that arrive while the view reports
 * the dispatch fragment on top. A repeat of the last state seen for the same order is also
 * dropped. For a non-empty state, the code runs the per-state handling and then queries the
 * current orders through the view, which must be a HomeActivity for that cast.
 * initBroadcastReceiver must run before unRegisterReceiver has anything to remove.
 */
package com.velmelio.WQTaxi.business.home.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.PushMsgModel;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.business.home.viewinterface.IOrderMsgReceiverView;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

//处理订单状态相关的广播接收
public class OrderMsgReceiverPresenter<V extends IOrderMsgReceiverView> extends BasePresenter<V>
{
    /**
     * Assigned only by initBroadcastReceiver; a non-null value means a receiver was registered on
     * mContext.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Raw map from order_id to the last order_state seen for it. It is only ever added to, so it
     * holds one entry per distinct order for the presenter's lifetime.
     */
    private Map lastMsgReceiver = new HashMap();

    public OrderMsgReceiverPresenter(Context context)
    {
        super(context);
    }

    /**
     * 初始化消息广播接收器
     */
    public void initBroadcastReceiver()
    {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only orders receivers of ordered broadcasts; it does not filter anything.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // From API 33, a context-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            mContext.registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            mContext.registerReceiver(mMessageReceiver, filter);
        }
    }

    public void unRegisterReceiver()
    {
        // Skips when initBroadcastReceiver never ran, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (mMessageReceiver != null)
        {
            mContext.unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * Non-static inner class, so it reaches the presenter's view, context and dedupe map directly.
     */
    public class MessageReceiver extends BroadcastReceiver
    {
        /**
         * 广播接收方法
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction()))
            {
                String msg = intent.getStringExtra(KEY_EXTRAS);
                // Gson returns null for a null or empty string, which the null check below
                // handles.
                PushMsgModel pushMsgModel = new Gson().fromJson(msg, PushMsgModel.class);
                //存在订单ID，并且没有停留在忙碌界面，则处理
                if (pushMsgModel != null && pushMsgModel.order_id != null)
                {
                    if (getView() != null)
                    {
                        if (getView().checkDispatchFragmentIsTop()) //在忙碌界面则不处理
                        {
                            return;
                        }

                        //判断是否有相同的状态，有的话则不处理
                        if (checkHasSameReceiverState(pushMsgModel.order_id, pushMsgModel.order_state)) {
                            return;
                        }

                        // Only non-empty states reach the switch and the current-order query after
                        // it; any state other than 3 or 7 skips the switch and still triggers that
                        // query.
                        if (!TextUtils.isEmpty(pushMsgModel.order_state))
                        {
                            //对推送消息进行分析，乘客订单可能会有变化，需要主动刷新订单界面
                            switch (pushMsgModel.order_state)
                            {
                                case "3":
                                {
                                    // If the order is in the cached current list, the refresh is
                                    // rebuilt from that model; otherwise the context overload is
                                    // used instead.
                                    NetOrderModel orderModel = CurrentOrderListHelper.getOrderFromCurrent(pushMsgModel.order_id);
                                    if (orderModel != null)
                                    {
                                        getView().getRefCreateOrderP().reCreateOrder4HomeOrderInfo(orderModel); //刷新订单信息
                                    }
                                    else  //当前订单列表中没有该订单
                                    {
                                        getView().getRefCreateOrderP().reCreateOrder4HomeOrderInfo(context);
                                    }
                                    break;
                                }

                                // The toast uses mContext, the presenter's context, rather than
                                // the receiver's context argument.
                                case "7":
                                    ToastUtil.showToast(mContext, "订单已支付");

                                    break;
                            }

                            //刷新数据
                            ((HomeActivity)getView()).getNavPresenter().queryCurrentOrder(CacheUtils.getToken(mContext));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a non-null state is already stored for orderId and equals state.
     * Every branch stores state, so the map always ends with the newest value. A null state is
     * stored as null and reads back like no entry, so a following null is treated as new. Example:
     * stored 3, incoming 3 gives true; stored 3, incoming 7 gives false and stores 7.
     */
    public boolean checkHasSameReceiverState(String orderId,String state) {
        if (lastMsgReceiver.get(orderId) == null) {
            lastMsgReceiver.put(orderId ,state);
        } else {
            if (lastMsgReceiver.get(orderId).equals(state)) {
                lastMsgReceiver.put(orderId,state);
                return true;
            } else {
                lastMsgReceiver.put(orderId,state);
            }
        }
        return false;
    }
}
