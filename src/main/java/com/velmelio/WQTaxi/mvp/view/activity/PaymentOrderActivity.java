/*
 * Lets a rider pay a finished taxi order. It reads the order from the launching intent, shows the
 * driver, and applies a coupon already bound to the order or else counts usable ones. Confirming
 * posts the amount, less any coupon, to the server. The reply either closes the order at once or
 * returns a voucher handed to the WeChat or Alipay SDK. WeChat results come back through a local
 * broadcast receiver registered in initData, and Alipay results through a main-thread handler.
 * Amount, couponInfo and hasBindCouponByCurrentOrder are shared by the text watcher, click handler
 * and coupon callbacks.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.api.PaymentApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.CouponInfo;
import com.velmelio.WQTaxi.bean.CouponModel;
import com.velmelio.WQTaxi.bean.CouponModelByBind;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.PayResult;
import com.velmelio.WQTaxi.bean.PayVoucherBean;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.contacts.IPaymentOrderContacts;
import com.velmelio.WQTaxi.mvp.present.PaymentOrderPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.LoadingDialog;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.MoneyTextWatcher;
import com.velmelio.WQTaxi.utils.PermissionUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own MVP view, but showLoading and dismissLoading are empty; the activity drives its
 * own LoadingDialog around the coupon requests instead.
 */
