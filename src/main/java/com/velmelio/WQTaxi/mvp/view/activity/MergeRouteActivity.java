/*
 * Shows the routes returned for the merge_country extra and returns the tapped route's end point
 * and price to the caller. initView sends the request, and on a success code processData sorts the
 * routes into all, same and difference lists and fills routeModels. routeModels is the one list
 * the adapter displays and that item clicks index. The radio group refills routeModels from one of
 * the sorted lists, and an item tap builds a LocationModel, sets result code 2 and finishes.
 * processData depends on baseAdapter, which initData creates.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.base.BaseAdapter;
import com.velmelio.WQTaxi.base.ViewHolder;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.MergeRouteModel;
import com.velmelio.WQTaxi.mvp.contacts.IMergeRouteContacts;
import com.velmelio.WQTaxi.mvp.present.MergeRoutePresent;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MergeRouteActivity extends BaseActivity<IMergeRouteContacts.IMergeRouteView, MergeRoutePresent> implements IMergeRouteContacts.IMergeRouteView {

    @BindView(R.id.rg_route)
    RadioGroup rgRoute;
    @BindView(R.id.lv_route)
    ListView lvRoute;
    private BaseAdapter<MergeRouteModel.RouteModel> baseAdapter;
    /**
     * Sent as the only argument of the route query.
     */
    private String merge_country;
    private LocationModel endModel;

    private List<MergeRouteModel.RouteModel> routeAllModels = new ArrayList<>();
    private List<MergeRouteModel.RouteModel> routeSameModels = new ArrayList<>();
    private List<MergeRouteModel.RouteModel> routeDiffModels = new ArrayList<>();
    /**
     * Backing list of the adapter and the list that item clicks read from; it has to match the
     * rows shown, so each change is a clear or addAll followed by replaceAll.
     */
    private List<MergeRouteModel.RouteModel> routeModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected MergeRoutePresent createPresenter() {
        return new MergeRoutePresent();
    }

    @Override
    protected void initView() {
        endModel = getIntent().getParcelableExtra("location");
        merge_country = getIntent().getStringExtra("merge_country");

        createApi(OrderApi.class).queryMergeRoute(merge_country).compose(RxHttp.handler()).subscribe(new Observer<MergeRouteModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MergeRouteModel mergeRouteModel) {
                // Only a success code loads data; error, param_error and any other code leave the
                // list unchanged and show nothing to the user.
                switch (mergeRouteModel.code) {
                    case "success":
                        processData(mergeRouteModel.data.list);
                        break;
                    case "error":
                        break;
                    case "param_error":
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Shown only when the request itself fails, not for error codes inside a delivered
                // response.
                showToast("网络异常，请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initData() {
        // The footer reuses the row layout with its arrow made visible; its own click listener
        // does nothing, and a tap on it still reaches the list's item listener below.
        View footerView = getLayoutInflater().inflate(R.layout.item_merge_route, null);
        footerView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
        TextView tvTitle = footerView.findViewById(R.id.tv_title);
        TextView tvContent = footerView.findViewById(R.id.tv_content);
        tvTitle.setText("\u5176\u5b83");
        tvContent.setText("\u624b\u52a8\u8f93\u5165\u6216\u5730\u56fe\u9009\u62e9\u5176\u5b83\u5730\u70b9");
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        lvRoute.addFooterView(footerView);

        // The adapter is built over routeModels, so rows reflect whatever that list holds after
        // replaceAll.
        baseAdapter = new BaseAdapter<MergeRouteModel.RouteModel>(this, R.layout.item_merge_route, routeModels) {
            @Override
            protected void convert(ViewHolder holder, int position, MergeRouteModel.RouteModel item) {
                if (TextUtils.equals("same", item.route_type)) {
                    holder.setText(R.id.tv_title, item.route_start_address + " - " + item.route_end_address);
                    // The cast truncates the amount, so 35.9 is shown as 35.
                    holder.setText(R.id.tv_content, getString(R.string.merge_route_same_price, "" + (int) item.route_amount));
                } else if (TextUtils.equals("difference", item.route_type)) {
                    // A difference route shows a quarter of the amount, rounded, next to the full
                    // amount, truncated: an amount of 50 gives 12.5, shown as 13, beside 50.
                    double mPrice = item.route_amount / 4.0;
                    holder.setText(R.id.tv_title, item.route_start + " - " + item.route_end);
                    holder.setText(R.id.tv_content, getString(R.string.merge_route_diff_price, "" + (int) Math.round(mPrice), "" + (int) item.route_amount));
                }
            }
        };
        lvRoute.setAdapter(baseAdapter);

        rgRoute.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Cleared first so that switching filters replaces the rows rather than adding to
                // them; a checked id outside the three buttons leaves the list empty.
                routeModels.clear();
                switch (checkedId) {
                    case R.id.rb_all:
                        routeModels.addAll(routeAllModels);
                        break;
                    case R.id.rb_same:
                        routeModels.addAll(routeSameModels);
                        break;
                    case R.id.rb_diff:
                        routeModels.addAll(routeDiffModels);
                        break;
                }
                baseAdapter.replaceAll(routeModels);
            }
        });

        lvRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the footer gives position equal to routeModels.size(), which is past the end
                // of the list.
                MergeRouteModel.RouteModel routeModel = routeModels.get(position);
                // Stays null for a route type other than same or difference, and that null is
                // still put in the result.
                LocationModel locationModel = null;
                if (TextUtils.equals("same", routeModel.route_type)) {
                    // Same routes take their display name from route_end_address and difference
                    // routes from route_end; both parse the latitude and longitude strings with
                    // Double.parseDouble, which throws on text that is not a number.
                    locationModel = new LocationModel(routeModel.route_end_address, "", Double.parseDouble(routeModel.route_end_lat), Double.parseDouble(routeModel.route_end_lon), routeModel.route_end_province, routeModel.route_end_city, routeModel.route_end);
                } else if (TextUtils.equals("difference", routeModel.route_type)) {
                    locationModel = new LocationModel(routeModel.route_end, "", Double.parseDouble(routeModel.route_end_lat), Double.parseDouble(routeModel.route_end_lon), routeModel.route_end_province, routeModel.route_end_city, routeModel.route_end);
                }
                // The price travels under route_price as the route's double amount, beside the
                // location.
                setResult(2, new Intent().putExtra("location", locationModel).putExtra("route_price", routeModel.route_amount));
                finish();
            }
        });
    }

    private void processData(List<MergeRouteModel.RouteModel> routeModelList) {
        // Appends to the existing lists without clearing them; types other than same and
        // difference land only in the all list.
        routeAllModels.addAll(routeModelList);
        for (MergeRouteModel.RouteModel routeModel : routeModelList) {
            switch (routeModel.route_type) {
                case "same":
                    routeSameModels.add(routeModel);
                    break;
                case "difference":
                    routeDiffModels.add(routeModel);
                    break;
            }
        }

        // The full list is shown whichever radio button is checked when the data arrives.
        routeModels.addAll(routeAllModels);
        baseAdapter.replaceAll(routeModels);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_merge_route;
    }

    @OnClick({R.id.ll_back, R.id.ll_menu})
    public void onViewClicked(View view) {
        // Back closes the screen; menu opens the rule page in WebViewActivity, passing its title
        // and address as extras.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_menu:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("html_title", getString(R.string.carpooling_rule)).putExtra("html_url", "http://img.carpool.example/html5/14903236702848043.html"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose code equals the request code, and that code is 2, is forwarded; here
        // route_price is reset with an int 0, whereas a list pick stores it as a double.
        if (resultCode == requestCode) {
            if (requestCode == 2) {
                setResult(2, data.putExtra("route_price", 0));
                finish();
            }
        }
    }
}
