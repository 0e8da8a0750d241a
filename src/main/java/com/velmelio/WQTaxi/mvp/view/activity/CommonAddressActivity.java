/*
 * Shows the user's saved home and company addresses and lets them set either one. initData creates
 * the address API and calls getAddressList, which fills the two address labels from the server
 * reply. Tapping a row opens an address-picker popup through CusAddressHelper. Its callback passes
 * the chosen location to addAddress2List with type 1 for home or 0 for company, and a successful
 * save writes the location name into the matching label. The popup reference is shared state:
 * while it is set, a second popup cannot open; it is cleared on dismiss; and its animation is set
 * to 0 in onPause and back to 1 shortly after onResume.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.AddressCorrelationApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.AddressListModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.helper.CusAddressHelper;
import com.velmelio.WQTaxi.mvp.contacts.ICommonAddressContacts;
import com.velmelio.WQTaxi.mvp.present.CommonAddressPresent;
import com.velmelio.WQTaxi.ui.CusAddressWindow;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.WQTaxi.utils.Utils;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 常用地址
 */

public class CommonAddressActivity extends BaseActivity<ICommonAddressContacts.ICommonAddressView, CommonAddressPresent> implements ICommonAddressContacts.ICommonAddressView {

    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.tv_home_address)
    TextView tvHomeAddress;
    @BindView(R.id.tv_home_name)
    TextView tvHomeName;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_company_address)
    TextView tvCompanyAddress;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;


    /**
     * Assigned in initData just before getAddressList runs; addAddress2List also calls through it,
     * so neither request can be made before initData.
     */
    private AddressCorrelationApi addressCorrelationApi;
    /**
     * The open address popup, or null when none is showing; onViewClicked opens a new popup only
     * while this is null, and each popup's dismiss listener resets it.
     */
    private CusAddressWindow cusAddressWindow;
    /**
     * Home and company entries from the last successful address-list reply; a reply without an
     * entry sets the matching field to null.
     */
    private AddressListModel.AddressDetailsData homeData;
    private AddressListModel.AddressDetailsData companyData;
    /**
     * Built while the activity is constructed, so its posts run on the thread that created the
     * activity, which for an activity is the main thread; onResume uses it for the delayed
     * animation call.
     */
    Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and hooks the @OnClick method through
        // CommonAddressActivity_ViewBinding.
        ButterKnife.bind(this);

    }

    @Override
    protected CommonAddressPresent createPresenter() {
        return new CommonAddressPresent();
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle("常用地址");
        // The left toolbar button closes the page; the right one does nothing.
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
        addressCorrelationApi = createApi(AddressCorrelationApi.class);
        // The list is loaded only here; after a successful add the label is updated locally
        // instead of reloading.
        getAddressList();
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showLoading() {

    }

    @OnClick({R.id.ll_home_address, R.id.ll_company_address})
    public void onViewClicked(View view) {
        // Both branches do the same for their row: if no popup is open, show one anchored to llAll
        // and clear the field when it closes; a tap while one is open is ignored.
        switch (view.getId()) {
            case R.id.ll_home_address:
                if (cusAddressWindow == null) {
                    // The callback ignores the addressType it receives and always saves with type
                    // 1, the value addAddress2List treats as home.
                    cusAddressWindow = CusAddressHelper.getInstance().show(CommonAddressActivity.this, llAll, HOME_ADDRESS, new CusAddressWindow.ICusAddressData() {
                        @Override
                        public void load(int addressType, LocationModel location) {
                            addAddress2List(1, location);
                        }
                    });
                    cusAddressWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            cusAddressWindow = null;
                        }
                    });
                }
                break;
            case R.id.ll_company_address:
                if (cusAddressWindow == null) {
                    // Same flow as the home row, but the callback saves with type 0, so the
                    // company label is the one updated.
                    cusAddressWindow = CusAddressHelper.getInstance().show(CommonAddressActivity.this, llAll, COMPANY_ADDRESS, new CusAddressWindow.ICusAddressData() {
                        @Override
                        public void load(int addressType, LocationModel location) {
                            addAddress2List(0, location);
                        }
                    });
                    cusAddressWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            cusAddressWindow = null;
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes 0 to the open popup's setAnimation as the activity leaves the foreground;
        // onResume later passes 1.
        if (cusAddressWindow != null) {
            cusAddressWindow.setAnimation(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cusAddressWindow!=null) {
           // Runs 200 ms after resume; the runnable reads the field again when it fires, so a
           // popup dismissed during the wait leaves it null at that point and is skipped.
           handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   if (cusAddressWindow != null) {
                       cusAddressWindow.setAnimation(1);
                   }
               }
           },200);
        }
    }

    /**
     * 获取常用地址
     */
    protected void getAddressList() {
        addressCorrelationApi.queryAddressList("1", CacheUtils.getPin(CommonAddressActivity.this), 1, CacheUtils.getToken(CommonAddressActivity.this))
                .compose(RxHttp.<AddressListModel>handler())
                .subscribe(new Observer<AddressListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AddressListModel value) {
                        // Dispatches on the reply's code string; codes not listed fall to default
                        // and leave the labels unchanged.
                        switch (value.code) {
                            case "success":
                                // Each label is written only when its entry exists, so a missing
                                // home or company entry keeps whatever text the label already had.
                                homeData = value.data.home;
                                if (homeData != null) {
                                    tvHomeAddress.setText(homeData.adr_name);
                                }
                                companyData = value.data.company;
                                if (companyData != null) {
                                    tvCompanyAddress.setText(companyData.adr_name);
                                }
                                break;
                            case "TokenInvalid":
                                // Closes pages through the helper and then still shows the
                                // invalid-token message as a toast on this activity.
                                AlivePagesHelper.closeActivityFromList(CommonAddressActivity.this, getResources().getString(R.string.TOKEN_INVALID));
                                ToastUtil.showToast(CommonAddressActivity.this, getResources().getString(R.string.TOKEN_INVALID));
                                break;
                            case "no_more":
                                ToastUtil.showToast(CommonAddressActivity.this, "没有更多数据了");
                                break;
                            // Both of these codes show the message sent by the server.
                            case "null":
                            case "error":
                                ToastUtil.showToast(CommonAddressActivity.this, value.msg);
                                break;
                            // Unlike TokenInvalid, this branch shows no toast after closing pages.
                            case "TokenChange":
                                AlivePagesHelper.closeActivityFromList(CommonAddressActivity.this, getResources().getString(R.string.TOKEN_CHANGE));

                                break;

                            default:
                                break;
                        }
                    }

                    // Network failures keep the labels' text and show a toast.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(CommonAddressActivity.this, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 添加常用地址
     */
    protected void addAddress2List(final int addressType, final LocationModel location) {
        // Sends the picked location's name, address and coordinates together with the cached pin
        // and token; province, city and county each go through Utils.isEmpty before being sent.
        addressCorrelationApi.addAddress(addressType, 1, CacheUtils.getPin(CommonAddressActivity.this), location.getName(), location.getAddress(), location.getLatitude(), location.getLongitude(), CacheUtils.getToken(CommonAddressActivity.this), Utils.isEmpty(location.getProvince()),
                Utils.isEmpty(location.getCity()), Utils.isEmpty(location.getCounty()))
                .compose(RxHttp.<ResultData>handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultData value) {
                        switch (value.code) {
                            case "success":
                                // The label gets location.getName(), not the full address; type 1
                                // updates home, 0 updates company, and any other type updates
                                // neither but still shows the success toast.
                                if (addressType == 1) {//家
                                    tvHomeAddress.setText(location.getName());
                                } else if (addressType == 0) {
                                    tvCompanyAddress.setText(location.getName());
                                }
                                showToast("添加地址成功");
                                break;
                            case "TokenChange":
                                AlivePagesHelper.closeActivityFromList(CommonAddressActivity.this, getResources().getString(R.string.TOKEN_CHANGE));
                                break;
                            case "TokenInvalid":
                                AlivePagesHelper.closeActivityFromList(CommonAddressActivity.this, getResources().getString(R.string.TOKEN_INVALID));
                                break;
                            // Every other code, including failures, shows the server's message
                            // through showToast.
                            default:
                                showToast(value.msg);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the label unchanged, so the user can simply pick
                        // again.
                        ToastUtil.showToast(CommonAddressActivity.this, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected int bindLayoutId() {
        // Layout containing every view that CommonAddressActivity_ViewBinding looks up.
        return R.layout.activity_common_address;
    }
}
