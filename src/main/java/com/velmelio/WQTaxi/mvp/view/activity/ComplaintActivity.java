/*
 * Lets the rider rate and comment on the driver of the order passed in as the "data" extra.
 * initData reads that order and fills the driver's plate, company or car, name and photo; the
 * order stays in a field for the call button and for submitComment. Submitting sends the truncated
 * star count and trimmed text with the order id. On success it returns them to the caller through
 * setResult and closes. The submit button is disabled while the request runs and re-enabled when
 * the request ends or fails.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.contacts.IComplaintContacts;
import com.velmelio.WQTaxi.mvp.present.ComplaintPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.PermissionUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 投诉
 */

public class ComplaintActivity extends BaseActivity<IComplaintContacts.IComplaintView, ComplaintPresent> implements IComplaintContacts.IComplaintView {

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
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Order read from the intent; when the extra is missing it stays null, no driver details are
     * filled and the call button does nothing.
     */
    private NetOrderModel model;
    @BindView(R.id.rb_star)
    RatingBar rbStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected ComplaintPresent createPresenter() {
        return new ComplaintPresent();
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle("评价");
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
        model = getIntent().getParcelableExtra("data");
        if (model != null) {
            if (!TextUtils.isEmpty(model.driver_carplate)) {
                tvDriverPlate.setText(model.driver_carplate);
            }
            // Type "0" shows the company name; any other type shows brand, model and colour when a
            // brand exists.
            if ("0".equals(model.order_driver_type)) {
                if (!TextUtils.isEmpty(model.company_name)) {
                    tvDriverCompany.setText(model.company_name);
                }
            } else {
                if (!TextUtils.isEmpty(model.brandBrandName)) {
                    tvDriverCompany.setText(model.brandBrandName + " " + model.brandModelName + " " + model.brandColourName);
                }
            }
            // Needs at least two characters: a three-character name is shown as its first
            // character followed by 师傅, while a one-character name leaves the label untouched.
            if (!TextUtils.isEmpty(model.driver_name) && model.driver_name.length()>1) {
                tvDriverNick.setText(model.driver_name.substring(0,1)+"师傅");
            }
            if (!TextUtils.isEmpty(model.driver_photo)) {
                // The photo path is appended to a fixed image host; RGB_565 uses 2 bytes per pixel
                // instead of ARGB_8888's 4, halving the bitmap's memory but dropping transparency.
                getPicasso().load(Uri.parse("http://img.cabphotos.example" + model.driver_photo)).config(Bitmap.Config.RGB_565).into(rivAvatar);
            }
        }

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showLoading() {

    }

    @OnClick({R.id.iv_call, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_call:
                // Opens a confirmation dialog with the number; it is dialled only from the
                // positive button.
                if (model != null && !TextUtils.isEmpty(model.driver_phone)) {
                    DialogHelper.show(ComplaintActivity.this, model.driver_phone, new PromptDialog.OnClickListener() {
                        @Override
                        public void positive() {
                            // Any exception from the call helper is logged and swallowed, so a
                            // failed call leaves the page as it was.
                            try {
                                PermissionUtils.callOther(ComplaintActivity.this, model.driver_phone, "com.velmelio.WQDriver.ui.activity.ComplaintActivity");
                            } catch (Exception e) {
                                Logger.e("phone", e.getMessage() + "拨打电话");
                            }


                        }

                        @Override
                        public void negative() {

                        }
                    });
                }
                break;
            case R.id.tv_submit:
                // The cast truncates rather than rounds, so a rating of 3.5 is sent as 3.
                int star = (int) rbStar.getRating();
                final String content = etContent.getText().toString().trim();
                // Empty or whitespace-only text is rejected with a toast and no request is sent.
                if (!TextUtils.isEmpty(content)) {
                    submitComment(star, content);
                } else {
                    ToastUtil.showToast(ComplaintActivity.this, "请填写评价内容");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);


    }

    protected void submitComment(final int star, final String content) {
        // Disabled first so a second tap cannot send a duplicate evaluation while this one is in
        // flight; onError or onComplete turns it back on.
        tvSubmit.setClickable(false);
        OrderApi orderApi = createApi(OrderApi.class);
        // Takes order_id from the model set in initData.
        orderApi.addEvaluation(model.order_id, star, content, CacheUtils.getToken(ComplaintActivity.this))
                .compose(RxHttp.<ResultData>handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultData value) {
                        switch (value.code) {
                            case "success":
                                ToastUtil.showToast(ComplaintActivity.this, "评价成功");
                                Intent intent = new Intent();
                                intent.putExtra("star", star);
                                intent.putExtra("content", content);
                                // Hands the submitted star and content back under result code
                                // SUBMIT_EVALUATION before the page closes.
                                setResult(SUBMIT_EVALUATION, intent);
                                ComplaintActivity.this.finish();
                                break;
                            case "TokenChange":
                                AlivePagesHelper.closeActivityFromList(ComplaintActivity.this, getResources().getString(R.string.TOKEN_CHANGE));
                                break;
                            case "TokenInvalid":
                                AlivePagesHelper.closeActivityFromList(ComplaintActivity.this, getResources().getString(R.string.TOKEN_INVALID));

                                break;
                            // Only this code shows the server message; any unlisted code is
                            // ignored without feedback.
                            case "error":
                                ToastUtil.showToast(ComplaintActivity.this, value.msg);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The null check covers unbind having already cleared tvSubmit when the
                        // reply arrives.
                        if (tvSubmit != null) {
                            tvSubmit.setClickable(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (tvSubmit != null) {
                            tvSubmit.setClickable(true);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected int bindLayoutId() {
        return R.layout.activity_complaint;
    }
}
