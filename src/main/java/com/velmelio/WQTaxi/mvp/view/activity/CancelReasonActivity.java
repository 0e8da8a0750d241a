/*
 * Lets the user pick one of three cancellation reasons for an order and send it through the
 * presenter. Clicking a reason turns it the theme color, turns the other two dark and stores its
 * trimmed text in content. Submit shows a toast while content is empty. Otherwise it makes the
 * button unclickable and calls cancelOrder with the order id read from the launch intent.
 * loadSuccess removes the order via CurrentOrderListHelper, sets CANCEL_ORDER and finishes, and
 * loadComplete makes the button clickable again.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.mvp.contacts.ICancelReasonContacts;
import com.velmelio.WQTaxi.mvp.present.CancelReasonPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.utils.ToastUtil;

public class CancelReasonActivity extends BaseActivity<ICancelReasonContacts.ICancelReasonView, CancelReasonPresent> implements ICancelReasonContacts.ICancelReasonView {
    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.tv_reason_1)
    TextView tvReason1;
    @BindView(R.id.ll_reason_2)
    LinearLayout llReason2;
    @BindView(R.id.tv_reason_2_1)
    TextView tvReason21;
    @BindView(R.id.tv_reason_2_2)
    TextView tvReason22;
    @BindView(R.id.tv_reason_3)
    TextView tvReason3;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Text of the chosen reason; stays null until a reason is clicked, which is what makes submit
     * show the toast instead of sending.
     */
    private String content;
    /**
     * Read from the "order_id" extra and handed to the presenter unchecked, so it is null if the
     * launcher did not supply it.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CancelReasonPresent createPresenter() {
        return new CancelReasonPresent();
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_cancel_reason;
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle("取消原因");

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
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }


    @OnClick({R.id.tv_reason_1, R.id.ll_reason_2, R.id.tv_reason_3, R.id.tv_submit})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_reason_1:
                tvReason1.setTextColor(getResources().getColor(R.color.product_theme_color));
                tvReason21.setTextColor(getResources().getColor(R.color.text_black_dark));
                tvReason3.setTextColor(getResources().getColor(R.color.text_black_dark));
                content = tvReason1.getText().toString().trim();
                break;
            // The second reason is a layout holding tvReason21 and tvReason22; only tvReason21 is
            // recolored and supplies the reason text, and tvReason22 keeps whatever color it had.
            case R.id.ll_reason_2:
                tvReason1.setTextColor(getResources().getColor(R.color.text_black_dark));
                tvReason21.setTextColor(getResources().getColor(R.color.product_theme_color));
                tvReason3.setTextColor(getResources().getColor(R.color.text_black_dark));
                content = tvReason21.getText().toString().trim();
                break;
            case R.id.tv_reason_3:
                tvReason1.setTextColor(getResources().getColor(R.color.text_black_dark));
                tvReason21.setTextColor(getResources().getColor(R.color.text_black_dark));
                tvReason3.setTextColor(getResources().getColor(R.color.product_theme_color));
                content = tvReason3.getText().toString().trim();
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, "请选择取消理由");
                    return;
                }
                // Blocks a second cancel request while one is pending; loadComplete sets it
                // clickable again.
                tvSubmit.setClickable(false);
                mPresenter.cancelOrder(this, orderId, content);
                break;
        }
    }

    /**
     * The string delivered by the presenter is passed unchanged as the key for
     * CurrentOrderListHelper.removeOrder before the result is set.
     */
    @Override
    public void loadSuccess(String model) {
        CurrentOrderListHelper.removeOrder(model);
        setResult(CANCEL_ORDER);
        finish();
    }

    @Override
    public void loadComplete() {
        // unbind in the binding class sets tvSubmit to null, so a callback that arrives after the
        // views are unbound would otherwise throw here.
        if (tvSubmit != null)
            tvSubmit.setClickable(true);
    }

}
