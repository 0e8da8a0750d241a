/*
 * Runs the carpool booking and waiting screen. initData either restores an existing order from the
 * "model" extra (showing it, or placing it again when "reOrder" is set) or starts a new booking
 * from the start and end location extras; both paths query the price before loadInfo fills the
 * address labels. Submitting calls takeOrder, and on success createSuccess moves the layout into
 * the waiting state through loadWait and starts a 30-minute countdown that CountHandler ticks once
 * per second and that ends in orderTimeOut. A push broadcast whose order state is "1" or "3"
 * closes the screen, and the price, order and timeout subscriptions are collected in disposables
 * so onDestroy can drop them with the handler and receiver.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.CarpoolPriceModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.OrderCreateModel;
import com.velmelio.WQTaxi.bean.OrderTimeOutModel;
import com.velmelio.WQTaxi.bean.PushMsgModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.contacts.IMergeContacts;
import com.velmelio.WQTaxi.mvp.present.MergePresent;
import com.velmelio.WQTaxi.ui.LoadingDialog;
import com.velmelio.WQTaxi.ui.MergeTimeOutDialog;
import com.velmelio.WQTaxi.ui.MorePopupWindow;
import com.velmelio.WQTaxi.ui.PersonWheelPopupWindow;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.ui.TimePersonWheelPopupWindow;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.DecimalUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.PermissionUtils;
import com.velmelio.WQTaxi.utils.StringUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The view side of the carpool MVP pair; MergePresent is created in createPresenter, while the
 * requests shown here go straight through createApi(OrderApi.class).
 */
