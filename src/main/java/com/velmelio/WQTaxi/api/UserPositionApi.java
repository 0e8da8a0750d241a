/*
 * Retrofit endpoints that report the passenger's location and area, fetch an order's driver
 * position and upload device details. Every value goes into the URL query string of a POST, and
 * each call runs when its Observable is subscribed. The two uploadPassengerPosition overloads
 * split by login state: without a token one coordinate pair is sent, with a token two pairs are
 * sent, and both return nearby drivers. The driver position call sends its driverPhone argument
 * under the query name driverPin. The device upload sends the token, ten values dev1 to dev10
 * (dev4 is an int) and an appJson string.
 */
package com.velmelio.WQTaxi.api;

import com.velmelio.WQTaxi.bean.DriverPositionModel;
import com.velmelio.WQTaxi.bean.NearbyDriversBean;
import com.velmelio.WQTaxi.bean.ResultData;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserPositionApi {

    /**
     * Logged-out variant: no token and a single lon/lat pair. Retrofit writes each double in its
     * Java string form, so 113.25 is sent as lon=113.25.
     */
    @POST("/passengerPosition/locationLogout")
    public Observable<NearbyDriversBean> uploadPassengerPosition(@Query("lon") double lon,
                                                                 @Query("lat") double lat,
                                                                 @Query("zoom") String zoom,
                                                                 @Query("type") String type,
                                                                 @Query("no") String no);

    /**
     * Logged-in variant with the same response type but its own path; it adds the token and a
     * second pair named lon2/lat2.
     */
    @POST("/passengerPosition/locationLogin")
    public Observable<NearbyDriversBean> uploadPassengerPosition(@Query("token") String token,
                                                                 @Query("lon1") double lon1,
                                                                 @Query("lat1") double lat1,
                                                                 @Query("lon2") double lon2,
                                                                 @Query("lat2") double lat2,
                                                                 @Query("zoom") String zoom,
                                                                 @Query("type") String type,
                                                                 @Query("no") String no);

    /**
     * Sends the province, city and county names with the token; the reply is only a ResultData
     * status.
     */
    @POST("/passenger/updateArea")
    public Observable<ResultData> uploadPosition(@Query("token") String token,
                                                 @Query("proName") String proName,
                                                 @Query("cityName") String cityName,
                                                 @Query("countyName") String countyName);

    /**
     * 获取订单司机位置
     */
    @POST("/netDriverPosition/driverLocation")
    public Observable<DriverPositionModel> getDirverPosition(@Query("token") String token,
                                                             @Query("driverPin") String driverPhone);

    /**
     * 上传设备信息
     */
    @POST("/device/passenger")
    public Observable<ResultData> uploadDeviceInfo(@Query("token") String token,
                                                   @Query("dev1") String dev1,
                                                   @Query("dev2") String dev2,
                                                   @Query("dev3") String dev3,
                                                   @Query("dev4") int dev4,
                                                   @Query("dev5") String dev5,
                                                   @Query("dev6") String dev6,
                                                   @Query("dev7") String dev7,
                                                   @Query("dev8") String dev8,
                                                   @Query("dev9") String dev9,
                                                   @Query("dev10") String dev10,
                                                   @Query("appJson") String appJson);
}
