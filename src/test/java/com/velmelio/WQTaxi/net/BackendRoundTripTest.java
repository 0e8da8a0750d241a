package com.velmelio.WQTaxi.net;

import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.api.UserLoginApi;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.LoginModel;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetPriceBean;
import com.velmelio.WQTaxi.bean.OrderCreateModel;
import com.velmelio.WQTaxi.bean.PushMsgModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Real requests through RxHttp to the backend stand-in, answers read by the app's own HomeModel.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {

    private BackendServer server;
    private String previousServer;
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        // Dispatch only when the test says so.
        server.setDispatchDelay(-1);
        previousServer = System.getProperty("wqtaxi.server");
        System.setProperty("wqtaxi.server", server.baseUrl());
        RxHttp.init(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        if (previousServer == null) {
            System.clearProperty("wqtaxi.server");
        } else {
            System.setProperty("wqtaxi.server", previousServer);
        }
        RxHttp.init(null);
    }

    @Test
    public void homeModelReadsPriceOrderAndDispatchFromTheServer() {
        String token = login("13912345678");
        HomeModel model = new HomeModel();
        LocationModel start = new LocationModel("天府广场", "", 30.5728, 104.0668, "四川省", "成都市", "青羊区");
        LocationModel end = new LocationModel("春熙路", "", 30.6570, 104.0810, "四川省", "成都市", "锦江区");

        model.requestRealEstimatePrice(listener(), token, start, end);
        NetPriceBean price = (NetPriceBean) await("price");
        assertEquals("success", price.code);
        assertEquals("on", price.data.estimate_switch);
        double km = distanceKm(start, end);
        assertEquals(Math.round((8 + (km - 2) * 1.9) * 10) / 10.0, price.data.car_taxi, 0.001);

        model.uploadPassengerPushId(listener(), token, "{\"getui\":\"cid-test\"}");
        assertEquals("success", ((ResultData) await("push id")).code);

        model.requestCreateRealOrder(listener(), 0, token, "", "", start, end);
        OrderCreateModel created = (OrderCreateModel) await("order");
        assertEquals("success", created.code);
        assertEquals(0, created.data.order.order_state);
        assertEquals("成都市", created.data.call_param.startCity);
        String orderId = created.data.order.order_id;

        assertTrue(server.dispatch(orderId));
        List<String> pushes = server.pollPush("cid-test");
        PushMsgModel push = new Gson().fromJson(pushes.get(pushes.size() - 1), PushMsgModel.class);
        assertEquals(orderId, push.order_id);
        assertEquals("1", push.order_state);

        model.getOrderDetail(new IHomeContacts.IHomeModel.getOrderDetailListener() {
            @Override
            public void onComplete(NetOrderDetail netOrderDetail) {
                answer[0] = netOrderDetail;
            }
        }, token, orderId);
        NetOrderDetail detail = (NetOrderDetail) await("order detail");
        assertEquals("success", detail.code);
        assertEquals(1, detail.data.order.order_state);
        assertEquals(push.driver_name, detail.data.order.driver_name);
        assertFalse(detail.data.order.driver_carplate.isEmpty());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String phone = "13987654321";
        UserLoginApi api = RxHttp.createApi(UserLoginApi.class);
        assertEquals("success", api.sendSms(phone).blockingFirst().code);
        String code = server.lastSmsCode(phone);
        char last = code.charAt(code.length() - 1);
        String wrong = code.substring(0, code.length() - 1) + (last == '9' ? '0' : (char) (last + 1));

        api.userLogin(phone, wrong, "", "android")
                .compose(RxHttp.<LoginModel>handler())
                .subscribe(new Consumer<LoginModel>() {
                    @Override
                    public void accept(LoginModel loginModel) {
                        answer[0] = loginModel;
                    }
                });
        LoginModel refused = (LoginModel) await("login answer");
        assertEquals("code_error", refused.code);
        assertNull(refused.data);

        // The refusal leaves the right code usable.
        assertEquals("login_first", api.userLogin(phone, code, "", "android").blockingFirst().code);
    }

    private String login(String phone) {
        UserLoginApi api = RxHttp.createApi(UserLoginApi.class);
        assertEquals("success", api.sendSms(phone).blockingFirst().code);
        LoginModel login = api.userLogin(phone, server.lastSmsCode(phone), "", "android").blockingFirst();
        assertEquals("login_first", login.code);
        return login.data.passenger.passenger_token;
    }

    private IHomeContacts.IHomeModel.OnHomeModelRequestListener listener() {
        return new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
            @Override
            public void onComplete(Object bean) {
                answer[0] = bean;
            }
        };
    }

    /** Idles the main looper until the answer has been delivered there, and takes it. */
    private Object await(String what) {
        answer[0] = null;
        TestSupport.waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        Object result = answer[0];
        answer[0] = null;
        return result;
    }

    private static double distanceKm(LocationModel a, LocationModel b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }
}
