/*
 * Phone-number login screen: onViewClicked checks the input and then either asks for an SMS code
 * through sendSms or submits phone and code through login, both calling UserLoginApi directly via
 * createApi. A sent code starts a 60-second timer that keeps the send button disabled and shows
 * the seconds left. The buttons' clickable state is the shared flag that holds off repeated
 * requests. A successful login writes the passenger data to CacheUtils and closes the screen, and
 * onDestroy cancels the timer and disposes a pending code request.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.UserLoginApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.LoginModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.contacts.ILoginContacts;
import com.velmelio.WQTaxi.mvp.present.LoginPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.PatternUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.WQTaxi.utils.YSFUserInfoUtils;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginActivity extends BaseActivity<ILoginContacts.ILoginView, LoginPresent> implements ILoginContacts.ILoginView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.cb_read_rule)
    CheckBox cbReadRule;

    /**
     * Set by sendSms's onSubscribe so that onDestroy can dispose a code request still in flight;
     * the login subscription is not stored here.
     */
    private Disposable smsDisposable;

    @Override
    protected LoginPresent createPresenter() {
        return new LoginPresent();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Set up front so the caller receives LOGIN however the screen closes, including through
        // the toolbar back arrow, since nothing in this class sets another result.
        setResult(LOGIN);
        cusToolbar.showBackAndTitle(getResources().getString(R.string.login_welcome_text));
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {

            }
        });
    }

    @Override
    protected void initData() {
        // An optional "reason" extra from the starting intent; a null or empty value shows no
        // dialog.
        String reason = getIntent().getStringExtra("reason");
        if (!TextUtils.isEmpty(reason)) {
            showLoginReasonDialog(reason);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the @BindView fields here and throws if any bound id is missing from
        // the layout.
        ButterKnife.bind(this);
        // Each time the screen is created, the two Config upload flags go back to false and the
        // static CurrentOrderListHelper list is emptied, so other code that reads them sees a
        // cleared state.
        Config.HAS_UPLOAD_REG_ID = false;
        Config.HAD_UPLOAD_CLIENT_ID = false;
        CurrentOrderListHelper.currentModelList.clear();
    }

    /**
     * 登录
     *
     * @param phone      手机号码
     * @param verifyCode 验证码
     */
    protected void login(String phone, String verifyCode) {
        // Stays disabled until onError or onComplete runs, so a second tap cannot send another
        // login while this one is pending.
        tvLogin.setClickable(false);
        // Sends the cached REG_ID, or an empty string when none is stored, together with the fixed
        // platform value "android".
        createApi(UserLoginApi.class)
                .userLogin(phone, verifyCode, CacheUtils.getString(this, "REG_ID", ""), "android")
                .compose(RxHttp.<LoginModel>handler())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginModel value) {
                        // The server's code string picks the branch: both success codes show the
                        // same toast, close the screen and store the passenger; the three error
                        // codes show the server's message; login_error offers a customer-service
                        // chat. Any other code does nothing here, and the button comes back
                        // through onComplete.
                        switch (value.code) {
                            case "login_success":
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                finish();
                                // finish only schedules the close, so the passenger data is still
                                // written during this call.
                                savePassengerInfo(value.data.passenger);
                                break;
                            case "login_first":
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                finish();
                                savePassengerInfo(value.data.passenger);
                                break;
                            case "error":
                                Toast.makeText(LoginActivity.this, value.msg, Toast.LENGTH_SHORT).show();
                                break;
                            case "code_error":
                                Toast.makeText(LoginActivity.this, value.msg, Toast.LENGTH_SHORT).show();
                                break;
                            case "code_timeout":
                                Toast.makeText(LoginActivity.this, value.msg, Toast.LENGTH_SHORT).show();
                                break;
                            case "login_error":
                                DialogHelper.show(LoginActivity.this, "", getString(R.string.user_login_stop),
                                        "取消",
                                        "联系客服",
                                        new PromptDialog.OnClickListener() {
                                            @Override
                                            public void positive() {
                                                // The current user info is passed before the service
                                                // screen opens, and the consult source's title marks
                                                // this as a blocked login.
                                                Unicorn.setUserInfo(YSFUserInfoUtils.getUserInfoData(LoginActivity.this));
                                                ConsultSource consultSource = new ConsultSource("123", "用户端登录封停", "来自用户端");
                                                Unicorn.openServiceActivity(LoginActivity.this, getResources().getString(R.string.customer_service_title), consultSource);
                                            }

                                            @Override
                                            public void negative() {

                                            }
                                        });
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (tvLogin != null)
                            tvLogin.setClickable(true);
                    }

                    @Override
                    public void onComplete() {
                        if (tvLogin != null)
                            tvLogin.setClickable(true);
                    }
                });
    }

    protected void savePassengerInfo(LoginModel.PassengerData model) {
        // Writes eight passenger fields to the cache; the token and pin go under the plain keys
        // TOKEN and PIN, and the sex value is stored as its String.valueOf form.
        CacheUtils.setCreateDate(this, model.createdate);
        CacheUtils.putString(this, "TOKEN", model.passenger_token);
        CacheUtils.putString(this, "PIN", model.passenger_pin);
        CacheUtils.setUserNick(this, model.passenger_nick);
        CacheUtils.setUserSex(this, String.valueOf(model.passenger_sex));
        CacheUtils.setUserPhone(this, model.passenger_phone);
        CacheUtils.setUserEmail(this, model.passenger_email);
        CacheUtils.putString(this, "PHOTO", model.passenger_photo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.tv_verify_code, R.id.tv_login, R.id.tv_protocol, R.id.tv_privacy_agreement})
    public void onViewClicked(View view) {
        // Read and trimmed once for all four buttons, so spaces around the number affect neither
        // the checks nor the request.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_verify_code:
                // The empty check comes before the format check so the user gets the more fitting
                // message; for example, an empty field shows only the prompt to enter a number.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(this, "请输入手机号码");
                    return;
                }
                if (!PatternUtils.isPhoneNumber(phone)) {
                    ToastUtil.showToast(this, "请输入正确手机号码");
                    return;
                }
                etVerifyCode.requestFocus();
                tvVerifyCode.setClickable(false);//防止用户过快点击发送验证码，导致接口多次请求
                sendSms(phone);
                break;
            case R.id.tv_login:
                tvLogin.requestFocus();
                String code = etVerifyCode.getText().toString().trim();
                // Checks run in a fixed order (phone empty, phone format, code empty, code format,
                // agreement box), and the first failure returns with one toast; for example, a
                // valid phone with an empty code stops at the code prompt and never looks at the
                // checkbox.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(this, "请输入手机号码");
                    return;
                }
                if (!PatternUtils.isPhoneNumber(phone)) {
                    ToastUtil.showToast(this, "请输入正确手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(this, "请输入验证码");
                    return;
                }
                if (!PatternUtils.isVerifyCode(code)) {
                    ToastUtil.showToast(this, "请输入正确验证码");
                    return;
                }
                if (!cbReadRule.isChecked()) {
                    ToastUtil.showToast(this, "请阅读并勾选协议");
                    return;
                }
                login(phone, code);
                break;
            case R.id.tv_protocol:
                // Both agreement links open WebViewActivity and pass the page title and address as
                // the html_title and html_url extras.
                Intent intentService = new Intent(this, WebViewActivity.class);
                intentService.putExtra("html_title", "服务协议");
                intentService.putExtra("html_url", "http://img.ride-portal.example/html5/14609610325238709.html");
                startActivity(intentService);
                break;
            case R.id.tv_privacy_agreement:
                Intent intentPrivacyAgreement = new Intent(this, WebViewActivity.class);
                intentPrivacyAgreement.putExtra("html_title", "隐私政策");
                intentPrivacyAgreement.putExtra("html_url", "http://img.ride-portal.example/html5/yinsi-passenger.html");
                startActivity(intentPrivacyAgreement);
                break;
        }
    }

    /**
     * These view-contract callbacks are empty; the requests on this screen go through createApi
     * directly rather than through the presenter.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void setTokenInvalid(String state) {

    }

    /**
     * 获取验证码
     */
    protected void sendSms(String phone) {
        createApi(UserLoginApi.class)
                .sendSms(phone)
                .compose(RxHttp.<ResultData>handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        smsDisposable = d;
                    }

                    @Override
                    public void onNext(ResultData value) {
                        System.out.println("" + value.code);
                        // The send button was disabled before this request: success leaves it
                        // disabled for the timer, error and sms_waiting re-enable it at once, and
                        // sms_max and any code not listed leave it disabled.
                        switch (value.code) {
                            case "success":
                                ToastUtil.showToast(LoginActivity.this, "验证码已发送");
                                tvVerifyCode.setBackgroundResource(R.drawable.bg_login_gray_dark);
                                // Starts the 60-second countdown; only onFinish makes the button
                                // clickable again after a successful send.
                                timer.start();
                                break;
                            case "error":
                                ToastUtil.showToast(LoginActivity.this, "系统错误，稍后再试");
                                tvVerifyCode.setClickable(true);
                                break;
                            case "sms_max":
                                ToastUtil.showToast(LoginActivity.this, "验证码发送次数过多，请稍后重试");
                                break;
                            case "sms_waiting":
                                // The message joins its two lines with an HTML <br> tag, and the
                                // positive button opens the customer-service chat the same way the
                                // blocked-login dialog does, under its own consult title.
                                DialogHelper.show(LoginActivity.this, "温馨提示", "验证码已发送" + "<br>" + "如有问题请联系在线客服", "取消", "联系客服", new PromptDialog.OnClickListener() {
                                    @Override
                                    public void positive() {
                                        Unicorn.setUserInfo(YSFUserInfoUtils.getUserInfoData(LoginActivity.this));
                                        ConsultSource consultSource = new ConsultSource("123", "用户端登录验证码", "来自用户端");
                                        Unicorn.openServiceActivity(LoginActivity.this, getResources().getString(R.string.customer_service_title), consultSource);
                                    }

                                    @Override
                                    public void negative() {

                                    }
                                });
                                tvVerifyCode.setClickable(true);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e.getMessage());
                        // A failed request re-enables the button at once so the user can retry,
                        // since the timer was never started.
                        tvVerifyCode.setClickable(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Counts down 60 seconds in 1 second ticks. For example, millisUntilFinished = 59000 shows
     * "59s".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        // Reused across ticks; whole seconds come from integer division, so 1500 ms left shows
        // "1s".
        String second = "";

        @Override
        public void onTick(long millisUntilFinished) {
            if(tvVerifyCode != null){
                second = millisUntilFinished / 1000 + "s";
                tvVerifyCode.setText(second);
            }
        }

        @Override
        public void onFinish() {
            // Restores the send button: clickable again, showing the resend text, and with its
            // default background replacing the gray one set on success.
            if (timer != null && tvVerifyCode != null) {
                timer.cancel();
                tvVerifyCode.setClickable(true);
                tvVerifyCode.setText("重新发送");
                tvVerifyCode.setBackgroundResource(R.drawable.btn_bg_default_change);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views after destroy; nulling the field
        // makes the check in onFinish skip. A code request still pending is dropped, as its
        // success would start the nulled timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (smsDisposable != null) {
            smsDisposable.dispose();
        }
    }

    /**
     * 显示登录失败的原因
     */
    protected void showLoginReasonDialog(String reason) {
        // Shows the reason as the dialog title, with an empty message, a single confirm button and
        // no listener attached.
        DialogHelper.show(this, reason, "", "确定", null);

    }
}
