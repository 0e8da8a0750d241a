/*
 * Declares an address-picking contract. The presenter runs keyword searches within a city, reverse
 * geocodes either a PoiItem or a LatLonPoint, and loads saved addresses and the city list. Each
 * result is handed back to the view method with the matching name. The view also exposes its
 * CusAddressWindow.ICusAddressData listener and an int type that presenters can query. Unlike the
 * other contracts here, this view does not extend BaseView.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.bean.AddressListModel;
import com.velmelio.WQTaxi.bean.CityListModel;
import com.velmelio.WQTaxi.ui.CusAddressWindow;

import java.util.List;

public interface ICusAddressContacts {

    interface ICusAddressView {
        void processData(CityListModel cityListModel);

        void loadAddress(List<PoiItem> resultList);

        void loadCity();

        void dismiss();

        void loadCommon(AddressListModel addressListModel);

        void loadRegeocodeQuery(PoiItem poiItem);

        CusAddressWindow.ICusAddressData getListener();

        int getType();
    }

    abstract class ICusAddressPresent extends BasePresent<ICusAddressView> {

        public abstract void loadAddress(String cityName, String query);

        public abstract void loadRegeocodeQuery(PoiItem poiItem);

        public abstract void loadRegeocodeQuery(LatLonPoint latLonPoint);

        public abstract void loadCommon();

        public abstract void loadCityList();

        public abstract void loadCity();
    }

}
