/*
 * Backs an address-picking window. It loads the user's saved addresses from the server once, runs
 * AMap keyword POI searches, and reverse-geocodes either a chosen POI or a raw point. Results go
 * straight to the CusAddressWindow given to the constructor: lists through loadCommon or
 * loadAddress, and a picked location through the window's listener followed by dismiss. Every AMap
 * and network call is asynchronous, so each public method only starts work, and nothing here
 * orders the replies of separate calls. The server's city list is saved as JSON under CITY_LIST
 * before the window processes it.
 */
package com.velmelio.WQTaxi.mvp.present;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.velmelio.WQTaxi.api.AddressCorrelationApi;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.bean.AddressListModel;
import com.velmelio.WQTaxi.bean.CityListModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.mvp.contacts.ICusAddressContacts;
import com.velmelio.WQTaxi.ui.CusAddressWindow;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CusAddressPresent extends ICusAddressContacts.ICusAddressPresent implements ExtrasContacts {

    /**
     * Every result is delivered to this window directly; no method here uses getView().
     */
    private CusAddressWindow mView;
    /**
     * Used for the AMap searchers, cache reads and toasts.
     */
    private Context mContext;
    // 地址列表
    private AddressListModel mAddressList;
    // poi集合
    private ArrayList<PoiItem> poiList;
    // 逆地理编码（选中的POI）
    private GeocodeSearch mPoiGeocodeSearch;
    // 逆地理编码（经纬度点）
    private GeocodeSearch mPointGeocodeSearch;
    // 网络请求
    private AddressCorrelationApi addressCorrelationApi = RxHttp.createApi(AddressCorrelationApi.class);

    /**
     * Stores the window and context. init() has an empty body, so construction starts no requests.
     */
    public CusAddressPresent(Context context, CusAddressWindow view) {
        mView = view;
        mContext = context;
        init();
    }

    private void init(){
    }

    /**
     * The reply is cached in mAddressList. Once a success, error or null reply arrives, later
     * calls send nothing. Token codes, no_more and failures leave it null, so the next call
     * retries, and a second call made before the first reply sends another request.
     */
    @Override
    public void loadCommon() {
        // 加载服务器常用地址
        if (mAddressList == null){
            // Always asks for page 1, with the same fixed first argument that the collection list
            // uses.
            addressCorrelationApi.queryAddressList("1", CacheUtils.getPin(mContext),1, CacheUtils.getToken(mContext))
                    .compose(RxHttp.handler())
                    .subscribe(new Observer<AddressListModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(AddressListModel model) {
                            switch (model.code){
                                case "success":
                                    mAddressList = model;
                                    mView.loadCommon(mAddressList);
                                    break;

                                // An error reply is cached too, so the window still gets a model
                                // plus a toast, and the list is not fetched again.
                                case "error":
                                    mAddressList = model;
                                    mView.loadCommon(mAddressList);
                                    ToastUtil.showToast(mContext,model.msg);
                                    break;

                                case "null":
                                    // 查询数据为null显示的是初始化界面
                                    mAddressList = new AddressListModel();
                                    mView.loadCommon(mAddressList);
                                    break;

                                // Both token codes are dropped silently here, whereas the other
                                // presenters close activities for them.
                                case "TokenChange":
                                    break;

                                case "TokenInvalid":
                                    break;

                                case "no_more":
                                    ToastUtil.showToast(mContext,"没有更多数据了");
                                    break;
                            }
                        }

                        // Failures are swallowed: the window gets no callback, and mAddressList
                        // stays null.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    /**
     * Does no work; the city list is fetched by loadCityList.
     */
    @Override
    public void loadCity() {

    }

    @Override
    public void loadAddress(String cityName,String locationStr) {
        // 加载所选城市的搜索地址

        String target;
        // An empty or null locationStr falls back to the city name as the keyword.
        if(!TextUtils.isEmpty(locationStr)){
            target = locationStr;
        } else {
            target = cityName;
        }

        // Keyword search with an empty type filter, limited to cityName. For example,
        // loadAddress(city, null) searches for the city's own name inside that city.
        PoiSearch.Query query = new PoiSearch.Query(target,"",cityName);
        // Only one page of up to 20 results is requested; no later pages are fetched.
        query.setPageSize(20);
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(mContext, query);
        poiSearch.searchPOIAsyn();//开启异步查询
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult pois, int rCode) {
               // 1000 is the AMap success code. Any other code is ignored with no message, while a
               // success without a query shows the not-found toast.
               if (1000 == rCode) {
                   if (pois != null && pois.getQuery() != null) {
                       // Overwritten by each successful search, so poiList holds only the latest
                       // result list, even when that list is empty.
                       poiList = pois.getPois();
                       mView.loadAddress(poiList);
                   } else {
                       ToastUtil.showToast(mContext,"对不起，没有搜索到相关数据！");
                   }
               }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            }
        });
    }

    /**
     * Reverse-geocodes a chosen POI only to learn its province, city and district. The title,
     * snippet and coordinates come from the POI itself, and each call replaces mPoiGeocodeSearch
     * with a new searcher.
     */
    @Override
    public void loadRegeocodeQuery(PoiItem item){
        //根据经纬度获得城市名
        mPoiGeocodeSearch = new GeocodeSearch(mContext);
        mPoiGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // As in the point lookup, only a success code carries an address.
                if (1000 != rCode) {
                    return;
                }
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                // When the city field is empty, the province is used instead: city "" with
                // province "P" gives city "P".
                String city = TextUtils.isEmpty(regeocodeAddress.getCity()) ? regeocodeAddress.getProvince() : regeocodeAddress.getCity();
                LocationModel model = new LocationModel(item.getTitle(), item.getSnippet(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), regeocodeAddress.getProvince(), city, regeocodeAddress.getDistrict());
                // The location goes to the window's listener, tagged with the window's type, and
                // then the window closes. A non-success code leaves the window open.
                mView.getListener().load(mView.getType(), model);
                mView.dismiss();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(item.getLatLonPoint(), 200f, "autonavi");
        mPoiGeocodeSearch.getFromLocationAsyn(query);//设置成异步调用
    }


    // 只是获取PiOiTiem集合,不再进行解析
    @Override
    public void loadRegeocodeQuery(LatLonPoint latLngPoint) {
        //逆地理编码
        mPointGeocodeSearch = new GeocodeSearch(mContext);
        // A new searcher is created on each call. Only the nearby POI list is used, and it goes to
        // the same loadAddress as keyword results, so both kinds reach the window by one path.
        mPointGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // 地理位置集合
                if (1000 == rCode){
                    List poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                    // Logs the POI count, counting a null list as 0.
                    Logger.e("CusAddressPresent","onRegeocodeSearched(CusAddressPresent.java:196)" + (poiItems == null ? 0 : poiItems.size()));
                    // A null or empty list is dropped, so the window gets no call.
                    if(poiItems != null && poiItems.size() > 0){
                        // 获取位置素有信息
                        mView.loadAddress(poiItems);
                    }

                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });

        // Uses the same 200-metre radius and coordinate type as the POI lookup.
        RegeocodeQuery query = new RegeocodeQuery(latLngPoint, 200f, "autonavi");//200米范围
        mPointGeocodeSearch.getFromLocationAsyn(query);//异步
    }

    /**
     * Fetches all areas on every call, with no cache check. On success, the JSON copy under
     * CITY_LIST is written before processData runs.
     */
    @Override
    public void loadCityList() {
        // 获取城市列表的
        RxHttp.createApi(AddressCorrelationApi.class)
                .getAllArea()
                .compose(RxHttp.handler())
                .subscribe(new Observer<CityListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CityListModel cityListModel) {
                        switch (cityListModel.code){
                            // 返回成功数据
                            case "success":CacheUtils.putString(mContext,"CITY_LIST",new Gson().toJson(cityListModel));
                                            mView.processData(cityListModel);
                                            break;

                            // Error and any other code are ignored, and onError only prints the
                            // stack trace, so the window receives no city data on failure.
                            case "error":break;

                                default:break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
