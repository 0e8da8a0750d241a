/*
 * Shows the user's coupons in a pull-to-refresh list, in one of two modes chosen by the "orderId"
 * extra. Without it, the screen lists the user's coupons, split by end time into valid and expired
 * lists, and the ll_menu button and back key switch between the two. With it, the screen fetches
 * the coupons usable on that order, and a tap returns the chosen coupon as the result. Both
 * fetches feed loadData, which refills the three lists, and then processData, which rebuilds the
 * adapter or shows the empty-state text. The visibility of llMenu doubles as the view flag: when
 * it is hidden in browsing mode, the expired list is on screen.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.PaymentApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.base.BaseAdapter;
import com.velmelio.WQTaxi.base.ViewHolder;
import com.velmelio.WQTaxi.bean.CouponInfo;
import com.velmelio.WQTaxi.bean.CouponModel;
import com.velmelio.WQTaxi.mvp.contacts.ICouponContacts;
import com.velmelio.WQTaxi.mvp.present.CouponPresent;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.WQTaxi.utils.Utils;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券的
 */
public class CouponActivity extends BaseActivity<ICouponContacts.ICouponView, CouponPresent> implements SwipeRefreshLayout.OnRefreshListener,
        ICouponContacts.ICouponView {


    @BindView(R.id.lv_coupon)
    ListView lvCoupon;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout srlLayout;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Null or empty means browsing mode; otherwise it is the order the chosen coupon will be
     * applied to. It is set once in initData and read by every mode check below.
     */
    String orderId = null;
    /**
     * The list currently passed to processData; loadData and the view switches clear and refill it
     * in place rather than replacing it.
     */
    private List<CouponInfo> data = new ArrayList<CouponInfo>();
    /**
     * Coupons whose cp_enddate is still ahead of the current time, kept so the valid view can be
     * restored without a new request.
     */
    private List<CouponInfo> dataValid = new ArrayList<CouponInfo>();
    /**
     * Coupons whose cp_enddate has passed, shown in browsing mode after ll_menu is tapped.
     */
    private List<CouponInfo> dataInvalid = new ArrayList<CouponInfo>();

    private BaseAdapter adapter;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_coupon;
    }


    @Override
    protected void initView() {
        tvTitle.getPaint().setFakeBoldText(true);
        srlLayout.setOnRefreshListener(this);
        srlLayout.setProgressViewEndTarget(false, Utils.getPxFromId(this, R.dimen.y200));
    }


    @Override
    protected void initData() {

        orderId = getIntent().getStringExtra("orderId");
        // llMenu is made visible before the request, so loadData, which reads its visibility when
        // the response arrives, picks the valid list.
        if (TextUtils.isEmpty(orderId)) {
            llMenu.setVisibility(View.VISIBLE);
            queryLeftList();
        } else {
            queryUseList();
        }
        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!TextUtils.isEmpty(orderId)) {//从预约车过来
                    // Position 0 is the header added below, so item i of data sits at position i +
                    // 1, and the bound excludes both the header and the footer at data.size() + 1.
                    // Example: with 3 coupons, positions 1 to 3 map to indexes 0 to 2.
                    if (position > 0 && position <= data.size()) {
                        setResult(COUPON_CHOOSE, new Intent().putExtra("data", data.get(position - 1)));
                        finish();
                    }
                }
            }
        });

        // The transparent header and footer only add spacing (y112 above, y24 below), but the
        // header shifts every item position by one, which the click handler above accounts for.
        FrameLayout headerView = new FrameLayout(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.getPxFromId(this, R.dimen.y112)));
        headerView.setBackgroundResource(android.R.color.transparent);

        FrameLayout footerView = new FrameLayout(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.getPxFromId(this, R.dimen.y24)));
        footerView.setBackgroundResource(android.R.color.transparent);

        lvCoupon.addHeaderView(headerView);
        lvCoupon.addFooterView(footerView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handler through
        // CouponActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected CouponPresent createPresenter() {
        return new CouponPresent();
    }

    @OnClick({R.id.ll_back, R.id.ll_menu})
    public void onViewClicked(View view) {
        int viewID = view.getId();
        if (viewID == R.id.ll_back) {
            // With llMenu hidden in browsing mode, the expired list is showing, so back returns to
            // the valid list instead of leaving; in every other case back closes the screen.
            if (TextUtils.isEmpty(orderId) && (llMenu.getVisibility() != View.VISIBLE)) {//未过去的优惠券
                tvTitle.setText("我的优惠券");
                data.clear();
                data.addAll(dataValid);
                processData(data);
                // tvState's visibility is set here as well after the list is swapped.
                tvState.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                llMenu.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        } else if (viewID == R.id.ll_menu) {
            // Switches to the expired list from the copy kept in dataInvalid, with no new request.
            // Hiding llMenu marks this state for the back handlers, refresh and loadData.
            data.clear();
            data.addAll(dataInvalid);
            processData(data);
            tvState.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
            llMenu.setVisibility(View.GONE);
            tvTitle.setText("无效优惠券");
        }
    }

    /**
     * 刷新的方法
     */
    @Override
    public void onRefresh(int paddingTop) {
        //刷新的方法
        if (TextUtils.isEmpty(orderId)) {
            // Reruns the fetch for the current mode; if the expired list is showing in browsing
            // mode, loadData keeps that view after the refresh.
            queryLeftList();
        } else {
            queryUseList();
        }
    }

    /**
     * 我的优惠券列表
     */
    protected void queryLeftList() {
        // The token from CacheUtils is sent with the request, and RxHttp's handler is composed
        // before subscribing. Whether the stream ends with onComplete or onError, the refresh
        // spinner is stopped.
        createApi(PaymentApi.class)
                .queryLeftList(CacheUtils.getToken(CouponActivity.this))
                .compose(RxHttp.<CouponModel>handler())
                .subscribe(new Observer<CouponModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        srlLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        srlLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(CouponModel model) {
                        // Only "success" and "error" are handled; any other code leaves the list
                        // unchanged and shows no message.
                        switch (model.code) {
                            case "success":
                                processData(loadData(model.data.list));
                                break;
                            case "error":
                                ToastUtil.showToast(CouponActivity.this, "优惠券获取失败");
                                break;
                        }
                    }
                });
    }

    /**
     * 预约车上使用的优惠列表
     */
    protected void queryUseList() {
        // Same flow as queryLeftList, but the request also carries orderId, so the returned list
        // is tied to that order.
        createApi(PaymentApi.class)
                .queryUserList(CacheUtils.getToken(CouponActivity.this), orderId)
                .compose(RxHttp.<CouponModel>handler())
                .subscribe(new Observer<CouponModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        srlLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        srlLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(CouponModel model) {
                        switch (model.code) {
                            case "success":
                                processData(loadData(model.data.list));
                                break;
                            case "error":
                                ToastUtil.showToast(CouponActivity.this, "优惠券获取失败");
                                break;
                        }
                    }
                });
    }

    /**
     * 处理数据的方法
     **/
    private void processData(List<CouponInfo> list) {
        // An empty list does not replace the adapter; the old one is cleared and the empty-state
        // text is shown instead. A non-empty list builds a new adapter each call and hides tvState.
        if (list.size() > 0) {
            tvState.setVisibility(View.GONE);
            adapter = new BaseAdapter(this, R.layout.item_coupon, list) {
                @Override
                protected void convert(ViewHolder holder, int position, Object item) {
                    CouponInfo info = (CouponInfo) item;
                    holder.setText(R.id.tv_purpose, info.cp_name);
                    holder.setText(R.id.tv_money, info.cp_amount + "");
                    // The validity range is shown as the start and end formatted by
                    // DateUtils.getTimeShort, joined by 至.
                    holder.setText(R.id.tv_date, DateUtils.getTimeShort(info.cp_startdate) + "至" + DateUtils.getTimeShort(info.cp_enddate));
                    holder.setText(R.id.tv_country, "限" + info.area_name + "地区使用");

                    switch (info.cp_use_state) {
                        case "0":
                            break;
                        case "1":

                            break;
                        case "2":

                            break;
                        default:
                            break;
                    }
                    // Uses the same end-time test as loadData. Otherwise a transparent resource is
                    // set, so the state icon shows nothing.
                    if (System.currentTimeMillis() > info.cp_enddate) {//过期
                        holder.setImageResource(R.id.iv_state, R.mipmap.icon_coupon_old);
                    } else {
                        holder.setImageResource(R.id.iv_state, android.R.color.transparent);
                    }
                }
            };
            lvCoupon.setAdapter(adapter);
        } else {
            if (adapter != null) {
                adapter.clear();
            }
            tvState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits cpList by comparing each cp_enddate with the current time in milliseconds, then
     * refills data with the part for the current view and returns data itself. Example: with one
     * coupon that ended an hour ago and one that ends in an hour, dataInvalid gets the first and
     * dataValid the second; the valid one is returned unless the expired view is showing in
     * browsing mode.
     */
    private List<CouponInfo> loadData(List<CouponInfo> cpList) {
        data.clear();
        dataInvalid.clear();
        dataValid.clear();
        data.addAll(cpList);

        for (CouponInfo info : data) {
            if (System.currentTimeMillis() > info.cp_enddate) {//过期
                dataInvalid.add(info);
            } else {
                dataValid.add(info);
            }
        }

        data.clear();
        // Order-use mode always gets the valid list, because llMenu's state is only checked when
        // orderId is empty.
        if (TextUtils.isEmpty(orderId) && (llMenu.getVisibility() != View.VISIBLE)) {
            data.addAll(dataInvalid);
        } else {
            data.addAll(dataValid);
        }

        return data;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the ll_back branch of onViewClicked so the hardware back key behaves the same
        // way, and the key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(orderId) && (llMenu.getVisibility() != View.VISIBLE)) {//未过去的优惠券
                tvTitle.setText("我的优惠券");
                data.clear();
                data.addAll(dataValid);
                processData(data);
                tvState.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                llMenu.setVisibility(View.VISIBLE);
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
}
