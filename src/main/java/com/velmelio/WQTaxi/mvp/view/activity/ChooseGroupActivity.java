/*
 * Offers group options of 2, 3 or 4, limited by the passenger count passed in the "count" extra.
 * initView reads count, and initData sets up the toolbar and greys out the options that count
 * rules out. A click on an allowed option returns its value in the "group" extra with result code
 * 1001 and finishes. A refused option shows a toast naming the count and leaves the screen open.
 * Option 2 is always allowed, 3 only when count is 1 or 2, and 4 only when count is 1.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.mvp.contacts.IChooseGroupContacts;
import com.velmelio.WQTaxi.mvp.present.ChooseGroupPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.utils.ToastUtil;

public class ChooseGroupActivity extends BaseActivity<IChooseGroupContacts.IChooseGroupView, ChooseGroupPresent> implements IChooseGroupContacts.IChooseGroupView {


    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.ll_three)
    LinearLayout llThree;
    @BindView(R.id.ll_four)
    LinearLayout llFour;
    /**
     * Defaults to 0 when the extra is absent; with 0 no option is greyed, yet 3 and 4 are still
     * refused on click.
     */
    private int count = 0;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_choose_group;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        count = intent.getIntExtra("count", 0);
    }

    @Override
    protected void initData() {
        cusToolbar.showBackAndTitle("至少几组成行");
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {

            }
        });

        // Only counts 2 and 3 grey anything. Count 1 leaves all options enabled, and any other
        // value (0, 4 or more) greys nothing even though only ll_two will be accepted.
        switch (count) {
            case 2:
                llFour.setBackgroundResource(R.color.gray_white);
                break;
            case 3:
                llFour.setBackgroundResource(R.color.gray_white);
                llThree.setBackgroundResource(R.color.gray_white);
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected ChooseGroupPresent createPresenter() {
        return new ChooseGroupPresent();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }


    @OnClick({R.id.ll_two, R.id.ll_three, R.id.ll_four})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_two:
                intent.putExtra("group", 2);
                setResult(1001, intent);
                finish();
                break;
            case R.id.ll_three:
                // Example: with count 3 this is false, so tapping ll_three shows a toast with the
                // count 3 and returns no result.
                if (count == 1 || count == 2) {
                    intent.putExtra("group", 3);
                    setResult(1001, intent);
                    finish();
                } else {
                    ToastUtil.showToast(this, "上车" + count + "人，不能选择三组成行");
                }
                break;
            case R.id.ll_four:
                // Four groups are accepted only for a single passenger; count 2 reaches the else
                // branch and the toast names the count 2.
                if (count == 1) {
                    intent.putExtra("group", 4);
                    setResult(1001, intent);
                    finish();
                } else {
                    ToastUtil.showToast(this, "上车" + count + "人，不能选择四组成行");
                }
                break;
        }
    }
}
