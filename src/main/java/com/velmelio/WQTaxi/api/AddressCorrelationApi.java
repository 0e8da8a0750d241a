package com.velmelio.WQTaxi.api;

import com.velmelio.WQTaxi.bean.AddressListModel;
import com.velmelio.WQTaxi.bean.CityListModel;
import com.velmelio.WQTaxi.bean.ResultData;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface for the passenger's common (home, company) and saved addresses and for the
 * city list.
 */
public interface AddressCorrelationApi {

    /**
     * adrType 1 is home and 0 company.
     */
    @POST("/address/add")
    public Observable<ResultData> addAddress(@Query("adrType") int adrType,
                                             @Query("adrClass") int adrClass,
                                             @Query("pin") String pin,
                                             @Query("name") String name,
                                             @Query("detail") String detail,
                                             @Query("lat") double lat,
                                             @Query("lon") double lon,
                                             @Query("token") String token,
                                             @Query("province") String province,
                                             @Query("city") String city,
                                             @Query("county") String county);

    /**
     * Sent without a token or any parameter. As in every call here, values go in the query string
     * even for POST. So they are URL-encoded into the address and the request body stays empty.
     * Retrofit leaves a null String argument out of the query.
     */
    @POST("/area/all")
    public Observable<CityListModel> getAllArea();

    /**
     * Home and company come with every page; pageList holds the saved addresses of that page.
     */
    @POST("/address/list")
    public Observable<AddressListModel> queryAddressList(@Query("adrClass") String adrClass,
                                                         @Query("pin") String pin,
                                                         @Query("pageIndex") int pageIndex,
                                                         @Query("token") String token);
}
