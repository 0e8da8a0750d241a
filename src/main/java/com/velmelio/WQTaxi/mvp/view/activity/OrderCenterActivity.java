/*
 * Shows the signed-in user's trip orders in a paged, pull-to-refresh list and acts on a tapped
 * order by its state. initData loads page 1 through getAllOrderList, and processData either builds
 * a new adapter around the response list or appends to the shared list, depending on the loadMore
 * flag and page counter that onRefresh and onLoad set. Tapping a row fetches that order's detail,
 * writes it back into the list at currentPosition, then starts payment, returns the order to the
 * caller, or opens a detail screen. A long press deletes finished orders, and an app broadcast or
 * a successful payment triggers a refresh.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.base.RVHFEBaseAdapter;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.OrderListModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.contacts.IOrderCenterContacts;
import com.velmelio.WQTaxi.mvp.present.OrderCenterPresent;
import com.velmelio.WQTaxi.ui.CusMsgDecoration;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.LoadingDialogManager;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;
import com.velmelio.WQTaxi.utils.AuthorityUtils;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderCenterActivity extends BaseActivity<IOrderCenterContacts.IOrderCenterView, OrderCenterPresent> implements IOrderCenterContacts.IOrderCenterView, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout srlLayout;
    /**
     * Created anew in processData on every successful non-loadMore response, so it stays null
     * until the first page arrives; deleteOrder, processItemData and the append path all assume it
     * exists.
     */
    private RVHFEBaseAdapter adapter;

    /**
     * Starts at 1; onRefresh resets it to 1 and onLoad adds one before each request, which a
     * failed request takes back.
     */
    private int page = 1;//页数
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Row index of the last tapped order; processItemData writes the fetched detail back at this
     * index, so it must be set before getOrderDetail runs, as the click listener does.
     */
    private int currentPosition = -1;

    /**
     * Created on the activity's thread; onRefresh and onLoad post their page requests through it
     * with a one-second delay.
     */
    private Handler handler = new Handler();
    /**
     * Decides in processData whether a response is appended to list or replaces it, and tells
     * getAllOrderList's onError whether to roll page back.
     */
    private boolean loadMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns cusToolbar, rvOrder and srlLayout through OrderCenterActivity_ViewBinding; the
        // other methods use these fields.
        ButterKnife.bind(this);
        // The receiver's registration is undone in onDestroy; registering here ties it to the
        // activity's lifetime.
        registerMessageReceiver();
    }


    @Override
    protected OrderCenterPresent createPresenter() {
        return new OrderCenterPresent();
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle("我的行程");
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {

            }
        });

        // A vertical, non-reversed list; new pages appended by processData appear at the bottom.
        rvOrder.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        // 添加分割线
        CusMsgDecoration divider = new CusMsgDecoration();
        rvOrder.addItemDecoration(divider);


        // The swipe layout calls back onRefresh for pull-down and onLoad for pull-up on this
        // activity.
        srlLayout.setOnRefreshListener(this);

    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail(String orderId) {
        // Only a "success" code with a non-null order does anything, by handing it to
        // processItemData; the other codes are accepted silently. Both onError and onComplete stop
        // the spinner and dismiss the loading dialog.
        OrderApi orderApi = createApi(OrderApi.class);
        orderApi.getOrderDetail(orderId, CacheUtils.getToken(this))
                .compose(RxHttp.handler())
                .subscribe(new Observer<NetOrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NetOrderDetail netOrderDetail) {
                        // A switch on a String needs a non-null code, since switching on null
                        // throws NullPointerException.
                        switch (netOrderDetail.code) {
                            case "success":
                                // 请求成功
                                if (netOrderDetail.data.order != null) {
                                    processItemData(netOrderDetail.data.order);
                                }
                                break;

                            case "auth":
                                // 权限校验失败

                                break;

                            case "error":
                                // 操作异常

                                break;

                            case "data_no_repeat":
                                // 数据不存在


                                break;

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        srlLayout.setRefreshing(false);
                        LoadingDialogManager.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        srlLayout.setRefreshing(false);
                        LoadingDialogManager.dismiss();
                    }
                });

    }

    private void deleteOrder(NetOrderModel netOrderModel) {
        OrderApi api = createApi(OrderApi.class);
        // Reached only from the long-press dialog after the state check, with the loading dialog
        // already shown; onError and onComplete dismiss it.
        api.deleteOrder(CacheUtils.getToken(OrderCenterActivity.this), netOrderModel.order_id)
                .compose(RxHttp.handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultData data) {
                        switch (data.code) {
                            case "success":
                                // Removes by object equality, which matches the instance
                                // positive() took from list at the pressed position.
                                list.remove(netOrderModel);
                                // When the last order is gone the adapter is told to show its
                                // empty state before redrawing.
                                if (list.size() == 0) {
                                    adapter.showLoadOrEmpty(0);
                                }
                                adapter.notifyDataSetChanged();
                                // Then reloads page 1 after the one-second delay, which also
                                // resets loadMore and page, so the list is rebuilt from the
                                // server.
                                onRefresh(0);
                                ToastUtil.showToast(OrderCenterActivity.this, "删除成功");
                                break;

                            case "error":
                                // 操作异常
                                ToastUtil.showToast(OrderCenterActivity.this, data.msg);
                                break;

                            case "auth":
                                // 权限校验失败
                                ToastUtil.showToast(OrderCenterActivity.this, data.msg);
                                break;

                            // A state error on delete gives the user no message, unlike the other
                            // failure codes.
                            case "state_error":
                                // 状态错误

                                break;

                            case "data_no_repeat":
                                // 数据不存在
                                ToastUtil.showToast(OrderCenterActivity.this, data.msg);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogManager.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialogManager.dismiss();
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_order_center;
    }

    @Override
    protected void initData() {
        // The first load runs with page 1 and loadMore false, so processData takes the branch that
        // builds the adapter.
        getAllOrderList();

    }

    /**
     * 获取所有的订单
     */
    private void getAllOrderList() {
        OrderApi orderApi = createApi(OrderApi.class);
        // Sends whatever page holds at call time; processData reads loadMore when the response
        // arrives to decide append versus replace.
        orderApi.getAllOrderList(CacheUtils.getToken(this), page)
                .compose(RxHttp.handler())
                .subscribe(new Observer<OrderListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderListModel orderListModel) {
                        switch (orderListModel.code) {
                            case "success":
                                processData(orderListModel);

                                break;
                            case "error":
                                ToastUtil.showToast(OrderCenterActivity.this, orderListModel.msg);
                                break;

                            // Both token cases close the pages tracked by AlivePagesHelper,
                            // passing a message string from resources.
                            case "TokenChange":
                                // token 已变更,关闭页面
                                AlivePagesHelper.closeActivityFromList(getApplicationContext(), getResources().getString(R.string.TOKEN_CHANGE));
                                break;

                            case "TokenInvalid":
                                // token 无效
                                AlivePagesHelper.closeActivityFromList(getApplicationContext(), getResources().getString(R.string.TOKEN_INVALID));
                                break;
                            // Only shows the server's message; page is not rolled back here,
                            // unlike in onError.
                            case "no_more":
                                ToastUtil.showToast(OrderCenterActivity.this, orderListModel.msg);
                                break;

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes onLoad's increment so the next pull-up asks for the same page
                        // again, e.g. a failed request for page 3 leaves page at 2.
                        if (loadMore) {
                            page = page - 1;
                        }
                        srlLayout.setRefreshing(false);
                        LoadingDialogManager.dismiss();
                        ToastUtil.showToast(OrderCenterActivity.this, "网络异常，请重试");
                    }

                    @Override
                    public void onComplete() {
                        srlLayout.setRefreshing(false);
                        LoadingDialogManager.dismiss();
                    }
                });


    }

    /**
     * Shared by the adapter, the row listeners, deleteOrder and processItemData; a fresh load
     * replaces it with the response's list, and every later in-place change is followed by
     * notifyDataSetChanged.
     */
    List<NetOrderModel> list = new ArrayList<>();

    protected void processData(final OrderListModel orderListModel) {
        if (loadMore) {
            // Load-more path keeps the existing adapter and just appends the new page's orders.
            list.addAll(orderListModel.data.list);
            if (list.size() == 0) {
                adapter.showLoadOrEmpty(0);
            }
            adapter.notifyDataSetChanged();
        } else {

            // A refresh discards the old list object entirely, so positions from before the
            // refresh no longer apply.
            list = orderListModel.data.list;
            // Each row is bound from item_order; position is captured per bind and used later by
            // the click and long-press listeners.
            adapter = new RVHFEBaseAdapter(list, R.layout.item_order) {
                @Override
                public void convert(VH holder, Object data, final int position) {
                    NetOrderModel netOrderModel = (NetOrderModel) data;

                    // States without a case leave tv_state with whatever text the recycled row
                    // already had.
                    switch (netOrderModel.order_state) {
                        case ORDER_STATE_MAKED:
                            // 未接单
                            holder.setText(R.id.tv_state, "进行中");
                            break;

                        case ORDER_STATE_ROBBED:
                            // 已接单,定时单
                            holder.setText(R.id.tv_state, "进行中");
                            break;

                        case ORDER_STATE_P_CANCEL:
                            // 乘客取消
                            holder.setText(R.id.tv_state, "乘客取消");
                            break;
                        case ORDER_STATE_D_CANCEL:
                            // 司机取消
                            holder.setText(R.id.tv_state, "司机取消");
                            break;
                        case ORDER_STATE_UP:
                            // 行程中
                            holder.setText(R.id.tv_state, "进行中");
                            break;

                        case ORDER_STATE_DOWN:
                            // 等待付款
                            holder.setText(R.id.tv_state, "待付款");
                            break;

                        case ORDER_STATE_PAYED:
                            // 订单已支付
                            holder.setText(R.id.tv_state, "已支付");
                            break;

                    }

                    // 订单类型
                    switch (netOrderModel.getOrderType()) {
                        case ORDER_TYPE_REAL:
                            // 实时
                            holder.setText(R.id.tv_order_type, "实时");
                            break;

                        case ORDER_TYPE_BOOK:
                            // 预约
                            holder.setText(R.id.tv_order_type, "预约");
                            break;

                        case ORDER_TYPE_RENT:
                            // 包车
                            holder.setText(R.id.tv_order_type, "包车");
                            break;

                        // Types 4 and 5 have no named constant here; any type without a case
                        // leaves tv_order_type unchanged.
                        case 4:
                            // 拼车
                            holder.setText(R.id.tv_order_type, "拼车");
                            break;

                        case 5:
                            // 一键
                            holder.setText(R.id.tv_order_type, "一键");
                            break;
                    }

                    // A null or empty start point is shown as "无".
                    holder.setText(R.id.tv_start, TextUtils.isEmpty( netOrderModel.order_start_point)?"无":netOrderModel.order_start_point);

                    // For quick == 1 the destination always shows "无", whatever order_end_point
                    // holds.
                    if (netOrderModel.quick == 1) {
                        holder.setText(R.id.tv_end, "无");
                    } else {
                        holder.setText(R.id.tv_end, TextUtils.isEmpty(netOrderModel.order_end_point) ? "无" : netOrderModel.order_end_point);

                    }


                    // createdate is a long timestamp formatted by DateUtils.longToDateString2.
                    holder.setText(R.id.tv_time, DateUtils.longToDateString2(netOrderModel.createdate));


                    holder.setOnClickListener(R.id.ll_item_order, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Must be set before getOrderDetail, because processItemData writes
                            // the result back at currentPosition.
                            currentPosition = position;
                            getOrderDetail(list.get(position).order_id);
                        }
                    });

                    holder.setOnLongClickListener(R.id.ll_item_order, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Out-of-range positions are consumed without showing the dialog.
                            if (position < 0 || position > list.size()) {
                                return true;
                            }

                            DialogHelper.show(context, "提示", "确认删除当前订单？", "取消", "确定", new PromptDialog.OnClickListener() {
                                @Override
                                public void positive() {
                                    // Checked again because the list can shrink, by a refresh or
                                    // delete, while the dialog is open.
                                    if (list.size() > position) {
                                        NetOrderModel netOrderModel = list.get(position);
                                        // 只有已取消或已支付的订单可以删除
                                        if (netOrderModel.order_state == ORDER_STATE_P_CANCEL
                                                || netOrderModel.order_state == ORDER_STATE_D_CANCEL
                                                || netOrderModel.order_state == ORDER_STATE_PAYED) {
                                            // The dialog shown here is dismissed in deleteOrder's
                                            // onError or onComplete.
                                            LoadingDialogManager.show(OrderCenterActivity.this, "加载中...");
                                            deleteOrder(netOrderModel);
                                        } else {
                                            // Orders in any other state are refused locally, with
                                            // no request sent.
                                            ToastUtil.showToast(OrderCenterActivity.this, "删除失败，订单未完成");
                                        }
                                    }
                                }

                                @Override
                                public void negative() {


                                }
                            });

                            // Returning true consumes the long press, so the row's click listener
                            // does not also fire.
                            return true;
                        }
                    });


                }
            };
            // 添加header
            final View headerView = LayoutInflater.from(this.context).inflate(R.layout.item_msg_head, null);
            // The header is added before the adapter is set, so it is in place from the first
            // draw.
            adapter.addHeaderView(headerView);
            // Layout the adapter uses for its load/empty state, which showLoadOrEmpty(0) turns on
            // below when the first page is empty.
            adapter.setLoadViewResId(R.layout.cus_rv_msg_empty);
            rvOrder.setAdapter(adapter);

            if (list.size() == 0) {
                adapter.showLoadOrEmpty(0);
            }

            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }


    /**
     * Besides pull-down, this is called with 0 after a delete, a paid order, a state_error "7"
     * reply and the message broadcast; each reload starts from page 1 after one second.
     */
    @Override
    public void onRefresh(int paddingTop) {
        // 下拉刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新动作
                loadMore = false;
                page = 1;
                getAllOrderList();

            }
        }, 1000);

    }


    @Override
    public void onLoad(int paddingBottom) {
        // Increments page before requesting, e.g. from 2 to 3; getAllOrderList's onError takes it
        // back if the request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加载更多
                loadMore = true;
                page = page + 1;
                getAllOrderList();

            }
        }, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so onDestroy does not try to unregister a receiver that was never created.
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    // 接收消息广播
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this one action refreshes the list; any other intent is ignored.
            if ("com.velmelio.WQTaxi.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                // 刷新消息列表
                onRefresh(0);

            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new OrderCenterActivity.MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Sets the filter to the highest priority, which orders this receiver first for ordered
        // broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.velmelio.WQTaxi.MESSAGE_RECEIVED_ACTION");
        // From Android 13 a runtime-registered receiver must declare its export flag;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    /**
     * 根据订单状态跳转不同的页面
     * 1.待付款-->支付
     * 2.未接单、已接单、行程中-->回到首页
     * 3.已支付、乘客取消、司机取消-->跳转到订单详情页面
     *
     * @param netOrderModel 订单
     */
    private void processItemData(NetOrderModel netOrderModel) {
        // Replaces the tapped row with the fresh server copy so the list shows its current state
        // before navigating.
        list.set(currentPosition, netOrderModel);
        adapter.notifyDataSetChanged();
        // 支付
        if (netOrderModel.order_state == ORDER_STATE_DOWN) {
            // AuthorityUtils decides whether online payment is allowed for this order; otherwise
            // the user is told to pay in cash.
            if (AuthorityUtils.getAuthority(netOrderModel)) {
                orderToPay(netOrderModel.order_id);
            } else {
                showToast("行程已结束，请现金支付");
            }

            // 未接单,已接单,进行中--->回到首页
        } else if (netOrderModel.order_state == ORDER_STATE_MAKED
                || netOrderModel.order_state == ORDER_STATE_ROBBED
                || netOrderModel.order_state == ORDER_STATE_UP) {
            Intent intent = new Intent();
            intent.putExtra("current_order", netOrderModel);
            // Hands the in-progress order back to the calling screen under the CURRENT_ORDER
            // result code, then closes this list.
            setResult(CURRENT_ORDER, intent);
            finish();

            // 支付完成,乘客取消,司机取消---->跳转到订单页面
        } else if (netOrderModel.order_state == ORDER_STATE_PAYED
                || netOrderModel.order_state == ORDER_STATE_P_CANCEL
                || netOrderModel.order_state == ORDER_STATE_D_CANCEL) {
            // Finished or cancelled orders open OrderDetailsActivity with the model as the "data"
            // extra.
            startActivity(new Intent(this, OrderDetailsActivity.class).putExtra("data", netOrderModel));

        }
    }

    /**
     * 去支付
     *
     * @param orderId 订单id
     */
    private void orderToPay(final String orderId) {
        // A null or empty id sends no request.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        OrderApi orderApi = createApi(OrderApi.class);
        orderApi.orderToPay(CacheUtils.getToken(this), orderId)
                .compose(RxHttp.handler())
                .subscribe(new Observer<NetOrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NetOrderDetail netOrderDetail) {
                        switch (netOrderDetail.code) {
                            case "success":
                                // 请求成功  跳转到付款页面
                                Intent intent = new Intent(OrderCenterActivity.this, PaymentOrderActivity.class);
                                intent.putExtra("data", netOrderDetail.data);
                                // GOTO_PAYMENT is the request code; onActivityResult expects the
                                // payment screen to reply with it.
                                startActivityForResult(intent, GOTO_PAYMENT);
                                break;

                            case "data_no_repeat":
                                // 数据不存在


                                break;
                            case "error":
                                // 请求错误


                                break;
                            case "state_error":
                                // 状态错误
                                if ("7".equals(netOrderDetail.data.orderState)) {
                                    ToastUtil.showToast(OrderCenterActivity.this, "订单已经支付");
                                    // 删除当前订单
                                    CurrentOrderListHelper.removeOrder(orderId);
                                    // 刷新列表,去掉当前订单
                                    onRefresh(0);
                                }
                                break;

                            case "help_cant_pay":
                                ToastUtil.showToast(OrderCenterActivity.this, getString(R.string.PAY_TOAST));
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(OrderCenterActivity.this, "网络异常，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付 返回
        if (resultCode == GOTO_PAYMENT && data != null) {
            String result = data.getStringExtra("result");
            String orderId = data.getStringExtra("orderId");
            // 支付成功
            if ("success".equals(result)) {
                ToastUtil.showToast(this, "支付成功");

                // 删除当前订单
                CurrentOrderListHelper.removeOrder(orderId);
                // 刷新
                onRefresh(0);
                // 支付失败
            } else if ("fail".equals(result)) {
                // A failed payment only shows a toast; the list is left as it was.
                ToastUtil.showToast(this, "支付失败，请重试");
            }

        }
    }
}
