/*
 * Shows the details of one ride order: driver, route, state, fare, car type, distance, duration,
 * cancel reason and the passenger's evaluation. The order comes either from a parcelled
 * NetOrderModel extra or, when an order id extra is present, from OrderApi.getOrderDetail; both
 * paths feed processData, which fills and hides views, and then getEvaluation. The model field is
 * shared state: the toolbar's right action, the call button and onActivityResult all read it, and
 * a successful fetch replaces it. After an evaluation screen returns, the evaluation is reloaded
 * so the rating panel and the toolbar action stay in step.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.EvaluationBean;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.contacts.IOrderDetailContacts;
import com.velmelio.WQTaxi.mvp.present.OrderDetailPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.DistanceUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.PermissionUtils;
import com.velmelio.WQTaxi.utils.TimeUtils;
import com.velmelio.WQTaxi.utils.Utils;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class OrderDetailsActivity extends BaseActivity<IOrderDetailContacts.IOrderDetailView, OrderDetailPresent> implements IOrderDetailContacts.IOrderDetailView {

    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.tv_driver_nick)
    TextView tvDriverNick;
    @BindView(R.id.iv_run_img)
    ImageView ivRunImg;
    @BindView(R.id.tv_driver_plate)
    TextView tvDriverPlate;
    @BindView(R.id.tv_driver_company)
    TextView tvDriverCompany;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_payment_money)
    TextView tvPaymentMoney;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.tv_total_distance)
    TextView tvTotalDistance;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_cancel_reason)
    TextView tvCancelReason;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_passenger_nick)
    TextView tvPassengerNick;
    @BindView(R.id.ll_passenger_nick)
    LinearLayout llPassengerNick;
    @BindView(R.id.rl_evaluation)
    RelativeLayout rlEvaluation;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.ll_car_type)
    LinearLayout llCarType;
    @BindView(R.id.ll_distance)
    LinearLayout llDistance;
    @BindView(R.id.ll_payment_method)
    LinearLayout llPaymentMethod;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.ll_end)
    LinearLayout llend;
    @BindView(R.id.rb_star)
    RatingBar rbStar;
    /**
     * When non-empty this id wins over the parcelled model: initData fetches the order from the
     * server instead of rendering the extra.
     */
    private String order_id;
    /**
     * Order currently shown; read by the toolbar right action, the call button and
     * onActivityResult, and overwritten by a successful detail fetch.
     */
    private NetOrderModel model;


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected OrderDetailPresent createPresenter() {
        return new OrderDetailPresent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout; any of those fields read before
        // this call is still null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle("订单详情");
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                // The caller receives this result code through its own onActivityResult once this
                // screen finishes.
                setResult(10006);
                finish();
            }

            @Override
            public void onRight() {
                // Opens the evaluation screen with the current order. onActivityResult reloads the
                // evaluation only when the screen returns SUBMIT_EVALUATION as its result code
                // together with a data intent.
                startActivityForResult(new Intent(OrderDetailsActivity.this, ComplaintActivity.class).putExtra("data", model), SUBMIT_EVALUATION);
            }
        });
    }

    @Override
    protected void initData() {
        model = getIntent().getParcelableExtra("data");
        order_id = getIntent().getStringExtra("order_id");
        // With neither an order id nor a model extra, nothing is loaded and the views keep their
        // layout defaults.
        if (!TextUtils.isEmpty(order_id)) {
            getOrderDetail();
        } else {
            if (model != null) {
                processData(model);

                // A parcelled order is rendered at once; only its evaluation needs a request.
                getEvaluation(model.order_id, model.order_state);
            }
        }
    }

    /**
     * Loads the evaluation of a paid order (state 7); other orders get no evaluate button.
     */
    private void getEvaluation(String orderId, int order_state) {
        // Passing null to showRightText removes the toolbar action, so unpaid and cancelled orders
        // offer no way to evaluate.
        if (order_state != ORDER_STATE_PAYED) {
            cusToolbar.showRightText(null);
            return;
        }
        OrderApi orderApi = createApi(OrderApi.class);
        orderApi.getEvaluation(orderId, CacheUtils.getToken(this))
                .compose(RxHttp.<EvaluationBean>handler())
                .subscribe(new Observer<EvaluationBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EvaluationBean value) {
                        // "success" with a star count above zero and non-empty text shows the
                        // rating panel and removes the action. Any other evaluation, for example 4
                        // stars with empty text, shows the "评价" action and hides the panel.
                        // "order_no_exist" means nothing has been evaluated yet and also shows the
                        // action. Other codes, a null data field and request errors leave the
                        // screen unchanged.
                        switch (value.code) {
                            case "success":
                                if (value.data == null || value.data.evaluation == null) {
                                } else {
                                    EvaluationBean.Evaluation evaluation = value.data.evaluation;
                                    if (evaluation.evaluation_star > 0 && !TextUtils.isEmpty(evaluation.evaluation_content)) {
                                        rlEvaluation.setVisibility(View.VISIBLE);
                                        rbStar.setRating(evaluation.evaluation_star);
                                        tvEvaluation.setText(evaluation.evaluation_content);

                                        cusToolbar.showRightText(null);
                                    } else {
                                        cusToolbar.showRightText("评价");
                                        rlEvaluation.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case "order_no_exist":
                                cusToolbar.showRightText("评价");
                                rlEvaluation.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void processData(NetOrderModel model) {
        if (model != null) {
            if (!TextUtils.isEmpty(model.driver_carplate)) {
                // The padding, taken from the y4 dimension and applied to all four sides, is set
                // only when a plate exists, so an empty plate view stays unpadded.
                int padding = Utils.getPxFromId(context, R.dimen.y4);
                tvDriverPlate.setPadding(padding, padding, padding, padding);
                tvDriverPlate.setText(model.driver_carplate);
            }

            // Driver type "0" shows the company name; other types show brand, model and colour,
            // but only when a brand exists.
            if ("0".equals(model.order_driver_type)) {
                if (!TextUtils.isEmpty(model.company_name)) {
                    tvDriverCompany.setText(model.company_name);
                }
            } else {
                if (!TextUtils.isEmpty(model.brandBrandName)) {
                    tvDriverCompany.setText(model.brandBrandName + " " + model.brandModelName + " " + model.brandColourName);
                }
            }
            // An empty run-track file name, or one of the two named placeholder names, leaves the
            // image hidden. RGB_565 decodes without alpha at two bytes per pixel.
            if (!TextUtils.isEmpty(model.order_run_img) && !"third-fail.jpg".equals(model.order_run_img) && !"error.jpg".equals(model.order_run_img)) {
                ivRunImg.setVisibility(View.VISIBLE);
                getPicasso().load(Uri.parse("http://img.ride-app.example/runtrack/" + model.order_run_img)).config(Bitmap.Config.RGB_565).into(ivRunImg);
            }
            if (!TextUtils.isEmpty(model.driver_name) && model.driver_name.length() >= 1) {
                // Only the first character of the driver's name is kept, followed by the courtesy
                // suffix; for example "Ann" becomes "A师傅".
                tvDriverNick.setText(model.driver_name.substring(0, 1) + "师傅");
            }
            if (!TextUtils.isEmpty(model.order_start_point))
                tvStart.setText(model.order_start_point);
            // quick 0 with an end point shows that point. quick 1 with an end point hides the
            // whole end row. Every other case shows "无" (none), for example an empty end point, or
            // quick 2 with any end point.
            if (!TextUtils.isEmpty(model.order_end_point) && model.quick == 0) {
                tvEnd.setText(model.order_end_point);
            } else {
                if (!TextUtils.isEmpty(model.order_end_point) && model.quick == 1) {
                    llend.setVisibility(View.GONE);
                } else {
                    tvEnd.setText("无");
                }
            }
            // The line for a ride booked for someone else needs both a name and a phone. Otherwise
            // the line is hidden, and only in that case is the driver's avatar loaded.
            if (!TextUtils.isEmpty(model.order_for_name) && !TextUtils.isEmpty(model.order_for_phone)) {
                tvPassengerNick.setText("给别人叫车：" + model.order_for_name + "-" + model.order_for_phone);
            } else {
                llPassengerNick.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.driver_photo)) {
                    getPicasso().load(Uri.parse("http://img.ride-app.example" + model.driver_photo)).config(Bitmap.Config.RGB_565)
                            .into(rivAvatar);
                }
            }

            // Made, robbed and up all read as in progress, down reads as awaiting payment, and
            // ORDER_STATE_OVER keeps the laid-out text.
            switch (model.order_state) {
                case ORDER_STATE_MAKED:
                case ORDER_STATE_ROBBED:
                    tvState.setText("进行中");
                    break;
                case ORDER_STATE_P_CANCEL:
                    tvState.setText("乘客取消");
                    break;
                case ORDER_STATE_D_CANCEL:
                    tvState.setText("司机取消");
                    break;
                case ORDER_STATE_UP:
                    tvState.setText("进行中");
                    break;
                case ORDER_STATE_DOWN:
                    tvState.setText("待付款");
                    break;
                case ORDER_STATE_OVER:
                    break;
                case ORDER_STATE_PAYED:
                    tvState.setText("已支付");
                    break;
            }
            // Cancelled orders show no fare. Paid cash orders and all unpaid orders show
            // order_after_money. Paid non-cash orders show order_money, through the HTML amount
            // string that also shows the coupon when order_money_coupon is above zero.
            if (model.order_state == ORDER_STATE_P_CANCEL || model.order_state == ORDER_STATE_D_CANCEL)
                llPay.setVisibility(View.GONE);
            else {
                if (model.order_state == ORDER_STATE_PAYED) {//已支付
                    if ("money".equals(model.order_pay_type)) {
                        tvPaymentMoney.setText(model.order_after_money + " ");
                    } else {

                        if (model.order_money_coupon > 0) {
                            tvPaymentMoney.setText(Html.fromHtml(getString(R.string.order_detail_amount, "" + model.order_money, "" + model.order_money_coupon)));
                        } else {
                            tvPaymentMoney.setText("￥" + model.order_money + " 元");
                        }
                    }
                } else {
                    tvPaymentMoney.setText(model.order_after_money + " ");
                }
            }

            // An empty driver type hides the car type row. A non-empty type outside "0" to "4"
            // leaves the text as laid out.
            if (!TextUtils.isEmpty(model.order_driver_type))
                switch (model.order_driver_type) {
                    case "0":
                        tvCarType.setText("乘车类型：出租车");
                        // Taxi orders paid in cash or with no pay type hide the fare row, even
                        // though it was filled above.
                        if ("money".equals(model.order_pay_type) || model.order_pay_type == null) {
                            llPay.setVisibility(View.GONE);
                        }
                        break;
                    case "1":
                        tvCarType.setText("乘车类型：经济型");
                        break;
                    case "2":
                        tvCarType.setText("乘车类型：舒适型");
                        break;
                    case "3":
                        tvCarType.setText("乘车类型：商务型");
                        break;
                    case "4":
                        tvCarType.setText("乘车类型：豪华型");
                        break;
                }
            else
                llCarType.setVisibility(View.GONE);

            // Types 4 and 5 are matched by literal value. Any other type leaves the order type
            // text as laid out.
            switch (model.getOrderType()) {
                case ORDER_TYPE_REAL:
                    tvOrderType.setText("实时单");
                    break;
                case ORDER_TYPE_BOOK:
                    tvOrderType.setText("预约单");
                    break;
                case ORDER_TYPE_RENT:
                    tvOrderType.setText("包车单");
                    break;
                case 4:
                    tvOrderType.setText("拼车单");
                    break;
                case 5:
                    tvOrderType.setText("一键叫车");
                    break;
            }

            // Cancelled orders hide time, distance and payment method. Any other order needs
            // order_after_km to hold a numeric string, because Double.parseDouble throws on text
            // or null.
            if (model.order_state == ORDER_STATE_P_CANCEL || model.order_state == ORDER_STATE_D_CANCEL) {
                llTime.setVisibility(View.GONE);
                llDistance.setVisibility(View.GONE);
                llPaymentMethod.setVisibility(View.GONE);
            } else {
                tvTotalDistance.setText("里程：" + DistanceUtils.formatDistanceD(Double.parseDouble(model.order_after_km)));
                // A non-null pay type other than the four named ones leaves the payment method row
                // as laid out. Only a null pay type hides both that row and the fare row.
                if ("money".equals(model.order_pay_type)) {
                    tvPaymentMethod.setText("支付方式：现金支付");
                } else if ("alipay".equals(model.order_pay_type)) {
                    tvPaymentMethod.setText("支付方式：支付宝支付");
                } else if ("wx".equals(model.order_pay_type) || "wx_pub".equals(model.order_pay_type)) {
                    tvPaymentMethod.setText("支付方式：微信支付");
                } else if (model.order_pay_type == null) {
                    llPaymentMethod.setVisibility(View.GONE);
                    llPay.setVisibility(View.GONE);
                }
            }
            tvTime.setText(DateUtils.getTimeShort(model.createdate));
            // Cancelled orders show who cancelled, and add the stored reason after a comma when
            // one exists.
            if (model.order_state == ORDER_STATE_P_CANCEL) {
                llCancel.setVisibility(View.VISIBLE);
                llPaymentMethod.setVisibility(View.GONE);
                if (TextUtils.isEmpty(model.order_cancelreason_passenger)) {
                    tvCancelReason.setText("取消原因：" + "乘客取消");
                } else {
                    tvCancelReason.setText("取消原因：" + "乘客取消，" + model.order_cancelreason_passenger);
                }
            } else if (model.order_state == ORDER_STATE_D_CANCEL) {
                llCancel.setVisibility(View.VISIBLE);
                llPaymentMethod.setVisibility(View.GONE);
                if (TextUtils.isEmpty(model.order_cancelreason_driver)) {
                    tvCancelReason.setText("取消原因：" + "司机取消");
                } else {
                    tvCancelReason.setText("取消原因：" + "司机取消，" + model.order_cancelreason_driver);
                }
            }
            // The duration needs order_indate to parse as a long whenever either date is present.
            // With no out date the range ends in "至今" (until now). order_after_time is parsed as a
            // double and truncated to whole seconds, so "125.7" reaches secToCostTime as 125.
            if (!TextUtils.isEmpty(model.order_outdate) || !TextUtils.isEmpty(model.order_indate)) {
                if (TextUtils.isEmpty(model.order_outdate)) {
                    tvOrderTime.setText("时长：" + DateUtils.getTimeHourM(Long.parseLong("" + model.order_indate)) + "-至今" + TimeUtils.secToCostTime((int) Double.parseDouble("" + model.order_after_time)));

                } else {
                    tvOrderTime.setText("时长：" + DateUtils.getTimeHourM(Long.parseLong("" + model.order_indate)) + "-" + DateUtils.getTimeHourM(Long.parseLong("" + model.order_outdate)) + TimeUtils.secToCostTime((int) Double.parseDouble("" + model.order_after_time)));

                }
            }
        }
    }


    /**
     * Requests the order by the intent's id. Only a success response carrying an order re-renders
     * the screen and triggers getEvaluation. A transport error shows a retry toast.
     */
    private void getOrderDetail() {
        OrderApi orderApi = createApi(OrderApi.class);
        orderApi.getOrderDetail(order_id, CacheUtils.getToken(this))
                .compose(RxHttp.<NetOrderDetail>handler())
                .subscribe(new Observer<NetOrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NetOrderDetail value) {
                        switch (value.code) {
                            case "success":
                                // Only a success response carrying an order updates the screen;
                                // every other code leaves the views as laid out.
                                if (value.data.order == null) {
                                } else {
                                    model = value.data.order;
                                    processData(value.data.order);
                                    // Uses the id from the intent rather than one from the
                                    // response; the two are the same order.
                                    getEvaluation(order_id, value.data.order.order_state);
                                }
                                break;
                            case "auth":
                                break;
                            case "data_no_repeat":
                                break;
                            case "error":
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常，请重试");
                    }

                    @Override
                    public void onComplete() {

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
     * Asks for confirmation showing the driver's phone number, and does nothing when there is no
     * order or no phone. On confirm, PermissionUtils.callOther places the call. Any exception it
     * throws is only logged, so a failed call leaves the screen as it was.
     */
    @OnClick(R.id.iv_call)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_call:
                if (model != null && !TextUtils.isEmpty(model.driver_phone)) {
                    DialogHelper.show(this, model.driver_phone, new PromptDialog.OnClickListener() {

                        @Override
                        public void positive() {
                            try {
                                PermissionUtils.callOther(OrderDetailsActivity.this, model.driver_phone,
                                        "com.velmelio.WQTaxi.ui.activity.OrderDetailsActivity");
                            } catch (Exception e) {
                                Logger.e("HIGO", e.getMessage() + "拨打电话");
                            }
                        }

                        @Override
                        public void negative() {
                        }
                    });
                }
                break;
        }

    }

    /**
     * Passes key handling to the superclass unchanged; the back key is not mapped to the toolbar's
     * 10006 result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Nothing extra is released here; the detail and evaluation requests keep no Disposable to
     * cancel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pure pass-through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the result code, not the request code, against SUBMIT_EVALUATION, and requires a
        // data intent. It reads model, so an order must already be loaded when the evaluation
        // screen returns.
        if (resultCode == SUBMIT_EVALUATION && data != null) {
            getEvaluation(model.order_id, model.order_state);
        }
    }
}