public class PaymentOrderActivity extends BaseActivity<IPaymentOrderContacts.IPaymentOrderView, PaymentOrderPresent> implements IPaymentOrderContacts.IPaymentOrderView {

    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_driver_nick)
    TextView tvDriverNick;
    @BindView(R.id.tv_driver_plate)
    TextView tvDriverPlate;
    @BindView(R.id.tv_driver_company)
    TextView tvDriverCompany;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.iv_select_wechat)
    ImageView ivSelectWechat;
    @BindView(R.id.iv_select_alipay)
    ImageView ivSelectAlipay;
    @BindView(R.id.tv_confirm_pay)
    TextView tvConfirmPay;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_input_layout)
    LinearLayout llInputLayout;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    /**
     * Order passed in by the launcher under the key "data" and set once in initData; the click,
     * result and payment handlers read the order id from it.
     */
    private NetOrderDetail.Data data;
    private WXPayCallBackReceiver wxPayCallBackReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Selected payment channel, "wx" or "alipay", defaulting to WeChat; the voucher callback reads
     * it to decide which SDK to call.
     */
    private String paymentMethod = "wx";
    /**
     * Read only by InternalRunnable, which does nothing while this is null.
     */
    private InternalHandler handler;
    /**
     * Amount to charge; -1 until the user types a value or the click handler fills it from
     * chargeAmount. The coupon texts subtract from it, so with -1 and a coupon of 5 the due part
     * clamps to 0.
     */
    private double amount = -1;
    /**
     * Fare reported with the order (order_money), used when no typed amount is required; stays -1
     * if no order arrives.
     */
    private double chargeAmount = -1;
    /**
     * When true, a fare-based order lets a typed amount override chargeAmount, falling back to
     * chargeAmount with a confirmation dialog if the field is empty or not positive.
     */
    private boolean isDoubt = false;
    /**
     * Coupon applied to this payment, either found already bound to the order or bound after the
     * user picks one; null means the full amount is paid.
     */
    private CouponInfo couponInfo;
    private LoadingDialog dialog;
    /**
     * True once the server confirms a coupon is bound to this order; while false, every edit of
     * the amount clears couponInfo and shows the usable count again.
     */
    private boolean hasBindCouponByCurrentOrder = false;
    /**
     * Count of usable coupons from queryUseList, shown as "N张可用" whenever no coupon is applied.
     */
    private int usable = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected PaymentOrderPresent createPresenter() {
        return new PaymentOrderPresent();
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle("支付订单");
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {

            }
        });
        // Meter-reading hint by default; initData may replace it for rent orders.
        setEtAmountHint("请输入计价器金额");
        // The watcher reports each accepted edit, and the callback keeps amount, the coupon label
        // and the pay button text in step with the field.
        MoneyTextWatcher textWatcher = new MoneyTextWatcher(etAmount);
        textWatcher.setCallBack(new MoneyTextWatcher.CallBack() {
            @Override
            public void callBack(String money) {
                // Only a coupon the server has bound to this order survives a change of amount;
                // any other selection is dropped and the count shown again.
                if (!hasBindCouponByCurrentOrder) {
                    tvCoupon.setText(usable + "张可用");
                    couponInfo = null;
                }
                // An empty field leaves amount at its last value rather than resetting it.
                if (!TextUtils.isEmpty(money)) {
                    amount = Double.parseDouble(money);
                }
                // Example: amount 30 with a coupon of 5 shows 25 as due; amount 3 shows 0 instead
                // of -2.
                if (couponInfo != null) {
                    tvCoupon.setText("优惠券￥" + couponInfo.cp_amount);
                    tvConfirmPay.setText("已优惠 ￥" + couponInfo.cp_amount + "      待支付 ￥" + (amount - couponInfo.cp_amount > 0 ? amount - couponInfo.cp_amount : 0));
                } else {
                    // Without a coupon the button just echoes the typed text, e.g. 确认支付 followed
                    // by ￥30.
                    tvConfirmPay.setText("确认支付" + (TextUtils.isEmpty(money) ? "" : "     ￥" + money));
                }
            }
        });
        etAmount.addTextChangedListener(textWatcher);

        // Shared loading dialog shown around the coupon lookup and coupon binding requests.
        dialog = new LoadingDialog(this, "");
        dialog.setCanceledOnTouchOutside(false); //点击外部是否可以取消
    }

    private void setEtAmountHint(String hint) {
        // The 16 dip size span covers only the hint, so the hint keeps its own size regardless of
        // the typed text size.
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SpannedString makes an immutable copy of the styled hint for the EditText.
        etAmount.setHint(new SpannedString(ss));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_payment_order;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Everything below, including the receiver registration, depends on the order being
        // present; without it no driver data is shown and WeChat results are not received.
        data = intent.getParcelableExtra("data");
        if (data != null) {
            chargeAmount = data.order.order_money;
            String rivUrl = data.order.driver_photo;
            if (!TextUtils.isEmpty(rivUrl)) {
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the avatar
                // bitmap's memory at the cost of alpha.
                getPicasso().load("http://img.photos.example" + rivUrl)
                        .config(Bitmap.Config.RGB_565)
                        .into(rivAvatar);
            }
            String driverName = data.order.driver_name;
            // A name of more than one character is shown as its first character followed by 师傅; a
            // one-character name leaves the view unchanged.
            if (!TextUtils.isEmpty(driverName) && driverName.length() > 1) {
                tvDriverNick.setText(driverName.substring(0, 1) + "师傅");
            }
            String driverPlate = data.order.driver_carplate;
            if (!TextUtils.isEmpty(driverPlate)) {
                tvDriverPlate.setText(driverPlate);
            }
            // Driver type "0" shows the company name; among those, rent orders hide the amount
            // input and use the 沟通后金额 hint, while other orders ask for the meter reading.
            if (TextUtils.equals("0", data.order.order_driver_type)) {
                tvDriverCompany.setText(data.order.company_name);
                if (data.order.order_type == ORDER_TYPE_RENT) {
                    setEtAmountHint("请输入沟通后金额");
                    llInputLayout.setVisibility(View.GONE);
                } else {
                    setEtAmountHint("请输入计价器金额");
                    llInputLayout.setVisibility(View.VISIBLE);
                }
            }
            // Starts the coupon lookup, which either applies a bound coupon or falls back to
            // counting usable ones.
            queryCouponByOrderId(data);

            // WeChat's payment result comes back as a local broadcast with this action and is
            // handled by WXPayCallBackReceiver; onDestroy unregisters it.
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.velmelio.WQTaxi.WX_PAY_CALLBACK_ACTION");
            wxPayCallBackReceiver = new WXPayCallBackReceiver();
            localBroadcastManager.registerReceiver(wxPayCallBackReceiver, intentFilter);
        }
    }

    /**
     * Asks the server whether a coupon is already bound to the order. A bound coupon (non-null obj
     * with non-zero cp_id) becomes couponInfo and reveals the coupon row. A non-success code, an
     * empty reply or a network error falls through to queryUseList to count usable coupons
     * instead. The loading dialog is dismissed on both onNext and onError.
     */
    private void queryCouponByOrderId(NetOrderDetail.Data data) {
        //查询是否已有优惠券绑定
        dialog.show();
        OrderApi orderApi = createApi(OrderApi.class);
        orderApi.queryCouponByOrderId(CacheUtils.getToken(this), data.order.order_id)
                .compose(RxHttp.handler())
                .subscribe(new Observer<CouponModelByBind>() {
                    @Override
                    public void onError(Throwable e) {
                        queryUseList(data);
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onNext(CouponModelByBind model) {
                        if ("success".equals(model.code)) { //接口调用成功
                            CouponModelByBind.CouponData couponData = model.data;
                            if (couponData == null || couponData.obj == null || couponData.obj.cp_id == 0) { //返回为空表示未绑定优惠券
                                queryUseList(data);
                                hasBindCouponByCurrentOrder = false;
                            } else {
                                CouponInfo info = couponData.obj;
                                couponInfo = info;
                                tvCoupon.setText("优惠券￥" + info.cp_amount);
                                // Uses the current amount, which is still -1 if nothing has been
                                // typed yet, so the due part then reads 0.
                                tvConfirmPay.setText("已优惠 ￥" + info.cp_amount + "      待支付 ￥" + (amount - info.cp_amount > 0 ? amount - info.cp_amount : 0));
                                hasBindCouponByCurrentOrder = true;
                                llCoupon.setVisibility(View.VISIBLE);
                                viewLine.setVisibility(View.VISIBLE);
                            }
                        } else {
                            queryUseList(data);
                            hasBindCouponByCurrentOrder = false;
                        }
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }

    /**
     * Re-runs the coupon lookup on any message it receives, on the looper of the thread that
     * created it.
     */
    class InternalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            queryCouponByOrderId(data);
        }
    }

    /**
     * Toggles the soft keyboard with HIDE_NOT_ALWAYS and then asks InternalHandler to refresh the
     * coupon state, but only while handler is non-null.
     */
    class InternalRunnable implements Runnable {

        @Override
        public void run() {
            if (handler != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The amount parameter shadows the field. With a coupon, the payable sum is amount minus
     * cp_amount clamped at 0, and the coupon id and original amount are sent too: amount 30 with a
     * coupon of 5 posts 25, the coupon id and 30; amount 3 posts 0. Without a coupon only the
     * amount is sent. The request runs asynchronously and its reply goes to callback.
     */
    protected void postPaymentParams(String token, String paymentMethod, String orderId, double amount) {
        PaymentApi paymentApi = createJsonApi(PaymentApi.class);
        Call<JSONObject> call;
        if (couponInfo != null) {
            Logger.e("PaymentOrderActivity", "postPaymentParams(PaymentOrderActivity.java:312)" + "使用优惠券 " + (amount - couponInfo.cp_amount >= 0 ? amount - couponInfo.cp_amount : 0) + "  " + couponInfo.cp_id + "  " + amount);
            call = paymentApi.postPaymentParams(token, paymentMethod, orderId, amount - couponInfo.cp_amount >= 0 ? amount - couponInfo.cp_amount : 0, couponInfo.cp_id, amount);
        } else {
            Logger.e("PaymentOrderActivity", "postPaymentParams(PaymentOrderActivity.java:320)" + "未使用优惠券 " + amount);
            call = paymentApi.postPaymentParams(token, paymentMethod, orderId, amount);
        }
        call.enqueue(callback);
    }

    /**
     * Handles the server's reply to postPaymentParams. Code "success" must carry data.payJson,
     * which Gson parses into a PayVoucherBean whose prepayId is required before the voucher goes
     * to the SDK chosen by paymentMethod. "success_no_cert" returns the success result at once
     * without any SDK step. Any other code shows the server's msg.
     */
    protected Callback<JSONObject> callback = new Callback<JSONObject>() {
        @Override
        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
            if (response != null) {
                JSONObject body = response.body();
                if (body == null) {
                    ToastUtil.showToast(PaymentOrderActivity.this, "获取订单支付凭证失败，请重试...");
                    return;
                }
                // The body is serialized and parsed again; getString and getJSONObject throw
                // JSONException on a missing key, which the catch turns into the same failure
                // toast.
                String json = body.toString();
                Logger.e("test pay ", "body" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (TextUtils.equals("success", code)) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String payJson = dataObject.getString("payJson");
                        if (TextUtils.isEmpty(payJson)) {
                            ToastUtil.showToast(PaymentOrderActivity.this, "获取订单支付凭证失败，请重试...");
                        } else {
                            Gson gson = new Gson();
                            PayVoucherBean payVoucherBean = gson.fromJson(payJson, PayVoucherBean.class);
                            // Both SDKs need prepayId: Alipay receives only that string as its
                            // order info, WeChat the whole voucher.
                            if (payVoucherBean == null || TextUtils.isEmpty(payVoucherBean.prepayId)) {
                                ToastUtil.showToast(PaymentOrderActivity.this, "获取订单支付凭证失败，请重试...");
                            } else {
                                //调用支付凭证
                                if (TextUtils.equals("wx", paymentMethod)) { //判断是微信
                                    callWeChatPayment(payVoucherBean);
                                } else if (TextUtils.equals("alipay", paymentMethod)) { //判断是支付宝
                                    callAliPayment(payVoucherBean.prepayId);
                                }
                            }
                        }
                    } else if (TextUtils.equals("success_no_cert", code)) {
                        //支付成功
                        Intent intent = new Intent();
                        intent.putExtra("result", "success");
                        intent.putExtra("orderId", data.order.order_id);
                        // Same result as dealPaymentSucceed, but without the success toast.
                        setResult(GOTO_PAYMENT, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(PaymentOrderActivity.this, "获取订单支付凭证失败，请重试..." + msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(PaymentOrderActivity.this, "获取订单支付凭证失败，请重试...");
                }
            }
        }

        @Override
        public void onFailure(Call<JSONObject> call, Throwable t) {
            ToastUtil.showToast(PaymentOrderActivity.this, "连接服务器失败，请重试...");
        }
    };

    /**
     * Message code the Alipay worker thread uses to hand its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the activity's main thread, so Alipay results posted from the worker thread are
     * handled where views can be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    //接口调用成功，但是支付是否成功要根据 resultStatus
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果,请以服务器端的支付结果为准,不要以本地返回值作为支付成功原始.
                     */
                    String resultStatus = payResult.getResultStatus();
                    //判断支付是否成功
                    Logger.e("PaymentOrderActivity", "handleMessage(PaymentOrderActivity.java:400)" + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) { //9000 订单支付成功
                        //支付成功
                        dealPaymentSucceed();
                    } else {// 判断resultStatus 为非 "9000"即代表支付失败
                        // Any status other than 9000 is shown in the failure toast as returned.
                        ToastUtil.showToast(PaymentOrderActivity.this, "支付失败，请重试... " + resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; true asks the SDK to
     * show its loading UI. The result map is posted to mHandler under SDK_PAY_FLAG.
     */
    private void callAliPayment(final String prepayId) {
        Logger.e("PaymentOrderActivity", "callAliPayment(PaymentOrderActivity.java:413)" + prepayId);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentOrderActivity.this);
                Map<String, String> result = alipay.payV2(prepayId, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server voucher field by field into a WeChat PayReq, with mPackage going to
     * packageValue. The app is registered with the WeChat API before sendReq, and the outcome
     * arrives later through WXPayCallBackReceiver, not as a return value.
     */
    private void callWeChatPayment(PayVoucherBean payVoucherBean) {
        Logger.e("test pay ", "payVoucherBean" + payVoucherBean.toString());
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        PayReq request = new PayReq();
        request.appId = payVoucherBean.appId;
        request.partnerId = payVoucherBean.partnerId;
        request.prepayId = payVoucherBean.prepayId;
        request.nonceStr = payVoucherBean.nonceStr;
        request.timeStamp = payVoucherBean.timeStamp;
        request.packageValue = payVoucherBean.mPackage;
        request.sign = payVoucherBean.sign;

        // 将该app注册到微信
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(request);
    }

    /**
     * Receives WeChat results relayed by local broadcast; a missing wx_error_code reads as 99999,
     * so only an explicit 0 counts as success.
     */
    class WXPayCallBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String channel = intent.getStringExtra("channel"); //支付渠道
            int errCode = intent.getIntExtra("wx_error_code", 99999);
            if (errCode == 0) { //支付成功
                dealPaymentSucceed();
            } else {
                ToastUtil.showToast(PaymentOrderActivity.this, "支付失败，请重试... " + errCode);
            }
        }
    }

    /**
     * Common success path for both SDKs: returns result "success" and the order id under result
     * code GOTO_PAYMENT, shows a toast and closes. setResult has to run before finish for the
     * caller to receive it.
     */
    private void dealPaymentSucceed() {
        //支付成功
        Intent intent = new Intent();
        intent.putExtra("result", "success");
        intent.putExtra("orderId", data.order.order_id);
        setResult(GOTO_PAYMENT, intent);
        ToastUtil.showToast(this, "支付成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when initData registered the receiver, which happens only when an order
        // was passed in.
        if (localBroadcastManager != null && wxPayCallBackReceiver != null) {
            localBroadcastManager.unregisterReceiver(wxPayCallBackReceiver);
            localBroadcastManager = null;
        }
    }

    /**
     * Handles channel selection, payment, calling the driver and coupon choice.
     */
    @OnClick({R.id.iv_select_wechat, R.id.iv_select_alipay, R.id.tv_confirm_pay, R.id.iv_call, R.id.ll_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select_wechat:
                // Only the field and the two icons change; the channel is read later by the pay
                // button and the voucher callback.
                paymentMethod = "wx";
                ivSelectWechat.setImageResource(R.mipmap.ic_pay_selected);
                ivSelectAlipay.setImageResource(R.mipmap.icon_pay_deselected);
                break;
            case R.id.iv_select_alipay:
                paymentMethod = "alipay";
                ivSelectAlipay.setImageResource(R.mipmap.ic_pay_selected);
                ivSelectWechat.setImageResource(R.mipmap.icon_pay_deselected);
                break;
            case R.id.tv_confirm_pay:
                //判断是否安装微信客户端
                if (TextUtils.equals(paymentMethod, "wx")) { //判断是微信
                    if (!HiGoApp.isWXAppInstalled()) {
                        ToastUtil.showToast(this, "请检查是否安装微信应用");
                        return;
                    } else if (!HiGoApp.isWXAppSupportAPI()) {
                        ToastUtil.showToast(this, "微信版本过低，不支持微信支付");
                        return;
                    }
                }

                //判断输入金额是否合法
                String amountText = etAmount.getText().toString().trim();
                // Meter orders (driver type "0", not rent) require a typed positive amount, which
                // replaces whatever amount held. Other orders pay chargeAmount from the order;
                // only with isDoubt may a typed amount override it, and empty input with a fare of
                // 42 first asks to confirm 42.0元.
                if (TextUtils.equals("0", data.order.order_driver_type) && data.order.order_type != ORDER_TYPE_RENT) {
                    if (TextUtils.isEmpty(amountText) || Double.parseDouble(amountText) <= 0) {
                        ToastUtil.showToast(this, "请输入正确的金额！");
                        return;
                    } else {
                        amount = Double.parseDouble(amountText);
                        postPaymentParams(CacheUtils.getToken(this), paymentMethod, data.order.order_id, amount);
                    }
                } else {
                    if (isDoubt) {
                        if (TextUtils.isEmpty(amountText) || Double.parseDouble(amountText) <= 0) {
                            this.amount = this.chargeAmount;
                            showConfirmAmountWindow(this.chargeAmount);
                        } else {
                            amount = Double.parseDouble(amountText);
                            postPaymentParams(CacheUtils.getToken(this), paymentMethod, data.order.order_id, amount);
                        }
                    } else {
                        amount = chargeAmount;
                        postPaymentParams(CacheUtils.getToken(this), paymentMethod, data.order.order_id, amount);
                    }
                }
                break;
            // Shows the driver's number in a prompt and dials only on confirmation; an exception
            // while calling is only logged.
            case R.id.iv_call:
                //拨打司机电话
                if (data != null) {
                    String driverPhone = data.order.driver_phone;
                    if (!TextUtils.isEmpty(driverPhone)) {
                        DialogHelper.show(PaymentOrderActivity.this, driverPhone, new PromptDialog.OnClickListener() {
                            @Override
                            public void positive() {
                                try {
                                    PermissionUtils.callOther(PaymentOrderActivity.this, driverPhone, "com.velmelio.WQDriver.ui.activity.PaymentOrderActivity");
                                } catch (Exception e) {
                                    Logger.e("HIGO", e.getMessage() + "拨打电话");
                                }
                            }

                            @Override
                            public void negative() {

                            }
                        });
                    }
                }
                break;
            case R.id.ll_coupon:
                //选择优惠券
                String money = etAmount.getText().toString().trim();
                if (!TextUtils.isEmpty(money)) {
                    startActivityForResult(new Intent(this, CouponActivity.class).putExtra("orderId", data.order.order_id), COUPON_CHOOSE);
                } else {
                    ToastUtil.showToast(this, "请先输入计价器金额");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The amount is captured as a parameter, so the dialog posts exactly the figure it showed,
     * e.g. 确认支付42.0元.
     */
    private void showConfirmAmountWindow(final double amount) {
        String message = "确认支付" + amount + "元";
        DialogHelper.show(context, message, "取消", "确定", new PromptDialog.OnClickListener() {
            @Override
            public void positive() {
                postPaymentParams(CacheUtils.getToken(PaymentOrderActivity.this), paymentMethod, data.order.order_id, amount);
            }

            @Override
            public void negative() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request and the result code must be COUPON_CHOOSE; here data is the returned
        // intent, not the order field.
        if (requestCode == COUPON_CHOOSE && resultCode == COUPON_CHOOSE) {
            CouponInfo coupon = data.getParcelableExtra("data");
            bindCouponByOrderId(coupon);
        }
    }

    /**
     * Binds the chosen coupon to the order on the server and applies it locally only after a
     * "success" reply. The parameter shadows the field, hence the qualified assignment; inside
     * onNext data is the reply, while the request uses the order field. A null coupon or order
     * only clears hasBindCouponByCurrentOrder, without a request.
     */
    private void bindCouponByOrderId(final CouponInfo couponInfo) {
        if (couponInfo != null && this.data != null) {
            dialog.show();
            OrderApi orderApi = createApi(OrderApi.class);
            orderApi.bindCouponByOrderId(CacheUtils.getToken(this), data.order.order_id, couponInfo.cp_id)
                    .compose(RxHttp.<ResultData>handler())
                    .subscribe(new Observer<ResultData>() {
                        @Override
                        public void onError(Throwable e) {
                            if (dialog != null)
                                dialog.dismiss();
                        }

                        @Override
                        public void onNext(ResultData data) {
                            String code = data.code;
                            switch (code) {
                                case "success":
                                    PaymentOrderActivity.this.couponInfo = couponInfo;
                                    tvCoupon.setText("优惠券￥" + couponInfo.cp_amount);
                                    tvConfirmPay.setText("已优惠 ￥" + couponInfo.cp_amount + "      待支付 ￥" + (amount - couponInfo.cp_amount > 0 ? amount - couponInfo.cp_amount : 0));
                                    hasBindCouponByCurrentOrder = true;
                                    break;
                                default:
                                    // couponInfo keeps its previous value here; the next amount
                                    // edit clears it because the flag is now false.
                                    hasBindCouponByCurrentOrder = false;
                                    ToastUtil.showToast(PaymentOrderActivity.this, "选取优惠券失败，请重新选择！");
                                    break;
                            }
                            if (dialog != null)
                                dialog.dismiss();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        } else {
            hasBindCouponByCurrentOrder = false;
        }
    }

    /**
     * Counts coupons the user can apply to this order. Only a "success" reply with a non-empty
     * list sets usable and reveals the coupon row; an empty list, "error" or a network failure
     * leaves the row as it was.
     */
    protected void queryUseList(NetOrderDetail.Data data) {
        PaymentApi paymentApi = createApi(PaymentApi.class);
        paymentApi.queryUserList(CacheUtils.getToken(this), data.order.order_id)
                .compose(RxHttp.<CouponModel>handler())
                .subscribe(new Observer<CouponModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CouponModel value) {
                        String code = value.code;
                        switch (code) {
                            case "success":
                                if (value.data.list != null && value.data.list.size() > 0) {
                                    usable = value.data.list.size();
                                    tvCoupon.setText(usable + "张可用");
                                    viewLine.setVisibility(View.VISIBLE);
                                    llCoupon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "error":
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

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }
}
