/*
 * Listens for order push broadcasts and applies them to the dispatch screen shown for the current
 * order. registerBoardReceive installs a MessageReceiver; each push's extras are parsed from JSON
 * into a PushMsgModel with Gson and checked against the order id held in the shared DispatchData.
 * A matching push is stored, the driver message is refreshed, and the state code is passed to
 * OrderStateManager. Broadcasts with any other action instead bind RemoteMonitorService. On
 * connect, mainInterface is registered there as a callback, and its startUpload starts
 * AlwaysLiveService. unRegisterBoardReceive must pair with registerBoardReceive.
 */
package com.velmelio.WQTaxi.business.dispatch.presenter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velmelio.WQTaxi.bean.PushMsgModel;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.business.dispatch.iview.IOrderStateReceiveView;
import com.velmelio.WQTaxi.business.dispatch.model.DispatchData;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.mvp.view.activity.IMainAidlInterface;
import com.velmelio.WQTaxi.process.AlwaysLiveService;
import com.velmelio.WQTaxi.process.ILocationPushAidlInterface;
import com.velmelio.WQTaxi.process.RemoteMonitorService;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.ServiceUtils;

public class OrderStateReceivePresenter<V extends IOrderStateReceiveView> extends BasePresenter<V> {

    /**
     * Shared dispatch state: the receiver reads the current order id from it and writes the latest
     * push model and the isShowPay flag into it.
     */
    private DispatchData dispatchData;

    public OrderStateReceivePresenter(Context context, DispatchData dispatchData) {
        super(context);
        this.dispatchData = dispatchData;
    }

    /**
     * Created in registerBoardReceive and set back to null in unRegisterBoardReceive, so null
     * means no receiver is currently registered.
     */
    private MessageReceiver mMessageReceiver;

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("zxt", "MessageReceiver onReceive   ---   ");
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String extras = intent.getStringExtra(KEY_EXTRAS);

                Gson gson = new Gson();

                // Gson returns null for a null or empty extras string, and the next check turns
                // that into an early return.
                PushMsgModel pushMsgModel = gson.fromJson(extras, PushMsgModel.class);

                // Three guards. A push without an order id, or a screen with no current order id,
                // is ignored silently. A push for another order only shows a toast, so it never
                // changes this screen's state. Example: a push with order_id "A" while the screen
                // holds "B" shows the toast and returns.
                if (pushMsgModel == null || pushMsgModel.order_id == null) {
                    return;
                } else if (dispatchData.netorderModel.order_id == null) {
                    return;
                } else if (!pushMsgModel.order_id
                        .equals(dispatchData.netorderModel.order_id)) {
                    ((DispatchFragment) getView())
                            .showToast("订单状态改变，请到“我的行程”中查看");
                    return;
                }

                // pushMsgModel is already known to be non-null here; an empty order_state stops
                // processing before anything is stored.
                if (pushMsgModel != null
                        && !TextUtils.isEmpty(pushMsgModel.order_state)) {

                    // Stored before the driver message update and the state switch run, so
                    // anything they read from dispatchData reflects this push.
                    dispatchData.pushMsgModel = pushMsgModel;

                    if (getView() != null) {
                        ((DispatchFragment) getView()).getDriverStateP()
                                .updateNetOrderDriverMsg();
                    }

                    Log.i("zxt", "pushMsgModel.order_state"
                            + pushMsgModel.order_state);

                    // pushed order states mapped to the order state manager's states
                    switch (pushMsgModel.order_state) {
                        // A state string with no case below still leaves the model stored and the
                        // driver message updated, but no state change follows.
                        case "1":
                            dispatchData.orderStateManager.refreshOrderData(ORDER_STATE_ROBBED);
                            break;
                        case "3": //订单已被司机取消：
                            Logger.e("zxt", "ORDER_STATE_P_CANCEL   ---   ");
                            dispatchData.orderStateManager.refreshOrderData(ORDER_STATE_D_CANCEL);
                            break;
                        case "4": //司机已接单
                            dispatchData.orderStateManager.refreshOrderData(ORDER_STATE_UP);
                            break;
                        case "5": //结束行程
                            // Must be set before the refresh: OrderStateDownService.init reads
                            // isShowPay to choose between showing payment directly and querying
                            // the order.
                            dispatchData.isShowPay = true;
                            dispatchData.orderStateManager.refreshOrderData(ORDER_STATE_DOWN);
                            break;
                        case "7": //订单已被支付
                            dispatchData.orderStateManager.refreshOrderData(ORDER_STATE_PAYED);
                            break;
                    }
                }
            } else {
                Logger.e("MessageReceiver", "onReceive(MessageReceiver.java:284)开启远程");
                Intent monitorIntent = new Intent(mContext, RemoteMonitorService.class);
                // Binds with BIND_AUTO_CREATE, so the remote service is created if needed; conn
                // receives the connection callbacks.
                mContext.bindService(monitorIntent, conn, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Proxy to the remote service, set in onServiceConnected and cleared in onServiceDisconnected.
     */
    private ILocationPushAidlInterface mBinder = null;
    /**
     * Registers mainInterface with the remote service on connect and unregisters it on disconnect,
     * so the remote process can call startUpload back into this one.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e("HomeActivity", "onServiceDisconnected(HomeActivity.java:773)解綁準備");
            try {
                Logger.e("HomeActivity", "onServiceDisconnected(HomeActivity.java:774)解綁");
                mBinder.unregister(mainInterface);
                mBinder = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.e("HomeActivity", "onServiceConnected(HomeActivity.java:761)綁定");
            mBinder = ILocationPushAidlInterface.Stub.asInterface(service);
            try {
                mBinder.register(mainInterface);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Callback handed to the remote service; as an AIDL stub its method runs on a binder thread
     * when called from another process.
     */
    private IMainAidlInterface.Stub mainInterface = new IMainAidlInterface.Stub() {

        @Override
        public void startUpload() throws RemoteException {

            // Starts AlwaysLiveService only when ServiceUtils reports it is not already running,
            // reusing one lazily created intent across calls.
            if (!ServiceUtils.getServiceState(mContext,
                    "com.velmelio.WQTaxi.process.AlwaysLiveService")) {
                if (alwaysIntent == null)
                    alwaysIntent = new Intent(mContext,
                            AlwaysLiveService.class);
                mContext.startService(alwaysIntent);
            }
        }
    };

    private Intent alwaysIntent;


    /**
     * Only MESSAGE_RECEIVED_ACTION is added to the filter, at SYSTEM_HIGH_PRIORITY. On API 33 and
     * above, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
     */
    public void registerBoardReceive() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mMessageReceiver, filter);
        }
    }

    public void unRegisterBoardReceive() {
        // The null check turns a second call into a no-op instead of the IllegalArgumentException
        // that unregisterReceiver throws for a receiver that is not registered.
        if (mMessageReceiver != null) {
            mContext.unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
    }

}
