/*
 * Lets a logged-in user send free-text feedback. A tap on the submit view is validated in
 * onViewClicked and then posted by submitFeedBack with the cached token. The button stays
 * unclickable until the request ends. The request's Disposable is kept so that onDestroy can
 * cancel a pending call, and a token error closes pages through AlivePagesHelper.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.SettingApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.OrderListModel;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.mvp.contacts.IFeedBackContacts;
import com.velmelio.WQTaxi.mvp.present.FeedBackPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FeedBackActivity extends BaseActivity<IFeedBackContacts.IFeedBackView, FeedBackPresent> implements IFeedBackContacts.IFeedBackView {

    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;

    /**
     * Set in onSubscribe and disposed in onDestroy, so a response arriving after the screen is
     * gone reaches no callback.
     */
    private Disposable feedbackDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected FeedBackPresent createPresenter() {
        return new FeedBackPresent();
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle("意见反馈");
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
    protected int bindLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }


    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        // tv_submit is the only click bound to this method, so the switch has one case.
        switch (view.getId()) {
            case R.id.tv_submit:
                // Text is trimmed before both checks. For example, "  too short  " becomes "too
                // short", which has 9 characters and is rejected by the 10-character minimum.
                String content = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, "反馈内容不能为空！");
                    return;
                }

                if (content.length() < 10) {
                    ToastUtil.showToast(this, "反馈内容不能少于10个字!");
                    return;
                }
                submitFeedBack(content);
                break;
        }
    }

    private void submitFeedBack(String content) {
        // Disabled to block double submits. It is re-enabled in onError or onComplete.
        tvSubmit.setClickable(false);
        SettingApi settingApi = createApi(SettingApi.class);
        // Sends the cached token, an empty second argument, the content and 0; of the response,
        // only code and msg are read.
        settingApi.complaintsOrSuggestions((CacheUtils.getToken(context)), "", content, 0).compose(RxHttp.<OrderListModel>handler())
                .subscribe(new Observer<OrderListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        feedbackDisposable = d;
                    }

                    @Override
                    public void onNext(OrderListModel value) {
                        // Success clears the field and closes the screen. Both token codes close
                        // pages through AlivePagesHelper with their own message, "error" shows the
                        // server's msg, and any other code does nothing.
                        switch (value.code) {
                            case "success":
                                ToastUtil.showToast(FeedBackActivity.this, "反馈成功");
                                etFeedback.setText("");
                                finish();
                                break;
                            case "TokenChange"://token改变异地登录
                                AlivePagesHelper.closeActivityFromList(FeedBackActivity.this, getResources().getString(R.string.TOKEN_CHANGE));
                                break;
                            case "TokenInvalid"://非法token
                                AlivePagesHelper.closeActivityFromList(FeedBackActivity.this, getResources().getString(R.string.TOKEN_INVALID));
                                break;
                            case "error":
                                ToastUtil.showToast(FeedBackActivity.this, value.msg);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The button is made clickable again after the toast, so the user can
                        // retry the same text.
                        ToastUtil.showToast(FeedBackActivity.this, "网络异常，请稍后重试");
                        if (null != tvSubmit) {
                            tvSubmit.setClickable(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (null != tvSubmit) {
                            tvSubmit.setClickable(true);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request; it is null only if no submit was ever started.
        if (feedbackDisposable != null) {
            feedbackDisposable.dispose();
        }
    }
}
