/*
 * Shows the user's saved addresses in a paged list and returns the tapped one to the caller.
 * initData asks the presenter for page 1. Pull-to-refresh resets to page 1 and load-more moves to
 * the next page, each after a one-second delay. The loadMore flag tells getAddressList whether to
 * replace pageList or append to it, and each result rebuilds the adapter. A tap turns the entry
 * into a LocationModel returned under "adr_collection" with result CHOOSE_COLLECTION_ADDRESS.
 * loadComplete stops the refresh indicator.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.api.AddressCorrelationApi;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.base.BaseAdapter;
import com.velmelio.WQTaxi.base.ViewHolder;
import com.velmelio.WQTaxi.bean.AddressListModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.mvp.contacts.ICollectionContacts;
import com.velmelio.WQTaxi.mvp.present.CollectionPresent;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity<ICollectionContacts.ICollectionView, CollectionPresent> implements ICollectionContacts.ICollectionView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_address)
    ListView lvAddress;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout srlLayout;
    /**
     * Created with the activity, so it posts to the thread that built it; the delayed refresh and
     * load requests run there.
     */
    Handler handler = new Handler();
    private AddressCorrelationApi addressCorrelationApi;
    private BaseAdapter addressAdapter;
    /**
     * Backs both the adapter and the item-click lookup, so a list position maps directly to an
     * index here.
     */
    private List<AddressListModel.AddressDetailsData> pageList = new ArrayList<>();
    /**
     * One-based page number sent to the presenter; refresh resets it to 1 and load-more increments
     * it.
     */
    private int page = 1;
    /**
     * Set by onRefresh and onLoad just before each request so getAddressList knows whether to
     * replace or append.
     */
    private boolean loadMore = false;

    @Override
    protected CollectionPresent createPresenter() {
        return new CollectionPresent();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        srlLayout.setOnRefreshListener(this);

        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressListModel.AddressDetailsData data = pageList.get(position);
                // Latitude and longitude are stored as strings; parseDouble throws if either is
                // null or not numeric.
                LocationModel model = new LocationModel(data.adr_name, data.adr_detail, Double.parseDouble(data.adr_lat),
                        Double.parseDouble(data.adr_lon), data.adrProvince, data.adrCity, data.adrCounty);
                setResult(CHOOSE_COLLECTION_ADDRESS, new Intent().putExtra("adr_collection", model));
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        addressCorrelationApi = createApi(AddressCorrelationApi.class);
        mPresenter.getAddressList(this, page);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void loadComplete() {
        srlLayout.setRefreshing(false);
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(int paddingTop) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore = false;
                // Resetting both values before the request makes the response replace the list
                // instead of appending to it.
                page = 1;
                mPresenter.getAddressList(CollectionActivity.this, page);
            }
        }, 1000);
    }

    @Override
    public void onLoad(int paddingBottom) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore = true;
                // The page number is raised before the request and never lowered, so if page 2
                // returns nothing the next load asks for page 3.
                page++;
                mPresenter.getAddressList(CollectionActivity.this, page);
            }
        }, 1000);
    }

    @Override
    public void getAddressList(AddressListModel model) {
        // A null pageList leaves the current list and adapter untouched; a null model or
        // model.data would throw here.
        if (model.data.pageList != null) {
            if (loadMore) {
                pageList.addAll(model.data.pageList);
            } else {
                // After a refresh pageList refers to the list from the response itself, so later
                // pages are appended into that list.
                pageList = model.data.pageList;
            }
            // A new adapter is built over pageList for every response, so the list shows the
            // combined pages after each load.
            addressAdapter = new BaseAdapter<AddressListModel.AddressDetailsData>(this, R.layout.item_poi_list, pageList) {
                @Override
                protected void convert(ViewHolder holder, int position, AddressListModel.AddressDetailsData item) {
                    holder.setText(R.id.tv_name, item.adr_name);
                    holder.setText(R.id.tv_address, item.adr_detail);
                }
            };
            lvAddress.setAdapter(addressAdapter);
        }
    }
}
