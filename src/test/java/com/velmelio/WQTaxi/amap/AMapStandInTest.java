package com.velmelio.WQTaxi.amap;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.business.createorder.iview.IFastCreateOrderView;
import com.velmelio.WQTaxi.business.createorder.model.CreateOrderData;
import com.velmelio.WQTaxi.business.createorder.presenter.FastCreateOrderP;
import com.velmelio.WQTaxi.business.createorder.view.CusFastCreateOrderBottomView;
import com.velmelio.WQTaxi.helper.LocationHelper;
import com.velmelio.WQTaxi.helper.LocationManager;
import com.velmelio.WQTaxi.ui.CusAddressWindow;
import com.velmelio.WQTaxi.utils.CacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AMap stand-ins through the app's own callers: the location helper reports the set position,
 * the fast-order presenter reverse-geocodes it, and the address window searches places in a city
 * and resolves the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AMapStandInTest {

    @After
    public void clearPosition() {
        System.clearProperty(AMapLocationClient.LAT_PROPERTY);
        System.clearProperty(AMapLocationClient.LNG_PROPERTY);
    }

    @Test
    public void locatesAndReverseGeocodesTheStart() {
        Context app = RuntimeEnvironment.getApplication();
        AMapLocationClient.setMockLocation(30.6557, 104.0806);// 春熙路
        final List<AMapLocation> fixes = new ArrayList<>();
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                fixes.add(location);
            }
        };
        LocationHelper helper = LocationManager.getLocationHelper(app);
        helper.registerListener(listener);
        helper.setLocationOption(helper.getDefaultOption());
        helper.start();
        shadowOf(Looper.getMainLooper()).idle();
        helper.unregisterListener(listener);
        helper.stop();

        assertFalse(fixes.isEmpty());
        AMapLocation fix = fixes.get(0);
        assertEquals(0, fix.getErrorCode());
        assertEquals(30.6557, fix.getLatitude(), 1e-9);
        assertEquals("成都市", fix.getCity());
        assertEquals("锦江区", fix.getDistrict());

        CreateOrderData data = new CreateOrderData();
        FastCreateOrderP<IFastCreateOrderView> presenter = new FastCreateOrderP<>(app, data);
        final String[] tip = new String[1];
        presenter.attachView(new IFastCreateOrderView() {
            @Override
            public CusFastCreateOrderBottomView getCusFastCreateOrderBottomView() {
                return null;
            }

            @Override
            public void setTvTipInfo(String tipText) {
                tip[0] = tipText;
            }
        });
        presenter.updateeLocationInfo(new LatLng(fix.getLatitude(), fix.getLongitude()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("春熙路", tip[0]);
        assertEquals("春熙路", data.startLocation.getName());
        assertEquals("四川省", data.startLocation.getProvince());
        assertEquals("成都市", data.startLocation.getCity());
        assertEquals("锦江区", data.startLocation.getCounty());
    }

    @Test
    public void searchesPlacesInTheCityAndResolvesThePickedOne() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CacheUtils.putString(activity, "CITY", "成都市");
        // A cached city list keeps the window from asking the server for one.
        CacheUtils.putString(activity, "CITY_LIST", "{\"data\":{\"list\":[{\"area_name\":\"成都市\"}]}}");
        final LocationModel[] picked = new LocationModel[1];
        RecordingWindow window = new RecordingWindow(activity);
        window.setListener(new CusAddressWindow.ICusAddressData() {
            @Override
            public void load(int type, LocationModel model) {
                picked[0] = model;
            }
        });
        ((EditText) window.getContentView().findViewById(R.id.ed_address)).setText("春熙路");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(window.results.isEmpty());
        PoiItem first = window.results.get(0);
        assertEquals("春熙路", first.getTitle());

        window.pick(first);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("春熙路", picked[0].getName());
        assertEquals(first.getLatLonPoint().getLatitude(), picked[0].getLatitude(), 1e-9);
        assertEquals("四川省", picked[0].getProvince());
        assertEquals("成都市", picked[0].getCity());
        assertEquals("锦江区", picked[0].getCounty());
    }

    /** The home-address window (type 3), keeping the last search results it is given. */
    static class RecordingWindow extends CusAddressWindow {
        List<PoiItem> results = new ArrayList<>();

        RecordingWindow(Activity activity) {
            super(activity, 3, -1, -1);
        }

        @Override
        public void loadAddress(List<PoiItem> list) {
            results = new ArrayList<>(list);
            super.loadAddress(list);
        }

        /** What tapping a result row does. */
        void pick(PoiItem item) {
            mPresenter.loadRegeocodeQuery(item);
        }
    }
}
