/*
 * Lists the passenger's unfinished orders and sends a tapped one on to payment or back to the
 * calling screen. queryCurrentOrder refills CurrentOrderListHelper.currentModelList and copies it
 * into the static currOrders, which backs the adapter that processData builds once. A row tap
 * stores the row's position in currentPosition, shows the dialog and fetches that order's detail.
 * processItemData then removes or replaces the entry at that position and either asks for payment,
 * shows a cash notice, or returns the order as the activity result. The broadcast receiver and
 * onActivityResult re-sync currOrders from the helper list the same way, so both lists keep the
 * same items in the same order.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.base.RVHFEBaseAdapter;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.OrderCurrentModel;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.mvp.contacts.ICurrentOrderContacts;
import com.velmelio.WQTaxi.mvp.present.CurrentOrderPresent;
import com.velmelio.WQTaxi.ui.CusMsgDecoration;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.LoadingDialog;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;
import com.velmelio.WQTaxi.utils.AuthorityUtils;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CurrentOrderCenterActivity extends BaseActivity<ICurrentOrderContacts.ICurrentOrderView, CurrentOrderPresent> implements ICurrentOrderContacts.ICurrentOrderView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout srlLayout;
    @BindView(R.id.ll_center)
    LinearLayout llCenter;

    //当前的订单
    public static ArrayList<NetOrderModel> currOrders = new ArrayList<>();
    /**
     * Created by processData on the first successful query and reused after that, so later list
     * changes only need notifyDataSetChanged.
     */
    private RVHFEBaseAdapter orderAdapter;
    /**
     * Shown when a row is tapped; only dismissDialog closes it, from the terminal callbacks of the
     * list and detail requests.
     */
    private LoadingDialog dialog;
    /**
     * Used only to delay the pull-to-refresh reload by one second.
     */
    private Handler handler = new Handler();
    /**
     * Index of the last tapped row, -1 until a tap; processItemData uses it as an index into
     * CurrentOrderListHelper.currentModelList.
     */
    private int currentPosition = -1;

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private MessageReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registered here so that onDestroy can pair it with unregisterReceiver.
        registerMessageReceiver();
    }

    @Override
    protected CurrentOrderPresent createPresenter() {
        return new CurrentOrderPresent();
    }

    @Override
    protected void initView() {
        dialog = new LoadingDialog(this, "加载中...");
        // Neither an outside touch nor the back key closes the dialog, so it stays up until a
        // detail request ends.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        cusToolbar.showBackAndTitle("当前订单");
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {

            }
        });
        rvOrder.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvOrder.addItemDecoration(new CusMsgDecoration());
        // Pull-to-refresh calls onRefresh(int) on this activity.
        srlLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Starts the order query; the adapter is only created once the query succeeds, inside
        // processData.
        queryCurrentOrder();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_currentorder_center;
    }

    /**
     * Builds the adapter once over currOrders and then only notifies it. On first creation, an
     * empty list shows the empty layout through showLoadOrEmpty(0).
     */
    protected void processData() {
        if (orderAdapter == null) {
            orderAdapter = new RVHFEBaseAdapter<NetOrderModel>(currOrders, R.layout.item_order) {
                @Override
                public void convert(RVHFEBaseAdapter.VH vh, NetOrderModel order, int position) {
                    // Maps the order state to a status label; a state that matches no case sets no
                    // text on tv_state.
                    switch (order.order_state) {
                        case ORDER_STATE_MAKED:
                        case ORDER_STATE_ROBBED:
                        case ORDER_STATE_UP:
                            vh.setText(R.id.tv_state,"进行中");
                            break;
                        case ORDER_STATE_P_CANCEL:
                            vh.setText(R.id.tv_state,"乘客取消");
                            break;
                        case ORDER_STATE_D_CANCEL:
                            vh.setText(R.id.tv_state,"司机取消");
                            break;
                        case ORDER_STATE_DOWN:
                            vh.setText(R.id.tv_state,"待付款");
                            break;
                        case ORDER_STATE_PAYED:
                            vh.setText(R.id.tv_state,"已支付");
                            break;
                    }

                    // Maps the order type to a label; types 4 and 5 are matched by number, and any
                    // other value sets no text.
                    int orderType = order.getOrderType();
                    switch (orderType) {
                        case  ORDER_TYPE_REAL:
                            vh.setText(R.id.tv_order_type, "实时");
                            break;
                        case  ORDER_TYPE_BOOK:
                            vh.setText(R.id.tv_order_type, "预约");
                            break;
                        case  ORDER_TYPE_RENT:
                            vh.setText(R.id.tv_order_type, "包车");
                            break;
                        case  4:
                            vh.setText(R.id.tv_order_type, "拼车");
                            break;
                        case  5:
                            vh.setText(R.id.tv_order_type, "一键");
                            break;
                    }

                    vh.setText(R.id.tv_start, TextUtils.isEmpty(order.order_start_point) ? "无" : order.order_start_point);
                    // An order with quick == 1 always shows "无" as its destination, even when
                    // order_end_point is filled.
                    if (order.quick == 1) {
                        vh.setText(R.id.tv_end, "无");
                    } else {
                        vh.setText(R.id.tv_end, !TextUtils.isEmpty(order.order_end_point) ? order.order_end_point : "无");
                    }
                    vh.setText(R.id.tv_time, DateUtils.longToDateString2(order.createdate));

                    // Captures this bind's position, so a tap stores the index of the row shown
                    // before the detail is fetched.
                    vh.setOnClickListener(R.id.ll_item_order, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //记录当前点击在第几个
                            currentPosition = position;
                            dialog.show();
                            getOrderDetail(order.order_id);
                        }
                    });

                }
            };
            // The header layout is inflated without a parent and added once, when the adapter is
            // created.
            orderAdapter.addHeaderView(LayoutInflater.from(context).inflate(R.layout.item_msg_head, null));
            orderAdapter.setLoadViewResId(R.layout.cus_rv_msg_empty);
            rvOrder.setAdapter(orderAdapter);
            if (currOrders.size() == 0) {
                orderAdapter.showLoadOrEmpty(0);
            }
        }
        // Runs on both the first build and every later call, so a refreshed currOrders is redrawn
        // either way.
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onLoad(int paddingBottom) {

    }

    /**
     * Waits one second before reloading. The spinner stops when the query completes or fails, so it
     * stays visible until the reload finishes.
     */
    @Override
    public void onRefresh(int paddingTop) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryCurrentOrder();
            }
        }, 1000);
    }

    /**
     * 查询当前未完成的订单
     */
    protected void queryCurrentOrder() {
        // Reads the token from cache key "TOKEN" with an empty default, unlike the other requests
        // here, which use CacheUtils.getToken.
        OrderApi orderApi = createApi(OrderApi.class);
        orderApi.queryCurrentOrder(CacheUtils.getString(this, "TOKEN", "")).compose(RxHttp.<OrderCurrentModel>handler()).
                subscribe(new Observer<OrderCurrentModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderCurrentModel value) {
                        String code = value.code;
                        // Only "success" changes any data; the token codes and any other code
                        // leave both lists as they were.
                        switch (code) {
                            case "success":
                                // The helper list is rebuilt first and currOrders is copied from
                                // it, so both hold the same orders; a null orderList leaves both
                                // empty.
                                CurrentOrderListHelper.currentModelList.clear();
                                if (null != value.data.orderList) {
                                    CurrentOrderListHelper.currentModelList.addAll(value.data.orderList);
                                }

                                currOrders.clear();
                                currOrders.addAll(CurrentOrderListHelper.currentModelList);

                                processData();
                                break;
                            case "TokenChange":
                                break;
                            case "TokenInvalid":
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error and completion both stop the spinner and close the dialog, so
                        // whichever terminal event arrives ends the loading state.
                        srlLayout.setRefreshing(false);
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        srlLayout.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail(String order_id) {
        OrderApi orderApi = createApi(OrderApi.class);
        orderApi.getOrderDetail(order_id, CacheUtils.getToken(this)).compose(RxHttp.<NetOrderDetail>handler())
                .subscribe(new Observer<NetOrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NetOrderDetail value) {
                        String code = value.code;
                        switch (code) {
                            case "success":
                                // Only a success response with a non-null order reaches
                                // processItemData; for any other code the list stays unchanged and
                                // the dialog closes in onComplete.
                                if (value.data.order != null) {
                                    processItemData(value.data.order);
                                }
                                break;
                            case "error":
                                break;
                            case "data_no_repeat":
                                break;
                            case "auth":
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        srlLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                        srlLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 取消dialog
     */
    protected void dismissDialog() {
        // Guarded because the dialog is only created in initView.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Applies a freshly fetched order to the row at currentPosition. A paid or passenger-cancelled
     * order is dropped from the list. Any other state replaces the entry. The state then decides
     * the next step: ORDER_STATE_DOWN leads to payment or a cash notice, and every other state is
     * handed back to the caller.
     */
    private void processItemData(NetOrderModel netOrderModel) {
        /**
         * 订单状态改变
         */
        if (netOrderModel.order_state == ORDER_STATE_PAYED || netOrderModel.order_state == ORDER_STATE_P_CANCEL) {
            ToastUtil.showToast(this, getResources().getString(R.string.STATE_CHANGE));
            // currentPosition is an int, so this is remove(int) and drops the entry by index, not
            // by value.
            CurrentOrderListHelper.currentModelList.remove(currentPosition);
            currOrders.clear();
            currOrders.addAll(CurrentOrderListHelper.currentModelList);
            orderAdapter.notifyDataSetChanged();
        } else {
            // set keeps the list size unchanged; only the tapped entry is swapped for the fresh
            // copy.
            CurrentOrderListHelper.currentModelList.set(currentPosition, netOrderModel);
            currOrders.clear();
            currOrders.addAll(CurrentOrderListHelper.currentModelList);
            orderAdapter.notifyDataSetChanged();

            if (netOrderModel.order_state == ORDER_STATE_DOWN) {
                // AuthorityUtils.getAuthority decides between paying in the app and the
                // cash-payment toast.
                if (AuthorityUtils.getAuthority(netOrderModel)) {
                    orderToPay(netOrderModel.order_id);
                } else {
                    showToast("行程已结束，请现金支付");
                }
            } else {
                // Returns the updated order under "current_order" with result code CURRENT_ORDER,
                // then closes this screen.
                Intent retIntent = new Intent();
                retIntent.putExtra("current_order", netOrderModel);
                setResult(CURRENT_ORDER, retIntent);
                finish();
            }
        }
    }

    private void orderToPay(final String orderId) {
        // An empty order id returns without sending any request.
        if (TextUtils.isEmpty(orderId)) return;
        OrderApi orderApi = createApi(OrderApi.class);
        orderApi.orderToPay(CacheUtils.getToken(this), orderId).compose(RxHttp.<NetOrderDetail>handler())
                .subscribe(new Observer<NetOrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NetOrderDetail value) {
                        String code = value.code;
                        switch (code) {
                            case "success":
                                // Opens the payment screen with the response data;
                                // onActivityResult matches on the result code, so the payment
                                // screen has to return GOTO_PAYMENT as its result code.
                                Intent intent = new Intent(CurrentOrderCenterActivity.this, PaymentOrderActivity.class);
                                intent.putExtra("data", value.data);
                                startActivityForResult(intent, GOTO_PAYMENT);
                                break;
                            case "error":
                                break;
                            case "data_no_repeat":
                                break;
                            case "state_error":
                                // When the server reports state_error with order state "7", the
                                // code shows the already-paid toast and drops the order by its id
                                // rather than by index.
                                if ("7".equals(value.data.orderState)) {
                                    ToastUtil.showToast(CurrentOrderCenterActivity.this, "订单已经支付");
                                    CurrentOrderListHelper.removeOrder(orderId);
                                    currOrders.clear();
                                    currOrders.addAll(CurrentOrderListHelper.currentModelList);
                                    orderAdapter.notifyDataSetChanged();
                                }
                                break;
                            case "help_cant_pay":
                                ToastUtil.showToast(CurrentOrderCenterActivity.this, getString(R.string.PAY_TOAST));
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a toast is shown on error; this request opens no dialog and no
                        // spinner.
                        ToastUtil.showToast(CurrentOrderCenterActivity.this, "网络异常，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects ordered broadcasts; the filter accepts just the state-change
        // action.
        filter.setPriority(1000);
        filter.addAction("com.velmelio.WQTaxi.STATE_CHANGE_NOTIFY_ACTION");
        // From API 33 the exported flag is passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    /**
     * Sends no request of its own: it redraws from CurrentOrderListHelper.currentModelList, which
     * other code updates before it sends the broadcast.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.velmelio.WQTaxi.STATE_CHANGE_NOTIFY_ACTION"
                    .equals(intent.getAction())) {
                // A null or empty helper list closes the screen, since no current order is left to
                // show.
                if (null != CurrentOrderListHelper.currentModelList && CurrentOrderListHelper.currentModelList.size() > 0) {
                    currOrders.clear();
                    currOrders.addAll(CurrentOrderListHelper.currentModelList);
                    processData();
                } else {//如果转完没有了
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on the result code rather than the request code. "success" removes the order by its
        // id and redraws, "fail" shows a retry toast, and any other result is ignored.
        if (resultCode == GOTO_PAYMENT && null != data) {
            String result = data.getStringExtra("result");
            String orderId = data.getStringExtra("orderId");
            if ("success".equals(result)) {
                ToastUtil.showToast(this, "支付成功");
                CurrentOrderListHelper.removeOrder(orderId);
                currOrders.clear();
                currOrders.addAll(CurrentOrderListHelper.currentModelList);
                orderAdapter.notifyDataSetChanged();
            } else if ("fail".equals(result)) {
                ToastUtil.showToast(this, "支付失败，请重试");
            }
        }
    }
}
