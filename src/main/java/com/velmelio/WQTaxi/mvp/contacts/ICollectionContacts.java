package com.velmelio.WQTaxi.mvp.contacts;

import android.content.Context;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;
import com.velmelio.WQTaxi.bean.AddressListModel;

/**
 * Contract for the saved-address screen: the presenter loads a list by type, and the view gets the
 * result and a completion signal.
 */
public interface ICollectionContacts {

    interface ICollectionView extends BaseView {

        void getAddressList(AddressListModel addressListModel);

        /**
         * Called when the request ends, separate from the data callback.
         */
        void loadComplete();
    }

    abstract class ICollectionPresent extends BasePresent<ICollectionView> {
        /**
         * The page value selects which page of the address list to fetch.
         */
        public abstract void getAddressList(Context context,int page);
    }

}