public class MergeActivity extends BaseActivity<IMergeContacts.IMergeView, MergePresent> implements IMergeContacts.IMergeView {
    @BindView(R.id.rl_bar)
    RelativeLayout rlBar;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_wait_title)
    TextView tvWaitTitle;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_wait)
    ImageView ivWait;
    @BindView(R.id.ll_wait)
    LinearLayout llWait;
    @BindView(R.id.tv_start_addr)
    TextView tvStartAddr;
    @BindView(R.id.tv_end_addr)
    TextView tvEndAddr;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_person_layout)
    LinearLayout llPersonLayout;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.ll_time_layout)
    LinearLayout llTimeLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_small_layout)
    LinearLayout llSmallLayout;
    @BindView(R.id.tv_small)
    TextView tvSmall;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rl_submit)
    LinearLayout rlSubmit;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    /**
     * Pickers for rider count and booking time; the click handlers null them in their dismiss
     * listeners so the next tap builds a fresh one.
     */
    private PersonWheelPopupWindow personWindow;
    private TimePersonWheelPopupWindow timeWindow;
    /**
     * Route endpoints, taken from intent extras for a new booking or rebuilt from the order's
     * fields in initOrder, and sent in both the price query and the order request.
     */
    private LocationModel startLocation, endLocation;
    /**
     * group is the seat total sent with the order (3 by default, or order_merge_gocount for an
     * existing order); count is the number of riders boarding, and 0 blocks submission until a
     * count is chosen.
     */
    private int group = 3, count = 0;
    private LoadingDialog dialog, orderDialog;
    /**
     * reserveDate is the date-time string sent to the server, ending in seconds; reserveDateString
     * is the shorter label shown in tvTime and in the waiting text. areaPhone starts empty and is
     * filled by a successful price query, then used by the call dialogs.
     */
    private String reserveDate, reserveDateString, orderId, areaPhone = "";
    private PopupWindow moreWindow;
    /**
     * The order being shown; set from the intent for an existing order and replaced by the created
     * order in createSuccess. Its createdate feeds the countdown when the order was not placed on
     * this screen.
     */
    private NetOrderModel model;
    private CountHandler handler;
    /**
     * Seconds left of the 30-minute wait window, capped at 1800; CountHandler decrements it once
     * per tick.
     */
    private long countDown = 0;
    /**
     * Collects the price, order and timeout subscriptions so onDestroy can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Price override from the intent; 0 means the server's car_taxi figure is used.
     */
    private int routePrice;
    private MessageReceiver mMessageReceiver;
    /**
     * Action the push receiver listens for; KEY_EXTRAS names the extra that carries the JSON
     * payload.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.velmelio.WQTaxi.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_EXTRAS = "extras";

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_merge;
    }

    @Override
    protected void initView() {
        // Two non-cancelable spinners: dialog covers the price query and orderDialog covers order
        // creation, so the user cannot dismiss either while its request runs.
        dialog = new LoadingDialog(this, "请稍后...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        orderDialog = new LoadingDialog(this, "下单中，请稍后...");
        orderDialog.setCanceledOnTouchOutside(false);
        orderDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registered once per instance here and unregistered in onDestroy.
        registerMessageReceiver();
    }

    @Override
    protected void initData() {
        // Default result for the caller; createSuccess replaces it with MAKE_MERGE_ORDER_SUCCESS
        // and the new order id once an order exists.
        setResult(10005);
        model = getIntent().getParcelableExtra("model");
        routePrice = getIntent().getIntExtra("routePrice", 0);
        // A non-null model means an existing order to show or place again; otherwise this is a
        // first booking built from the location extras.
        if (model != null) {
            //查看订单或重新下单
            initOrder();
        } else {
            //第一次下单
            startLocation = getIntent().getParcelableExtra("start_location");
            endLocation = getIntent().getParcelableExtra("end_location");
            /******************* 初始化时间滚轮 *****************/
            timeWindow = new TimePersonWheelPopupWindow(this, new TimePersonWheelPopupWindow.TimeWheelCallBack() {
                // This first time picker is built without an anchor view. Its selection maps the
                // three day labels to 0, 1 and 2 days ahead, builds reserveDate as that date plus
                // hour:minute:00, and then drops the picker reference. A day label outside the
                // three leaves the date part empty.
                @Override
                public void onSelected(String day, String selectedHour, String selectedMinute) {
                    reserveDate = "";
                    switch (day) {
                        case "今天":
                            reserveDate = DateUtils.getSomeDaysLaterDate(0);
                            break;
                        case "明天":
                            reserveDate = DateUtils.getSomeDaysLaterDate(1);
                            break;
                        case "后天":
                            reserveDate = DateUtils.getSomeDaysLaterDate(2);
                            break;
                    }
                    reserveDate = reserveDate + " " + selectedHour + ":" + selectedMinute + ":00";
                    reserveDateString = day + " " + selectedHour + ":" + selectedMinute;
                    tvTime.setText(reserveDateString);
                    timeWindow = null;
                }
            });
            // Queried before loadInfo, which may rename endLocation, so the price request still
            // sees a name equal to the county and takes the cross-area branch.
            queryMergePrice(startLocation, endLocation);
        }
        // Runs after both branches so the labels reflect whichever source filled startLocation and
        // endLocation.
        loadInfo();
    }

    private void loadInfo() {
        /********************* 用户信息 **************************/
        String nick = CacheUtils.getString(this, "NICK", "");
        // Nick and phone come from the local cache; an empty value hides its label instead of
        // showing a blank.
        String phone = CacheUtils.getString(this, "PHONE", "");
        if (TextUtils.isEmpty(nick)) {
            tvNick.setVisibility(View.GONE);
        } else {
            tvNick.setText(StringUtils.getShort(nick));
        }
        if (TextUtils.isEmpty(phone)) {
            tvPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setText(phone);
        }
        if (startLocation != null)
            tvStartAddr.setText(startLocation.getCity() + "·" + startLocation.getCounty() + "·" + startLocation.getName());
        if (endLocation != null) {
            // A destination whose name equals its county is an area-level pick: the label and the
            // stored name both become city·county, and that rewritten name is what takeOrder later
            // sends.
            if (TextUtils.equals(endLocation.getName(), endLocation.getCounty())) {
                tvEndAddr.setText(endLocation.getCity() + "·" + endLocation.getCounty());
                endLocation.setName(endLocation.getCity() + "·" + endLocation.getCounty());
            } else {
                tvEndAddr.setText(endLocation.getCity() + "·" + endLocation.getCounty() + "·" + endLocation.getName());
            }
        }
    }

    private void initOrder() {
        // Coordinates and the real date are held as strings on the order and parsed here, so a
        // non-numeric value throws from this method.
        startLocation = new LocationModel(model.order_start_point, "", Double.parseDouble(model.order_start_lat), Double.parseDouble(model.order_start_lon), model.startProvince, model.startCity, model.startCounty);
        endLocation = new LocationModel(model.order_end_point, "", Double.parseDouble(model.order_end_lat), Double.parseDouble(model.order_end_lon), model.endProvince, model.endCity, model.endCounty);
        reserveDate = DateUtils.getTimeAll(Long.parseLong(model.order_realdate));
        // Drops the first five characters and everything from the last colon on, keeping the
        // middle of the full time string as the label.
        reserveDateString = reserveDate.substring(5, reserveDate.lastIndexOf(":"));
        group = Integer.parseInt(model.order_merge_gocount);
        count = Integer.parseInt(model.order_merge_oncount);
        orderId = model.order_id;
        // The price is queried for the restored route too, so areaPhone and the price line are
        // filled even when only viewing.
        queryMergePrice(startLocation, endLocation);
        //是否是重新预约的
        if (getIntent().getBooleanExtra("reOrder", false)) {
            // The reOrder extra places the same route again at once; otherwise the screen goes
            // straight to waiting with the stored time and rider count.
            takeOrder();
        } else {
            loadWait(DateUtils.getTimeNoYear(Long.parseLong(model.order_realdate)) + "，上车" + model.order_merge_oncount + "人");
            startCountDown();
        }
    }

    // 开始倒计时
    private void startCountDown() {
        // Restarts the countdown: pending ticks are cleared first so a second call never leaves
        // two tick chains running. An order created on this screen gets the full 1800 seconds;
        // otherwise the rest of 30 minutes after model.createdate is used, so an order created 10
        // minutes ago starts at (1800000 - 600000) / 1000 = 1200 seconds. A spent window goes
        // straight to orderTimeOut.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new CountHandler();
        }
        if (isTakeOrder) {
            countDown = 1800;
        } else {
            countDown = (model.createdate + 30 * 60 * 1000 - System.currentTimeMillis()) / 1000;
            if (countDown > 1800) {
                countDown = 1800;
            }
        }
        // The first tick is posted one second out; later ticks are scheduled by CountHandler
        // itself.
        if (countDown > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 1000);
        } else {
            tvWaitTime.setText("0");
            orderTimeOut();
        }
    }

    //等待匹配
    private void loadWait(String text) {
        // Switches the layout into the waiting state: hides the submit bar and pickers, makes the
        // time row unclickable, and sets tvRule to the "more" text, which onViewClicked checks to
        // open the more menu instead of the rules page.
        llWait.setVisibility(View.VISIBLE);
        ivArrow.setVisibility(View.GONE);
        rlSubmit.setVisibility(View.GONE);
        tvRule.setText(getString(R.string.carpooling_more));
        tvTitle.setText(getString(R.string.carpooling_wait));
        llTimeLayout.setClickable(false);
        tvTime.setText(text);
        llPersonLayout.setVisibility(View.GONE);
        llSmallLayout.setVisibility(View.GONE);
        // The waiting GIF skips both the disk and memory caches, so it is decoded again each time
        // the waiting state is entered.
        Glide.with(this)
                .load(R.drawable.gif_carpool_wait)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(ivWait);
    }

    /**
     * One handler for all clickable rows; the branch is chosen by view id.
     */
    @OnClick({R.id.ll_back, R.id.ll_person_layout, R.id.ll_time_layout, R.id.ll_small_layout, R.id.tv_submit, R.id.ll_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // The more popup is dismissed before finishing so it is not left on a closing
                // window.
                if (moreWindow != null && moreWindow.isShowing()) {
                    moreWindow.dismiss();
                    moreWindow = null;
                }
                finish();
                break;
            case R.id.ll_menu:
                //规则
                if (TextUtils.equals(getString(R.string.carpooling_rule), tvRule.getText().toString())) {
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("html_title", getString(R.string.carpooling_rule)).putExtra("html_url", "http://img.ridehost.example/html5/14903236702848043.html"));
                }

                //更多
                else if (TextUtils.equals(getString(R.string.carpooling_more), tvRule.getText().toString())) {
                    // A second tap while the popup exists dismisses it; each popup callback clears
                    // moreWindow so the next tap builds a new one. Calling uses areaPhone from the
                    // last price query, and cancelling passes the current orderId to cancelOrder.
                    if (moreWindow == null) {
                        moreWindow = MorePopupWindow.show(this, rlBar, areaPhone, new MorePopupWindow.OnClickListener() {
                            @Override
                            public void nowOnClick() {
                                moreWindow = null;
                                DialogHelper.show(MergeActivity.this, areaPhone, new PromptDialog.OnClickListener() {
                                    @Override
                                    public void positive() {
                                        try {
                                            PermissionUtils.callOther(MergeActivity.this, areaPhone, "com.velmelio.WQTaxi.ui.activity.MergeActivity");
                                        } catch (Exception e) {
                                            Logger.e("HIGO", e.getMessage() + "拨打电话");
                                        }
                                    }

                                    @Override
                                    public void negative() {

                                    }
                                });
                            }

                            @Override
                            public void viewOnClick() {
                                moreWindow = null;
                            }

                            @Override
                            public void cancelOnClick() {
                                moreWindow = null;
                                cancelOrder(orderId);
                            }
                        });
                    } else {
                        moreWindow.dismiss();
                        moreWindow = null;
                    }
                }
                break;
            case R.id.ll_person_layout:
                // Only one picker is shown at a time, so an open time picker is closed first.
                if (timeWindow != null && timeWindow.isShowing()) {
                    timeWindow.dismiss();
                }
                personWindow = new PersonWheelPopupWindow(this, llContent, new PersonWheelPopupWindow.PersonWheelCallBack() {
                    @Override
                    public void onSelected(int selectedIndex) {
                        // Choosing a different count resets the small-layout row's background and
                        // text; picking the same count leaves it as it was.
                        if (count != selectedIndex) {
                            count = selectedIndex;
                            tvPerson.setText(count + "人");
                            llSmallLayout.setBackgroundResource(R.color.white);
                            tvSmall.setText("");
                        }
                    }
                });
                personWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (personWindow != null) {
                            personWindow = null;
                        }
                    }
                });
                break;
            case R.id.ll_time_layout:
                // Same exclusivity as the rider picker. Unlike the picker built in initData, this
                // one keeps its reference after a selection and clears it only on dismiss; errors
                // while building it are logged rather than thrown.
                if (personWindow != null && personWindow.isShowing()) {
                    personWindow.dismiss();
                }
                try {
                    timeWindow = new TimePersonWheelPopupWindow(this, llContent, new TimePersonWheelPopupWindow.TimeWheelCallBack() {
                        @Override
                        public void onSelected(String day, String selectedHour, String selectedMinute) {
                            reserveDate = "";
                            switch (day) {
                                case "今天":
                                    reserveDate = DateUtils.getSomeDaysLaterDate(0);
                                    break;
                                case "明天":
                                    reserveDate = DateUtils.getSomeDaysLaterDate(1);
                                    break;
                                case "后天":
                                    reserveDate = DateUtils.getSomeDaysLaterDate(2);
                                    break;
                            }
                            reserveDate = reserveDate + " " + selectedHour + ":" + selectedMinute + ":00";
                            reserveDateString = day + " " + selectedHour + ":" + selectedMinute;
                            tvTime.setText(reserveDateString);
                        }
                    });
                    timeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (timeWindow != null) {
                                timeWindow = null;
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.e("TimeWheel", e.getMessage() + "");
                }
                break;
            case R.id.tv_submit:
                // Submission needs distinct start and end labels, a chosen time and a nonzero
                // rider count, checked in that order; the first failing check shows its toast and
                // stops.
                if (TextUtils.equals(tvStartAddr.getText().toString().trim(), tvEndAddr.getText().toString().trim())) {
                    ToastUtil.showToast(this, "起点与终点位置不可相同");
                    return;
                }
                if (TextUtils.isEmpty(reserveDate)) {
                    ToastUtil.showToast(this, "请选择用车时间");
                    return;
                }
                if (count == 0) {
                    ToastUtil.showToast(this, "请选择上车人数");
                    return;
                }
                takeOrder();
                break;
        }
    }

    /**
     * 拼车价格
     */
    protected void queryMergePrice(LocationModel start, LocationModel end) {
        // limit tells the server which pricing applies: an end name equal to its county is a
        // cross-area trip sent with an empty end name ("difference"); any other is point to point
        // ("same") with the name.
        String limit;
        String endName;
        if (TextUtils.equals(end.getName(), end.getCounty())) {
            //0.1跨区间
            limit = "difference";
            endName = "";
        } else {
            //1.1点到点
            limit = "same";
            endName = end.getName();
        }
        // The blocking dialog is dismissed in both onError and onComplete, so any finished request
        // releases the screen.
        dialog.show();
        createApi(OrderApi.class)
                .queryMergePrice(
                        CacheUtils.getToken(this),
                        start.getProvince(), start.getCity(), start.getCounty(),
                        start.getLongitude(), start.getLatitude(), start.getName(),
                        end.getProvince(), end.getCity(), end.getCounty(),
                        end.getLongitude(), end.getLatitude(), endName,
                        limit)
                .compose(RxHttp.handler())
                .subscribe(new Observer<CarpoolPriceModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CarpoolPriceModel model) {
                        // Only "success" updates the view; the error codes are ignored and leave
                        // the price line as it was.
                        switch (model.code) {
                            case "success":
                                double car_taxi = 0;
                                // A nonzero routePrice from the intent wins over the server price,
                                // and fullShare is one rider's part of a full car of four:
                                // car_taxi 90 gives 22.5.
                                if (routePrice == 0) {
                                    car_taxi = model.data.car_taxi;
                                } else {
                                    car_taxi = routePrice;
                                }
                                double fullShare = car_taxi / 4;
                                // car_cross selects the format: "same" passes both figures through
                                // DecimalUtils.getPointOne, while "difference" rounds them to
                                // whole units, so 90 and 22.5 show as 90 and 23. Any other value
                                // leaves the text unchanged but still makes the line visible.
                                if (TextUtils.equals(model.data.car_cross, "same")) {
                                    tvPrice.setText(Html.fromHtml("拼满4人<font color=#3BB44A><b><tt>￥" + DecimalUtils.getPointOne(fullShare) + "</tt></b></font>，不满4人<font color=#3BB44A><b><tt>￥" + DecimalUtils.getPointOne(car_taxi) + "/乘车人数</tt></b></font>，实际金额以司机议价为准"));
                                } else if (TextUtils.equals(model.data.car_cross, "difference")) {
                                    tvPrice.setText(Html.fromHtml("返程车或者拼满4人<font color=#3BB44A><b><tt>￥" + Math.round(fullShare) + "</tt></b></font>，不满4人<font color=#3BB44A><b><tt>￥" + Math.round(car_taxi) + "/乘车人数</tt></b></font>，实际金额以司机议价为准"));
                                }
                                tvPrice.setVisibility(View.VISIBLE);
                                // areaPhone is read later by the call dialogs in the more popup
                                // and in the timeout dialog.
                                areaPhone = model.data.area_phone;
                                break;
                            case "error": //服务器错误

                                break;
                            case "param_error": // 参数错误
                                break;
                            case "state_error": // 订单状态错误

                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 生成拼车订单
     */
    private void takeOrder() {
        // The submit button stays unclickable while the request runs so a second tap cannot send a
        // second order; each non-success path below turns it back on.
        orderDialog.show();
        tvSubmit.setClickable(false);
        // endLocation's name may already be the city·county form written by loadInfo. group and
        // count go in as the seat total and riders boarding, and the current time string is sent
        // alongside reserveDate.
        createApi(OrderApi.class)
                .createMergeOrder(
                        CacheUtils.getToken(this),
                        "client", "0",
                        startLocation.getProvince(), startLocation.getCity(), startLocation.getCounty(),
                        startLocation.getLongitude(), startLocation.getLatitude(), startLocation.getName(),
                        endLocation.getProvince(), endLocation.getCity(), endLocation.getCounty(),
                        endLocation.getLongitude(), endLocation.getLatitude(), endLocation.getName(),
                        reserveDate, group, count,
                        DateUtils.getStringDate())
                .compose(RxHttp.<OrderCreateModel>handler())
                .subscribe(new Observer<OrderCreateModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(final OrderCreateModel model) {
                        // A null body is handled like a network failure: toast, re-enable submit,
                        // close the spinner; the null checks cover a reply that arrives after the
                        // views or dialog are gone.
                        if (model == null) {
                            ToastUtil.showToast(MergeActivity.this, "网络异常，请重试");
                            if (tvSubmit != null) {
                                tvSubmit.setClickable(true);
                            }
                            if (orderDialog != null && orderDialog.isShowing()) {
                                orderDialog.dismiss();
                            }
                        } else {
                            // Token codes hand off to AlivePagesHelper with the matching message,
                            // user_lock shows a one-button dialog, and param_error shows nothing.
                            switch (model.code) {
                                case "success":
                                    createSuccess(model);
                                    break;
                                case "error":
                                    ToastUtil.showToast(context, "生成订单失败!");
                                    break;
                                case "param_error":
                                    break;
                                case "third_party_zero":
                                    ToastUtil.showToast(MergeActivity.this, "生成订单失败，请重试");
                                    break;
                                case "user_lock":
                                    DialogHelper.show(context, "", getString(R.string.user_lock), "", "确定", null);
                                    break;
                                case "TokenChange":
                                    AlivePagesHelper.closeActivityFromList(context, getResources().getString(R.string.TOKEN_CHANGE));
                                    break;
                                case "TokenInvalid":
                                    AlivePagesHelper.closeActivityFromList(MergeActivity.this, getResources().getString(R.string.TOKEN_INVALID));
                                    break;
                                case "third_party_fail":
                                    ToastUtil.showToast(MergeActivity.this, "生成订单失败,请重试");
                                    break;
                            }
                            // Every code but success restores the submit button and spinner here;
                            // on success the spinner is closed by onComplete.
                            if (!TextUtils.equals(model.code, "success")) {
                                if (tvSubmit != null) {
                                    tvSubmit.setClickable(true);
                                }
                                if (orderDialog != null && orderDialog.isShowing()) {
                                    orderDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(MergeActivity.this, "网络异常，请重试");
                        if (tvSubmit != null) {
                            tvSubmit.setClickable(true);
                        }
                        if (orderDialog != null && orderDialog.isShowing()) {
                            orderDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (tvSubmit != null) {
                            tvSubmit.setClickable(true);
                        }
                        if (orderDialog != null && orderDialog.isShowing()) {
                            orderDialog.dismiss();
                        }
                    }
                });

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Set once an order is created on this screen; startCountDown then grants the full 1800
     * seconds instead of deriving them from createdate.
     */
    private boolean isTakeOrder = false;

    /**
     * Turns the create response into the order held by the screen: region, car type, rider and
     * count fields come from call_param, reserveDate is converted through DateUtils.getLongTime to
     * a number string, the same form initOrder parses, and order_continue is set only for a
     * positive hour.
     */
    private void createSuccess(OrderCreateModel model) {
        ToastUtil.showToast(this, "生成订单成功!");
        isTakeOrder = true;
        NetOrderModel order = model.data.order;
        OrderCreateModel.CallTypeModel call_param = model.data.call_param;
        order.startCounty = call_param.startCounty;
        order.startCity = call_param.startCity;
        order.startProvince = call_param.startProvince;
        order.endCity = call_param.endCity;
        order.endCounty = call_param.endCounty;
        order.endProvince = call_param.endProvince;
        order.driver_car_type = call_param.callType;
        order.order_for_name = call_param.forName;
        order.order_for_phone = call_param.forTel;
        order.order_merge_gocount = "" + call_param.goCount;
        order.order_merge_oncount = "" + call_param.onCount;
        if (!TextUtils.isEmpty(call_param.reserveDate)) {
            order.order_realdate = "" + DateUtils.getLongTime(call_param.reserveDate);
        }
        if (call_param.hour > 0) {
            order.order_continue = call_param.hour;
        }
        // orderId and model are updated before the waiting state starts, so the more menu's cancel
        // acts on the new order.
        orderId = order.order_id;
        this.model = order;
        // The waiting text uses the label and count chosen on this screen, not the values echoed
        // by the server.
        loadWait(reserveDateString + "，上车" + count + "人");

        startCountDown();
        //生成订单成功
        CurrentOrderListHelper.addOrderToCurrent(order);
        // Replaces the default 10005 result so the caller receives the new orderId.
        MergeActivity.this.setResult(MAKE_MERGE_ORDER_SUCCESS, new Intent().putExtra("orderId", orderId));
    }

    /**
     * Drives the wait countdown one second per message with what == 0. countDown is decremented
     * here and the seconds waited so far are written to tvWaitTime.
     */
    class CountHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Post-decrement: the value is tested before it drops. Starting at 1800, the first
                // tick leaves 1799 and shows 1; at 1 the tick leaves 0 and shows 1800, and the
                // next tick finds 0 and times out, so a full window takes 1801 ticks.
                if (countDown-- <= 0) {
                    //倒计时结束，提交订单已超时
                    orderTimeOut();
                } else {
                    tvWaitTime.setText(String.valueOf(1800 - countDown));
                    // Each tick schedules the next only while time remains, so the chain stops on
                    // its own at timeout.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When MorePopupWindow reports it handled the back key, the key is consumed and the stale
        // reference dropped; otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && MorePopupWindow.onKeyEvent()) {
            moreWindow = null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 取消拼车订单
     */
    protected void cancelOrder(final String orderId) {
        // An empty orderId means no order exists yet, so no request is made. On success the order
        // leaves the current list and the screen closes; token codes go to setTokenInvalid and any
        // other code shows the server message.
        if (!TextUtils.isEmpty(orderId)) {
            createApi(OrderApi.class)
                    .cancelOrder(CacheUtils.getToken(this), orderId, "")
                    .compose(RxHttp.handler())
                    .subscribe(new Observer<ResultData>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResultData data) {
                            switch (data.code) {
                                case "success":
                                    CurrentOrderListHelper.removeOrder(orderId);
                                    moreWindow = null;
                                    ToastUtil.showToast(MergeActivity.this, "订单已取消");
                                    finish();
                                    break;
                                case "TokenChange":
                                    setTokenInvalid("TokenChange");
                                    break;
                                case "TokenInvalid":
                                    setTokenInvalid("TokenInvalid");
                                    break;
                                default:
                                    ToastUtil.showToast(MergeActivity.this, data.msg);
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToast(MergeActivity.this, "网络异常，请重试");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    protected MergePresent createPresenter() {
        return new MergePresent();
    }

    /**
     * 注册推送广播
     */
    public void registerMessageReceiver() {
        // One action at high priority. From API 33 the receiver is registered as not exported, so
        // only broadcasts from inside the app reach it; older versions register without that flag.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                // The extra holds JSON; a missing extra makes Gson return null, which the next
                // check ignores.
                String messge = intent.getStringExtra(KEY_EXTRAS);
                PushMsgModel pushMsg = new Gson().fromJson(messge, PushMsgModel.class);
                if (pushMsg != null && !TextUtils.isEmpty(pushMsg.order_state)) {
                    // Both handled states close the waiting screen; any other state leaves it
                    // open.
                    switch (pushMsg.order_state) {
                        case "1": //匹配成功
                            finish();
                            break;
                        case "3": //订单取消
                            finish();
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and ticks and the price, order and timeout requests are
        // dropped here, so no tick, push or reply of those reaches a destroyed activity.
        super.onDestroy();
        Glide.get(this).clearMemory();
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        disposables.dispose();
    }

    /**
     * 订单等待超时
     */
    private void orderTimeOut() {
        // The timeout request uses the id from CurrentOrderListHelper.getCountdownStatusId rather
        // than orderId, and success removes that same id from the current list.
        createApi(OrderApi.class)
                .orderTimeOut(CacheUtils.getToken(this), CurrentOrderListHelper.getCountdownStatusId())
                .compose(RxHttp.<OrderTimeOutModel>handler())
                .subscribe(new Observer<OrderTimeOutModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(final OrderTimeOutModel model) {
                        switch (model.code) {
                            case "success":
                                CurrentOrderListHelper.removeOrder(CurrentOrderListHelper.getCountdownStatusId());
                                if (moreWindow != null) {
                                    moreWindow.dismiss();
                                    moreWindow = null;
                                }
                                // The timeout dialog offers three ways out: call areaPhone and
                                // close, place the same booking again through takeOrder with the
                                // fields still held, or just close.
                                MergeTimeOutDialog.show(MergeActivity.this, new MergeTimeOutDialog.OnClickListener() {
                                    @Override
                                    public void nowOrder() {
                                        // The call prompt is made non-cancelable so the user must
                                        // answer it; only its positive button closes the screen.
                                        PromptDialog promptDialog = DialogHelper.show(MergeActivity.this, areaPhone, new PromptDialog.OnClickListener() {
                                            @Override
                                            public void positive() {
                                                try {
                                                    PermissionUtils.callOther(MergeActivity.this, areaPhone, "com.velmelio.WQTaxi.ui.activity.MergeActivity");
                                                } catch (Exception e) {
                                                    Logger.e("HIGO", e.getMessage() + "拨打电话");
                                                }
                                                finish();
                                            }

                                            @Override
                                            public void negative() {

                                            }
                                        });
                                        if (promptDialog != null) {
                                            promptDialog.setCancelable(false);
                                        }
                                    }

                                    @Override
                                    public void reOrder() {
                                        takeOrder();
                                    }

                                    @Override
                                    public void cancelOrder() {
                                        finish();
                                    }
                                });
                                break;
                            case "TokenChange":
                                setTokenInvalid("TokenChange");
                                break;
                            case "TokenInvalid":
                                setTokenInvalid("TokenInvalid");
                                break;
                            // push_delay returns an order in model.data.order; it is added to the
                            // current list and the screen closes instead of showing the timeout
                            // dialog.
                            case "push_delay":
                                CurrentOrderListHelper.addOrderToCurrent(model.data.order);
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (orderDialog != null && orderDialog.isShowing()) {
                            orderDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
